/*
 * Shows the title and body text of one LoreEntry passed in by the launching intent, with a back
 * control that closes the screen. onCreate reads the entry before initView fills the two text
 * views. Leaving the screen pauses any Jzvd video playback.
 */
package com.callevex.video.home.reviewing;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.kgk.kxss.R;
import com.lannevel.box.base.AppBoxBaseActivity;
import com.callevex.video.home.reviewing.entry.LoreEntry;

import com.gyf.immersionbar.ImmersionBar;

public class ReviewLoreDetailActivity extends AppBoxBaseActivity {
    private LoreEntry loreEntity;
    public TextView title;
    public TextView content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_lore);
        // The intent must carry a serialized LoreEntry under "loreEntity"; without it, initView
        // fails when it reads the title.
        loreEntity = (LoreEntry) getIntent().getSerializableExtra("loreEntity");
        initView();
    }

    private void initView() {
        // The title and content views are looked up by ids from the com.necer resource class.
        title = findViewById(com.necer.R.id.title);
        content = findViewById(com.necer.R.id.content);

        title.setText(loreEntity.getMytitle());
        content.setText(loreEntity.getMycontent());

        findViewById(R.id.back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        ImmersionBar.with(this).fitsSystemWindows(true).init();
    }

    @Override
    public void onPause() {
        super.onPause();
        playPauseVideo();
    }

    private void playPauseVideo() {
        try {
            // Any exception from the player call is swallowed, so onPause always completes.
            Jzvd.goOnPlayOnPause();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getPageId() {
        return "p_poetry_detail";
    }
}
