package com.callevex.video.home.reviewing;

import android.os.Bundle;

import com.kgk.kxss.R;
import com.lannevel.box.base.AppBoxBaseActivity;

/**
 * Video grid opened from a music entry; hosts ReviewFeatureFragment, whose cards open
 * ReviewVideoActivity. Its game/video call takes no music, so the "musics_id" extra goes unread.
 */
public class ReviewVideoListActivity extends AppBoxBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_video_list);
        findViewById(R.id.back_view).setOnClickListener(v -> finish());
        ReviewFeatureFragment fragment = new ReviewFeatureFragment();
        // commit() runs later, so the fragment's view does not exist yet when onCreate returns.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
    }

    @Override
    public String getPageId() {
        return "p_review_video_list";
    }
}
