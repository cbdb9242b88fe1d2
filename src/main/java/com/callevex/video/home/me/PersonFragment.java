/*
 * Shows the user's balance and profile together with a grid of cash withdrawal options, and drives
 * the withdraw flow. onCreateView builds the views and registers the fragment as an account
 * listener and on EventBus; onDestroyView undoes both. While the page is visible, refreshData
 * posts a dashboard request whose response fills cashList and mRewardTaskList, and setWithTip then
 * renders the description, tick progress and tail progress of the option at selectIndex.
 * selectIndex is shared by the grid click handler, refreshData and withDraw, so the withdraw
 * button acts on the option last selected. A pulsing guide image can be shown while guide mode is
 * on.
 */
package com.callevex.video.home.me;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.retrofithttp.GsonUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.exception.ApiException;
import com.kgk.kxss.R;
import com.lannevel.box.fragment.BaseFragment;
import com.lannevel.box.message.PersonRefreshMessageEvent;
import com.callevex.video.customview.StrokeTextView1;
import com.callevex.video.customview.TickProgress;
import com.callevex.video.home.me.cash.CashingInfoAdapter;
import com.callevex.video.home.me.cash.ExtraCashEntity;
import com.callevex.video.home.me.setting.PersonalSettingsActivity;
import com.callevex.video.home.me.withdraw.CashingRecordActivity;
import com.callevex.video.home.me.withdraw.RewardAdapter;
import com.callevex.video.utils.GridSpacingItemDecoration;

import app.util.AccountManager;
import app.util.AppConfig;
import app.util.AppContext;
import app.util.CashDialogHelper;
import app.util.DialogHelper;
import app.util.ImageLoader;
import com.gyf.immersionbar.ImmersionBar;
import app.util.Logger;
import app.util.MusicPlayer;
import app.util.NetworkUtils;
import app.util.ResponseCallBack;
import app.util.ScreenUtils;
import app.util.HomeTabSwitcher;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class PersonFragment extends BaseFragment implements View.OnClickListener, AccountManager.AccountListener {
    private static final String TAG = "PersonFragment";
    private RelativeLayout rlCash;
    private ImageView userImg, ivSetting;
    private TextView userId, userLevel, tvCashing, txt_cashing_notice, txt_cashing_info, proSchedule, lvInfo;
    private TextView tvWithRecord;
    private ImageView ivBack, ivGuideWithDraw;
    private TextView tvTitle, tickprogress_tv;
    private GridLayoutManager gridLayoutManager;
    private CashingInfoAdapter cashingInfoAdapter;
    private RewardAdapter rewardAdapter;
    /**
     * Options shown in the three-column grid, refilled in place from each successful dashboard
     * response; selectIndex indexes into it.
     */
    private ArrayList<ExtraCashEntity.DataBean.ExtractCashBean.ExtractListBean> cashList = new ArrayList<>();
    /**
     * Starts at 0 to match the adapter's initial selection set in initView.
     */
    private int selectIndex = 0;

    private View rootView;

    private StrokeTextView1 tvCash;
    private RecyclerView gridViewInScrollView;
    private RelativeLayout layLvProgress;
    private ProgressBar lvProgress;
    /**
     * Reused layout params for the two tick images; only leftMargin is changed, in setWithTip.
     */
    private RelativeLayout.LayoutParams params1, params2;
    private RecyclerView reward_recyclerview;
    /**
     * Last parsed dashboard response; setWithTip returns early while it is null, so no option text
     * is drawn before the first successful load.
     */
    private ExtraCashEntity cashEntity;
    private ImageView tick_img1, tick_img2;
    private TickProgress tickprogress;
    private NestedScrollView layout_content;
    private LinearLayout layout_net_empty;
    /**
     * Two-decimal format for the percentage under the tick progress, e.g. 37.5 becomes 37.50.
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Holds at most one item, because refreshData clears it and then adds the response's single
     * draw entry.
     */
    private ArrayList<ExtraCashEntity.DataBean.DrawBean> mRewardTaskList = new ArrayList<>();

    /**
     * Set only by a message event with code 2 and never cleared here; while true, an option with
     * id 110 and status 1 gets the guide.
     */
    private boolean isGuide = false;
    /**
     * The guide's running pulse, cancelled by removeHandGuide.
     */
    private AnimatorSet guideAnimator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_game_personal, container, false);

        initView();
        addListener();
        // Pairs with unregister in onDestroyView; EventBus throws if the same subscriber is
        // registered twice.
        EventBus.getDefault().register(this);
        return rootView;
    }

    private void initView() {
        ivGuideWithDraw = rootView.findViewById(R.id.iv_guide_withdraw);

        layout_content = rootView.findViewById(R.id.layout_content);
        layout_net_empty = rootView.findViewById(R.id.layout_net_empty);
        gridViewInScrollView = rootView.findViewById(R.id.grid_cashing);
        cashingInfoAdapter = new CashingInfoAdapter(getActivity(), cashList);
        cashingInfoAdapter.setOnItemClickListener(new CashingInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                selectIndex = position;
                cashingInfoAdapter.setSelectedIdx(position);
                // The guide follows the selection: it stays only when the tapped option has id
                // 110, status 1 and guide mode is on, and tapping any other option removes it.
                if (cashList.get(position).getId().equals("110") && cashList.get(position).getStatus() == 1 && isGuide) {
                    addHandGuide();
                } else {
                    removeHandGuide();
                }
                setWithTip();
            }
        });
        // Matches the default of selectIndex.
        cashingInfoAdapter.setSelectedIdx(0);

        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        gridViewInScrollView.setLayoutManager(gridLayoutManager);
        gridViewInScrollView.setAdapter(cashingInfoAdapter);
        // Uses the same span of 3 as the layout manager.
        gridViewInScrollView.addItemDecoration(new GridSpacingItemDecoration(3, getContext().getResources().getDimensionPixelSize(R.dimen.lottery_guess_small_item), true));

        rlCash = rootView.findViewById(R.id.rl_cash);
        tvCash = rootView.findViewById(R.id.tv_cash);
        txt_cashing_notice = rootView.findViewById(R.id.txt_cashing_notice);
        tvCashing = rootView.findViewById(R.id.tv_cashing);
        tvCashing.setOnClickListener(this);
        userImg = rootView.findViewById(R.id.user_img);
        userId = rootView.findViewById(R.id.user_id);
        userLevel = rootView.findViewById(R.id.user_level);
        tvWithRecord = rootView.findViewById(R.id.tv_with_record);
        tvWithRecord.setOnClickListener(this);
        ivSetting = rootView.findViewById(R.id.iv_setting);
        ivSetting.setOnClickListener(this);

        reward_recyclerview = rootView.findViewById(R.id.reward_recyclerview);
        rewardAdapter = new RewardAdapter(mRewardTaskList, getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        reward_recyclerview.setLayoutManager(linearLayoutManager);
        reward_recyclerview.setAdapter(rewardAdapter);

        ivBack = rootView.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = rootView.findViewById(R.id.tv_title);
        tickprogress = rootView.findViewById(R.id.tickprogress);
        tick_img1 = rootView.findViewById(R.id.tick_img1);
        tick_img2 = rootView.findViewById(R.id.tick_img2);
        tickprogress_tv = rootView.findViewById(R.id.tickprogress_tv);
        txt_cashing_info = rootView.findViewById(R.id.txt_cashing_info);
        layLvProgress = rootView.findViewById(R.id.lay_lv_progress);
        lvProgress = rootView.findViewById(R.id.lv_progress);
        lvInfo = rootView.findViewById(R.id.lv_info);
        proSchedule = rootView.findViewById(R.id.pro_schedule);

        // Two separate params objects, because each tick image needs its own left margin.
        params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Fills balance, avatar and user id from AccountManager's cached values before any request
        // returns.
        initAccountView();

    }

    /**
     * Pulses the guide image between scale 1.0 and 1.15; each half-second cycle repeats until
     * removeHandGuide, which a new call runs first so one pulse runs at a time.
     */
    private void addHandGuide() {
        removeHandGuide();
        ivGuideWithDraw.setVisibility(View.VISIBLE);
        AnimatorSet animBtoA = new AnimatorSet();

        ObjectAnimator oaScaleXA = ObjectAnimator.ofFloat(ivGuideWithDraw, "scaleX", 1.0f, 1.15f, 1.0f);
        ObjectAnimator oaScaleYA = ObjectAnimator.ofFloat(ivGuideWithDraw, "scaleY", 1.0f, 1.15f, 1.0f);

        // The repeat is set on each child animator, since the set itself is not repeated;
        // setDuration on the set gives both children the 500 ms duration.
        oaScaleXA.setRepeatCount(ValueAnimator.INFINITE);
        oaScaleYA.setRepeatCount(ValueAnimator.INFINITE);
        animBtoA.setDuration(500);
        animBtoA.setInterpolator(new DecelerateInterpolator());
        animBtoA.play(oaScaleXA).with(oaScaleYA);
        // Brought to front so the pulsing image is drawn above its siblings.
        ivGuideWithDraw.bringToFront();
        // Kept so removeHandGuide can cancel it.
        guideAnimator = animBtoA;
        animBtoA.start();
    }

    private void removeHandGuide() {
        // Visibility is the only state checked, so calling this when the guide is hidden does
        // nothing; a visible guide is taken to have a running guideAnimator from addHandGuide.
        if (ivGuideWithDraw != null && ivGuideWithDraw.getVisibility() == View.VISIBLE) {
            guideAnimator.cancel();
            ivGuideWithDraw.clearAnimation();
            ivGuideWithDraw.setVisibility(View.GONE);
        }
    }

    private void set404Visibility(boolean show) {
        // True hides the withdraw button, the guide and the content, and makes a tap on the
        // no-network layout retry both the dashboard request and the user info refresh.
        if (show) {
            tvCashing.setVisibility(View.GONE);
            removeHandGuide();
            layout_content.setVisibility(View.GONE);
            layout_net_empty.setVisibility(View.VISIBLE);
            layout_net_empty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    refreshData("");
                    AccountManager.getInstance().refreshUserInfo();
                }
            });
        } else {
            tvCashing.setVisibility(View.VISIBLE);
            layout_content.setVisibility(View.VISIBLE);
            layout_net_empty.setVisibility(View.GONE);
        }
    }

    private void initAccountView() {
        AccountManager accountManager = AccountManager.getInstance();
        // The balance uses AppConfig.cashRoundPattern rather than df, so its number of decimals
        // comes from configuration.
        DecimalFormat decimalFormat = new DecimalFormat(AppConfig.cashRoundPattern);
        tvCash.setText(" " + decimalFormat.format(accountManager.getMoney()));
        ImageLoader.load(userImg, AccountManager.getInstance().getAvatarImage(), R.drawable.avatar_default, "#FFFFFF");
        userId.setText("ID:" + AccountManager.getInstance().getUserId());
    }

    private void addListener() {
        AccountManager.getInstance().addAccountListener(this);
    }

    @Override
    public String getPageId() {
        return "p_user";
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes each time the page is shown; initImmersionBar runs either way but only acts
        // when the page is visible.
        if (isVisibleToUser) {
            refreshData("");
        }
        initImmersionBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        initImmersionBar();
    }

    @Override
    public void onDestroyView() {
        // Stops the guide and drops both registrations made in onCreateView, so neither
        // AccountManager nor EventBus calls back into views that are gone.
        super.onDestroyView();
        removeHandGuide();
        AccountManager.getInstance().removeAccountListener(this);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PersonRefreshMessageEvent personRefreshMessageEvent) {
        // Code 0 is a plain refresh, 1 a refresh that resets the selection to the first option,
        // and 2 turns guide mode on and shows the guide at once, whatever option is selected;
        // other codes are ignored.
        switch (personRefreshMessageEvent.code) {
            case 0:
                refreshData("");
                break;
            case 1:
                refreshData("is_cash");
                break;
            case 2: {
                isGuide = true;
                addHandGuide();
                break;
            }
        }

    }

    @Override
    public void setTitleDesc() {

    }

    @Override
    public void setBottomTaskCash() {

    }

    @Override
    public void initImmersionBar() {
        // Only the visible page sets dark status bar icons, so a hidden instance does not change
        // the status bar.
        if (getUserVisibleHint()) {
            ImmersionBar.with(this).statusBarDarkFont(true).init();
        }
    }

    @Override
    public void accountStateChange() {
        // A change of account state fetches the dashboard again as well as redrawing the cached
        // account fields; the other two callbacks only redraw.
        refreshData("");
        initAccountView();
    }

    @Override
    public void updateAccountInfo() {
        initAccountView();
    }


    @Override
    public void addMoneyListener() {
        initAccountView();
    }

    /**
     * eventString is compared with "is_cash" and must not be null; an empty string means a plain
     * refresh.
     */
    private void refreshData(String eventString) {
        // Hidden pages skip the request entirely; setUserVisibleHint refreshes again when the page
        // is shown.
        if (!getUserVisibleHint()) {
            return;
        }

        // Without a network the no-network layout is shown and no request is sent.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            set404Visibility(true);
            return;
        }

        RetrofitHttpManager.post("https://api.quizapp.example/behaviors/extract_cash_dashboard")
                .execute(new ResponseCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        Logger.info(TAG, "refreshData onSuccess result=" + o);
                        try {
                            // Any response that arrives, even one with an error code, switches
                            // back to the content layout first.
                            set404Visibility(false);
                            JSONObject jsonObject = new JSONObject((String) o);
                            int code = jsonObject.optInt("code");

                            if (code == 1) {

                                // Parsed a second time, now into ExtraCashEntity, after the code
                                // check on the raw JSON.
                                cashEntity = GsonUtils.getGson().fromJson((String) o, ExtraCashEntity.class);
                                ExtraCashEntity.DataBean data = cashEntity.getData();

                                userLevel.setText("" + data.getLevel());
                                txt_cashing_notice.setText(Html.fromHtml(data.getNotice()));

                                if (data != null) {
                                    ExtraCashEntity.DataBean.ExtractCashBean extract_cash = data.getExtract_cash();

                                    cashList.clear();
                                    cashList.addAll(extract_cash.getExtract_list());
                                    cashingInfoAdapter.notifyDataSetChanged();

                                    mRewardTaskList.clear();
                                    mRewardTaskList.add(data.getDraw());
                                    rewardAdapter.notifyDataSetChanged();

                                    setWithTip();
                                    // Unlike the tap handler, this checks option 0 rather than the
                                    // current selection. An empty extract list makes get(0) throw,
                                    // and the catch below then shows the no-network layout.
                                    if (cashList.get(0).getId().equals("110") && cashList.get(0).getStatus() == 1 && isGuide) {
                                        addHandGuide();
                                    } else {
                                        removeHandGuide();
                                    }
                                    // Moves the highlight and the selection back to the first option.
                                    if (eventString.equals("is_cash")) {
                                        // setWithTip runs again because the earlier call drew the
                                        // old selection.
                                        selectIndex = 0;
                                        cashingInfoAdapter.setSelectedIdx(0);
                                        setWithTip();
                                    }

                                    // first option already withdrawn: preselect the next one
                                    if (cashList.get(0).getStatus() == 2) {
                                        // Status 2 on the first option overrides the is_cash reset
                                        // above, so a withdrawn first option with event is_cash
                                        // ends at index 1. With a single option, index 1 is out of
                                        // range, and setWithTip and withDraw then do nothing.
                                        selectIndex = 1;
                                        cashingInfoAdapter.setSelectedIdx(1);
                                        setWithTip();
                                    }
                                }
                            } else {
                                //error messages
                                String message = jsonObject.optString("message");
                                if (!TextUtils.isEmpty(message)) {
                                    Toast.makeText(AppContext.getContext(), message, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (Exception e) {
                            // Parse errors, missing fields and exceptions thrown while rendering
                            // all end here and show the no-network layout.
                            Logger.info(TAG, "Exception " + e.getMessage());
                            set404Visibility(true);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        set404Visibility(true);
                        Logger.info(TAG, "refreshData onError e=" + e.getMessage());
                    }
                });
    }

    private void setWithTip() {
        if (cashEntity == null) {
            return;
        }
        // Guards selectIndex, which can exceed the list after a refresh returns fewer options;
        // nothing is redrawn then, so the old text stays.
        if (cashList.size() > selectIndex) {
            ExtraCashEntity.DataBean.ExtractCashBean.ExtractListBean.DecBean dec = cashList.get(selectIndex).getDec();
            if (dec != null) {
                tvTitle.setText(Html.fromHtml(dec.getTitle()));
                if (TextUtils.isEmpty(dec.getHead())) {
                    txt_cashing_info.setVisibility(View.GONE);
                } else {
                    txt_cashing_info.setVisibility(View.VISIBLE);
                    txt_cashing_info.setText(Html.fromHtml(dec.getHead()));
                }

                ExtraCashEntity.DataBean.ExtractCashBean.ExtractListBean.DecBean.ContentBean content = dec.getContent();
                if (content != null) {
                    // Both ticks are hidden first, then each is shown again only when point has
                    // reached its threshold.
                    tick_img1.setVisibility(View.GONE);
                    tick_img2.setVisibility(View.GONE);
                    if (content.getPoint_weight_list() != null) {
                        if (content.getPoint_weight_list().size() > 0) {
                            if (content.getPoint() >= content.getPoint_weight_list().get(0)) {
                                // The tick's left margin is its threshold taken as a percent of a
                                // fixed 226 dp, e.g. a threshold of 50 places it at 113 dp
                                // converted to pixels.
                                params1.leftMargin = (int) (ScreenUtils.dpToPx(getContext(), 226) * (content.getPoint_weight_list().get(0) * 0.01));
                                tick_img1.setLayoutParams(params1);
                                tick_img1.setVisibility(View.VISIBLE);
                            }
                        }

                        // Only the first two thresholds get tick images; any further ones reach
                        // tickprogress but get no tick.
                        if (content.getPoint_weight_list().size() > 1) {
                            if (content.getPoint() >= content.getPoint_weight_list().get(1)) {
                                params2.leftMargin = (int) (ScreenUtils.dpToPx(getContext(), 226) * (content.getPoint_weight_list().get(1) * 0.01));
                                tick_img2.setLayoutParams(params2);
                                tick_img2.setVisibility(View.VISIBLE);
                            }
                        }

                        // point is treated as a percent: 37.5 divided by 100, rounded half-up to
                        // two decimals, gives 0.38 for setProgress.
                        BigDecimal point = BigDecimal.valueOf(content.getPoint());
                        BigDecimal hundred = new BigDecimal(100);
                        BigDecimal fraction = point.divide(hundred, 2, RoundingMode.HALF_UP);
                        tickprogress.setProgress(fraction.floatValue(), content.getPoint_weight_list());
                    } else {
                        // Without thresholds, the same fraction is drawn with an empty node list.
                        ArrayList<Integer> progressNodeList = new ArrayList<>();
                        BigDecimal point = BigDecimal.valueOf(content.getPoint());
                        BigDecimal hundred = new BigDecimal(100);
                        BigDecimal fraction = point.divide(hundred, 2, RoundingMode.HALF_UP);
                        tickprogress.setProgress(fraction.floatValue(), progressNodeList);
                    }

                    tickprogress_tv.setText(df.format(content.getPoint())+ "%");
                }

                ExtraCashEntity.DataBean.ExtractCashBean.ExtractListBean.DecBean.TailBean tail = dec.getTail();
                if (tail == null || "".equals(tail.getDec())) {
                    layLvProgress.setVisibility(View.GONE);
                } else {
                    layLvProgress.setVisibility(View.VISIBLE);
                    lvInfo.setText(Html.fromHtml(tail.getDec()));
                    lvProgress.setMax(tail.getLimit());
                    lvProgress.setProgress(tail.getValue());

                    // Status 0 shows a count such as 3/10; any other status shows a percent.
                    if (tail.getStatus() == 0) {
                        proSchedule.setText(tail.getValue() + "/" + tail.getLimit());
                    } else {
                        // Example: value 1 and limit 3 gives 0.33333 after five-decimal rounding,
                        // times 100 as a float, shown as 33.333%. A limit of 0 makes divide throw
                        // ArithmeticException.
                        BigDecimal numerator = new BigDecimal(tail.getValue());
                        BigDecimal denominator = new BigDecimal(tail.getLimit());
                        BigDecimal result = numerator.divide(denominator, 5, BigDecimal.ROUND_HALF_UP); // 保留5位小数
                        DecimalFormat decimalFormat = new DecimalFormat("0.000"); // 保留3位小数
                        float finalResult = result.floatValue() * 100;
                        proSchedule.setText(decimalFormat.format(finalResult) + "%");
                    }
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                HomeTabSwitcher.openPage("key_answer_page");
                break;
            case R.id.iv_setting:
                getActivity().startActivity(new Intent(getActivity(), PersonalSettingsActivity.class));
                break;
            case R.id.tv_cashing:
                // Logged-in users who are not tourists go on to withDraw; everyone else gets the
                // login dialog instead.
                if (AccountManager.getInstance().isUserLogin() && !AccountManager.getInstance().isTourist()) {
                    withDraw();
                } else {
                    DialogHelper.showWxLoginDialog(getActivity(), true);
                }
                break;
            case R.id.tv_with_record:
                getActivity().startActivity(new Intent(getActivity(), CashingRecordActivity.class));
                break;
        }
    }

    private void withDraw() {
        // A selectIndex past the end, as after a shorter refresh, makes the tap do nothing.
        if (selectIndex < cashList.size()) {
            ExtraCashEntity.DataBean.ExtractCashBean.ExtractListBean option = cashList.get(selectIndex);
            // The balance check comes before the status check, so a withdrawn or locked option
            // whose amount exceeds the balance still shows the low-balance toast. The amount is a
            // string parsed as a double, and a non-numeric value throws here.
            if (AccountManager.getInstance().getMoney() < Double.parseDouble(option.getAmount())) {
                MusicPlayer.getInstance().playRawResource(getActivity(), R.raw.with_draw_tip);
                DialogHelper.showCenterToast("余额不足，继续答题赚钱哦~");
            } else if (option.getStatus() == 1) {
                removeHandGuide();
                CashDialogHelper.showCashDialog(getActivity(), Double.parseDouble(option.getAmount()), option.getId(), option.getExtract_type(), null);
            } else if (option.getStatus() == 2) {
                DialogHelper.showCenterToast("已提现");
            } else {
                // Any other status shows the tip from the option's own description.
                MusicPlayer.getInstance().playRawResource(getActivity(), R.raw.with_draw_tip_2);
                DialogHelper.showCenterToast(option.getDec().getTip());
            }
        }
    }

}
