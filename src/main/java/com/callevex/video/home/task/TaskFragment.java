/*
 * Shows a list of tasks fetched from a server and lets the user claim each task's reward, then
 * plays a flying-icon reward animation. Data is reloaded on resume and whenever the page becomes
 * visible, but loadData does nothing unless the fragment is the visible page. The parsed tasks
 * refill pass_tasks_list in place, and the adapter shares that list. A row click passes a
 * duplicate-tap guard and a login check, then either claims directly or opens a rewarded-video
 * dialog; both paths end in getReward. AppConfig.redEnvelopeForbidden set to 1 switches to a coin
 * variant: other header images, a "dis" task type in requests, coin instead of cash rewards, and
 * no video. A cash reward runs lottieAnimInit, setRedViewAnim, animCountTimer and
 * setLottieViewAnim in that order to spawn, fly and remove ten icons.
 */
package com.callevex.video.home.task;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.baseutils.AesUtils;
import com.appbox.retrofithttp.GsonUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;
import com.google.gson.Gson;
import com.kgk.kxss.R;
import com.lannevel.box.fragment.BaseFragment;
import com.lannevel.box.message.MessageEvent;
import com.lannevel.box.message.TaskMessageEvent;
import com.callevex.video.customview.TitleView;
import com.callevex.video.home.task.entity.TaskEntity;

import app.util.AccountManager;
import app.util.ActivityOpener;
import app.util.AppConfig;
import app.util.AppContext;
import app.util.DialogHelper;
import app.util.DuplicateGuard;
import com.gyf.immersionbar.ImmersionBar;
import app.util.Logger;
import app.util.MusicPlayer;
import app.util.NetworkUtils;
import app.util.ResponseCallBack;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Keeps one adapter and one list instance for the whole view lifetime and only swaps the list's
 * contents, so the adapter never needs to be rebuilt.
 */
public class TaskFragment extends BaseFragment {
    private static final String TAG = "TaskFragment";
    private TitleView mTitleView;
    private View rootView;
    private RecyclerView recycler_task;
    private PassTaskAdapter passTaskAdapter;
    /**
     * This is the same list instance the adapter reads. parseTaskList clears and refills it, so
     * replacing it with a new list would leave the adapter showing old rows.
     */
    private List<TaskEntity.DataBean.TaskListBean> pass_tasks_list;
    private LinearLayout layout_net_empty;
    private LinearLayout rewardToast;
    private TextView tvToastCash, tvToastCash2, tvToastGold, tvToastGold2;
    private RelativeLayout rewardCashToast, rewardGoldToast, rlCashAnim, rlGoldAnim, titleLeft;
    private ImageView cashImg, ivCash, ivGold, ivCashIcon2, ivGoldIcon2;
    /**
     * Passed to the adapter at construction. Each task list response later replaces the adapter's
     * user attributes through setUserAttr.
     */
    private TaskEntity.DataBean.UserAttrBean userAttrBean;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible, data and the status bar are refreshed only while isFirstEnter is
        // false. The title refresh below runs on every switch to visible, and its null check
        // covers calls that arrive before onCreateView has set mTitleView.
        if (isVisibleToUser) {
            if (!isFirstEnter) {
                initImmersionBar();
                loadData();
            }
        }
        if (isVisibleToUser) {
            if (mTitleView != null) {
                mTitleView.refreshData();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_no_day_task, container, false);
        initView();
        // Registering here pairs with the unregister in onDestroyView, so each created view
        // registers once; EventBus throws if the same subscriber registers twice.
        addListenter();
        return rootView;
    }

    private void initView() {
        mTitleView = rootView.findViewById(R.id.title_view);
        titleLeft = rootView.findViewById(R.id.title_left);
        layout_net_empty = rootView.findViewById(R.id.layout_net_empty);
        recycler_task = rootView.findViewById(R.id.recycler_task);
        recycler_task.setFocusable(false);
        pass_tasks_list = new ArrayList<>();
        passTaskAdapter = new PassTaskAdapter(getActivity(), pass_tasks_list, userAttrBean);
        passTaskAdapter.setOnItemClickListener(new PassTaskAdapter.OnTaskClickListener() {
            @Override
            public void onItemClick(View view, final TaskEntity.DataBean.TaskListBean taskBean, final int position) {
                // Drops rapid repeated taps, so one tap cannot open two dialogs or send two reward
                // claims.
                if (DuplicateGuard.isDuplicate()) {
                    return;
                }
                // Login is required only in cash mode; in coin mode (flag 1), guests and
                // logged-out users can claim.
                if (AppConfig.redEnvelopeForbidden == 0) {
                    if (!AccountManager.getInstance().isUserLogin() || AccountManager.getInstance().isTourist()) {
                        DialogHelper.showWxLoginDialog(getActivity(), true);
                        return;
                    }
                }
                // A task that is already finished shows a toast and is not claimed again.
                if (taskBean.isFinish()) {
                    DialogHelper.showCenterToast("该任务奖励已领取！");
                    return;
                }
                // Coin mode claims straight away with is_video false and empty ad fields. Cash
                // mode shows the video dialog and claims from its callback, passing the ad details
                // the dialog reports.
                if (AppConfig.redEnvelopeForbidden == 1) {
                    getReward(false, "", "", "", false, false, taskBean.getTask_id());
                } else {
                    DialogHelper.showTaskVideoDialog(getActivity(), taskBean.getTask_id(), taskBean.getTitle(), taskBean.getVideo_reward().getCash(), position, new DialogHelper.RewardCallback() {
                        @Override
                        public void onAdRewardResult(String cpmPrice, String adSourceId, String adSource, boolean isAdClose, boolean isApp) {
                            getReward(true, cpmPrice, adSourceId, adSource, isAdClose, isApp, taskBean.getTask_id());
                        }
                    });
                }
            }
        });
        // Vertical scrolling is turned off on the list itself, so vertical drags are not consumed
        // by the RecyclerView.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recycler_task.setLayoutManager(manager);
        recycler_task.setAdapter(passTaskAdapter);

        rewardToast = rootView.findViewById(R.id.reward_toast);
        tvToastCash = rootView.findViewById(R.id.tv_toast_cash);
        tvToastGold = rootView.findViewById(R.id.tv_toast_gold);
        rewardCashToast = rootView.findViewById(R.id.reward_cash_toast);
        tvToastCash2 = rootView.findViewById(R.id.tv_toast_cash2); // +1.2元
        rewardGoldToast = rootView.findViewById(R.id.reward_gold_toast);
        tvToastGold2 = rootView.findViewById(R.id.tv_toast_gold2);
        rlCashAnim = rootView.findViewById(R.id.rl_cash_anim);
        rlGoldAnim = rootView.findViewById(R.id.rl_gold_anim);
        cashImg = rootView.findViewById(R.id.cash_img);// 标题图标
        ivCash = rootView.findViewById(R.id.iv_cash);// 红包图标1
        ivGold = rootView.findViewById(R.id.iv_gold);// 金币图标1
        ivCashIcon2 = rootView.findViewById(R.id.iv_cash_icon2);// 红包图标2
        ivGoldIcon2 = rootView.findViewById(R.id.iv_gold_icon2);// 金币图标2
        RelativeLayout rl = rootView.findViewById(R.id.task_top_rl);
        ImageView titleTv = rootView.findViewById(R.id.title_img);
        // Coin mode swaps the header background and title image; cash mode keeps the layout's
        // defaults.
        if (AppConfig.redEnvelopeForbidden == 1) {
            rl.setBackgroundResource(R.drawable.bg_re_normal_img);
            titleTv.setBackgroundResource(R.drawable.daily_re_task_tv_2);
        }
    }

    /**
     * Switches between the list and the no-network view. The retry listener reloads tasks and
     * refreshes the account, and it is set again each time the empty view is shown.
     */
    private void set404Visibility(boolean show) {
        if (show) {
            recycler_task.setVisibility(View.GONE);
            layout_net_empty.setVisibility(View.VISIBLE);
            layout_net_empty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadData();
                    AccountManager.getInstance().refreshUserInfo();
                }
            });
        } else {
            recycler_task.setVisibility(View.VISIBLE);
            layout_net_empty.setVisibility(View.GONE);
        }

    }

    private void addListenter() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the register in onCreateView, so the fragment stops receiving events once its
        // view is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaskMessageEvent event) {
        int messageCode = event.messageCode;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume; loadData itself bails out when this page is not the visible
        // one.
        loadData();
        initImmersionBar();
    }

    private void loadData() {
        // A hidden page skips the request, so an off-screen fragment in a pager does not fetch.
        if (!this.getUserVisibleHint()) {
            return;
        }
        // With no network, the retry view is shown and no request is sent.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            set404Visibility(true);
            return;
        }
        String url = "https://api.example/task/get_list";
        PostRequest postRequest = RetrofitHttpManager.post(url);
        // Only coin mode sends a body: the JSON map {"task_type":"dis"}, passed through AesUtils.b
        // when AppConfig.encryptEnabled is on. Cash mode posts with no business_data.
        if (AppConfig.redEnvelopeForbidden == 1) {
            HashMap<String, String> map = new HashMap<>();
            map.put("task_type", "dis");
            String betData = AppConfig.encryptEnabled ? AesUtils.b(new Gson().toJson(map)) : new Gson().toJson(map);
            postRequest.params("business_data", betData);
        }
        postRequest.execute(new ResponseCallBack() {
            @Override
            public void onSuccess(Object data) {
                parseTaskList((String) data);
            }

            @Override
            public void onError(ApiException e) {
                set404Visibility(true);
            }

            public void parseTaskList(String result) {
                super.onSuccess(result);
                Logger.log("task", "task list=" + result);
                try {
                    TaskEntity taskEntity;
                    JSONObject object = new JSONObject(result);
                    // The error view is hidden as soon as the body parses as JSON. A server code
                    // other than 1 therefore keeps the previous rows visible and only shows the
                    // server message as a toast.
                    set404Visibility(false);
                    if (object.optInt("code") == 1) {
                        Gson gson = GsonUtils.getGson();
                        taskEntity = gson.fromJson(result, TaskEntity.class);
                        // Rows are cleared and refilled in the shared list. The adapter then gets
                        // the new user attributes and status before one full redraw.
                        pass_tasks_list.clear();
                        TaskEntity.DataBean data;
                        data = taskEntity.getData();
                        pass_tasks_list.addAll(data.getTask_list());
                        passTaskAdapter.setUserAttr(data.getUser_attr());
                        passTaskAdapter.setStatus(data.getTask_status());
                        passTaskAdapter.notifyDataSetChanged();
                    } else {
                        String message = object.optString("message");
                        if (!TextUtils.isEmpty(message)) {
                            Toast.makeText(AppContext.getContext(), message, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    // Any parse failure switches to the retry view. This includes malformed JSON,
                    // a null data object, or a null task_list reaching addAll.
                    set404Visibility(true);
                }
            }
        });
    }

    @Override
    public void initImmersionBar() {
        if (getUserVisibleHint()) {
            ImmersionBar.with(this).fitsSystemWindows(true).init();
        }
    }

    /**
     * Claims one task's reward. is_video tells the server whether an ad was watched, and cpm,
     * ad_id, ad_source, ad_close and is_app are sent only when it is true. With no network the
     * claim is dropped without any message.
     */
    public void getReward(boolean is_video, String cpm, String ad_id, String ad_source, boolean ad_close, boolean is_app, String task_id) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            return;
        }
        String url = "https://api.example/game/public_reward";
        HashMap<String, Object> betInfoMap = new HashMap<>();
        betInfoMap.put("is_video", is_video);
        if (is_video) {
            betInfoMap.put("cpm", cpm);
            betInfoMap.put("ad_id", ad_id);
            betInfoMap.put("ad_source", ad_source);
            betInfoMap.put("ad_close", ad_close);
            betInfoMap.put("is_app", is_app);
        }
        betInfoMap.put("id", task_id);
        betInfoMap.put("type", "task");
        betInfoMap.put("bd_did", ActivityOpener.getDeviceId());
        // The activity fields are computed on each call, and activity_num is looked up for the
        // activity date.
        betInfoMap.put("activity_id", "ad_shum");
        betInfoMap.put("activity_date", ActivityOpener.getActivityDate());
        betInfoMap.put("activity_num", ActivityOpener.getActivityNum(ActivityOpener.getActivityDate()));
        if (AppConfig.redEnvelopeForbidden == 1) {
            betInfoMap.put("task_type", "dis");
        }
        // Encoded the same way as the list request: plain JSON, or that JSON passed through
        // AesUtils.b when AppConfig.encryptEnabled is set.
        String betData = AppConfig.encryptEnabled ? AesUtils.b(new Gson().toJson(betInfoMap)) : new Gson().toJson(betInfoMap);
        PostRequest postRequest = RetrofitHttpManager.post(url);
        postRequest.params("business_data", betData).execute(new ResponseCallBack() {
            @Override
            public void onSuccess(Object data) {
                handleRewardResponse((String) data);
            }

            @Override
            public void onError(ApiException e) {
            }

            public void handleRewardResponse(String response) {
                super.onSuccess(response);
                Logger.log("round", "getReward=" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("code") == 1) {
                        JSONObject object = jsonObject.optJSONObject("data");
                        // Coin mode adds dis_coin to the account and reloads the list; a missing
                        // dis_coin reads as 0 through optInt.
                        if (AppConfig.redEnvelopeForbidden == 1) {
                            int disCoin = object.optInt("dis_coin");
                            AccountManager.getInstance().addDisCoin(disCoin);
                            DialogHelper.showCenterToast("领取成功");
                            loadData();
                        } else {
                            // Cash arrives as a decimal string, for example "1.20". BigDecimal
                            // gives 1.2 for the balance, while the toast shows the string as it
                            // came, "+1.20元". An empty or non-numeric cash throws here, and the
                            // catch then skips the sound, the animation and the reload.
                            String cash = object.optString("cash");
                            double money = new BigDecimal(cash).doubleValue();
                            AccountManager.getInstance().addMoney(money);
                            MusicPlayer.getInstance().playRawResource(getContext(), R.raw.get_reward);
                            // Stacks ten cash icons at the second cash icon's screen position.
                            // This must happen before setRedViewAnim, whose timer walks the
                            // children added here.
                            lottieAnimInit(1);
                            tvToastCash2.setText("+" + cash + "元");
                            setRedViewAnim(1, rewardCashToast);
                            loadData();
                            JSONObject autoExtract = object.optJSONObject("auto_extract");
                            // Auto withdrawal applies only after a video reward whose
                            // auto_extract.can_do is true. One second later, the auto_extract cash
                            // string (empty if absent) is posted as a MessageEvent with code 7.
                            if (is_video && autoExtract != null && autoExtract.optBoolean("can_do", false)) {
                                new Handler().postDelayed(() -> sendCashEvent(autoExtract), 1000);
                            }
                        }
                    } else {
                        String message = jsonObject.optString("message");
                        if (!TextUtils.isEmpty(message)) {
                            Toast.makeText(AppContext.getContext(), message, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                }
            }

            private void sendCashEvent(JSONObject object) {
                EventBus.getDefault().post(new MessageEvent(7, object.optString("cash", "")));
            }
        });
    }


    /**
     * type 0 prepares cash and gold icons at the first pair of icons, 1 prepares only cash at the
     * second cash icon, and 2 prepares only gold at the second gold icon. Any other value prepares
     * nothing.
     */
    private void lottieAnimInit(int type) {
        if (type == 0){ // init all
            cashInit(ivCash);
            goldInit(ivGold);
        }else if (type == 1){
            cashInit(ivCashIcon2);
        }else if (type == 2){
            goldInit(ivGoldIcon2);
        }
    }

    /**
     * Empties the cash container, then stacks ten cash icons at itemView's screen position.
     * Clearing first keeps icons left over from an earlier reward from adding to the new ones.
     */
    private void cashInit(ImageView itemView) {
        rlCashAnim.removeAllViews();
        int[] itemLocation = new int[2];
        itemView.getLocationOnScreen(itemLocation);
        for (int i = 0; i < 10; i++) {
            ImageView image = new ImageView(getActivity());
            image.setBackgroundResource(R.drawable.task_red_icon);
            image.setX(itemLocation[0]);
            image.setY(itemLocation[1]);
            rlCashAnim.addView(image);
        }
    }

    /**
     * Same as cashInit, but fills rlGoldAnim with ten gold icons.
     */
    private void goldInit(ImageView itemView) {
        rlGoldAnim.removeAllViews();
        int[] itemLocation = new int[2];
        itemView.getLocationOnScreen(itemLocation);
        for (int i = 0; i < 10; i++) {
            ImageView image = new ImageView(getActivity());
            image.setBackgroundResource(R.drawable.task_gold_icon);
            image.setX(itemLocation[0]);
            image.setY(itemLocation[1]);
            rlGoldAnim.addView(image);
        }
    }

    /**
     * type selects which icon layers fly: 0 both, 1 cash, 2 gold. The toast view is shown at once,
     * runs scale_alpha_redview, and is hidden 1500 ms after that animation ends.
     */
    public void setRedViewAnim(int type, View toastView){
        if (type == 0){
            rlCashAnim.setVisibility(View.VISIBLE);
            rlGoldAnim.setVisibility(View.VISIBLE);
            animCountTimer(rlCashAnim, 0);
            animCountTimer(rlGoldAnim, 1);
        }else if (type == 1){
            rlCashAnim.setVisibility(View.VISIBLE);
            animCountTimer(rlCashAnim, 0);
        }else if (type == 2){
            rlGoldAnim.setVisibility(View.VISIBLE);
            animCountTimer(rlGoldAnim, 1);
        }
        toastView.setVisibility(View.VISIBLE);
        Animation rotate = AnimationUtils.loadAnimation(getContext(), R.anim.scale_alpha_redview);
        toastView.startAnimation(rotate);
        rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toastView.setVisibility(View.GONE);
                    }
                }, 1500);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Launches one icon of childRl every 120 ms over 2500 ms. With ten children, start begins at 9
     * and reaches -1 after ten ticks, about 1.2 s, and later ticks do nothing. Going from the last
     * index down matters because each icon removes itself when its flight ends, and removing a
     * higher index never shifts the lower indices still waiting.
     */
    private void animCountTimer(final RelativeLayout childRl, final int type){
        try {
            new CountDownTimer(2500, 120) {
                // Read once when the timer is built, so children added after that are not
                // launched.
                int start = childRl.getChildCount() - 1;

                @Override
                public void onTick(long l) {
                    if (start >= 0) {
                        ImageView cash = (ImageView) childRl.getChildAt(start);
                        setLottieViewAnim(childRl, cash, cashImg);
                        start--;
                    }
                }

                @Override
                public void onFinish() {
                    // After the cash run (type 0), the title's left block pulses with scale_coin;
                    // the gold run ends without this.
                    if (type == 0 && titleLeft != null){
                        Animation rotate = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_coin);
                        titleLeft.startAnimation(rotate);
                    }
                }
            }.start();
        }catch (Exception e){
        }
    }

    /**
     * 执行动画
     */
    private void setLottieViewAnim(final RelativeLayout itemLayout, final ImageView itemImageView, ImageView moveImageView) {
        // 动画开始时item所在View的坐标
        int[] startLocation = getViewLocAtion(itemImageView);
        // 动画结束时目标View的坐标
        int[] endLocation = getViewLocAtion(moveImageView);
        // 动画TranslationXY
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(itemImageView, "translationX",
                new float[]{startLocation[0], endLocation[0]});
        // Both axes use the same 1200 ms and play together, so the icon moves in a straight line.
        // Translation runs from the icon's screen coordinates to those of moveImageView.
        objectAnimatorX.setDuration(1200);

        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(itemImageView, "translationY",
                new float[]{startLocation[1], endLocation[1]});
        objectAnimatorY.setDuration(1200);

        // 动画集合
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimatorX, objectAnimatorY);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Each icon removes itself from its container when its flight ends. Together with
                // removeAllViews in the init methods, this empties the animation layers between
                // rewards.
                if (itemLayout != null) {
                    itemLayout.removeView(itemImageView);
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

    private int[] getViewLocAtion(View targetView) {
        // 用于获得view的坐标
        int[] location = new int[2];
        // 获取view左上角的坐标,分别赋值给x,y
        targetView.getLocationOnScreen(location);
        return location;
    }

    @Override
    public String getPageId() {
        // Fixed id "p_task" returned for BaseFragment's getPageId.
        return "p_task";
    }
}
