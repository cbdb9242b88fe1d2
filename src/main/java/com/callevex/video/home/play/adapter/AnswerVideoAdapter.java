/*
 * Binds a vertical pager whose items are either ad pages or video pages with a two-button quiz.
 * onBindViewHolder fills a video page and may start its player, then setAnswerData builds two
 * answer modules from the item's entity: the subject name and the first error answer. For every
 * position but 0 it sorts them by Chinese collation, shows them on the two buttons and wires the
 * buttons' taps. A tap passes login and already-submitted checks, reports the button index to the
 * listener once neither button is selected, and plays a scale pulse. setHandGuide and
 * showHandGuide run a looping hand hint on the button whose name is the subject name, sharing one
 * handGuideAnim field.
 */
package com.callevex.video.home.play.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.kgk.kxss.R;
import com.callevex.video.home.play.VideoPlayer;
import com.callevex.video.home.play.entity.AnswerModule;
import com.callevex.video.home.play.entity.VideoItemEntity;
import com.callevex.video.home.play.itemholder.DrawAdItemHolder;
import com.callevex.video.home.play.itemholder.VideoItemHolder;

import app.util.AccountManager;
import app.util.AppConfig;
import app.util.DialogHelper;
import util.FormatOptions;
import app.util.Logger;
import util.TextFormatter;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class AnswerVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each button has its own set, created on first tap and reused later; it is cancelled before
     * each restart so a running pulse stops first.
     */
    private AnimatorSet anim1;
    private AnimatorSet anim2;
    private AnimatorSet handGuideAnim;
    private Context mContext;
    /**
     * Position whose player starts when it is bound. It is set to -1 after that bind, so later
     * binds of the same position do not restart playback.
     */
    private int mInitPosition;
    private OnAnswerItemClickListener onAnswerItemClickListner;
    /**
     * One-shot flag. The next video page bound starts its player, then the flag is cleared.
     */
    private boolean isRefresh;
    /**
     * Overwritten by every setAnim1 or setAnim2 call, so these hold only the animators built last.
     */
    private ObjectAnimator scaleX;
    private ObjectAnimator scaleY;
    /**
     * The video holder bound most recently, replaced on each bind.
     */
    private VideoItemHolder videoItemHolder;
    private static final String TAG = "AnswerVideoAdapter";
    private List<VideoItemEntity> mVideoItemEntity;
    /**
     * Shared by every setAnswerData call and cleared at its start, so it holds only the last bound
     * item's two modules.
     */
    private List<AnswerModule> answerListBeanList = new ArrayList<>();
    /**
     * Last bound position, -1 before any bind; in this class it is read only by log lines.
     */
    private int currentPosition = -1;
    private boolean isGuide = false;

    /**
     * Must be set before that position is bound to take effect, because binding consumes it.
     */
    public void setInitPosition(int initPosition) {
        this.mInitPosition = initPosition;
    }

    public AnswerVideoAdapter(Context context, List<VideoItemEntity> list) {
        this.mContext = context;
        this.mVideoItemEntity = list;
    }

    public List<VideoItemEntity> getData() {
        return this.mVideoItemEntity;
    }

    /**
     * SHORT_VIDEO_AD_TYPE gets an ad holder from draw_ad_item_layout. Any other type, including
     * the 0 that getItemViewType gives for a null entry, gets a VideoItemHolder.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_view_pager, viewGroup, false);
        if (viewType == VideoItemEntity.SHORT_VIDEO_AD_TYPE) {
            View layout = LayoutInflater.from(mContext).inflate(R.layout.draw_ad_item_layout, viewGroup, false);
            return new DrawAdItemHolder(layout);
        } else {
            return new VideoItemHolder(root);
        }
    }


    /**
     * currentPosition is recorded even when the list is empty. Any exception while binding is
     * logged and swallowed, so a failing page can stay partly filled.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        try {
            Logger.info(TAG, " onBindViewHolder:" + position);
            currentPosition = position;
            if (mVideoItemEntity == null || mVideoItemEntity.size() == 0) {
                return;
            }
            if (viewHolder instanceof VideoItemHolder) {
                // Each video page fills the pager's height.
                viewHolder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                videoItemHolder = (VideoItemHolder) viewHolder;
                videoItemHolder.setData(mVideoItemEntity.get(position), this.mContext);
                setAnswerData(videoItemHolder, position);

                // Playback starts only when the first child of videoLayout is a VideoPlayer. Both
                // one-shot triggers are cleared here, even when no player is found.
                if (position == mInitPosition || isRefresh) {
                    isRefresh = false;
                    this.mInitPosition = -1;
                    if (videoItemHolder.videoLayout.getChildAt(0) != null) {
                        if (videoItemHolder.videoLayout.getChildAt(0) instanceof VideoPlayer) {
                            VideoPlayer videoPlayer = (VideoPlayer) videoItemHolder.videoLayout.getChildAt(0);
                            videoPlayer.startVideo();
                        }

                    }
                }
                // Only the value 1 hides bottom_content_view; any other value shows it.
                if (AppConfig.redEnvelopeForbidden == 1) {
                    videoItemHolder.bottom_content_view.setVisibility(View.GONE);
                } else {
                    videoItemHolder.bottom_content_view.setVisibility(View.VISIBLE);
                }
                if (AppConfig.reviewingContent) {
                    videoItemHolder.isShowVideo.setVisibility(View.VISIBLE);
                    videoItemHolder.isShowVideoTitle.setVisibility(View.VISIBLE);
                } else {
                    videoItemHolder.isShowVideo.setVisibility(View.GONE);
                    videoItemHolder.isShowVideoTitle.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
            Logger.error(TAG, "AnswerVideoAdapter error:" + e.getMessage());
        }
    }


    /**
     * Module 0 holds the subject name with wrong_status 0, and module 1 holds the first error
     * answer with wrong_status 1. isSubmit 1 marks module 0 and isSubmit 2 marks module 1; any
     * other value leaves both at 0. For example, isSubmit 2 gives module 0 isSubmit 0 and module 1
     * isSubmit 2. Click listeners are attached even if filling the modules throws.
     */
    public void setAnswerData(VideoItemHolder holder, final int position) {
        try {
            answerListBeanList.clear();
            int isSubmit = mVideoItemEntity.get(position).videoEntity.getIsSubmit();
            AnswerModule answerModule = new AnswerModule();
            answerModule.setAnswer_id("");
            answerModule.setAnswer_name(mVideoItemEntity.get(position).videoEntity.getSubject_name());
            answerModule.setWrong_status(0);
            answerModule.setWrong_mask(0);
            answerModule.setItem_select(false);
            answerModule.setIsSubmit(isSubmit == 1 ? 1 : 0);
            answerListBeanList.add(answerModule);
            answerModule = new AnswerModule();
            // An empty error answer list throws here. The catch below logs it, showAnswer is
            // skipped, and the buttons keep what they showed before.
            answerModule.setAnswer_id(mVideoItemEntity.get(position).videoEntity.getError_answer().get(0).getAnswer_id());
            answerModule.setAnswer_name(mVideoItemEntity.get(position).videoEntity.getError_answer().get(0).getAnswer_name());
            answerModule.setWrong_status(1);
            answerModule.setWrong_mask(0);
            answerModule.setItem_select(false);
            answerModule.setIsSubmit(isSubmit == 2 ? 2 : 0);
            answerListBeanList.add(answerModule);

            Logger.info(TAG, " isetHandGuide currentPosition " + currentPosition + " position " + position);
            // At position 0 the subject name always goes on the first button. Elsewhere the
            // collation order of the two names decides which button holds it. Equal names compare
            // as 0, and the sort keeps their order.
            if (position != 0) {
                Collections.sort(answerListBeanList, new Comparator<AnswerModule>() {
                    @Override
                    public int compare(AnswerModule module1, AnswerModule module2) {
                        return compareModules(module1, module2);
                    }

                    public int compareModules(AnswerModule module1, AnswerModule module2) {
                        // A new Collator is fetched for each comparison.
                        Comparator<Object> cmp = Collator.getInstance(Locale.CHINESE);
                        return cmp.compare(module1.getAnswer_name(), module2.getAnswer_name());
                    }
                });
                Logger.info(TAG, " isetHandGuide currentPosition111 " + currentPosition + " position " + position);
            }
            // After sorting, the first module goes to item1 and the second to item2.
            holder.item1.showAnswer(answerListBeanList.get(0));
            holder.item2.showAnswer(answerListBeanList.get(1));
            holder.tvTitle.setText(TextFormatter.format(mVideoItemEntity.get(position).videoEntity.getQuestion(), new FormatOptions()));
        } catch (Exception e){
            Logger.info(TAG, " isetHandGuide Exception " + e.getMessage());
        }
        // The listener captures this bind's position and holder. A rebind replaces it.
        holder.item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountManager.getInstance().isUserLogin()){
                    DialogHelper.showWxLoginDialog(AnswerVideoAdapter.this.mContext, true);
                    return;
                }
                // The submitted state is read from the entity at tap time, so changes made after
                // binding still block the tap.
                int isSubmit = AnswerVideoAdapter.this.mVideoItemEntity.get(position).videoEntity.getIsSubmit();
                // A nonzero submitted state blocks a second answer.
                if ((isSubmit == 1 || isSubmit == 2)) {
                    Toast.makeText(AnswerVideoAdapter.this.mContext, "\u8be5\u9898\u5df2\u7b54\u8fc7\uff0c\u6ed1\u52a8\u53bb\u7b54\u4e0b\u4e00\u9898\uff01", Toast.LENGTH_SHORT).show();
                    return;
                }

                // A tap counts only while neither button is selected, so each page takes one
                // answer.
                if (!holder.item1.hasSelectedItem() && !holder.item2.hasSelectedItem()) {
                    if (AnswerVideoAdapter.this.onAnswerItemClickListner != null) {
                        // 0 identifies the first button as the chosen one. selectItem receives
                        // the adapter's isGuide field, which this class never sets to true.
                        AnswerVideoAdapter.this.onAnswerItemClickListner.onAnswerItemClick(position, 0, holder.item1.selectItem(isGuide));
                    }

                    // Hides this button's hand, then plays a 200 ms pulse on the tapped button.
                    removeHandGuide(holder.img_guide_item_1);
                    setAnim1(holder.item1);
                }
            }
        });
        holder.item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AccountManager.getInstance().isUserLogin()){
                    DialogHelper.showWxLoginDialog(AnswerVideoAdapter.this.mContext, true);
                    return;
                }
                // Same gate as the first button: the submitted state is read at tap time and
                // blocks a second answer.
                int isSubmit = AnswerVideoAdapter.this.mVideoItemEntity.get(position).videoEntity.getIsSubmit();
                if ((isSubmit == 1 || isSubmit == 2)) {
                    Toast.makeText(AnswerVideoAdapter.this.mContext, "\u8be5\u9898\u5df2\u7b54\u8fc7\uff0c\u6ed1\u52a8\u53bb\u7b54\u4e0b\u4e00\u9898\uff01", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Same rule as the first button, reporting button index 1.
                if (!holder.item2.hasSelectedItem() && !holder.item1.hasSelectedItem()) {
                    if (AnswerVideoAdapter.this.onAnswerItemClickListner != null) {
                        AnswerVideoAdapter.this.onAnswerItemClickListner.onAnswerItemClick(position, 1, holder.item2.selectItem(isGuide));
                    }
                    removeHandGuide(holder.img_guide_item_2);
                    setAnim2(holder.item2);
                }
            }
        });

        // After every bind both hands start hidden; setHandGuide must run afterwards to show one.
        removeHandGuide(holder.img_guide_item_1);
        removeHandGuide(holder.img_guide_item_2);
    }

    /**
     * Scales the view 0.8 to 1.1 to 1 on both axes over 200 ms, decelerating.
     */
    private void setAnim1(View item1) {

        if (anim1 == null) {
            anim1 = new AnimatorSet();
        }
        anim1.cancel();
        scaleX = ObjectAnimator.ofFloat(item1, "scaleX", 0.8F, 1.1F, 1F);
        scaleY = ObjectAnimator.ofFloat(item1, "scaleY", 0.8F, 1.1F, 1F);
        anim1.setDuration(200);
        anim1.setInterpolator(new DecelerateInterpolator());
        anim1.play(scaleX).with(scaleY);
        anim1.start();
    }

    /**
     * Same 200 ms pulse as setAnim1, using the second button's own set.
     */
    private void setAnim2(View item2) {
        if (anim2 == null) {
            anim2 = new AnimatorSet();
        }

        anim2.cancel();
        scaleX = ObjectAnimator.ofFloat(item2, "scaleX", 0.8F, 1.1F, 1F);
        scaleY = ObjectAnimator.ofFloat(item2, "scaleY", 0.8F, 1.1F, 1F);
        anim2.setDuration(200);
        anim2.setInterpolator(new DecelerateInterpolator());
        anim2.play(scaleX).with(scaleY);
        anim2.start();
    }

    /**
     * A null list counts as empty.
     */
    public int getItemCount() {
        if (this.mVideoItemEntity != null) {
            return this.mVideoItemEntity.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or a null entry maps to view type 0. A non-null list still has to contain
        // the position.
        return (this.mVideoItemEntity == null || this.mVideoItemEntity.get(position) == null) ? 0 : this.mVideoItemEntity.get(position).type;
    }

    /**
     * Consumed by the next video page bound, whatever its position.
     */
    public void setIsRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    /**
     * With no listener, a tap still passes the checks, hides the hand and animates, but nothing is
     * reported.
     */
    public void setOnAnswerItemClickListner(OnAnswerItemClickListener onAnswerItemClickListner) {
        this.onAnswerItemClickListner = onAnswerItemClickListner;
    }

    /**
     * Pulses the hand at 1 to 1.15 to 1 every 500 ms, repeating forever until stopped. The field
     * holds the set of the last call; an earlier set is cancelled and replaced.
     */
    public void showHandGuide(View handGuide) {
        handGuide.setVisibility(View.VISIBLE);
        if (handGuideAnim != null) {
            handGuideAnim.cancel();
        }
        handGuideAnim = new AnimatorSet();

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(handGuide, "scaleX", 1F, 1.15F, 1F);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(handGuide, "scaleY", 1F, 1.15F, 1F);

        // Both animators repeat forever, so the set never ends by itself and must be cancelled.
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);
        handGuideAnim.setDuration(500);
        handGuideAnim.setInterpolator(new DecelerateInterpolator());
        handGuideAnim.play(scaleX).with(scaleY);

        // Draws the hand above its siblings.
        handGuide.bringToFront();
        handGuideAnim.start();
    }

    /**
     * clearAnimation affects view animations only, so hiding a shown hand also cancels
     * handGuideAnim, which pulses the shown hand. Hiding the view removes the guide from sight.
     */
    private void removeHandGuide(View handGuide) {
        // handGuideAnim is shared, so removing any visible hand cancels whichever hand the last
        // showHandGuide call pulsed.
        if (handGuideAnim != null && handGuide.getVisibility() == View.VISIBLE) {
            handGuideAnim.cancel();
        }
        handGuide.clearAnimation();
        handGuide.setVisibility(View.GONE);
    }


    /**
     * A true isGuide hides both hands. Otherwise a submitted item (nonzero isSubmit) keeps its
     * hands as they are, and an unsubmitted item shows a hand on each unselected button whose name
     * equals the subject name, hiding the other.
     */
    public void setHandGuide(final int position, VideoItemHolder holder, final boolean isGuide) {
        if (holder == null) {
            return;
        }

        if (isGuide) {
            removeHandGuide(holder.img_guide_item_1);
            removeHandGuide(holder.img_guide_item_2);
        } else if (mVideoItemEntity.get(position).videoEntity.getIsSubmit() != 0) {
            return;
        } else {
            if (mVideoItemEntity.get(position).videoEntity.getSubject_name().equals(holder.item1.getItemName()) && !holder.item1.isSelected()) {
                showHandGuide(holder.img_guide_item_1);
            } else {
                removeHandGuide(holder.img_guide_item_1);
            }

            if (mVideoItemEntity.get(position).videoEntity.getSubject_name().equals(holder.item2.getItemName()) && !holder.item2.isSelected()) {
                showHandGuide(holder.img_guide_item_2);
            } else {
                removeHandGuide(holder.img_guide_item_2);
            }
        }

    }

    /**
     * Receives answer taps. The third argument is whatever selectItem returned for the tapped
     * button.
     */
    public interface OnAnswerItemClickListener {

        /**
         * buttonIndex is the button index (0 or 1), not an index into the error answer list.
         */
        void onAnswerItemClick(int itemPosition, int buttonIndex, String answerName);

    }
}
