/*
 * Shows one switch for personalized recommendations, backed by the static AppConfig.recoSwitch
 * flag. A value of 1 shows the open_persion icon and any other value shows close_persion. onResume
 * draws the icon from that flag each time the screen comes back, so changes made elsewhere show
 * up. A tap flips the flag and the icon at once and posts the new value as the status parameter;
 * on error, the callback restores both.
 */
package com.callevex.video.home.me.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.kgk.kxss.R;
import com.lannevel.box.base.AppBoxBaseActivity;

import app.util.AppConfig;
import com.gyf.immersionbar.ImmersionBar;

public class PersonalizedActivity extends AppBoxBaseActivity {


    private ImageView checkbox_icon;
    /**
     * Copied from AppConfig.recoSwitch in onResume; the click handler reads and writes
     * AppConfig.recoSwitch directly, not this field.
     */
    private int reco_switch =1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalized);
       // Kept as a field because onResume, the click handler and the error callback all change its
       // background.
       checkbox_icon = findViewById(R.id.checkbox_icon);
        addListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        reco_switch = AppConfig.recoSwitch;
        if (AppConfig.recoSwitch == 1){
            checkbox_icon.setBackgroundResource(R.drawable.open_persion);

        }else {
            checkbox_icon.setBackgroundResource(R.drawable.close_persion);
        }
    }

    private void addListener() {
        findViewById(R.id.btn_personal_settings_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalizedActivity.this.finish();
            }
        });

        findViewById(R.id.checkbox_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {




                // Toggles the shared flag and the icon together before the request, so the UI
                // changes at once; a failed request turns them back.
                if (AppConfig.recoSwitch ==1){

                    checkbox_icon.setBackgroundResource(R.drawable.close_persion);
                    AppConfig.recoSwitch = 0;

                }else {

                    // Reached for any value other than 1, so a tap from an off state always stores
                    // exactly 1.
                    checkbox_icon.setBackgroundResource(R.drawable.open_persion);
                    AppConfig.recoSwitch =1;
                }

                // report the new recommendation switch state to the server
                final int status = AppConfig.recoSwitch;
                RetrofitHttpManager.post("http://api.example/behaviors/modify_reco_switch")
                        .params("status", AppConfig.recoSwitch+"")
                        .execute(new SimpleCallBack<String>() {
                            // On failure the local flag and icon go back, unless a later tap
                            // changed them again, as the server never recorded the new value.
                            @Override
                            public void onSuccess(String t) {
                            }

                            @Override
                            public void onError(ApiException e) {
                                // Worked case: the flag is 1, and a tap sets it to 0, so status is
                                // 0. If the request fails while the flag is still 0, the flag
                                // becomes 1 - 0 = 1 and the open_persion icon comes back. If a
                                // second tap has already made it 1, the check fails and nothing is
                                // reverted.
                                if (AppConfig.recoSwitch == status) {
                                    AppConfig.recoSwitch = 1 - status;
                                    checkbox_icon.setBackgroundResource(status == 1 ? R.drawable.close_persion : R.drawable.open_persion);
                                }
                            }
                        });

            }
        });
    }

    @Override
    public void initImmersionBar() {
        // Same status bar styling as the other settings screens.
        ImmersionBar.with(this).statusBarColor(R.color.setting_title_bg).statusBarDarkFont(true).fitsSystemWindows(true).init();
    }

    @Override
    public String getPageId() {
        return "p_personal_settings";
    }

}
