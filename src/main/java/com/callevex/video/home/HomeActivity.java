package com.callevex.video.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.callevex.video.customview.BottomNavigationView;
import com.kgk.kxss.R;
import com.lannevel.box.base.AppBoxBaseActivity;
import com.lannevel.box.message.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.AccountManager;
import app.util.AppConfig;
import app.util.DialogHelper;
import app.util.HomeTabSwitcher;
import app.util.TabConfig;
import app.util.TabFragmentResolver;

/**
 * 首页: 底部Tab (默认, 服务器配置, 审核模式由 BottomNavigationView 生成) 和每个Tab的页面.
 * One fragment per tab, created the first time its tab is shown; only the shown one gets
 * setUserVisibleHint(true).
 */
public class HomeActivity extends AppBoxBaseActivity implements HomeTabSwitcher.PageOpener, AccountManager.AccountListener {
    /**
     * Every tab fragment's tag is this prefix plus its position. showTab finds a tab's fragment by
     * that tag and hides only fragments whose tag has the prefix.
     */
    private static final String TAB_TAG = "home_tab_";
    public static boolean isAdInit = false;     // 广告SDK已初始化
    public static String black_box;             // 设备风控token, 登录时上传
    public static String autoCashMoney;         // 微信登录后自动提现的金额

    private BottomNavigationView bottomNavigationView;

    /**
     * From outside an activity (notification taps), so in a new task; action says which entry.
     */
    public static void startMainActivity(Context context, String action) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("action", action);
        // The context may not be an activity, and starting an activity from a non-activity context
        // without NEW_TASK throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        bottomNavigationView.setOnItemClickListener(new BottomNavigationView.OnItemClickListener() {
            @Override
            public void onClick(int position, BottomNavigationView.TabItem tabItem) {
                showTab(position, tabItem.key);
            }
        });
        // Static hook, so it must be cleared in onDestroy. It is cleared there only while it still
        // points at this instance.
        HomeTabSwitcher.pageOpener = this;
        AccountManager.getInstance().addAccountListener(this);
        EventBus.getDefault().register(this);
        // Shows the first tab through the same click path a user tap takes. The listener must
        // already be set by this point.
        bottomNavigationView.getChildAt(0).performClick();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this, getIntent() would keep returning the intent this instance was created
        // with, and a newer "action" extra would be missed.
        setIntent(intent);
    }

    /**
     * Taps the bottom bar's tab with this key (the first tab if none has it).
     */
    @Override
    public void openPage(String key) {
        bottomNavigationView.getChildAt(bottomNavigationView.getIndexByKey(key)).performClick();
    }

    private void showTab(int position, String key) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The lookup is by position, so a fragment created for a position is reused each time that
        // position is shown.
        Fragment target = fragmentManager.findFragmentByTag(TAB_TAG + position);
        for (Fragment fragment : fragmentManager.getFragments()) {
            // Fragments with no tag or another tag are left untouched. Only other tab pages are
            // hidden and told they are not visible.
            if (fragment != target && fragment.getTag() != null && fragment.getTag().startsWith(TAB_TAG)) {
                fragment.setUserVisibleHint(false);
                transaction.hide(fragment);
            }
        }
        if (target == null) {
            // as FragmentPagerAdapter does: attached first, then made visible
            target = Fragment.instantiate(this, tabFragmentName(position, key), null);
            target.setUserVisibleHint(false);
            transaction.add(R.id.home_container, target, TAB_TAG + position);
        } else {
            transaction.show(target);
        }
        // Runs synchronously so the target is added or shown before its hint turns true below.
        // Allowing state loss keeps a tap made after onSaveInstanceState from throwing.
        transaction.commitNowAllowingStateLoss();
        target.setUserVisibleHint(true);
    }

    /**
     * Class name of the page of the tab at this position with this key, as TabFragmentResolver
     * names it for the tabs BottomNavigationView builds: review mode and the default tabs by
     * position, configured tabs by their key (the bar leaves out keys it has no icons for).
     */
    private String tabFragmentName(int position, String key) {
        // In review mode the page depends on position alone, and the key is ignored.
        if (AppConfig.redEnvelopeForbidden == 1) {
            return TabFragmentResolver.reviewFragmentFor(position, null);
        }
        // The first configured tab whose key matches wins. A null key matches none and falls
        // through to the default by position.
        for (int i = 0; i < TabConfig.tabList.size(); i++) {
            if (TabConfig.tabList.get(i).key.equals(key)) {
                return TabFragmentResolver.tabNameAt(TabConfig.tabList, i, null);
            }
        }
        return TabFragmentResolver.mainTabFragment(position, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A newer instance may already have set itself as the opener, so the hook is cleared only
        // if it is still this one.
        if (HomeTabSwitcher.pageOpener == this) {
            HomeTabSwitcher.pageOpener = null;
        }
        AccountManager.getInstance().removeAccountListener(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 7: the server withdrew this amount automatically. A tourist is asked to log in with WeChat to
     * receive it (the dialog keeps the amount, and the login's user info posts it again); a WeChat
     * user is shown it withdrawn, and the kept amount is cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Every code other than 7 is ignored, and so is an empty amount.
        if (event.messageCode != 7 || TextUtils.isEmpty(event.message)) {
            return;
        }
        if (AccountManager.getInstance().isTourist()) {
            DialogHelper.showWithdrawLoginDialog(this, event.message);
        } else {
            autoCashMoney = null;
            // The message must be a decimal number; Double.parseDouble throws on anything else.
            DialogHelper.showWithdrawSuccessDialog(this, Double.parseDouble(event.message), "");
        }
    }

    @Override
    protected String getPageId() {
        return "p_home";
    }

    @Override
    public void setTitleDesc() {
        // For this page, refreshing the title only means redrawing the tab red points.
        bottomNavigationView.refreshRedPoints();
    }

    /**
     * These account callbacks need no work on this page.
     */
    @Override
    public void accountStateChange() {
    }

    @Override
    public void updateAccountInfo() {
    }

    @Override
    public void addMoneyListener() {
    }

    @Override
    public void setBottomTaskCash() {
    }
}
