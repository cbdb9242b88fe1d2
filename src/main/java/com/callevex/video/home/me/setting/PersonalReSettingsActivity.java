/*
 * Builds a settings menu whose items open an X5WebViewActivity page for a URL from AppConfigUrls,
 * start another settings screen, or log out. All listeners are attached once in addListener.
 * onCreate calls it after setContentView so the findViewById lookups find the inflated views. Most
 * items first ask ClickDebounce.isFastClick and do nothing on a fast repeat tap. The web items set
 * the same three extras through an IntentConfig callback: a from tag of p_user, a page title and a
 * flag for a black title colour.
 */
package com.callevex.video.home.me.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.kgk.kxss.R;
import com.lannevel.box.base.AppBoxBaseActivity;
import com.lannevel.box.x5Webview.X5WebViewActivity;

import app.util.AccountManager;
import app.util.AppConfigUrls;
import app.util.ClickDebounce;
import app.util.DialogHelper;
import com.gyf.immersionbar.ImmersionBar;

public class PersonalReSettingsActivity extends AppBoxBaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_personal_settings);
        addListener();


    }


    private void addListener() {
        findViewById(R.id.btn_personal_settings_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PersonalReSettingsActivity.this.finish();

            }
        });
        findViewById(R.id.item_customer_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the tap when ClickDebounce reports it came too soon after the previous
                // one, so a double tap does not open two web pages.
                if (!ClickDebounce.isFastClick()) {
                    X5WebViewActivity.startWebViewActivity(PersonalReSettingsActivity.this, AppConfigUrls.getAgreementUrl(), new X5WebViewActivity.IntentConfig() {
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
                    X5WebViewActivity.startWebViewActivity(PersonalReSettingsActivity.this, AppConfigUrls.getPrivacyUrl(), new X5WebViewActivity.IntentConfig() {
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

        findViewById(R.id.item_unregister_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickDebounce.isFastClick()) {
                    // Opens the cancellation page with the same extras as the agreement and
                    // privacy items; only the URL and the title differ.
                    X5WebViewActivity.startWebViewActivity(PersonalReSettingsActivity.this, AppConfigUrls.getCancellationUrl(), new X5WebViewActivity.IntentConfig() {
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


        findViewById(R.id.personalized).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens PersonalizedActivity on each tap, with no ClickDebounce check.
                startActivity(new Intent(PersonalReSettingsActivity.this, PersonalizedActivity.class));

            }
        });

        findViewById(R.id.item_about_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickDebounce.isFastClick()) {
                    startActivity(new Intent(PersonalReSettingsActivity.this, AboutUsActivity.class));

                }
            }
        });




        findViewById(R.id.tv_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickDebounce.isFastClick()) {
                    // A tourist account is shown the login dialog and the screen stays open. Any
                    // other account is logged out and this screen is finished, returning to the
                    // one below it.
                    if (AccountManager.getInstance().isTourist()) {
                        DialogHelper.showWxLoginDialog(PersonalReSettingsActivity.this, true);

                    } else {
                        AccountManager.getInstance().logoutWithAccount(true);
                        PersonalReSettingsActivity.this.finish();
                    }
                }
            }
        });


    }


    @Override
    public void initImmersionBar() {
        // Same status bar styling as the other settings screens: setting_title_bg colour, dark
        // icons, and content kept below the bar.
        ImmersionBar.with(this).statusBarColor(R.color.setting_title_bg).statusBarDarkFont(true).fitsSystemWindows(true).init();
    }

    @Override
    public String getPageId() {
        // Returns the same page id as PersonalSettingsActivity, so the two screens share it.
        return "p_personal_settings";
    }

}
