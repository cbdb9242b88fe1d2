/*
 * Inflates the question header and caches its child views in fields, many public for callers to
 * fill in. It also wires the on/off button for the BarrageView. The button's state is saved as
 * boolean "key_barrage_status" in SpUtils file "file_user_data", defaulting to true. Each click
 * flips it, opens or closes and shows or hides the BarrageView, swaps the icon and reports an
 * EventTracker event.
 */
package com.callevex.video.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.kgk.kxss.R;
import com.callevex.video.home.video.AnswerVideoPlayer;

import app.util.DuplicateGuard;
import app.util.EventTracker;
import app.util.Logger;
import app.util.SpUtils;

public class ShowHeaderView extends LinearLayout {
    private Context context;
    public TextView musicLevelView;//第几首歌
    public RelativeLayout answerHeadLayout;//头部区域
    private ImageView videoBgImage;//视频背景
    public RelativeLayout videoLayout;//视频区域
    public RelativeLayout questionLayout;//题目区域
    public TextView questionNameView;//当前题目名称
    public TextView totalMusicView;//歌曲总数
    public RelativeLayout progressAnswerLayout; //进度条区域
    public TextView guessTipsView;//猜歌提示
    private ProgressBar progressBar;
    public TextView progressView;//进度文字
    public AnswerVideoPlayer smallVideoPlayer;//视频播放器
    private ImageView questionImage;//当前题目图片
    private View hideBg;//遮罩层
    public TextView progressAllView;
    public RelativeLayout lianduiLayout;//连对奖励区域
    private ImageView lianduiImage;//连对奖励
    private LinearLayout lianduiNum;//连对奖励数字
    private ImageView redCgIcon;
    private LottieAnimationView redCgAnim;
    private TextView tipsView1 , tipsView11, tipsView2;
    private RelativeLayout starsLayout;
    private TextView starsCountView;
    private int starsCount = 3;
    /**
     * Ordered so index n holds the drawable named for digit n, zero through nine.
     */
    private int[] digitDrawables = {R.drawable.zero, R.drawable.one, R.drawable.two, R.drawable.three, R.drawable.four, R.drawable.five, R.drawable.six, R.drawable.seven, R.drawable.eight, R.drawable.nine};
    private int digitIndex = 0;
    private BarrageView barrageView;
    private ImageView checkboxIcon;

    public ShowHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {

        // Inflating with this as root attaches the layout and returns this view, so
        // view.findViewById and the plain findViewById calls below search the same tree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.show_header_video, this);

        musicLevelView = view.findViewById(R.id.tv_music_level);
        answerHeadLayout = view.findViewById(R.id.layout_answer_head);
        videoBgImage = view.findViewById(R.id.video_img_bg);
        videoLayout = view.findViewById(R.id.layout_video);
        questionLayout = view.findViewById(R.id.question_view);
        questionNameView = view.findViewById(R.id.question_name);
        totalMusicView = view.findViewById(R.id.tv_total_music);
        progressAnswerLayout = view.findViewById(R.id.layout_progress_answer);
        guessTipsView = view.findViewById(R.id.tv_guess_tips);
        progressBar = view.findViewById(R.id.progress_bar_cg);
        progressView = view.findViewById(R.id.tv_progress);
        progressAllView = view.findViewById(R.id.tv_progress_all);
        smallVideoPlayer = view.findViewById(R.id.small_video);
        questionImage = view.findViewById(R.id.question_img);
        hideBg = view.findViewById(R.id.hide_bg);

        redCgIcon = view.findViewById(R.id.red_cg_icon);
        redCgAnim = view.findViewById(R.id.red_cg_anim);

        starsLayout = view.findViewById(R.id.lay_stars_count);
        starsCountView = view.findViewById(R.id.tv_stars_count);

        barrageView = findViewById(R.id.barrage_view);
        checkboxIcon = findViewById(R.id.checkbox_icon);
        lianduiImage = findViewById(R.id.liandui_img);
        lianduiLayout = findViewById(R.id.liandui_view);
        lianduiNum = findViewById(R.id.liandui_num);
        tipsView1 = findViewById(R.id.tips1);
        tipsView11 = findViewById(R.id.tips11);
        tipsView2 = findViewById(R.id.tips2);

        // In this order the BarrageView is VISIBLE after construction whatever the saved flag
        // says; until the first click only the icon reflects the saved state.
        initBarrageSwitch();
        showBarrageViews();
    }

    private void showBarrageViews() {
        barrageView.setVisibility(View.VISIBLE);
        checkboxIcon.setVisibility(View.VISIBLE);
    }

    private void initBarrageSwitch() {
        // The display size is read only for the log line that follows; nothing else in this method
        // uses it.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        Logger.log("setUIAdapt", "setUp mScreenWeight:" + metrics.widthPixels + " mScreenHeight " + metrics.heightPixels);
        // Because a missing key defaults to true, a first run shows the open icon.
        if (SpUtils.getBoolean("file_user_data", "key_barrage_status", true)) {
            checkboxIcon.setBackgroundResource(R.drawable.open_barrage);
        } else {
            checkboxIcon.setBackgroundResource(R.drawable.close_barrage);
        }
        checkboxIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click for which DuplicateGuard.isDuplicate() returns true is ignored, leaving
                // the flag and views unchanged.
                if (DuplicateGuard.isDuplicate()) {
                    return;
                }
                // The saved flag, not the view's visibility, picks the direction. True means open,
                // so this click closes, hides, shows the closed icon and saves false; the else
                // branch does the reverse.
                if (SpUtils.getBoolean("file_user_data", "key_barrage_status", true)) {
                    EventTracker.trackEvent("b_click_barrage_close",null);
                    barrageView.close();
                    barrageView.setVisibility(View.GONE);
                    checkboxIcon.setBackgroundResource(R.drawable.close_barrage);
                    SpUtils.putBoolean("file_user_data", "key_barrage_status", false);
                } else {
                    EventTracker.trackEvent("b_click_barrage_open",null);
                    barrageView.open();
                    barrageView.setVisibility(View.VISIBLE);
                    checkboxIcon.setBackgroundResource(R.drawable.open_barrage);
                    SpUtils.putBoolean("file_user_data", "key_barrage_status", true);
                }
            }
        });
    }

    /**
     * Returns starsCount, which starts at 3 and is not changed in this class.
     */
    public int getStarsCount() {
        return starsCount;
    }

}
