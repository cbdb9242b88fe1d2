/*
 * Builds the personal-center page: it inflates a layout, fills the avatar, nickname and id from
 * the AccountManager singleton, and wires taps to customer service, a login dialog, three web
 * pages and two settings screens. The fragment registers itself as an account listener when its
 * view is built and unregisters when the view is destroyed. While registered, account callbacks
 * re-run initLogBtnStatus, which recomputes the login/logout label and the name and id texts.
 * Those texts are also refreshed whenever the page becomes visible. Status-bar styling through
 * ImmersionBar is applied only while this fragment is the visible page.
 */
package com.callevex.video.home.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kgk.kxss.R;
import com.lannevel.box.fragment.BaseFragment;
import com.lannevel.box.x5Webview.X5WebViewActivity;
import com.callevex.video.home.me.setting.AboutUsActivity;
import com.callevex.video.home.me.setting.PersonalizedActivity;

import app.util.AccountManager;
import app.util.AppConfigUrls;
import app.util.CustomerServiceLauncher;
import app.util.DialogHelper;
import app.util.EventTracker;
import app.util.ImageLoader;
import com.gyf.immersionbar.ImmersionBar;

public class PersonFragment2 extends BaseFragment implements AccountManager.AccountListener {
    private View rootView;

    ImageView img_user_avatar; // 用户头像
    TextView tv_logout; // 退出登录
    TextView txt_user_nick_name; // 用户昵称
    TextView txt_user_id; // 用户Id

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment framework adds the returned view
        // to the container itself.
        rootView = inflater.inflate(R.layout.fragment_person_market, container, false);

        // Order matters: initView assigns the four view fields that initLogBtnStatus and
        // addListener read, and tv_logout.setOnClickListener would fail if it were still null.
        initView();
        initLogBtnStatus();

        addListener();

        return rootView;
    }

    /**
     * There are three outcomes. A logged-in member gets the logout label, the name and "id:" plus
     * the id. A logged-in tourist gets the login label but still sees a name and id. A logged-out
     * user sees a placeholder name, an empty id and the login label. The early return covers
     * setUserVisibleHint arriving before onCreateView has bound the views.
     */
    private void initLogBtnStatus(){
        if (tv_logout == null) return;
        if (AccountManager.getInstance().isUserLogin()) {
            // A tourist is offered the login its tap opens, as in the header.
            tv_logout.setText(AccountManager.getInstance().isTourist() ? "立即登录" : "退出登录");
            txt_user_nick_name.setText(AccountManager.getInstance().getUserName());
            // This overwrites the unprefixed id that initView set just before, so a user id of 123
            // ends up shown as "id:123".
            txt_user_id.setText("id:"+AccountManager.getInstance().getUserId());
        } else {
            txt_user_nick_name.setText("未登录");
            txt_user_id.setText("");
            tv_logout.setText("立即登录");
        }
    }

    private void initView() {
        img_user_avatar = rootView.findViewById(R.id.img_user_avatar);
        tv_logout = rootView.findViewById(R.id.tv_logout);
        txt_user_nick_name = rootView.findViewById(R.id.txt_user_nick_name);
        txt_user_id = rootView.findViewById(R.id.txt_user_id);
        // The avatar is set only here and in updateAccountInfo; initLogBtnStatus never touches it,
        // so a new picture appears only after updateAccountInfo.
        ImageLoader.load(img_user_avatar, AccountManager.getInstance().getAvatarImage(), R.drawable.avatar_default);
        txt_user_nick_name.setText(AccountManager.getInstance().getUserName());
        txt_user_id.setText(AccountManager.getInstance().getUserId());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A false hint does nothing, so texts and bar are refreshed only on becoming the visible
        // page.
        if (isVisibleToUser) {
            initImmersionBar();
            initLogBtnStatus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This re-applies the bar when returning from another activity; the visibility check
        // inside keeps a resumed but hidden page from restyling it.
        initImmersionBar();
    }

    @Override
    public void initImmersionBar() {
        if (getUserVisibleHint()) {
            ImmersionBar.with(this)
                    .statusBarColor(R.color.setting_title_bg)
                    .statusBarDarkFont(true)
                    .fitsSystemWindows(true)
                    .init();
        }
    }

    private void addListener() {
        // This registration is paired with the removal in onDestroyView, so the singleton stops
        // calling back once this view's widgets are gone.
        AccountManager.getInstance().addAccountListener(this);

        rootView.findViewById(R.id.btn_personal_kefu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerServiceLauncher.startCustomerService(CustomerServiceLauncher.customerName);
                // One tap logs two events, both without parameters.
                EventTracker.trackEvent("b_click_customer_service", null);
                EventTracker.trackEvent("b_click_help_center", null);
            }
        });

        rootView.findViewById(R.id.header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-in member's tap on the header does nothing; only tourists and
                // logged-out users get the login dialog.
                if (AccountManager.getInstance().isTourist() || !AccountManager.getInstance().isUserLogin()) {
                    DialogHelper.showWxLoginDialog(getActivity(),true);
                }
            }
        });

        //用户协议
        rootView.findViewById(R.id.item_customer_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the three web items opens the same activity with its own URL and title.
                // The configure callback adds the extras, and "from" matches getPageId.
                X5WebViewActivity.startWebViewActivity(getActivity(), AppConfigUrls.getAgreementUrl(), new X5WebViewActivity.IntentConfig() {
                    @Override
                    public void configure(Intent intent) {
                        intent.putExtra("from", "p_user");
                        intent.putExtra("title", "用户协议");
                        intent.putExtra("key_title_color_black", true);
                    }
                });
            }
        });

        //隐私政策
        rootView.findViewById(R.id.item_customer_rules).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                X5WebViewActivity.startWebViewActivity(getActivity(), AppConfigUrls.getPrivacyUrl(), new X5WebViewActivity.IntentConfig() {
                    @Override
                    public void configure(Intent intent) {
                        intent.putExtra("from", "p_user");
                        intent.putExtra("title", "隐私政策");
                        intent.putExtra("key_title_color_black", true);
                    }
                });
            }
        });

        //账号注销
        rootView.findViewById(R.id.item_unregister_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                X5WebViewActivity.startWebViewActivity(getActivity(), AppConfigUrls.getCancellationUrl(), new X5WebViewActivity.IntentConfig() {
                    @Override
                    public void configure(Intent intent) {
                        intent.putExtra("from", "p_user");
                        intent.putExtra("title", "账号注销");
                        intent.putExtra("key_title_color_black", true);
                    }
                });
            }
        });

        //关于我们
        rootView.findViewById(R.id.item_about_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
            }
        });

        //我的个性化设置
        rootView.findViewById(R.id.personalized).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PersonalizedActivity.class));
            }
        });

        tv_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the exact inverse of the header's test, so only a member is logged out
                // and everyone else gets the login dialog. After logout, initLogBtnStatus runs
                // directly instead of waiting for a listener callback.
                if (AccountManager.getInstance().isUserLogin()&&!AccountManager.getInstance().isTourist()) {
                    //退出登录
                    AccountManager.getInstance().logoutWithAccount(true);
                    initLogBtnStatus();
                }else{
                    //登录
                    DialogHelper.showWxLoginDialog(getActivity(),true);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AccountManager.getInstance().removeAccountListener(this);
    }



    @Override
    public void accountStateChange() {
        // The label, name and id are recomputed on every account state change reported by
        // AccountManager.
        initLogBtnStatus();
    }

    @Override
    public void updateAccountInfo() {
        // The avatar is refreshed, and the login text too, as the user info brings the tourist
        // flag (after a WeChat login it comes after accountStateChange).
        ImageLoader.load(img_user_avatar, AccountManager.getInstance().getAvatarImage(), R.drawable.avatar_default);
        initLogBtnStatus();
    }

    /**
     * These hooks do nothing on this page.
     */
    @Override
    public void addMoneyListener() {

    }

    @Override
    public void setTitleDesc() {

    }

    @Override
    public String getPageId() {
        // This is the same value passed as "from" to the web pages above.
        return "p_user";
    }

    @Override
    public void setBottomTaskCash() {

    }
}
