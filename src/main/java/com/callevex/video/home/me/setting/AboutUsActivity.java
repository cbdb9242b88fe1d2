/*
 * Shows a static about screen with a back button that closes it. onCreate fills the version and
 * channel lines by formatting string resources with values from DeviceInfo and GlobalConfig, then
 * sets two more text views from resources.
 */
package com.callevex.video.home.me.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.appbox.baseutils.GlobalConfig;
import com.kgk.kxss.R;
import com.lannevel.box.base.AppBoxBaseActivity;

import app.util.DeviceInfo;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 关于我们的
 */
public class AboutUsActivity extends AppBoxBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        findViewById(R.id.btn_personal_settings_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AboutUsActivity.this.finish();

            }
        });

        TextView tv_app_version = findViewById(R.id.tv_app_version);
        // The version lookup is wrapped so that any exception leaves the version view with its
        // layout text instead of stopping onCreate; the channel line below has no such guard.
        try {
            String versionName = DeviceInfo.getVersionName();
            tv_app_version.setText(String.format(getString(R.string.setting_versionname), versionName));
        } catch (Exception ex) {

        }
        TextView setting_channel = findViewById(R.id.setting_channel);

        setting_channel.setText(String.format(getString(R.string.setting_channel),(GlobalConfig.getInstance().getChannel())));
        ((TextView) findViewById(R.id.abount_app_2)).setText(getResources().getString(R.string.abount_app_2));
        ((TextView) findViewById(R.id.tv_app_tips)).setText(getResources().getString(R.string.app_tips));
    }

    @Override
    public void initImmersionBar() {
        // Colours the status bar with setting_title_bg and dark icons, with fitsSystemWindows
        // keeping the content below the bar.
        ImmersionBar.with(this).statusBarColor(R.color.setting_title_bg).statusBarDarkFont(true).fitsSystemWindows(true).init();
    }

    @Override
    public String getPageId() {
        return "p_about_us";
    }

}
