/*
 * Shows one encyclopedia entry taken from the intent extras: a title, the body text and a line
 * with the correct answer. onCreate reads the extras before calling initView and loadData, which
 * put them into the views. The back button finishes the activity.
 */
package com.callevex.video.home.reviewing;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.kgk.kxss.R;
import com.lannevel.box.base.AppBoxBaseActivity;

import app.util.Logger;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 复习中心-百科详情
 */
public class ReviewClopedoaDetailActivity extends AppBoxBaseActivity {

    private ImageButton btn_like;
    private TextView tv_detail,tv_title,tv_answer;

    private boolean isLike = false;

    /**
     * These starting values are replaced in onCreate; getStringExtra returns null for any extra
     * that is absent.
     */
    private String id ="";
    private String title ="";
    private String detail ="";
    private String answer ="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.review_detail1_activity);
        id =getIntent().getStringExtra("id");
        title =getIntent().getStringExtra("title");
        detail =getIntent().getStringExtra("detail");
        answer =getIntent().getStringExtra("answer");
        Logger.info("ReviewDetail",id+ "  "+title+"  "+detail);

        // initView must run first because loadData writes to tv_detail, which initView looks up.
        initView();
        loadData();
    }

    private void loadData() {
        tv_detail.setText(detail);

    }

    private void initView() {

        findViewById(R.id.btn_personal_settings_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_detail = findViewById(R.id.tv_detail);
        tv_title = findViewById(R.id.tv_title);
        tv_answer = findViewById(R.id.tv_answer);

        tv_title.setText(title );
        // The answer is shown after a fixed label, in the same text view.
        tv_answer.setText("正确答案："+answer );

    }


    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.setting_title_bg)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public String getPageId() {
        return "p_clopedia_detail";
    }

}
