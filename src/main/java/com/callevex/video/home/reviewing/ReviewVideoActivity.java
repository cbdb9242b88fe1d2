/*
 * Plays one VideoEntity passed in the intent, looping through the application's proxy URL, and
 * shows a two-choice question beneath it. setAnswerData builds the two options, a correct one from
 * subject_name and a wrong one from the first error_answer. It sorts them by Chinese collation, so
 * the correct answer's position depends on the names rather than being fixed. Tapping an option
 * checks login, any earlier submission and any current selection, then submitReview posts the
 * answer and shows a right or wrong badge from the server reply. onResume and onPause restart and
 * pause the player, and setAnim1 and setAnim2 give the tapped option a short scale pulse.
 */
package com.callevex.video.home.reviewing;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.appbox.baseutils.AesUtils;
import com.appbox.retrofithttp.GsonUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;
import com.google.gson.Gson;
import com.kgk.kxss.R;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.base.AppBoxBaseActivity;
import com.callevex.video.customview.AnswerItemView;
import com.callevex.video.home.play.VideoPlayer;
import com.callevex.video.home.play.entity.AnswerModule;
import com.callevex.video.home.play.entity.SubmitAnswerEntity;
import com.callevex.video.home.play.entity.VideoEntity;
import com.callevex.video.utils.JZIjkMediaPlayer;

import app.util.AccountManager;
import app.util.ActivityOpener;
import app.util.AppConfig;
import app.util.BadgeAnimator;
import app.util.DialogHelper;
import app.util.ImageLoader;
import app.util.Logger;
import app.util.NetworkUtils;
import util.TextFormatter;
import util.FormatOptions;
import app.util.ResponseCallBack;
import com.gyf.immersionbar.ImmersionBar;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class ReviewVideoActivity extends AppBoxBaseActivity {
    private VideoPlayer videoLayout;
    public TextView tv_title;
    /**
     * Read once in onCreate from the "videoEntity" extra; setData, setAnswerData and both click
     * handlers dereference it.
     */
    private VideoEntity mVideoItemEntity;
    /**
     * Proxy URL currently loaded into the player; setData compares against it to avoid restarting
     * the same video.
     */
    public String currentUrl = "";
    private RelativeLayout rewardMusicToast;
    private TextView rewardMusicCash;
    private SubmitAnswerEntity submitAnswerEntity;
    /**
     * Always holds exactly two options after a successful setAnswerData, and item1 and item2 show
     * indexes 0 and 1.
     */
    private List<AnswerModule> answerListBeanList = new ArrayList<>();
    public AnswerItemView item1;
    public AnswerItemView item2;
    /**
     * One AnimatorSet per option, created lazily and reused on each tap; scaleX and scaleY are
     * shared by both and overwritten on every call.
     */
    private AnimatorSet anim1;
    private AnimatorSet anim2;
    private ObjectAnimator scaleX;
    private ObjectAnimator scaleY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_video);
        mVideoItemEntity = (VideoEntity) getIntent().getSerializableExtra("videoEntity");
        initView();
    }

    private void initView() {
        videoLayout = findViewById(R.id.video_layout);
        tv_title = findViewById(R.id.tv_title);
        rewardMusicToast = findViewById(R.id.reward_music_toast);
        rewardMusicCash = findViewById(R.id.tv_music_toast_cash);
        item1 = findViewById(R.id.item1);
        item2 = findViewById(R.id.item2);
        findViewById(R.id.back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setData();
        setAnswerData();
    }

    public void setData() {
        ImageView thumb = videoLayout.findViewById(R.id.poster);
        ImageLoader.load(thumb, mVideoItemEntity.getCover_url());

        // The play URL is routed through the application's proxy. Because currentUrl starts empty,
        // the first call always sets up playback.
        String proxyUrl = BaseApplication.getProxy().getProxyUrl(mVideoItemEntity.getPlay_url());
        if (!currentUrl.equals(proxyUrl)) {
            currentUrl = proxyUrl;
            LinkedHashMap<String, String> urlMap = new LinkedHashMap<>();
            urlMap.put("高清", proxyUrl);
            //释放所有视频
            Jzvd.releaseAllVideos();
            JZDataSource jzDataSource = new JZDataSource(urlMap, "");
            // Single-quality source keyed by its label, looping so the clip repeats while the user
            // answers.
            jzDataSource.looping = true;
            videoLayout.setUp(jzDataSource,
                    Jzvd.SCREEN_NORMAL,
                    JZIjkMediaPlayer.class);
            videoLayout.startVideo();
        }
    }

    public void setAnswerData() {
        try {
            answerListBeanList.clear();
            // A value of 1 marks the correct option as submitted and 2 marks the wrong one; any
            // other value leaves both unsubmitted.
            int submit = mVideoItemEntity.getIsSubmit();
            AnswerModule correctAnswerBean = new AnswerModule();
            correctAnswerBean.setAnswer_id("");
            correctAnswerBean.setAnswer_name(mVideoItemEntity.getSubject_name());
            correctAnswerBean.setWrong_status(0);
            correctAnswerBean.setWrong_mask(0);
            correctAnswerBean.setItem_select(false);
            correctAnswerBean.setIsSubmit(submit == 1 ? 1 : 0);
            answerListBeanList.add(correctAnswerBean);

            AnswerModule answerModule = new AnswerModule();
            // Only the first wrong answer is used. An empty error_answer list throws here, and the
            // catch below skips the rest of the setup, including the title.
            answerModule.setAnswer_id(mVideoItemEntity.getError_answer().get(0).getAnswer_id());
            answerModule.setAnswer_name(mVideoItemEntity.getError_answer().get(0).getAnswer_name());
            answerModule.setWrong_status(1);
            answerModule.setWrong_mask(0);
            answerModule.setItem_select(false);
            answerModule.setIsSubmit(submit == 2 ? 2 : 0);
            answerListBeanList.add(answerModule);

            // Sorts by name with a Chinese-locale Collator, so which view shows the correct answer
            // follows the names' order, not the order they were added.
            Collections.sort(answerListBeanList, new Comparator<Object>() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareAnswerNames((AnswerModule) o1, (AnswerModule) o2);
                }

                public int compareAnswerNames(AnswerModule m1, AnswerModule m2) {
                    Collator cmp = Collator.getInstance(Locale.CHINESE);
                    return cmp.compare(m1.getAnswer_name(), m2.getAnswer_name());
                }
            });

            item1.showAnswer(answerListBeanList.get(0));
            item2.showAnswer(answerListBeanList.get(1));


            tv_title.setText(TextFormatter.format(mVideoItemEntity.getQuestion(), new FormatOptions()));
        } catch (Exception e) {
        }
        // The listeners are set outside the try, so they are attached even if building the options
        // failed.
        item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountManager.getInstance().isUserLogin()) {
                    DialogHelper.showWxLoginDialog(ReviewVideoActivity.this, true);
                    return;
                }
                int submit = mVideoItemEntity.getIsSubmit();
                // A question answered on an earlier visit cannot be answered again.
                if (submit == 1 || submit == 2) {
                    Toast.makeText(ReviewVideoActivity.this, "该题已答过，滑动去答下一题！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Blocks a second answer in this visit; the stored isSubmit value is not updated
                // after submitting, so this check does that job.
                if (item1.hasSelectedItem() || item2.hasSelectedItem())
                    return;
                // selectItem marks the tapped option and returns the answer string sent to the
                // server. The pulse animation runs whether or not the request is sent.
                submitReview(item1.selectItem(false),
                        mVideoItemEntity.getVid());
                setAnim1(item1);
            }
        });

        item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountManager.getInstance().isUserLogin()) {
                    DialogHelper.showWxLoginDialog(ReviewVideoActivity.this, true);
                    return;
                }
                int submit = mVideoItemEntity.getIsSubmit();
                if (submit == 1 || submit == 2) {
                    Toast.makeText(ReviewVideoActivity.this, "该题已答过，滑动去答下一题！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (item2.hasSelectedItem() || item1.hasSelectedItem())
                    return;
                submitReview(item2.selectItem(false),
                        mVideoItemEntity.getVid());
                setAnim2(item2);
            }
        });

    }

    private void submitReview(String answer, String id) {
        // Without a network connection the request is skipped, but the option is already marked as
        // selected.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            DialogHelper.showCenterToast("请检查网络");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("is_video", false);
        params.put("type", "submit_answer");
        params.put("answer", answer);
        params.put("id", id);
        params.put("bd_did", ActivityOpener.getBdDid());
        params.put("activity_id", "ad_shum");
        params.put("activity_date", ActivityOpener.getActivityDate());
        params.put("activity_num", ActivityOpener.getActivityNum(ActivityOpener.getActivityDate()));
        // The parameters go out as one JSON string, AES-encrypted when AppConfig.encryptEnabled is
        // set, in the business_data form field.
        String jsonStr = new Gson().toJson(params);
        if (AppConfig.encryptEnabled) {
            jsonStr = AesUtils.encrypt(jsonStr);
        }
        PostRequest rewardRequest = RetrofitHttpManager.post("http://api.example/game/public_reward")
                .params("business_data", jsonStr);
        rewardRequest.execute(new ResponseCallBack() {
            @Override
            public void onSuccess(String o) {
                super.onSuccess(o);
                Logger.log("round", "getReward=" + o);
                try {
                    JSONObject jsonObject = new JSONObject(o);
                    int resultVal = jsonObject.optInt("code");
                    // Only a reply with code 1 shows a badge; any other code, a parse failure or a
                    // missing data object shows nothing.
                    if (resultVal == 1) {
                        submitAnswerEntity = GsonUtils.getGson().fromJson(o, SubmitAnswerEntity.class);
                        if (submitAnswerEntity != null) {
                            SubmitAnswerEntity.DataBean data = submitAnswerEntity.getData();
                            if (data != null) {
                                int is_right = data.getIs_right();
                                // An is_right value of 1 shows the success text, and any other
                                // value shows the wrong-answer text.
                                BadgeAnimator.showTextBadge(ReviewVideoActivity.this, rewardMusicToast, rewardMusicCash, is_right == 1 ? "恭喜答对了" : "回答错误");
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

    @Override
    public String getPageId() {
        return "p_poetry_detail";
    }

    @Override
    public void onResume() {
        super.onResume();
        // The immersion bar is set on every resume rather than in initImmersionBar.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .init();
        // Resumes playback on return to the screen.
        if (videoLayout != null)
            videoLayout.startVideo();
    }

    @Override
    public void onPause() {
        super.onPause();
        playPauseVideo();
    }

    private void playPauseVideo() {
        try {
            // Pauses the current Jzvd player; any exception from it is swallowed.
            Jzvd.goOnPlayOnPause();
        } catch (Exception e) {
        }
    }

    private void setAnim1(View view) {
        if (anim1 == null) {
            anim1 = new AnimatorSet();
        }
        // Stops a pulse that is still running before the new one is set up on the same set.
        anim1.cancel();
        // Scales from 0.8 up to 1.1 and settles at 1.0 over 200 ms, slowing toward the end.
        scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1.1f, 1.0f);
        scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1.1f, 1.0f);
        anim1.setDuration(200);
        anim1.setInterpolator(new DecelerateInterpolator());

        anim1.play(scaleX).with(scaleY);
        anim1.start();
    }

    private void setAnim2(View view) {
        if (anim2 == null) {
            anim2 = new AnimatorSet();
        }
        anim2.cancel();

        scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1.1f, 1.0f);
        scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1.1f, 1.0f);
        anim2.setDuration(200);
        anim2.setInterpolator(new DecelerateInterpolator());

        anim2.play(scaleX).with(scaleY);
        anim2.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
