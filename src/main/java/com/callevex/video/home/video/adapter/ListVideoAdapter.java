package com.callevex.video.home.video.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

import com.airbnb.lottie.LottieAnimationView;
import com.kgk.kxss.R;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.customview.CircleImageView;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.callevex.video.home.HomeActivity;
import com.callevex.video.home.video.SmallVideoPlayer;
import com.callevex.video.home.video.bean.SmallVideoEntity;
import com.callevex.video.home.video.bean.VideoAdEntity;

import app.util.ImageLoader;
import app.util.Logger;
import app.util.NetworkUtils;
import app.util.AccountManager;
import app.util.DialogHelper;
import app.util.ActivityHolder;
import app.util.ScreenUtils;
import app.util.VideoPreloader;

import java.util.List;

/**
 * 小视频 RecyclerView Adapter
 */
public class ListVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private final static String TAG = "ListVideoAdapter";
    private Context mContext;
    private OnLikeClickListener onLikeClickListener;
    private OnFinishClickListener onFinishClickListener;
    private boolean like = false;
    private boolean hasAttention;//关注了作者

    private int mInitPosition;
    private boolean isRefresh;
    private List<VideoAdEntity> mSmallVideoEntityList;
    private boolean isInsertAD = false;
    private int mCurrentPosition;

    /**
     * The list is kept by reference, so changes the caller makes show up here only after the
     * matching notify call. getData returns the same list.
     */
    public ListVideoAdapter(Context context, List<VideoAdEntity> dataList) {
        this.mContext = context;
        mSmallVideoEntityList = dataList;
    }

    public void setOnFinishClickListener(OnFinishClickListener onFinishClickListener) {
        this.onFinishClickListener = onFinishClickListener;
    }

    public void setOnLikeClickListener(OnLikeClickListener onLikeClickListener) {
        this.onLikeClickListener = onLikeClickListener;
    }

    /**
     * Returns null for a null list or an out-of-range position instead of throwing.
     */
    public VideoAdEntity getItemData(int position) {
        if (mSmallVideoEntityList != null && position >= 0 && position < mSmallVideoEntityList.size()) {
            return mSmallVideoEntityList.get(position);
        }
        return null;
    }

    public List<VideoAdEntity> getData() {
        return mSmallVideoEntityList;
    }

    public void setInitPosition(int initPosition) {
        this.mInitPosition = initPosition;
    }

    public void setLikePosition() {
        this.like = true;
    }

    public void setHasAttention(boolean hasAttention) {
        this.hasAttention = hasAttention;
    }

    public void setIsRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public void setIsInsertAd(boolean isInsertAD) {
        this.isInsertAD = isInsertAD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.small_video_item_layout, parent, false);
        if (viewType == VideoAdEntity.SHORT_VIDEO_AD_TYPE) {
            View item_ad = LayoutInflater.from(mContext).inflate(R.layout.small_video_ad_item_layout, parent, false);
            return new VideoAdHolder(item_ad);
        }
        return new VideoItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Logger.debug("SmallVideoActivity", "\u8fdb\u5165\u65b9\u6cd5 2\u53c2\u6570" + position);
        try {
            // An empty or null list binds nothing. Any exception during binding is only logged,
            // which leaves the holder showing whatever it held before.
            if (mSmallVideoEntityList == null || mSmallVideoEntityList.size() == 0)
                return;
            // The item type decides the branch, and it must match the holder created for
            // getItemViewType. Otherwise the cast in the handler throws and is caught above.
            if (mSmallVideoEntityList.get(position).type == VideoAdEntity.SHORT_VIDEO_AD_TYPE) {
                //视频广告
                handleAdHolder(holder, position);
            } else {
                //视频
                handleVideoHolder(holder, position);
            }
        } catch (Exception e) {
            Logger.error(TAG, "ListVideoAdapter error:" + e.getMessage());
        }
    }

    /**
     * VideoAdHolder 的数据处理
     */
    private void handleAdHolder(RecyclerView.ViewHolder holder, int position) {
        VideoAdHolder videoAdHolder = (VideoAdHolder) holder;
        // Records the position of the most recently bound ad, not necessarily the one on screen.
        mCurrentPosition = position;
        UnionDrawVideoAd item = mSmallVideoEntityList.get(position).ads;
        if (item == null) {
            return;
        }
        setTTAdData(videoAdHolder, item);
        try {
            if (mSmallVideoEntityList != null) {
                // Preloads the following item's video so it is cached before the user scrolls to
                // it. If this ad is the last item, position + 1 is out of range and the exception
                // is swallowed, so nothing is preloaded. An ad that follows an ad is also skipped,
                // because its smallVideoEntity is null.
                VideoAdEntity item2 = mSmallVideoEntityList.get(position + 1);
                if (item2.smallVideoEntity != null) {
                    // The first URL is passed through the application proxy before preloading.
                    String url = BaseApplication.getProxy().getProxyUrl((String) item2.smallVideoEntity.getVideo_url().get(0));
                    VideoPreloader.getInstance().preloadVideo(url);
                }
            }
        } catch (Exception e) {

        }
        videoAdHolder.icon_finish_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFinishClickListener != null)
                    onFinishClickListener.onFinish();
            }
        });
    }

    private void setTTAdData(VideoAdHolder videoAdHolder, UnionDrawVideoAd ad) {
        Logger.debug(TAG, "setTTAdData ads.getVideoDuration()=" + ad.getVideoDuration());
        videoAdHolder.video_layout.setVisibility(View.VISIBLE);
        videoAdHolder.video_layout.removeAllViews();
        videoAdHolder.video_layout.addView(ad.getDrawView());
        // The ad duration comes in seconds and the progress bar counts milliseconds, e.g. 15.5 s
        // gives a max of 15500. The fraction below one millisecond is truncated.
        int maxProgress = (int) (ad.getVideoDuration() * 1000d);
        videoAdHolder.pb_ad.setMax(maxProgress);
        setAdTextHint(videoAdHolder);
        videoAdHolder.tv_video_ad_action.setSelected(true);
    }

    private void setAdTextHint(VideoAdHolder videoAdHolder) {
        videoAdHolder.iv_timer_coin.setVisibility(View.GONE);
        videoAdHolder.iv_timer_coin.setVisibility(View.VISIBLE);
        videoAdHolder.ll_timer_root.setBackgroundResource(R.drawable.small_video_ad_timer_hint_bg_re);
        videoAdHolder.tv_timer_hint.setTextColor(Color.parseColor("#FFE669"));
        videoAdHolder.tv_ad.setText("\u770b\u5b8c\u89c6\u9891\u6700\u9ad8\u53ef\u83b7\u5f97" + "500\u91d1\u5e01");
        SpannableStringBuilder hintSSB = new SpannableStringBuilder("\u770b\u5b8c\u89c6\u9891\u6700\u9ad8\u53ef\u83b7\u5f97");
        // The span covers characters 0 to 9 of the prefix only. If the prefix length changes, the
        // end index must change with it, or setSpan throws. With EXCLUSIVE_EXCLUSIVE, the text
        // appended afterwards does not take on the white span.
        hintSSB.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                0,
                9,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintSSB.append("500\u91d1\u5e01");
        videoAdHolder.tv_timer_hint.setText(hintSSB);
    }


    @Override
    public int getItemViewType(int position) {
        Log.d(TAG, "getItemViewType--" + position);
        // Returns 0 for a null list or a null entry. A position outside the list still throws
        // here.
        if (mSmallVideoEntityList != null && mSmallVideoEntityList.get(position) != null) {
            return mSmallVideoEntityList.get(position).type;
        }
        return 0;
    }


    private void handleVideoHolder(RecyclerView.ViewHolder holder, int position) {
        SmallVideoEntity smallVideoEntity = mSmallVideoEntityList.get(position).smallVideoEntity;
        VideoItemHolder itemHolder = (VideoItemHolder) holder;


        // One-shot flag set by setLikePosition. The next video bind only refreshes the like views
        // and returns, so the player setUp/startVideo further down is skipped for that rebind. The
        // flag is cleared before use, so only one bind is affected.
        if (like) {
            like = false;

            handleLikeEvent(position, smallVideoEntity, itemHolder);

            return;
        }

        // Same one-shot pattern for the follow state. The bind refreshes only the attention views
        // and leaves the player untouched. Like is checked first, so if both flags are set, this
        // one waits for a later bind.
        if (hasAttention) {
            hasAttention = false;
            handleAttentionEvent(position, smallVideoEntity, itemHolder);

            return;
        }
        handleLikeEvent(position, smallVideoEntity, itemHolder);
        handleAttentionEvent(position, smallVideoEntity, itemHolder);
        handleShareEvent(position, smallVideoEntity, itemHolder);
        handleInviteEvent(itemHolder);
        itemHolder.itemView.getLayoutParams().height = FrameLayout.LayoutParams.MATCH_PARENT;

        handleMargin(itemHolder.layout_user_info);

        // Like, attention and share are already bound when this check runs. Without a URL, the
        // player, the finish button and the text below are left as they were.
        if (smallVideoEntity == null || smallVideoEntity.getVideo_url() == null || smallVideoEntity.getVideo_url().size() <= 0) {
            return;
        }
        // The finish button is hidden while the current activity is HomeActivity. Elsewhere it
        // calls back to onFinishClickListener.
        if (ActivityHolder.getInstance().getActivity() instanceof HomeActivity) {
            itemHolder.icon_finish_layout.setVisibility(View.GONE);
        } else {
            itemHolder.icon_finish_layout.setVisibility(View.VISIBLE);

            itemHolder.icon_finish_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onFinishClickListener != null)
                        onFinishClickListener.onFinish();
                }
            });
        }
        itemHolder.small_video_player.setDataSourceEntity(smallVideoEntity);
        // Only the first URL is played, and looping is on, so the video repeats until scrolled
        // away.
        String videoProxy = (String) smallVideoEntity.getVideo_url().get(0);
        JZDataSource jzDataSource = new JZDataSource(videoProxy, "");
        jzDataSource.looping = true;
        itemHolder.small_video_player.setUp(jzDataSource, Jzvd.SCREEN_NORMAL, JZMediaSystem.class);
        // Autoplay happens only for the starting position, or once after setIsRefresh(true).
        // isRefresh is cleared by whichever video item binds first, whatever its position.
        if (position == mInitPosition || isRefresh) {
            isRefresh = false;
            // On a non-Wi-Fi network the dialog is shown only while Jzvd.WIFI_TIP_DIALOG_SHOWED is
            // false. startVideo is still called right after it either way.
            if (!NetworkUtils.isWifiConnected(mContext) && !Jzvd.WIFI_TIP_DIALOG_SHOWED) {
                itemHolder.small_video_player.showWifiDialog();
            }
            itemHolder.small_video_player.startVideo();
        }

        int width = 0;//视频的原始宽高
        int height = 0;

        if (smallVideoEntity.getVideo_info() != null) {
            width = smallVideoEntity.getVideo_info().getWidth();
            height = smallVideoEntity.getVideo_info().getHeight();
        }

        itemHolder.user_nick_name.setText("@" + smallVideoEntity.getNick());

        itemHolder.tv_desc.setText(smallVideoEntity.getTitle());
    }


    /**
     * New params are built on every bind, which replaces any earlier margins. The parent of
     * layout_user_info must be a RelativeLayout for these params to apply.
     */
    private void handleMargin(LinearLayout layout_user_info) {
        RelativeLayout.LayoutParams temp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        temp.leftMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.video_user_margin);
        temp.bottomMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.video_user_margin_bottom);
        temp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout_user_info.setLayoutParams(temp);
    }

    private void loadCoverImg(ImageView img_thumb, SmallVideoEntity smallVideoEntity) {

        // Only a null entity is guarded; getVideo_info() is dereferenced directly.
        if (smallVideoEntity == null) {
            return;
        }
        int videoW = smallVideoEntity.getVideo_info().getWidth();
        int videoH = smallVideoEntity.getVideo_info().getHeight();
        int screenH = ScreenUtils.getScreenHeight(mContext);
        int screenW = ScreenUtils.getScreenWidth(mContext);
        int imageH = 0;
        int imageW = 0;
        // Fits the cover to the screen by width unless the video is narrower than the screen and
        // at least as tall, in which case it fits by height. For example, a 1080x1920 video on a
        // 720x1280 screen gives 720x1280. Integer division truncates the result.
        if (videoW >= screenW) {
            imageW = screenW;
            imageH = videoH * imageW / videoW;
        } else if (videoH >= screenH) {
            imageH = screenH;
            imageW = videoW * imageH / videoH;
        } else {
            imageW = screenW;
            imageH = videoH * imageW / videoW;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageW, imageH);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        img_thumb.setLayoutParams(layoutParams);

        ImageLoader.load(img_thumb, smallVideoEntity.getCover_img());
    }


    /**
     * 处理关注事件
     */
    private void handleAttentionEvent(int position, SmallVideoEntity smallVideoEntity, VideoItemHolder itemHolder) {
        // Followed authors show neither button. Otherwise the follow button reports the bound
        // position and entity to onLikeClickListener.
        if (smallVideoEntity.isIs_follow()) {
            //关注了
            itemHolder.tv_attention.setVisibility(View.GONE);
            itemHolder.tv_your_attention.setVisibility(View.GONE);
        } else {
            itemHolder.tv_attention.setVisibility(View.VISIBLE);
            itemHolder.tv_your_attention.setVisibility(View.GONE);
            itemHolder.tv_attention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onLikeClickListener != null)
                        onLikeClickListener.onAttention(position, smallVideoEntity);
                }
            });
        }
    }

    /**
     * 处理分享事件
     */
    private void handleShareEvent(int position, SmallVideoEntity smallVideoEntity, VideoItemHolder itemHolder) {
        Logger.debug("videodebug", "smallVideoEntity.isCan_share() = " + smallVideoEntity.isCan_share());
        if (smallVideoEntity.isCan_share()) {//可以分享
            itemHolder.layout_share.setVisibility(View.VISIBLE);
            int shareCount = smallVideoEntity.getShare_count();
            StringBuilder sb = new StringBuilder();
            // Counts of 10000 or more are shown in units of ten thousand with one truncated
            // decimal. For example, 12345 gives "1.2W" and 19999 gives "1.9W". 9999 is shown as
            // is.
            if (shareCount < 10000) {
                sb.append(shareCount);
            } else {
                sb.append(shareCount / 10000);
                sb.append(".");
                sb.append(shareCount % 10000 / 1000);
                sb.append("W");
            }
            itemHolder.tv_share_count.setText(sb);

            itemHolder.layout_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Users who are not logged in get the login dialog instead of the share
                    // callback.
                    if (!AccountManager.getInstance().isUserLogin()) {
                        //出去登录
                        DialogHelper.showWxLoginDialog(mContext, true);
                    } else {
                        if (onLikeClickListener != null)
                            onLikeClickListener.onShare(position, smallVideoEntity);
                    }
                }
            });
        } else {
            itemHolder.layout_share.setVisibility(View.GONE);
        }
    }

    /**
     * Progress 1.0 shows the animation's final frame as the static liked state, and 0 shows the
     * first frame.
     */
    private void setLikeIcon(VideoItemHolder itemHolder, boolean isLike) {
        if (itemHolder == null || itemHolder.iv_like == null) {
            return;
        }
        if (isLike) {
            itemHolder.iv_like.setProgress(1.0f);
            itemHolder.iv_like.setBackgroundResource(R.drawable.ic_like);
        } else {
            itemHolder.iv_like.setProgress(0f);
            itemHolder.iv_like.setBackgroundResource(R.drawable.ic_like_not);
        }
    }

    /**
     * Does nothing unless the user is logged in and the holder has a like view. Liking plays the
     * animation and clears the static background so the two do not overlap. Unliking stops the
     * animation and resets it to the first frame.
     */
    public void doLikeClick(VideoItemHolder itemHolder, boolean isLike) {
        if (AccountManager.getInstance().isUserLogin() && itemHolder != null && itemHolder.iv_like != null) {
            if (isLike) {
                itemHolder.iv_like.playAnimation();
                itemHolder.iv_like.setBackgroundDrawable(null);
            } else {
                itemHolder.iv_like.cancelAnimation();
                itemHolder.iv_like.setProgress(0f);
                itemHolder.iv_like.setBackgroundResource(R.drawable.ic_like_not);
            }

        }
    }

    /**
     * 处理点赞事件
     */
    public void handleLikeEvent(int position, SmallVideoEntity smallVideoEntity, VideoItemHolder itemHolder) {
        Logger.debug("videodebug", "smallVideoEntity.isCan_like() = " + smallVideoEntity.isCan_like());
        if (smallVideoEntity.isCan_like()) {//可以点击
            itemHolder.layout_like.setVisibility(View.VISIBLE);
            setLikeIcon(itemHolder, smallVideoEntity.isIs_like());//点赞
            itemHolder.layout_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new state is the opposite of the entity's current flag. The entity
                    // itself is not changed here; the listener receives it unchanged.
                    doLikeClick(itemHolder, !smallVideoEntity.isIs_like());
                    if (onLikeClickListener != null)
                        onLikeClickListener.onLike(position, smallVideoEntity);
                }
            });

            Logger.debug("videodebug", "smallVideoEntity.getLike_count() = " + smallVideoEntity.getLike_count());
            int likeCount = smallVideoEntity.getLike_count();//点赞数
            StringBuilder sb = new StringBuilder();
            // Same formatting as the share count. For example, 250000 gives "25.0W". The digit is
            // truncated, not rounded.
            if (likeCount < 10000) {
                sb.append(likeCount);
            } else {
                sb.append(likeCount / 10000);
                sb.append(".");
                sb.append(likeCount % 10000 / 1000);
                sb.append("W");
            }
            itemHolder.tv_like_count.setText(sb.toString());
        } else {
            itemHolder.layout_like.setVisibility(View.GONE);
        }
    }

    private void handleInviteEvent(VideoItemHolder itemHolder) {
    }


    @Override
    public int getItemCount() {
        return mSmallVideoEntityList == null ? 0 : mSmallVideoEntityList.size();
    }

    public interface OnLikeClickListener {
        void onLike(int position, SmallVideoEntity smallVideoEntity);

        void onAttention(int position, SmallVideoEntity smallVideoEntity);

        void onShare(int position, SmallVideoEntity smallVideoEntity);
    }

    public interface OnFinishClickListener {
        void onFinish();
    }


    public final class VideoItemHolder extends RecyclerView.ViewHolder {
        public TextView tv_share_count;
        public LinearLayout layout_share;
        public LinearLayout layout_invite;
        public LinearLayout layout_user_info;
        public SmallVideoPlayer small_video_player;
        public CircleImageView iv_head_icon;
        public TextView user_nick_name;
        public TextView tv_desc;
        public LinearLayout icon_finish_layout;

        public LottieAnimationView iv_like;
        public TextView tv_like_count;
        public LinearLayout layout_like;
        public ImageView tv_attention;
        public TextView tv_your_attention;
        public ImageView iv_reward_animation;
        public ImageView iv_add;
        public RelativeLayout rl_reward_small;
        public TextView tv_reward_title;
        public TextView tv_reward_desc;
        public ImageView iv_reward_close;

        public VideoItemHolder(View itemView) {
            super(itemView);
            tv_share_count = itemView.findViewById(R.id.tv_share_count);
            layout_share = itemView.findViewById(R.id.layout_share);
            layout_invite = itemView.findViewById(R.id.layout_invite);
            layout_user_info = itemView.findViewById(R.id.layout_user_info);
            small_video_player = itemView.findViewById(R.id.small_video);
            iv_head_icon = itemView.findViewById(R.id.iv_head_icon);
            user_nick_name = itemView.findViewById(R.id.user_nick_name);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            icon_finish_layout = itemView.findViewById(R.id.icon_finish_layout);
            iv_like = itemView.findViewById(R.id.iv_like);
            // Images referenced by the Lottie JSON are looked up under this assets folder, so it
            // is set before the animation is loaded.
            iv_like.setImageAssetsFolder("images/");
            iv_like.setAnimation("video_like_animal.json");
            tv_like_count = itemView.findViewById(R.id.tv_like_count);
            layout_like = itemView.findViewById(R.id.layout_like);
            tv_attention = itemView.findViewById(R.id.tv_attention);
            tv_your_attention = itemView.findViewById(R.id.tv_your_attention);
            iv_reward_animation = itemView.findViewById(R.id.iv_add);
            iv_add = itemView.findViewById(R.id.iv_reward_animation);
            rl_reward_small = itemView.findViewById(R.id.rl_reward_small);
            tv_reward_title = itemView.findViewById(R.id.tv_reward_title);
            tv_reward_desc = itemView.findViewById(R.id.tv_reward_desc);
            iv_reward_close = itemView.findViewById(R.id.iv_reward_close);
        }
    }

    public final class VideoAdHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layout_container_ad;
        public FrameLayout video_layout;
        public ImageView img_thumb;
        public CircleImageView iv_head_icon;
        public TextView user_nick_name;
        public TextView tv_desc;
        public LinearLayout icon_finish_layout;
        public TextView btn_video_ad_action;
        public RelativeLayout rl_ad_root;
        public ProgressBar pb_ad;
        public TextView tv_ad;
        public LinearLayout ll_ad_detail;
        public RelativeLayout rl_ad_detail_card;
        public ImageView iv_app_icon;
        public TextView tv_app_name;
        public TextView tv_app_desc;
        public TextView tv_video_ad_action;
        public ImageView iv_close;
        public LinearLayout ll_ad_timer_root;
        public TextView tv_timer;
        public TextView tv_timer_hint;
        public ImageView iv_timer_coin;
        public LinearLayout ll_timer_root;

        public VideoAdHolder(View itemView) {
            super(itemView);
            layout_container_ad = itemView.findViewById(R.id.layout_container_ad);
            video_layout = itemView.findViewById(R.id.video_layout);
            img_thumb = itemView.findViewById(R.id.img_thumb);
            iv_head_icon = itemView.findViewById(R.id.iv_head_icon);
            user_nick_name = itemView.findViewById(R.id.user_nick_name);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            icon_finish_layout = itemView.findViewById(R.id.icon_finish_layout);
            btn_video_ad_action = itemView.findViewById(R.id.btn_video_ad_action);
            rl_ad_root = itemView.findViewById(R.id.rl_ad_root);
            pb_ad = itemView.findViewById(R.id.pb_ad);
            tv_ad = itemView.findViewById(R.id.tv_ad);
            ll_ad_detail = itemView.findViewById(R.id.ll_ad_detail);
            rl_ad_detail_card = itemView.findViewById(R.id.rl_ad_detail_card);
            iv_app_icon = itemView.findViewById(R.id.iv_app_icon);
            tv_app_name = itemView.findViewById(R.id.tv_app_name);
            tv_app_desc = itemView.findViewById(R.id.tv_app_desc);
            tv_video_ad_action = itemView.findViewById(R.id.tv_video_ad_action);
            iv_close = itemView.findViewById(R.id.iv_close);
            ll_ad_timer_root = itemView.findViewById(R.id.ll_ad_timer_root);
            tv_timer = itemView.findViewById(R.id.tv_timer);
            tv_timer_hint = itemView.findViewById(R.id.tv_timer_hint);
            iv_timer_coin = itemView.findViewById(R.id.iv_timer_coin);
            ll_timer_root = itemView.findViewById(R.id.ll_timer_root);
        }
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel for positive values. For example,
     * 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
