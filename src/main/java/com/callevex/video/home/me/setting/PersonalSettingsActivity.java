/*
 * Builds the personal settings screen: a header with the user's avatar, nickname and id, and a
 * menu whose items open web pages, open other settings screens, or log out. onCreate inflates the
 * layout, then initView reads the header values from AccountManager, then addListener attaches the
 * click handlers. Both steps need setContentView to have run first so findViewById returns the
 * views. The header is filled only in onCreate, so it keeps the values read then for as long as
 * the screen stays open. The menu matches PersonalReSettingsActivity, plus a help centre item.
 */
package com.callevex.video.home.me.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kgk.kxss.R;
import com.lannevel.box.base.AppBoxBaseActivity;
import com.lannevel.box.x5Webview.X5WebViewActivity;

import app.util.AccountManager;
import app.util.AppConfig;
import app.util.AppConfigUrls;
import app.util.ClickDebounce;
import app.util.DialogHelper;
import app.util.EventTracker;
import app.util.ImageLoader;
import com.gyf.immersionbar.ImmersionBar;

public class PersonalSettingsActivity extends AppBoxBaseActivity {




    /**
     * Header views kept as fields; each is assigned once in initView and not touched again.
     */
    ImageView img_user_avatar;

    TextView txt_user_nick_name;
    TextView txt_user_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_settings);
        // initView runs before addListener, but neither uses the other's results; both only need
        // the layout inflated above.
        initView();
        addListener();
    }

    private void addListener() {
        findViewById(R.id.btn_personal_settings_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PersonalSettingsActivity.this.finish();

            }
        });
        // Agreement page: skipped on a fast repeat tap, otherwise opened in X5WebViewActivity with
        // the p_user tag, a title and the black title colour flag set through IntentConfig.
        findViewById(R.id.item_customer_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickDebounce.isFastClick()) {
                    X5WebViewActivity.startWebViewActivity(PersonalSettingsActivity.this, AppConfigUrls.getAgreementUrl(), new X5WebViewActivity.IntentConfig() {
                        @Override
                        public void configure(Intent intent) {
                            intent.putExtra("from", "p_user");
                            intent.putExtra("title", "用户协议");
                            intent.putExtra("key_title_color_black", true);
                        }
                    });
                }
            }
        });

        findViewById(R.id.item_customer_rules).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickDebounce.isFastClick()) {
                    X5WebViewActivity.startWebViewActivity(PersonalSettingsActivity.this, AppConfigUrls.getPrivacyUrl(), new X5WebViewActivity.IntentConfig() {
                        @Override
                        public void configure(Intent intent) {
                            intent.putExtra("from", "p_user");
                            intent.putExtra("title", "隐私政策");
                            intent.putExtra("key_title_color_black", true);
                        }
                    });
                }
            }
        });

        // Opens PersonalizedActivity on each tap, with no ClickDebounce check.
        findViewById(R.id.personalized).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PersonalSettingsActivity.this, PersonalizedActivity.class));

            }
        });
        // Help centre: opens AppConfig.helpCenterUrl on each tap without a ClickDebounce check,
        // then calls EventTracker.trackEvent with b_click_help_center and null parameters.
        findViewById(R.id.btn_personal_kefu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                X5WebViewActivity.startWebViewActivity(PersonalSettingsActivity.this, AppConfig.helpCenterUrl, new X5WebViewActivity.IntentConfig() {
                    @Override
                    public void configure(Intent intent) {
                        intent.putExtra("from", "p_user");
                        intent.putExtra("title", "常见问题");
                        intent.putExtra("key_title_color_black", true);
                    }
                });
                EventTracker.trackEvent("b_click_help_center", null);
            }
        });
        // Cancellation page: opened like the agreement and privacy items; only the URL and the
        // title differ.
        findViewById(R.id.item_unregister_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickDebounce.isFastClick()) {
                    X5WebViewActivity.startWebViewActivity(PersonalSettingsActivity.this, AppConfigUrls.getCancellationUrl(), new X5WebViewActivity.IntentConfig() {
                        @Override
                        public void configure(Intent intent) {
                            intent.putExtra("from", "p_user");
                            intent.putExtra("title", "账号注销");
                            intent.putExtra("key_title_color_black", true);
                        }
                    });
                }
            }
        });

        findViewById(R.id.item_about_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickDebounce.isFastClick()) {
                    startActivity(new Intent(PersonalSettingsActivity.this, AboutUsActivity.class));

                }
            }
        });




        findViewById(R.id.tv_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickDebounce.isFastClick()) {
                    // A tourist is shown the login dialog and stays here. Any other account is
                    // logged out and the screen finishes, dropping back to the screen below it.
                    if (AccountManager.getInstance().isTourist()) {
                        DialogHelper.showWxLoginDialog(PersonalSettingsActivity.this, true);

                    } else {
                        AccountManager.getInstance().logoutWithAccount(true);
                        PersonalSettingsActivity.this.finish();
                    }
                }
            }
        });


    }

    private void initView() {
        img_user_avatar = findViewById(R.id.img_user_avatar);
        txt_user_nick_name = findViewById(R.id.txt_user_nick_name);
        txt_user_id = findViewById(R.id.txt_user_id);
        // Loads the account avatar into the header, passing avatar_default as the default drawable
        // resource.
        ImageLoader.load(img_user_avatar, AccountManager.getInstance().getAvatarImage(), R.drawable.avatar_default);
        txt_user_nick_name.setText(AccountManager.getInstance().getUserName());
        txt_user_id.setText(AccountManager.getInstance().getUserId());

    }


    @Override
    public void initImmersionBar() {
        // Same status bar styling as the other settings screens.
        ImmersionBar.with(this).statusBarColor(R.color.setting_title_bg).statusBarDarkFont(true).fitsSystemWindows(true).init();
    }

    @Override
    public String getPageId() {
        // Shares its page id with PersonalReSettingsActivity and PersonalizedActivity.
        return "p_personal_settings";
    }

}
