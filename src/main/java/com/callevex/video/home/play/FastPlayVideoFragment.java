/*
 * Runs a vertically paged feed of short videos in which the user answers a quiz question on each
 * page and earns cash rewards. The paging layout manager calls onPageSelect whenever a page
 * settles. That method logs the previous page's watch time, resets the per-page answer state,
 * starts the player in child 0 and asks loadVideoData for more items near the end; the isLoading
 * and isLoadingMore flags make sure only one load runs at a time. Taps on an answer go to
 * submitAnswer, or to submitReview when AppConfig.redEnvelopeForbidden is 1. The response updates
 * the counters through refreshUI and may open a countdown offer whose rewarded ad (adVideo)
 * submits the same answer again with ad details. The watch-time fields playTime and pausePlayTime
 * are shared by the visibility callbacks, onPause and the tracking methods, and EventBus messages
 * trigger replay and completion handling.
 */
package com.callevex.video.home.play;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jzvd.Jzvd;

import com.airbnb.lottie.LottieAnimationView;
import com.appbox.baseutils.AesUtils;
import com.appbox.retrofithttp.GsonUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kgk.kxss.R;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.base.baseloader.VSwipeRefreshLayout;
import com.lannevel.box.base.entity.BaseEntity;
import com.lannevel.box.customview.NoNetFrameLayout;
import com.lannevel.box.fragment.BaseFragment;
import com.lannevel.box.message.BarrageMessageEvent;
import com.lannevel.box.message.MessageEvent;
import com.callevex.video.customview.BarrageView2;
import com.callevex.video.customview.TitleView;
import com.callevex.video.home.play.adapter.AnswerVideoAdapter;
import com.callevex.video.home.play.entity.DayDrawEntity;
import com.callevex.video.home.play.entity.QuestionEntity;
import com.callevex.video.home.play.entity.SubmitAnswerEntity;
import com.callevex.video.home.play.entity.VideoEntity;
import com.callevex.video.home.play.entity.VideoItemEntity;
import com.callevex.video.home.play.itemholder.VideoItemHolder;
import com.callevex.video.home.play.viewpager.ViewPagerLayoutManager;

import app.util.AccountManager;
import app.util.ActivityOpener;
import app.util.ActivityLauncher;
import app.util.AdManager;
import app.util.AppConfig;
import app.util.BadgeAnimator;
import app.util.DialogHelper;
import app.util.DuplicateGuard;
import app.util.EventTracker;
import app.util.LifecycleDispatcher;
import app.util.Logger;
import app.util.MusicPlayer;
import app.util.NetworkUtils;
import app.util.ResponseCallBack;
import app.util.SpUtils;
import com.gyf.immersionbar.ImmersionBar;
import app.util.TimeFormatter;
import app.util.VideoPreloader;
import app.util.ViewPagerPageListener;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class FastPlayVideoFragment extends BaseFragment implements View.OnClickListener, AccountManager.AccountListener {
    private View rootView;

    /**
     * Digit drawables indexed by digit value; setNums picks entries with nums/100, (nums/10)%10
     * and nums%10, so the order 0 to 9 must be kept.
     */
    private int[] numImgs = new int[]{R.drawable.zero, R.drawable.one, R.drawable.two, R.drawable.three, R.drawable.four, R.drawable.five,
            R.drawable.six, R.drawable.seven, R.drawable.eight, R.drawable.nine};
    private TextView tvWinGameCount,tvTotalGameCount,tvpirdIncome;
    private LinearLayout pairdNum;
    private BarrageView2 barrageView;
    private ImageView checkboxIcon;
    private RelativeLayout rlAnswerVideo,rlAnswer,rlPaird,rlDayDraw;
    private TextView tvAnswerTime,tvAnswerDesc;
    private ProgressBar progressAnswer,progressDayDraw;
    private TextView tvDayDrawDesc;
    private TextView tvAnswerPro,tvAnswerReward,tvDayAnswerPro;
    private ImageView ivAnswerBg,ivAnswerBg2,pairdImg;
    private AccountManager instance;
    private TextView tvToastCash2;
    private ImageView ivDayAnswerIcon,ivDayDrawIcon;
    private LottieAnimationView lottieAnswer,lottieDayAnswer;
    private RelativeLayout rlCashAnim;
    private RelativeLayout rewardCashToast,titleLeft;
    private ImageView cashImg,ivCashIcon2;
    private RelativeLayout scroll_guide_view;
    private RelativeLayout rewardMusicToast;
    private TextView rewardMusicCash;
    private TextView tvPopular,tvRecommend;
    private View tvPopularLine,tvRecommendLine;
    private LinearLayout layout_net_empty;
    private TitleView mTitleView;
    private AnswerVideoAdapter mVideoAdapter;
    /**
     * Stays true until the first onResume; while it is true, setUserVisibleHint and onPause reset
     * pausePlayTime to 0, so visibility flips before the first resume add no watch time.
     */
    private boolean isFirstStart = true;
    /**
     * Makes doSuccess send b_start_play for the first item of the very first successful load only.
     */
    private boolean isFirstLoadDate = true;
    /**
     * Adapter position of the page last handled by onPageSelect. It starts at 0, so an initial
     * selection of page 0 with isLoadDate true returns early as a repeat.
     */
    private int mCurrentSelectedPosition = 0;
    /**
     * Furthest page the user has reached; checkVideoSource removes this many plus one items from
     * the head of the list when the feed tab changes.
     */
    private int mMaxCurrentSelectPosition = 0;
    /**
     * Lets onPageSelect restart startPlayTime only when the selected position really differs from
     * the last one.
     */
    private int mLastPosition = 0;
    /**
     * Bound to the main looper, so the delayed scrolls, hints and EventBus posts scheduled here
     * run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private NoNetFrameLayout mNetwrokErrorLayout; // 404
    private VSwipeRefreshLayout mSwipeRefresh; // 刷新控件
    private List<VideoItemEntity> mVideoList;
    private List<VideoItemEntity> tempVideoAdList;
    private ViewPagerLayoutManager mLayoutManager;
    /**
     * Set by prestrainLoad before it requests more items, and checked before a bottom-of-list load
     * is scheduled; handleStatus clears it together with isLoading.
     */
    private boolean isLoadingMore = false;
    private RecyclerView videoRecyclerview;
    private ViewPagerPageListener onViewPagerListener;
    private VideoItemHolder videoItemHolder;
    /**
     * Player of the page most recently started by playVideo; videoBdEvent and the completion
     * handler fill it lazily from child 0 when it is still null.
     */
    private VideoPlayer videoView;
    private boolean isFirstPlay = true;

    /**
     * Wall-clock ms when the current visible span began. Watched time is reported as now -
     * playTime + pausePlayTime, where pausePlayTime holds the visible spans that ended earlier.
     * Example: 10 s visible, then hidden, then 5 s visible again gives 5000 + 10000 = 15000 ms.
     */
    private long playTime = 0;
    private long pausePlayTime = 0;
    protected AtomicBoolean loaded = new AtomicBoolean(false);
    /**
     * Called when the fragment's page becomes shown or hidden. It mirrors the flag into
     * VideoPlayer.startEnabled and isUserVisivleHint, restarts playTime when shown, adds the
     * elapsed span to pausePlayTime when hidden, then resumes or pauses the player in child 0.
     * Example: shown at t=1000 and hidden at t=4000 adds 3000 ms.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.d(TAG,"setUserVisibleHint isVisible "+isVisibleToUser);
        VideoPlayer.startEnabled = isVisibleToUser;
        isUserVisivleHint=isVisibleToUser;
        // The status bar is reapplied only after the inherited isFirstEnter flag has turned false.
        if(isVisibleToUser&&!isFirstEnter)initImmersionBar();
        if (isVisibleToUser) {
            playTime = System.currentTimeMillis();
        } else {
            LifecycleDispatcher.getInstance().dispatchPause();
            pausePlayTime += System.currentTimeMillis() - playTime;
        }
        // Before the first onResume any accumulated time is thrown away, so the first counted span
        // starts at a real resume.
        if(isFirstStart)pausePlayTime = 0;
        playPauseVideo(0, isVisibleToUser);
        if(isVisibleToUser&&mTitleView!=null){
            mTitleView.refreshData();
        }
    }
    private static final String TAG = "FastPlayVideoFragment";
    /**
     * The order of steps matters here. initView and initVideoView must look up the views before
     * addListener and loadVideoData use them. showNewUserGuideDialog runs before loadVideoData so
     * that isShowGuide is already set when handleDataList sees the first list. updateAccountInfo
     * then fills the counters from AccountManager, because no answer response exists yet. The
     * EventBus registration is undone in onDestroy, and the account listener is removed in
     * onDestroyView.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fast_play_video, container,false);
        instance =  AccountManager.getInstance();
        initView();
        initVideoView();
        addListener();
        showNewUserGuideDialog();
        loadVideoData(false,0);

        AccountManager.getInstance().addAccountListener(this);
        EventBus.getDefault().register(this);
        updateAccountInfo();
        Logger.d("setUserVisibleHint",">>onCreateView ");
        return rootView;
    }

    /**
     * Looks up every panel view once. The reward panels are hidden when
     * AppConfig.redEnvelopeForbidden is 1. The two feed tabs are bound only when
     * AppConfig.videoSourceChange is set, so the tv_popular and tv_recommend branches of onClick
     * can run only in that mode.
     */
    private void initView() {
        scroll_guide_view=rootView.findViewById(R.id.scroll_guide_view);
        titleLeft=rootView.findViewById(R.id.title_left);
        layout_net_empty= rootView.findViewById(R.id.layout_net_empty);
        mTitleView= rootView.findViewById(R.id.title_view_top);
        barrageView = rootView.findViewById(R.id.barrage_view);
        checkboxIcon = rootView.findViewById(R.id.checkbox_icon);
        initBarrageView();
        rewardCashToast=rootView.findViewById(R.id.reward_cash_toast);
        tvToastCash2=rootView.findViewById(R.id.tv_toast_cash2);
        rlCashAnim=rootView.findViewById(R.id.rl_cash_anim);
        cashImg=rootView.findViewById(R.id.cash_img);
        ivCashIcon2=rootView.findViewById(R.id.iv_cash_icon2);
        tvWinGameCount = rootView.findViewById(R.id.tv_win_game_count);
        tvTotalGameCount = rootView.findViewById(R.id.tv_total_game_count);
        pairdNum=rootView.findViewById(R.id.liandui_num);
        tvpirdIncome=rootView.findViewById(R.id.tv_paird_income);
        pairdImg=rootView.findViewById(R.id.liandui_img);


        rlAnswerVideo=rootView.findViewById(R.id.rl_answer_video);
        rlAnswerVideo.setOnClickListener(this);
        tvAnswerTime=rootView.findViewById(R.id.tv_answer_time);
        ivAnswerBg=rootView.findViewById(R.id.iv_answer_bg);
        ivAnswerBg2=rootView.findViewById(R.id.iv_answer_bg2);
        tvAnswerReward=rootView.findViewById(R.id.tv_answer_reward);


        rlPaird=rootView.findViewById(R.id.rl_paird);
        rlPaird.setOnClickListener(this);
        tvDayAnswerPro=rootView.findViewById(R.id.tv_day_answer_pro);
        rlDayDraw=rootView.findViewById(R.id.rl_day_draw);
        rlDayDraw.setOnClickListener(this);
        progressDayDraw=rootView.findViewById(R.id.progress_day_draw_answer);
        tvDayDrawDesc=rootView.findViewById(R.id.day_draw_desc);
        rlAnswer=rootView.findViewById(R.id.rl_answer);
        rlAnswer.setOnClickListener(this);
        tvAnswerDesc=rootView.findViewById(R.id.tv_answer_desc);
        progressAnswer=rootView.findViewById(R.id.progress_answer);
        tvAnswerPro=rootView.findViewById(R.id.tv_answer_pro);
        ivDayAnswerIcon=rootView.findViewById(R.id.iv_day_answer_icon);
        lottieAnswer=rootView.findViewById(R.id.lottie_answer);
        ivDayDrawIcon=rootView.findViewById(R.id.iv_day_draw_icon);
        lottieDayAnswer=rootView.findViewById(R.id.lottie_day_answer);

        RelativeLayout rl_answer_date=rootView.findViewById(R.id.rl_answer_date);
        // With the flag at 1 the date, barrage toggle, answer-draw and daily-draw panels are all
        // GONE; with any other value they are shown.
        if(AppConfig.redEnvelopeForbidden==1){
            rl_answer_date.setVisibility(View.GONE);
            checkboxIcon.setVisibility(View.GONE);
            rlAnswer.setVisibility(View.GONE);
            rlDayDraw.setVisibility(View.GONE);
        }else{
            rl_answer_date.setVisibility(View.VISIBLE);
            checkboxIcon.setVisibility(View.VISIBLE);
            rlAnswer.setVisibility(View.VISIBLE);
            rlDayDraw.setVisibility(View.VISIBLE);
        }
        initReviewView();
        RelativeLayout rl_recommend=rootView.findViewById(R.id.rl_recommend);
        if(AppConfig.videoSourceChange){
            rl_recommend.setVisibility(View.VISIBLE);
            tvPopular=rootView.findViewById(R.id.tv_popular);
            tvRecommend=rootView.findViewById(R.id.tv_recommend);
            tvPopularLine=rootView.findViewById(R.id.tv_popular_line);
            tvRecommendLine=rootView.findViewById(R.id.tv_recommend_line);
            tvPopular.setOnClickListener(this);
            tvRecommend.setOnClickListener(this);
        }else{
            rl_recommend.setVisibility(View.GONE);
        }
    }
    private void initReviewView() {
        rewardMusicToast=rootView.findViewById(R.id.reward_music_toast);
        rewardMusicCash=rootView.findViewById(R.id.tv_music_toast_cash);
    }
    private void initBarrageView() {
        // With the flag at 1 the barrage stays in its layout state and the toggle never gets a
        // click listener.
        if(AppConfig.redEnvelopeForbidden==1)return;
        barrageView.setVisibility(View.VISIBLE);
        // The on/off state is kept in preferences under key_barrage_status and defaults to on, so
        // the icon shown here matches the state stored by earlier toggles.
        if (SpUtils.getBoolean("file_user_data", "key_barrage_status", true)) {
            checkboxIcon.setBackgroundResource(R.drawable.open_barrage);
        } else {
            checkboxIcon.setBackgroundResource(R.drawable.close_barrage);
        }
        checkboxIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when DuplicateGuard reports a repeated tap, so one quick double
                // tap cannot switch the barrage twice.
                if(DuplicateGuard.isDuplicate())return;
                // Flips the stored state: turning it off stops scrolling and hides the view,
                // turning it on fetches messages again and shows it; the new state is saved in
                // both cases.
                if (SpUtils.getBoolean("file_user_data", "key_barrage_status", true)) {
                    EventTracker.trackEvent("b_click_barrage_close", null);
                    barrageView.stopScrolling();
                    barrageView.setVisibility(View.INVISIBLE);
                    checkboxIcon.setBackgroundResource(R.drawable.close_barrage);
                    SpUtils.putBoolean("file_user_data", "key_barrage_status", false);
                } else {
                    EventTracker.trackEvent("b_click_barrage_open", null);
                    barrageView.fetchScrollMessages();
                    barrageView.setVisibility(View.VISIBLE);
                    checkboxIcon.setBackgroundResource(R.drawable.open_barrage);
                    SpUtils.putBoolean("file_user_data", "key_barrage_status", true);
                }
            }
        });
    }
    /**
     * Sets up the vertical paging RecyclerView and its adapter. The adapter receives mVideoList,
     * and the rest of this class changes mVideoList and then calls notifyDataSetChanged or
     * notifyItemChanged so the pages are rebound.
     */
    private void initVideoView() {
        mSwipeRefresh =  rootView.findViewById(R.id.swipeRefresh);
        videoRecyclerview = rootView.findViewById(R.id.video_answer_recyclerview);
        mNetwrokErrorLayout =  rootView.findViewById(R.id.network_error_layout);

        mLayoutManager = new ViewPagerLayoutManager(getActivity(), OrientationHelper.VERTICAL);
        videoRecyclerview.setLayoutManager(mLayoutManager);
        mVideoList = new ArrayList<>();
        tempVideoAdList =  new ArrayList<>();
        mVideoAdapter = new AnswerVideoAdapter(getActivity(), mVideoList);
        mVideoAdapter.setInitPosition(0);
        mVideoAdapter.setOnAnswerItemClickListner(new AnswerVideoAdapter.OnAnswerItemClickListener() {
            @Override
            public void onAnswerItemClick(int p, int pos, String answerStr) {
                // Remembers which page was answered and the answer text, so that tapping the offer
                // panel later (onClick) can submit the same answer again through adVideo.
                clickPotition=p;
                clickAnswerName=answerStr;
                // With redEnvelopeForbidden at 1 the answer goes to submitReview, which only
                // grants dis_coin; otherwise submitAnswer runs as a direct answer with no ad
                // fields and no revive.
                if(AppConfig.redEnvelopeForbidden==1){
                    submitReview(p,answerStr,mVid);
                }else{
                    submitAnswer(true,p,false,"","","",false,false,answerStr,mVid,false);
                }
            }
        });
        videoRecyclerview.setAdapter(mVideoAdapter);
        mLayoutManager.scrollToPositionWithOffset(0, 0);
    }
    private QuestionEntity.DataBean.ShowVideoRed videRedData=null;
    /**
     * Vid of the current page; it is sent as the id of every answer and is updated by
     * onPageSelect, handleDataList and checkVideoSource.
     */
    private String mVid="";
    /**
     * Last successful answer response; refreshUI reads its counters and onClick uses its cash to
     * build the double-reward prompt.
     */
    private SubmitAnswerEntity submitAnswerEntity=null;
    private int clickPotition=0;
    private String clickAnswerName="";
    /**
     * Set true after a wrong direct answer so the offer panel becomes a revive offer; reset after
     * a right answer or a forced video.
     */
    private boolean isRelive=false;
    /**
     * Set when a submit succeeds and cleared on page change; while it is true, a finished video
     * does not show the hand guide.
     */
    private boolean isSubmit=false;
    /**
     * Set by showNewUserGuideDialog so that handleDataList shows the hand guide on the first page
     * once the list arrives.
     */
    private boolean isShowGuide=false;
    /**
     * Sends an answer as JSON in the business_data field. A direct tap calls it with isAnswer true
     * and isadshow false; adVideo calls it after a completed ad with isAnswer false, isadshow true
     * and the ad details. The isRelive parameter hides the field of the same name, so inside the
     * callback a bare isRelive means the request's flag and FastPlayVideoFragment.this.isRelive
     * means the field.
     */
    private void submitAnswer(boolean isAnswer, int p, boolean isadshow, String cpm, String ad_id, String ad_source, boolean ad_close, boolean is_app, String answer, String id, boolean isRelive){
        // Offline, only a toast is shown and nothing is sent.
        if(!NetworkUtils.isNetworkAvailable(getActivity())){
            DialogHelper.showCenterToast("请检查网络");
            return;
        }
        Map<String,Object> postData=new HashMap<>();
        postData.put("is_video",isadshow);
        // The ad fields are added only for submits that follow an ad, so a direct answer carries
        // just is_video=false.
        if(isadshow){
            postData.put("cpm",cpm);
            postData.put("ad_id",ad_id);
            postData.put("ad_source",ad_source);
            postData.put("ad_close",ad_close);
            postData.put("is_app",is_app);
        }
        postData.put("type","submit_answer");
        postData.put("answer",answer);
        postData.put("id",id);
        postData.put("relive",isRelive);
        postData.put("bd_did",ActivityOpener.getBdDid());
        postData.put("activity_id","ad_shum");
        postData.put("activity_date",ActivityOpener.getActivityDate());
        postData.put("activity_num",ActivityOpener.getActivityNum(ActivityOpener.getActivityDate()));
        String json=new Gson().toJson(postData);
        // When AppConfig.encryptEnabled is set, the whole JSON string is AES-encrypted before it
        // becomes the business_data parameter.
        if(AppConfig.encryptEnabled)json= AesUtils.encrypt(json);
        PostRequest request= RetrofitHttpManager.post("https://api.quiz.example/game/public_reward")
                .params("business_data",json);
        request.execute(new ResponseCallBack() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                Logger.d("round","getReward="+response);
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    int code=jsonObject.optInt("code");
                    // Only code 1 changes state. Any other code, onError, or an exception while
                    // parsing (which the empty catch swallows) leaves the UI unchanged.
                    if(code==1){
                        isSubmit=true;
                        submitAnswerEntity = GsonUtils.getGson().fromJson(response, SubmitAnswerEntity.class);
                        if(submitAnswerEntity!=null){
                            SubmitAnswerEntity.DataBean data=submitAnswerEntity.getData();
                            if(data!=null){
                                String cash=data.getCash();
                                // A cash string that parses to zero skips the sound, the balance
                                // update and the coin animation; the steps after this block still
                                // run.
                                if(Double.parseDouble(cash)!=0){
                                    MusicPlayer.getInstance().playRawResource(getContext(), R.raw.get_reward);
                                    instance.addMoney(new BigDecimal(cash).doubleValue());
                                    lottieAnimInit(1);
                                    // The toast adds addCash, which holds the cash of the direct
                                    // answer on this page and is reset to "0" by onPageSelect.
                                    // Example: an answer pays 0.10, so the toast reads +0.10 and
                                    // addCash becomes 0.10; a later ad-doubled submit paying 0.20
                                    // then shows +0.30. The text is built before addCash is
                                    // assigned, which keeps the first toast from counting the cash
                                    // twice.
                                    tvToastCash2.setText("+"+new BigDecimal(cash).add(new BigDecimal(addCash))+"元");
                                    if(isAnswer&&!FastPlayVideoFragment.this.isRelive)addCash=cash;
                                    if(isAnswer){
                                        rewardCashToast.setBackgroundResource(R.drawable.toast_reward_title_bg);
                                    }else{
                                        rewardCashToast.setBackgroundResource(R.drawable.toast_reward_title_bg2);
                                        // After an ad submit that is not a revive and has no
                                        // withdraw guide, the feed moves on to the next page one
                                        // second later.
                                        if(!FastPlayVideoFragment.this.isRelive&&!data.getExtract_cash_guide())handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                toScrollPos();
                                            }
                                        },1000);
                                    }
                                    setRedViewAnim(1,rewardCashToast);
                                }
                                // For a revive, the page's submit state goes back to 0 and its
                                // answer section is rebound so the question can be answered again;
                                // otherwise the state becomes 1 for a right answer and 2 for a
                                // wrong one.
                                if(isRelive){
                                    mVideoList.get(p).videoEntity.setIsSubmit(0);
                                    videoItemHolder = (VideoItemHolder) videoRecyclerview.findViewHolderForAdapterPosition(p);
                                    mVideoAdapter.setAnswerData(videoItemHolder,p);
                                }else{
                                    mVideoList.get(p).videoEntity.setIsSubmit(data.getIs_right()==1?1:2);
                                }
                                // After the very first game (total count 1), a scroll hint appears
                                // 2 s later if the user has not changed page (notScroll) and hides
                                // itself after 2 s more.
                                if(data.getTotal_game_count()==1)handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(notScroll){
                                            scroll_guide_view.setVisibility(View.VISIBLE);
                                            scroll_guide_view.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    scroll_guide_view.setVisibility(View.GONE);
                                                }
                                            }, 2000);
                                        }
                                    }
                                },2000);
                                // The offer panel appears only after a direct answer, when no
                                // forced video follows and the game is not the first one. A right
                                // answer offers a doubled reward with the
                                // AppConfig.videoRewardTime countdown; a wrong answer offers a
                                // revive with the AppConfig.reliveTime countdown.
                                if(isAnswer&&!data.getForced_video()&&data.getTotal_game_count()!=1){
                                    rlAnswerVideo.setVisibility(View.VISIBLE);
                                    int videoRewardTime;
                                    if(data.getIs_right()==1){
                                        FastPlayVideoFragment.this.isRelive=false;
                                        ivAnswerBg.setBackgroundResource(R.drawable.answer_video_icon);
                                        ivAnswerBg2.setBackgroundResource(R.drawable.answer_video_reward);
                                        // The prompt shows the cash multiplied by
                                        // AppConfig.maxRewardKey, for example 0.10 with a
                                        // multiplier of 3 gives 0.30.
                                        tvAnswerReward.setText("翻倍最高可得"+new BigDecimal(cash).multiply(new BigDecimal(AppConfig.maxRewardKey))+"元");
                                        videoRewardTime=AppConfig.videoRewardTime;
                                    }else{
                                        MusicPlayer.getInstance().playRawResource(getContext(), R.raw.answer_error);
                                        FastPlayVideoFragment.this.isRelive=true;
                                        ivAnswerBg.setBackgroundResource(R.drawable.answer_relive_icon);
                                        ivAnswerBg2.setBackgroundResource(R.drawable.answer_relive_reward);
                                        tvAnswerReward.setText("复活后连对不中断");
                                        videoRewardTime=AppConfig.reliveTime;
                                    }
                                    addHandGuide();
                                    // Any earlier countdown is cancelled first, so only one timer
                                    // can hide the panel or move the page.
                                    cancelAnswerTime();
                                    // The countdown runs for the given seconds times 1000 ms and
                                    // ticks once a second, showing the remaining seconds. When it
                                    // ends, it moves to the next page only while the fragment is
                                    // visible, then hides the panel.
                                    answerTimer = new CountDownTimer(videoRewardTime * 1000, 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            tvAnswerTime.setText(Html.fromHtml("<font color='#FFEA59'>" + TimeFormatter.formatSeconds(millisUntilFinished / 1000)+ "</font>" +
                                                    "<font color='#FFFFFF'>秒后消失</font>"));
                                        }

                                        @Override
                                        public void onFinish() {
                                            if(isUserVisivleHint)toScrollPos();
                                            rlAnswerVideo.setVisibility(View.GONE);
                                            cancelAnswerTime();
                                        }
                                    }.start();
                                }else{
                                    rlAnswerVideo.setVisibility(View.GONE);
                                    cancelAnswerTime();
                                }
                                // Reports the answer with the watched time, computed the same way
                                // as in videoBdEvent, and whether it was right.
                                if(isAnswer){
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("videoId", mVid);
                                    map.put("answerTime", (System.currentTimeMillis() - playTime + pausePlayTime)+"");
                                    map.put("isRight", data.getIs_right()+"");
                                    // A current position of -1 is read as index 0.
                                    map.put("playurl", mVideoList.get(mCurrentSelectedPosition==-1?0:mCurrentSelectedPosition).videoEntity.getPlay_url());
                                    EventTracker.trackEvent("b_submit_answer", map);
                                }

                                if(!isAnswer&&data.getExtract_cash_guide()){
                                    DialogHelper.showNewWithdrawGuideDialog(getActivity(),Double.parseDouble(cash));
                                }
                                // Stores in AccountManager whether the next answer will force a
                                // video, unless AppConfig.forceFlag is set.
                                instance.setForcedVideo(data.getNext_forced_video()&&!AppConfig.forceFlag);
                                // Rebinds the following page so it reflects the forced-video state
                                // just stored.
                                mVideoAdapter.notifyItemChanged(p+1);
                                // A forced video clears revive mode and picks its prompt. With the
                                // withdraw guide it plays first_video; otherwise the prompt
                                // depends on the balance: above 300, above 30, or lower. Example:
                                // with a balance of 120 the middle prompt shows 300 - 120 = 180
                                // formatted with AppConfig.cashRoundPattern.
                                if(data.getForced_video()&&!AppConfig.forceFlag){
                                    FastPlayVideoFragment.this.isRelive=false;
                                    if(data.getExtract_cash_guide()){
                                        MusicPlayer.getInstance().playRawResource(getContext(), R.raw.first_video);
                                        adVideo("force_video",p,answer,id,"看完视频<br><font color=#FFDA50>立即提现</font>");
                                    }else{
                                        MusicPlayer.getInstance().playRawResource(getContext(), R.raw.answer_video);
                                        if(instance.getMoney()>300){
                                            adVideo("force_video",p,answer,id,"看完视频获得翻倍奖励");
                                        }else if(instance.getMoney()>30){
                                            adVideo("force_video",p,answer,id,"再<font color='#FFDA50'>赚"+new DecimalFormat(AppConfig.cashRoundPattern).format(300-instance.getMoney())+"元</font><br>可<font color='#FFDA50'>提现300元</font>");
                                        }else{
                                            adVideo("force_video",p,answer,id,"看完视频<br><font color=#FFDA50>最高可得"+data.getForced_msg_cash()*AppConfig.maxRewardKey+"元</font>");
                                        }
                                    }
                                }

                                // Redraws the counters from this response, including the streak
                                // digits (isSetCount true), then asks AccountManager to refresh
                                // the user info.
                                refreshUI(submitAnswerEntity,true);
                                instance.refreshUserInfo();
                                // Automatic withdrawal is only checked on submits that follow an
                                // ad.
                                if (isadshow&&data.getAuto_extract() != null && data.getAuto_extract().isCan_do()) {
                                    sendAutoExtractEvent(data);
                                }
                            }
                        }
                    }

                } catch (Exception e) {

                }

            }

            // Posts MessageEvent code 7 with the withdrawal cash one second later on the
            // main-thread handler, for whichever subscriber handles that code.
            private void sendAutoExtractEvent(SubmitAnswerEntity.DataBean data) {
                if (handler != null) {
                    // 7：自动提现
                    handler.postDelayed(() -> {
                        EventBus.getDefault().post(new MessageEvent(7, data.getAuto_extract().getCash()));
                    }, 1000);
                }
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }
    /**
     * Review-mode answer: it uses the same request envelope as submitAnswer but without ad or
     * revive fields. On code 1 it adds the returned dis_coin through AccountManager and shows it
     * as a number badge; it changes no page state or counters.
     */
    private void submitReview(int p, String answer, String id){
        if(!NetworkUtils.isNetworkAvailable(getActivity())){
            DialogHelper.showCenterToast("请检查网络");
            return;
        }
        Map<String,Object> postData=new HashMap<>();
        postData.put("is_video",false);
        postData.put("type","submit_answer");
        postData.put("answer",answer);
        postData.put("id",id);
        postData.put("bd_did",ActivityOpener.getBdDid());
        postData.put("activity_id","ad_shum");
        postData.put("activity_date",ActivityOpener.getActivityDate());
        postData.put("activity_num",ActivityOpener.getActivityNum(ActivityOpener.getActivityDate()));
        String json=new Gson().toJson(postData);
        if(AppConfig.encryptEnabled)json=AesUtils.encrypt(json);
        PostRequest request= RetrofitHttpManager.post("https://api.quiz.example/game/public_reward")
                .params("business_data",json);
        request.execute(new ResponseCallBack() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                Logger.d("round","getReward="+response);
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    int code=jsonObject.optInt("code");
                    if(code==1){
                        submitAnswerEntity = GsonUtils.getGson().fromJson(response, SubmitAnswerEntity.class);
                        if(submitAnswerEntity!=null){
                            SubmitAnswerEntity.DataBean data=submitAnswerEntity.getData();
                            if(data!=null){
                                AccountManager.getInstance().addDisCoin(data.getDis_coin());
                                BadgeAnimator.showNumberBadge(getContext(),rewardMusicToast,rewardMusicCash,data.getDis_coin());
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(ApiException e) {

            }
        });
    }
    /**
     * Countdown of the current offer panel; cancelAnswerTime cancels it and sets it to null, so a
     * timer left from one page cannot hide the panel or move the page after another page is
     * selected.
     */
    private CountDownTimer answerTimer;

    private void cancelAnswerTime() {
        if (answerTimer != null) {
            answerTimer.cancel();
            answerTimer = null;
        }
    }
    /**
     * Countdown to the next daily draw, replaced every time refreshUI sees a non-zero remain_ts.
     */
    private CountDownTimer dayDrawTimer;

    private void cancelDayDrawTime() {
        if (dayDrawTimer != null) {
            dayDrawTimer.cancel();
            dayDrawTimer = null;
        }
    }
    /**
     * Hides the offer and its timer, then shows a rewarded ad whose description is HTML text. If
     * the ad is skipped, a toast appears and, unless in revive mode, the feed moves on after 1 s.
     * If the ad is completed, the same answer is submitted again with isAnswer false, the ad
     * details and the current revive flag, and a revive-success toast follows after 1 s.
     */
    private void adVideo(String type,int p,String answer,String id,String desc){
        rlAnswerVideo.setVisibility(View.GONE);
        cancelAnswerTime();
        AdManager.getInstance().showRewardAd(new AdManager.AdListener() {
            @Override
            public void onAdShow(String adType) {
                HashMap<String, String> map = new HashMap<>();
                map.put("ad_type", type);
                EventTracker.trackEvent("b_ad_show", map);
            }

            @Override
            public void onAdClose(String adType) {
            }

            @Override
            public void onAdFinished(String adType,boolean isFinish,String cpm,String ad_id,String ad_source,boolean ad_close,boolean is_app) {
                if(!isFinish){
                    DialogHelper.showCenterToast("跳过视频,获取大额奖励失败");
                    if(!isRelive)handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toScrollPos();
                        }
                    },1000);
                }else{
                    Map<String,String> map=new HashMap<>();
                    map.put("ad_type",type);
                    EventTracker.trackEvent("b_ad_complete",map);
                    submitAnswer(false, p, true,cpm,ad_id,ad_source,ad_close,is_app,answer,id,isRelive);
                    if(isRelive)handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DialogHelper.showCenterToast("复活成功<br><font color='#FFDA50'>奖励继续</font>");
                        }
                    },1000);
                }
            }
            @Override
            public void onAdError(String adType) {
            }
        }, AdManager.getAdCode(), null,desc);
    }
    /**
     * Fills the win and total counters from the given response or, when it is null, from
     * AccountManager. isSetCount decides whether the streak digits are redrawn: submitAnswer
     * passes true and updateAccountInfo passes false. After that, both draw panels are rebuilt
     * from AccountManager data whatever the argument.
     */
    public void refreshUI(SubmitAnswerEntity submitAnswerEntity, boolean isSetCount){
        int continuous_win;
        if(submitAnswerEntity!=null){
            SubmitAnswerEntity.DataBean data=submitAnswerEntity.getData();
            tvWinGameCount.setText(Html.fromHtml("答对："+"<font color=#FFEC61>"+data.getWin_game_count()+"</font>"));
            tvTotalGameCount.setText("答题："+data.getTotal_game_count());
            continuous_win=data.getContinuous_win();
        }else{
            tvWinGameCount.setText(Html.fromHtml("答对："+"<font color=#FFEC61>"+instance.getWinGameCount()+"</font>"));
            tvTotalGameCount.setText("答题："+instance.getTotalGameCount());
            continuous_win=instance.getContinuousWin();
        }
        if(isSetCount){
            setNums(continuous_win,pairdNum);
        }
        BaseEntity.GameBean.DailyDrawBean DailyDrawBean=instance.getDailyDraw();
        if(DailyDrawBean!=null){
            // A remain_ts of 0 shows value/limit. Otherwise a countdown shows the time left, and
            // when it ends it refreshes the user info and shows value/limit again. Example:
            // remain_ts 90 runs a 90000 ms timer with 1 s ticks.
            if (DailyDrawBean.getRemain_ts() == 0) {
                tvDayAnswerPro.setText(Html.fromHtml("<font color='#FFE658'>" + DailyDrawBean.getValue() + "/</font>" + DailyDrawBean.getLimit()));
            } else {
                // The old timer is cancelled before a new one starts, so two countdowns never
                // write to the same label.
                cancelDayDrawTime();
                dayDrawTimer = new CountDownTimer(DailyDrawBean.getRemain_ts() * 1000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        tvDayAnswerPro.setText(TimeFormatter.format(millisUntilFinished / 1000));
                    }
                    public void onFinish() {
                        AccountManager.getInstance().refreshUserInfo();
                        tvDayAnswerPro.setText(Html.fromHtml("<font color='#FFE658'>"+DailyDrawBean.getValue() + "/</font>" + DailyDrawBean.getLimit()));
                        cancelDayDrawTime();
                        tvDayDrawDesc.setVisibility(View.GONE);
                    }
                }.start();
            }
            progressDayDraw.setMax(DailyDrawBean.getLimit());
            progressDayDraw.setProgress(DailyDrawBean.getValue());
            // An empty description makes the label INVISIBLE, so it keeps its space in the layout
            // instead of collapsing.
            if(!DailyDrawBean.getDec().equals("")){
                tvDayDrawDesc.setVisibility(View.VISIBLE);
                tvDayDrawDesc.setText(DailyDrawBean.getDec());
            }else{
                tvDayDrawDesc.setVisibility(View.INVISIBLE);
            }
            // Status 1 plays the Lottie animation in place of the static icon and makes the
            // description bob with a reversing animation repeated Integer.MAX_VALUE times; any
            // other status stops both.
            if(DailyDrawBean.getStatus()==1){
                lottieDayAnswer.playAnimation();
                lottieDayAnswer.setVisibility(View.VISIBLE);
                ivDayDrawIcon.setVisibility(View.INVISIBLE);
                Animation translate = AnimationUtils.loadAnimation(getActivity(), R.anim.tranlate_dialog_out);
                translate.setRepeatCount(Integer.MAX_VALUE);
                translate.setRepeatMode(Animation.REVERSE);
                tvDayDrawDesc.startAnimation(translate);
            }else{
                lottieDayAnswer.cancelAnimation();
                lottieDayAnswer.setVisibility(View.GONE);
                ivDayDrawIcon.setVisibility(View.VISIBLE);
                tvDayDrawDesc.clearAnimation();
            }
        }


        // Kept in a field so onClick can check its status and failure text when the answer-draw
        // panel is tapped.
        drawData = instance.getDraw();
        if (drawData != null) {
            progressAnswer.setMax(drawData.getLimit());
            progressAnswer.setProgress(drawData.getValue());

            // Values above 999 are shown at 11sp instead of 14sp so longer numbers fit.
            if(drawData.getValue()>999){
                tvAnswerPro.setTextSize(11);
            }else{
                tvAnswerPro.setTextSize(14);
            }
            tvAnswerPro.setText(Html.fromHtml("<font color='#FFE658'>"+ drawData.getValue() + "/</font>" + drawData.getLimit()));

            if(!drawData.getDec().equals("")){
                tvAnswerDesc.setVisibility(View.VISIBLE);
                tvAnswerDesc.setText(Html.fromHtml(drawData.getDec()));
            }else{
                tvAnswerDesc.setVisibility(View.INVISIBLE);
            }
            if(drawData.getStatus()==1){
                lottieAnswer.playAnimation();
                lottieAnswer.setVisibility(View.VISIBLE);
                ivDayAnswerIcon.setVisibility(View.INVISIBLE);
                Animation translate = AnimationUtils.loadAnimation(getActivity(), R.anim.tranlate_dialog_out);
                translate.setRepeatCount(Integer.MAX_VALUE);
                translate.setRepeatMode(Animation.REVERSE);
                tvAnswerDesc.startAnimation(translate);
            }else{
                lottieAnswer.cancelAnimation();
                lottieAnswer.setVisibility(View.GONE);
                ivDayAnswerIcon.setVisibility(View.VISIBLE);
                tvAnswerDesc.clearAnimation();
            }
        }
    }
    /**
     * Shows the win streak as digit images, capped at 999, and an income bonus tier. Under 5 the
     * bonus is 2% per win (3 gives +6%); 5–14 gives 10%, 15–29 gives 20%, 30–49 gives 30%, and 50
     * or more gives 50%. In revive mode a streak of 0 shows the broken-streak image instead of
     * digits.
     */
    public void setNums(final int count, LinearLayout llLayout) {
        if(AppConfig.redEnvelopeForbidden==1)return;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The negative left margin makes each following digit overlap the previous one slightly.
        layoutParams.leftMargin = -10;
        int nums=count;
        if(nums>999)nums=999;
        if(isRelive&&nums==0){
            pairdImg.setBackgroundResource(R.drawable.paird_icon2);
        }else{
            pairdImg.setBackgroundResource(R.drawable.paird_icon);
        }
        if(nums<5){
            tvpirdIncome.setText(Html.fromHtml("收益："+"<font color=#FFE74F>+"+nums*2+"%</font>"));
        }else if(nums>=5&&nums<15){
            tvpirdIncome.setText(Html.fromHtml("收益："+"<font color=#FFE74F>+10%</font>"));
        }else if(nums>=15&&nums<30){
            tvpirdIncome.setText(Html.fromHtml("收益："+"<font color=#FFE74F>+20%</font>"));
        }else if(nums>=30&&nums<50){
            tvpirdIncome.setText(Html.fromHtml("收益："+"<font color=#FFE74F>+30%</font>"));
        }else{
            tvpirdIncome.setText(Html.fromHtml("收益："+"<font color=#FFE74F>+50%</font>"));
        }
        // Existing digits are removed first, so each call replaces the number instead of adding to
        // it. Example: 127 adds the images for 1, 2 and 7.
        llLayout.removeAllViews();
        if(isRelive&&nums==0){
            ImageView img = new ImageView(getContext());
            img.setBackgroundResource(R.drawable.paird_interrupt);
            llLayout.addView(img);
        }else if (nums < 10) {
            ImageView img = new ImageView(getContext());
            img.setBackgroundResource(numImgs[nums]);
            llLayout.addView(img);
        } else if (nums < 100) {
            ImageView img1 = new ImageView(getContext());
            img1.setBackgroundResource(numImgs[nums / 10]);
            ImageView img2 = new ImageView(getContext());
            img2.setBackgroundResource(numImgs[nums % 10]);
            llLayout.addView(img1);
            llLayout.addView(img2, layoutParams);
        } else {
            ImageView img1 = new ImageView(getContext());
            img1.setBackgroundResource(numImgs[nums / 100]);
            ImageView img2 = new ImageView(getContext());
            img2.setBackgroundResource(numImgs[(nums/10)%10]);
            ImageView img3= new ImageView(getContext());
            img3.setBackgroundResource(numImgs[nums%10]);
            llLayout.addView(img1);
            llLayout.addView(img2, layoutParams);
            llLayout.addView(img3, layoutParams);
        }
        // The panel slides in with right_anim on every call; onPageSelect hides it again on the
        // next page.
        rlPaird.setVisibility(View.VISIBLE);
        Animation translate = AnimationUtils.loadAnimation(getContext(), R.anim.right_anim);
        rlPaird.startAnimation(translate);
        translate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    private  BaseEntity.GameBean.DrawBean drawData;


    /**
     * Connects the user input sources. Retrying from the error layout reloads the list and the
     * user info. While isLoading is true, the touch listener consumes every touch so the user
     * cannot page during a load. Page selections go to onPageSelect with isLoadDate true. A pull
     * to refresh sets isRefresh, which handleDataList passes to the adapter once.
     */
    private void addListener() {
         mNetwrokErrorLayout.setRefreshListener(new NoNetFrameLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                loadVideoData(false,0);
                AccountManager.getInstance().refreshUserInfo();
            }
        });
        videoRecyclerview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isLoading) {
                    return true;
                }
                return false;
            }
        });
        videoRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        onViewPagerListener=new ViewPagerPageListener() {
                                    @Override
                                    public void onPageRelease(boolean isNext, int position) {
                                        Log.e(
                                            TAG, " 释放位置:" + position + " " +
                                                 "下一页:" + isNext +
                                                 " mCurrentSelectedPosition " + mCurrentSelectedPosition);
                                        // The release callback only logs; positions at or past the
                                        // list end return at once.
                                        if (mVideoList != null && mVideoList.size() != 0 && position >= mVideoList.size()) {
                                            return ;
                                        }
                                    }
                                    @Override
                                    public void onPageSelected(int position, boolean isBottom) {
                                        onPageSelect(position,isBottom,true);
                                    }

                                    @Override
                                    public void onPageReset() {

                                    }
                                };
        mLayoutManager.setOnViewPagerListener(onViewPagerListener);
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh=true;
                loadVideoData(false,0);
            }
        });
    }

    /**
     * @param isLoadDate  为 true 时，重复选中当前位置直接返回
     */
    private void onPageSelect(int position,boolean isBottom,boolean isLoadDate){
        // Handles a newly settled page. The order of steps matters: videoBdEvent reports the
        // previous page while mCurrentSelectedPosition still points to it, the per-page state is
        // then cleared, playback and preloading start, and only at the end is
        // mCurrentSelectedPosition moved to the new position. isLoadDate false (used by
        // checkVideoSource) skips the repeat check.
        Logger.e(TAG,  " 选中位置:" + position + "  是否是滑动到底部:" + isBottom);
        Logger.e(TAG,  " 是否选择当前位置:" + (mCurrentSelectedPosition == position));
        HashMap<String, String> map2 = new HashMap<>();
        map2.put("position", position+"");
        map2.put("isBottom", isBottom+"");
        map2.put("mCurrentSelectedPosition", mCurrentSelectedPosition+"");
        EventTracker.trackEvent("b_page_select", map2);
        // 防止重复选中，重复调用，分页问题。
        if (mCurrentSelectedPosition == position&&isLoadDate) {
            // A repeat selection of the same page from the pager does nothing, so a paging
            // callback fired twice does not restart playback or load twice.
            return;
        }
        if (mVideoList == null || mVideoList.size() == 0) {
            return;
        }

        // Child 0 is taken as the page on screen; its adapter position is used to reset that
        // page's hand guide.
        View tempview = videoRecyclerview.getChildAt(0);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) tempview.getLayoutParams();
        int num = layoutParams.getViewAdapterPosition();
        videoItemHolder = (VideoItemHolder) videoRecyclerview.findViewHolderForAdapterPosition(num);
        mVideoAdapter.setHandGuide(num,videoItemHolder,true);
        // An AUTOPLAY type set by toScrollPos is kept; otherwise the type is DOWN when the new
        // position is lower and UP when it is higher or equal. videoBdEvent reports this type, and
        // it is set back to NON right afterwards.
        if(scrollType!=SCROLL_TYPE_AUTOPLAY)scrollType=position<mCurrentSelectedPosition?SCROLL_TYPE_DOWN:SCROLL_TYPE_UP;
        if(scroll_guide_view.getVisibility()==View.VISIBLE)scroll_guide_view.setVisibility(View.GONE);
        // Clears all per-page answer state: the offer cash, the scroll hint, the streak panel, the
        // offer panel, its countdown and the hand-guide pulse.
        addCash="0";
        notScroll =false;
        rlPaird.setVisibility(View.INVISIBLE);
        videoBdEvent(position);
        scrollType=SCROLL_TYPE_NON;
        isSubmit=false;
        removeHandGuide();
        cancelAnswerTime();
        rlAnswerVideo.setVisibility(View.GONE);
        // When moving forward, preloads the video two pages ahead through the proxy URL, if that
        // page exists.
        if(position>mCurrentSelectedPosition&&mVideoList!=null&&position+2<mVideoList.size()&&mVideoList.get(position+2).videoEntity!=null){//预加载视频
            VideoPreloader.getInstance().preloadVideo(BaseApplication.getProxy().getProxyUrl(mVideoList.get(position + 2).videoEntity.getPlay_url()));
        }
        complteionNum=0;
        if (mLastPosition == -1 || mLastPosition != position) {
            mLastPosition = position;
            startPlayTime = System.currentTimeMillis();
        }

        // The new page starts with no carried-over watch time; startVideoBdEvent resets playTime
        // at the end.
        pausePlayTime = 0;
        // Rebinds the page being left so its item reflects the change.
        mVideoAdapter.notifyItemChanged(mCurrentSelectedPosition);
        if(mVideoList.size()>position)mVid=mVideoList.get(position).videoEntity.getVid();
        playVideo(0);
        prestrainLoad();
        // At the bottom, a load of more items is scheduled 500 ms later unless one is already
        // running; loadVideoData itself also returns while isLoading is true.
        if (isBottom&&!isLoadingMore) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadVideoData(true,0);
                }
            },500);
        }

        mCurrentSelectedPosition = position;
        // Keeps the furthest position reached for checkVideoSource.
        if (mCurrentSelectedPosition > mMaxCurrentSelectPosition) {
            mMaxCurrentSelectPosition = mCurrentSelectedPosition;
        }
        startVideoBdEvent(position);
    }

    /**
     * Requests more items early: when the last visible position is within 3 of the item count it
     * sets isLoadingMore and loads. Example: 10 items with position 7 visible gives 7 >= 7, so a
     * load starts. Offline it does nothing.
     */
    private void prestrainLoad() {
        if(!NetworkUtils.isNetworkAvailable(getActivity())){
            return;
        }
        try {
            int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
            int itemCount = mLayoutManager.getItemCount();
            Logger.d("bobge", "isLoadMore: "+(lastVisibleItemPosition >= itemCount - 5)+"isLoadingMore:"+isLoadingMore);
            if (lastVisibleItemPosition >= itemCount - 3 && !isLoadingMore) {
                isLoadingMore=true;
                Logger.d("bobge", "addOnScrollListener onLoadMore ");
                loadVideoData(true,0);
            }
        } catch (Exception e) {
            Logger.d("bobge", "addOnScrollListener onLoadMore Exception " + e);
        }
    }
    private boolean isLoading;
    private boolean isRefresh;
    /**
     * 加载数据
     */
    private void loadVideoData(final boolean isLoadMore,final int page) {
        // Both an offline state and an in-flight load end here. Offline, handleStatus(false) stops
        // the refresh spinner, which is started below; an in-flight load keeps its flags until its
        // answer clears them.
        if(!isNetworkAvailable()|| isLoading){
            if(!isLoading)handleStatus(false);
            return;
        }
        // Set before the request is sent. Every later path (empty data, success, a non-1 code,
        // onError and both catch blocks) ends in handleStatus(false), which clears it.
        isLoading=true;
        try {
            // A fresh load resets the adapter's start position and shows the refresh spinner; a
            // load of more items does neither.
            if(!isLoadMore){
                mVideoAdapter.setInitPosition(0);
                mSwipeRefresh.setRefreshing(true);
            }
            PostRequest request = RetrofitHttpManager.post("https://api.quiz.example/game/video");
            request.execute(new ResponseCallBack() {
                @Override
                public void onSuccess(String response) {
                    doSuccess(isLoadMore,response,page);
                    // Any successful reply hides the offer panel, even after a load of more items.
                    rlAnswerVideo.setVisibility(View.GONE);
                }

                @Override
                public void onError(ApiException e) {
                    handleStatus(false);
                }
            });

        }catch (Exception e){
            handleStatus(false);
            Logger.e("bobge", "getSmallVideoList error:" + e.getMessage());
        }
    }

    /**
     * Parses a list reply. On code 1 it hides the error layout and reads data.video_data; an empty
     * or missing array just stops loading. A fresh load clears the list and sets isSetVid. The
     * parsed items go into tempVideoAdList, items 1 and 2 are preloaded when at least 3 arrived,
     * and loading is cleared before handleDataList appends the new items.
     */
    private void doSuccess(boolean isLoadMore,String response,int page){
        try {
            Logger.e("bobge", " doSuccess isLoadMore:" + isLoadMore + "  "+response);
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optInt("code");
            if (code == 1) {
                mNetwrokErrorLayout.set404Visiable(false);
                // A missing data object throws here, and the catch below still clears the loading
                // state.
                JSONArray jsonArray = jsonObject.optJSONObject("data").optJSONArray("video_data");
                if (jsonArray == null || jsonArray.length() == 0) {
                    handleStatus(false);
                    return;
                }

                if(!isLoadMore){
                    isSetVid=true;
                    mVideoList.clear();
                }
                tempVideoAdList.clear();
                Type listType = new TypeToken<ArrayList<VideoEntity>>(){}.getType();
                List<VideoEntity> shortVideoDetailList = GsonUtils.getGson().fromJson(jsonArray.toString(), listType);
                for (int i = 0; i < shortVideoDetailList.size(); i++) {
                    VideoEntity shortVideoDetail = shortVideoDetailList.get(i);
                    VideoItemEntity item = new VideoItemEntity(shortVideoDetail, VideoItemEntity.SHORT_VIDEO_TYPE);
                    tempVideoAdList.add(item);
                }

                if(tempVideoAdList.size()>=3){
                    VideoPreloader.getInstance().preloadVideo(BaseApplication.getProxy().getProxyUrl(tempVideoAdList.get(1).videoEntity.getPlay_url()));
                    VideoPreloader.getInstance().preloadVideo(BaseApplication.getProxy().getProxyUrl(tempVideoAdList.get(2).videoEntity.getPlay_url()));
                }

                // Only the first successful load ever reports a start of play, for its first item.
                if(isFirstLoadDate){
                    isFirstLoadDate=false;
                    HashMap<String, String> map2 = new HashMap<>();
                    map2.put("videoId", tempVideoAdList.get(0).videoEntity.getVid());
                    EventTracker.trackEvent("b_start_play", map2);
                }
                handleStatus(false);
                handleDataList(isLoadMore);//更新UI
            } else {
                handleStatus(false);
            }
        }catch (Exception e){
            handleStatus(false);
            Logger.e("bobge", "doSuccess error:" + e.getMessage());
        }
    }

    /**
     * 更新UI
     * */
    private void handleDataList( boolean isLoadMore) {
        // Appends tempVideoAdList to mVideoList (clearing it first on a fresh load) and rebinds
        // everything. After a fresh load, isSetVid moves mVid to the first item so a later answer
        // refers to the video on screen.
        try {
            if (!isLoadMore) {
                mVideoList.clear();
            }

            if(isRefresh){
                mVideoAdapter.setIsRefresh(isRefresh);
                isRefresh=false;
            }
            mVideoList.addAll(tempVideoAdList);
            if(isSetVid&&mVideoList.size()>0){
                isSetVid=false;
                mVid=mVideoList.get(0).videoEntity.getVid();
            }
            videoRecyclerview.getAdapter().notifyDataSetChanged();

            if(isShowGuide){
                isShowGuide=false;
                // Posted so it runs after the RecyclerView has laid out the new items; before that
                // no holder exists for position 0. It shows the guide on page 0 and, the first
                // time only, starts playTime.
                videoRecyclerview.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mVideoAdapter!=null){
                            videoItemHolder = (VideoItemHolder) videoRecyclerview.findViewHolderForAdapterPosition(0);
                            mVideoAdapter.setHandGuide(0,videoItemHolder,false);
                        }
                        if(isFirstPlay){
                            isFirstPlay=false;
                            playTime=System.currentTimeMillis();
                        }
                    }
                });
            }
        }catch (Exception e){
            Logger.e("bobge", "handleDataList error:" + e.getMessage());
        }
    }

    /**
     * 显示404时，为空页面设置点击刷新用户信息
     *
     * @param isShow 是否显示
     */
    private void set404Visibility(boolean isShow) {
        // Only a true argument installs the listener; a click then refreshes the user info. A
        // false argument changes nothing.
        if(isShow){
            layout_net_empty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AccountManager.getInstance().refreshUserInfo();
                }
            });
        }
    }

    /**
     * The single place where both loading flags and the spinner are set together; passing false is
     * how every load ends.
     */
    public void handleStatus(boolean status) {
        isLoading=status;
        isLoadingMore=status;
        mSwipeRefresh.setRefreshing(status);
    }

    /**
     * Shows the error layout while offline and hides it otherwise, then reports whether the
     * network is up.
     */
    private boolean isNetworkAvailable() {
        if(!NetworkUtils.isNetworkAvailable(getActivity())){
             mNetwrokErrorLayout.set404Visiable(true);
            return false;
        }
        mNetwrokErrorLayout.set404Visiable(false);
        return true;
    }

    /**
     * Takes a child index, not an adapter position; callers pass 0 for the page on screen. All
     * Jzvd players are released first, so starting this one leaves only one video playing. It does
     * nothing when the activity is finishing or the child is missing or is not a VideoPlayer.
     */
    private void playVideo(int position) {
        if(getActivity()==null||getActivity().isFinishing())return;
        View itemView=videoRecyclerview.getChildAt(position);
        if(itemView==null)return;
        Jzvd.releaseAllVideos();
        FrameLayout videoLayout = itemView.findViewById(R.id.video_layout);
        if (videoLayout != null) {
            if (videoLayout instanceof VideoPlayer) {
                videoView=(VideoPlayer)videoLayout;
                Logger.d(TAG, "playVideo:" + position);
                videoView.startVideo();
            }
        }
    }

    /**
     * Releases all Jzvd players when the given child holds a VideoPlayer; exceptions are
     * swallowed.
     */
    private void releaseVideo(int position) {
        if(getActivity()==null||getActivity().isFinishing())return;
        try {
            View itemView1 = videoRecyclerview.getChildAt(position);
            if (itemView1 != null) {
                FrameLayout videoLayout1 = itemView1.findViewById(R.id.video_layout);
                if (videoLayout1 == null) return;
                if (videoLayout1 instanceof VideoPlayer) {
                    Jzvd.releaseAllVideos();
                }
            }
        } catch (Exception e) {

        }
    }
    /**
     * Resumes or pauses Jzvd playback through its static resume and pause calls when child
     * position holds a VideoPlayer.
     */
    private void playPauseVideo(int position,boolean isPlay) {
        if(getActivity()==null||getActivity().isFinishing())return;
        try {
            View itemView1 = videoRecyclerview.getChildAt(position);
            if (itemView1 != null) {
                FrameLayout videoLayout1 = itemView1.findViewById(R.id.video_layout);
                if (videoLayout1 == null) return;
                if (videoLayout1 instanceof VideoPlayer) {
                    if(isPlay) Jzvd.goOnPlayOnResume();
                    else Jzvd.goOnPlayOnPause();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Counts the visible span and pauses playback only when the page is currently visible, so a
     * pause while hidden adds no time. The barrage stops scrolling in every case.
     */
    @Override
    public void onPause() {
        super.onPause();
        Logger.d(TAG, "onPause ");
        if(getUserVisibleHint()){
            pausePlayTime += System.currentTimeMillis() - playTime;
            playPauseVideo(0,false);
        }
        if(isFirstStart)pausePlayTime = 0;
        if(barrageView!=null)barrageView.stopScrolling();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy ");
        // Undoes the registration done in onCreateView.
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final BarrageMessageEvent event) {
        // Only code 1 is handled; it shows a winner message in the barrage if the view exists.
        if (event.code == 1) {
            if (barrageView != null) {
                barrageView.showWinnerMessage(event);
            }
        }
    }
    /**
     * Called by AccountManager when account data changes. It redraws from the last answer response
     * with isSetCount false, so the streak panel does not slide in again.
     */
    @Override
    public void updateAccountInfo() {
        refreshUI(submitAnswerEntity,false);
    }

    /**
     * Reports the watch time of the page being left; onPageSelect calls it before updating
     * mCurrentSelectedPosition. When no player has been started yet, it takes the one in child 0
     * and records b_video_null. After an automatic scroll the full duration is reported as
     * videotime; otherwise the current position is. Any exception is swallowed.
     */
    private void videoBdEvent(int position) {
         try {
        if(videoView==null){
            View itemView = videoRecyclerview.getChildAt(0);
            if(itemView == null)return;
            FrameLayout videoLayout = itemView.findViewById(R.id.video_layout);
            if(videoLayout==null)return;
            if (videoLayout instanceof VideoPlayer) {
                videoView=(VideoPlayer)videoLayout;
                EventTracker.trackEvent("b_video_null", null);
            }else{
                return;
            }
        }
             if(mVideoList.size()>mCurrentSelectedPosition){
                    HashMap<String, String> map = new HashMap<>();
                    map.put("videoId", mVideoList.get(mCurrentSelectedPosition == -1 ? 0 : mCurrentSelectedPosition).videoEntity.getVid());
                    map.put("playtime", (System.currentTimeMillis() - playTime + pausePlayTime) + "");
                    map.put("duration", videoView.getDuration() + "");
                    map.put("scrollType", scrollType+"");
                    if (scrollType == SCROLL_TYPE_AUTOPLAY) map.put("videotime", videoView.getDuration() + "");
                    else map.put("videotime", videoView.getCurrentPositionWhenPlaying()+ "");
                    EventTracker.trackEvent("b_video_play_time", map);
                }
         }catch (Exception e){

         }

    }
    /**
     * Reports that the new page started and resets the watch-time pair to zero plus now.
     */
    private void startVideoBdEvent(int position) {
        try {
           if(mVideoList.size()>position) {
                HashMap<String, String> map = new HashMap<>();
                map.put("videoId", mVideoList.get(position).videoEntity.getVid());
                EventTracker.trackEvent("b_start_play", map);
            }
            pausePlayTime = 0;
            playTime = System.currentTimeMillis();
        }catch (Exception e){

        }

    }
    /**
     * startPlayTime marks when the current page was selected, and complteionNum counts completion
     * messages on it; both are reset in onPageSelect.
     */
    private long startPlayTime = 0;
    private int complteionNum = 0;
    /**
     * Code 0 starts the player on screen again. Code 6, a finished video, counts the completion
     * and resolves the page and player from child 0. It reports b_video_complete only when the
     * time since the page was selected is at least the duration. Example: a 15000 ms video
     * selected 16 s ago qualifies. If the page was not answered and is still the selected one, the
     * hand guide is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final MessageEvent event) {
        switch (event.messageCode) {
            case 0://播放当前视频
                playVideo(0);
                break;
                case 6://视频播放完成
                    complteionNum++;
                View tempview = videoRecyclerview.getChildAt(0);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) tempview.getLayoutParams();
                int num = layoutParams.getViewAdapterPosition();
                videoItemHolder = (VideoItemHolder) videoRecyclerview.findViewHolderForAdapterPosition(num);

                if(videoView==null){
                    View itemView = videoRecyclerview.getChildAt(0);
                    if(itemView == null)return;
                    FrameLayout videoLayout = itemView.findViewById(R.id.video_layout);
                     if(videoLayout==null)return;
                    if (videoLayout instanceof VideoPlayer) {
                        videoView=(VideoPlayer)videoLayout;
                    }else{
                        return;
                    }
                }
                // A local variable that hides the playTime field; it measures from startPlayTime,
                // not from the visibility span.
                long playTime=System.currentTimeMillis()-startPlayTime;
                // A zero duration means the player has no length yet, so the completion is
                // ignored.
                if(videoView.getDuration()==0) return;
                if(complteionNum>=1&&playTime>=videoView.getDuration()){
                    HashMap<String, String> map = new HashMap<>();
                    map.put("videoId", mVideoList.get(mCurrentSelectedPosition==-1?0:mCurrentSelectedPosition).videoEntity.getVid());
                    map.put("duration", videoView.getDuration()+ "");
                    EventTracker.trackEvent("b_video_complete", map);
                    if(!isSubmit&&mCurrentSelectedPosition==num){
                        //滑动了就不显示
                        mVideoAdapter.setHandGuide(num,videoItemHolder,false);
                    }

                }
                break;
            default:
                break;
        }
    }
    /**
     * Scrolls smoothly to the page after the current one and marks the scroll as AUTOPLAY so
     * onPageSelect keeps that type when reporting. A current position of -1 would give 0, so it is
     * bumped to 1.
     */
    private void toScrollPos(){
        try {
            int pos = mCurrentSelectedPosition+1;
            if (pos == 0) pos = 1;
            scrollType=SCROLL_TYPE_AUTOPLAY;
            videoRecyclerview.smoothScrollToPosition(pos);
        }catch (Exception e){
            Logger.d(TAG,"onJump Exception e "+e.getMessage());
        }
    }

    private void lottieAnimInit(int initType) {
        cashInit(ivCashIcon2);
    }
    /**
     * Clears the overlay and stacks 10 coin images at the cash icon's screen position;
     * animCountTimer then launches them one by one.
     */
    private void cashInit(ImageView ivCashIcon2) {
        rlCashAnim.removeAllViews();
        int[] location = new int[2];
        ivCashIcon2.getLocationOnScreen(location);
        for (int i = 0; i < 10; i++) {
            ImageView iv=new ImageView(getActivity());
            iv.setBackgroundResource(R.drawable.task_red_icon);
            iv.setX(location[0]);
            iv.setY(location[1]);
            rlCashAnim.addView(iv);
        }
    }

    /**
     * Starts the coin flight over the overlay and scales in the toast view, then hides the toast 1
     * s after its animation ends.
     */
    public void setRedViewAnim(final int type, final View view) {
        rlCashAnim.setVisibility(View.VISIBLE);
        animCountTimer(rlCashAnim,0);
        view.setVisibility(View.VISIBLE);
        Animation translate = AnimationUtils.loadAnimation(getContext(), R.anim.scale_alpha_redview);
        view.startAnimation(translate);
        translate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A Handler created on the thread running the animation callback, which is the
                // main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(view!=null)view.setVisibility(View.INVISIBLE);
                    }
                }, 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * Launches one coin every 110 ms, starting from the last child. The 2300 ms timer has more
     * ticks than the 10 coins, so index reaches -1 and the later ticks do nothing. When it
     * finishes, type 0 pulses the balance area if the page is visible, and the overlay is cleared
     * in any case.
     */
    private void animCountTimer(final RelativeLayout rlLayout, final int type) {
        new CountDownTimer(2300, 110) {
            int index = rlLayout.getChildCount() - 1;

            @Override
            public void onTick(long l) {
                if (index >= 0) {
                    final ImageView redIcon = (ImageView) rlLayout.getChildAt(index);
                    setLottieViewAnim(rlLayout, redIcon, cashImg);
                    index--;
                }
            }

            @Override
            public void onFinish() {
                // Returns if the activity is gone, so no animation or view change runs on a
                // destroyed screen.
                if (getActivity() == null || getActivity().isDestroyed()) return;
                if (type == 0) {
                    if (titleLeft != null&&isUserVisivleHint) {
                        Animation translate = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_coin);
                        titleLeft.startAnimation(translate);
                    }
                }
                if (rlCashAnim != null) rlCashAnim.removeAllViews();
            }
        }.start();
    }

    /**
     * Animates the coin's translation from its own screen position to cashImg's screen position
     * over 1200 ms on both axes together, then removes the coin from the overlay. A null coin or
     * target does nothing.
     */
    private void setLottieViewAnim(final RelativeLayout father, final ImageView anim_view, final ImageView target) {
        if (anim_view == null) {
            return;
        }
        if (target == null) {
            return;
        }
        final int[] start_location = getViewLocAtion(anim_view);
        final int[] end_location = getViewLocAtion(target);
        ObjectAnimator animX = ObjectAnimator.ofFloat(anim_view, "translationX", start_location[0], end_location[0]);
        animX.setDuration(1200);
        ObjectAnimator animY = ObjectAnimator.ofFloat(anim_view, "translationY", start_location[1], end_location[1]);
        animY.setDuration(1200);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animX, animY);
        set.start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The overlay may already have been emptied by animCountTimer.onFinish, so removal
                // is checked against the child count.
                if (father != null && father.getChildCount() > 0) {
                    father.removeView(anim_view);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }


    /**
     * Returns the view's top-left position in screen coordinates.
     */
    private int[] getViewLocAtion(View input) {
        int[] inLocation = new int[2];
        input.getLocationOnScreen(inLocation);
        return inLocation;
    }
    /**
     * Ends the first-start phase, reapplies the status bar and, when visible, starts the player on
     * screen and restarts playTime. The barrage fetches messages again only when rewards are
     * allowed and the stored toggle is on.
     */
    @Override
    public void onResume() {
        super.onResume();
        isFirstStart = false;
        initImmersionBar();
        if(getUserVisibleHint()) playVideo(0);
        if (getUserVisibleHint())playTime = System.currentTimeMillis();
        if (AppConfig.redEnvelopeForbidden==0&&SpUtils.getBoolean("file_user_data", "key_barrage_status", true)&&barrageView!=null) {
            barrageView.fetchScrollMessages();
        }
    }
    @Override
    public void initImmersionBar() {
        // Dark status bar icons are applied only while this page is the visible one.
        if (getUserVisibleHint()) ImmersionBar.with(this).statusBarDarkFont(true).init();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the listener registration done in onCreateView.
        AccountManager.getInstance().removeAccountListener(this);
    }

    @Override
    public String getPageId() {
        return "p_video";
    }

    @Override
    public void setTitleDesc() {

    }

    @Override
    public void setBottomTaskCash() {

    }

    @Override
    public void accountStateChange() {

    }

    @Override
    public void addMoneyListener() {

    }
    /**
     * NON means no pending type. AUTOPLAY is set by toScrollPos. UP is used by onPageSelect for a
     * move to a higher or equal position and DOWN for a move to a lower one. The value is sent as
     * scrollType in b_video_play_time.
     */
    private static final int SCROLL_TYPE_NON = -1;
    private static final int SCROLL_TYPE_AUTOPLAY = 0;
    private static final int SCROLL_TYPE_UP = 1;
    private static final int SCROLL_TYPE_DOWN = 2;
    private int scrollType=-1;
    /**
     * True until the first page change; the first-game scroll hint appears only while it is still
     * true.
     */
    private boolean notScroll=true;
    /**
     * Tells handleDataList to move mVid to the first item after a fresh load; it is set by
     * doSuccess and cleared once used.
     */
    private boolean isSetVid=true;
    private DecimalFormat df=new DecimalFormat("0.00");
    /**
     * Cash from the direct answer on this page, kept as a string for BigDecimal sums in the toast;
     * reset to "0" on every page change.
     */
    private String addCash="0";
    /**
     * Mirror of the visibility flag, read by timers and animations that fire later; it defaults to
     * true.
     */
    private boolean isUserVisivleHint=true;
    /**
     * Each reward panel returns early on a repeated tap. The offer panel shows a revive ad or a
     * double-reward ad for the remembered page and answer; the double prompt uses the last
     * response's cash times AppConfig.maxRewardKey. The answer draw opens the career screen when
     * its status is 1 and otherwise shows the failure text. The tabs act only when the tapped tab
     * is inactive (its underline GONE).
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_answer_video://激励视频
                if(DuplicateGuard.isDuplicate(view.getId()))return;
                if(isRelive){
                    MusicPlayer.getInstance().playRawResource(getContext(), R.raw.answer_relive);
                    adVideo("relive",clickPotition,clickAnswerName,mVid,"看完视频<font color=#FFDA50><br>即可复活</font>");
                }else{
                    MusicPlayer.getInstance().playRawResource(getContext(), R.raw.answer_video);
                    adVideo("video",clickPotition,clickAnswerName,mVid,"看完视频<br><font color=#FFDA50>最高可得" + Double.parseDouble(submitAnswerEntity.getData().getCash()) * AppConfig.maxRewardKey + "元</font>");
                }
                break;
            case R.id.rl_answer:// 答题抽奖
                if(DuplicateGuard.isDuplicate(view.getId()))return;
                EventTracker.trackEvent("b_click_answer_draw", null);
                if(drawData!=null){
                    if(drawData.getStatus()==1){
                        ActivityLauncher.launch(getActivity(), 0,"career");
                    }else{
                        DialogHelper.showCenterToast(drawData.getFail_dec());
                    }
                }
                break;
            case R.id.rl_paird://连对
                if(DuplicateGuard.isDuplicate(view.getId()))return;
                EventTracker.trackEvent("b_click_paird", null);
                DialogHelper.showPairedInfoDialog(getActivity());
                break;
            case R.id.rl_day_draw://每日抽奖
                if(DuplicateGuard.isDuplicate(view.getId()))return;
                EventTracker.trackEvent("b_click_day_draw", null);
                getDayDrawData();
                break;
                case R.id.tv_popular:
                if(tvPopularLine.getVisibility()==View.GONE){
                    tvPopular.setTextColor(getResources().getColor(R.color.white));
                    tvRecommend.setTextColor(getResources().getColor(R.color.home_select_page));
                    tvPopularLine.setVisibility(View.VISIBLE);
                    tvRecommendLine.setVisibility(View.GONE);
                    checkVideoSource();
                }
                break;
            case R.id.tv_recommend:
                if(tvRecommendLine.getVisibility()==View.GONE){
                    tvPopular.setTextColor(getResources().getColor(R.color.home_select_page));
                    tvRecommend.setTextColor(getResources().getColor(R.color.white));
                    tvPopularLine.setVisibility(View.GONE);
                    tvRecommendLine.setVisibility(View.VISIBLE);
                    checkVideoSource();
                }
                break;
            default:
                    break;
        }
    }
    /**
     * Switches the feed after a tab change by dropping the pages already reached. Example: with a
     * furthest position of 4, length is 5, and a list longer than 5 loses its first 5 items and
     * restarts at position 0; otherwise a fresh list is loaded. onPageSelect is called with
     * isLoadDate false because position 0 may match the current position.
     */
    private void checkVideoSource(){
        int length=mMaxCurrentSelectPosition+1;
        // length can only be 0 if the furthest position were -1; at least one item is removed in
        // that case.
        if(length==0)length=1;
        if(mVideoList.size()>length){
            for(int i=0;i<length;i++){
                mVideoList.remove(0);
            }
            videoRecyclerview.scrollToPosition(0);
            onPageSelect(0,mVideoList.size()>1?false:true,false);
            videoRecyclerview.getAdapter().notifyDataSetChanged();
            if(mVideoList.size()>0)mVid=mVideoList.get(0).videoEntity.getVid();
            mMaxCurrentSelectPosition =0;
            mCurrentSelectedPosition=0;
        }else{
            loadVideoData(false,0);
        }
    }
    /**
     * Fetches the daily draw data and, on code 1 with data present, opens the daily draw dialog.
     * Failures and parse errors show nothing.
     */
    private void getDayDrawData() {
        PostRequest request = RetrofitHttpManager.post("https://api.quiz.example/game/daily_draw_main");
        request.execute(new ResponseCallBack() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                Logger.d("round", "getReward=" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    if (code == 1) {
                        DayDrawEntity dayDrawEntity = GsonUtils.getGson().fromJson(response, DayDrawEntity.class);
                        if (dayDrawEntity != null) {
                            DayDrawEntity.DataBean data = dayDrawEntity.getData();
                            if (data != null) {
                                DialogHelper.showDayDrawDialog(getActivity(), data);
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
            @Override
            public void onError(ApiException e) {

            }
        });
    }

    /**
     * Shows the new-user guide once: the preference flag is cleared before the dialog opens, and
     * it is skipped when AppConfig.redEnvelopeForbidden is 1. It sets isShowGuide so the first
     * list load also shows the hand guide.
     */
    private void showNewUserGuideDialog() {
        if(SpUtils.getBoolean("file_user_data","is_first_enter_home",true)&&AppConfig.redEnvelopeForbidden!=1){
            SpUtils.putBoolean("file_user_data","is_first_enter_home",false);
            isShowGuide=true;
            DialogHelper.showNewUserGuideDialog(getActivity(), new DialogHelper.GuideDismissListener() {
                @Override
                public void onGuideDismiss() {
                }
            });
        }
    }

    private AnimatorSet animatorSet;
    /**
     * Pulses the ad offer image between 100% and 115% scale while the offer is shown, until
     * removeHandGuide cancels it on a page change or the next offer.
     */
    private void addHandGuide() {
        // The previous pulse is cancelled first, so repeated offers never run two animator sets on
        // the same image.
        removeHandGuide();
        animatorSet = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(ivAnswerBg2, "scaleX", 1.000f, 1.150f, 1.000f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(ivAnswerBg2, "scaleY", 1.000f, 1.150f, 1.000f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator2.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(animator).with(animator2);
        // Raised above the other offer views so the scaled-up image is not clipped by its
        // siblings.
        ivAnswerBg2.bringToFront();
        animatorSet.start();
    }

    /**
     * Stops the offer pulse; it is safe to call before any pulse exists or before the view is
     * found.
     */
    private void removeHandGuide() {
        if(animatorSet!=null)animatorSet.cancel();
        if(ivAnswerBg2!=null)ivAnswerBg2.clearAnimation();
    }
}
