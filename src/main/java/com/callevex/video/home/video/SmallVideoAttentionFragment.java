package com.callevex.video.home.video;

import android.view.View;

import com.lannevel.box.fragment.BaseFragment;
import com.callevex.video.home.video.bean.VideoAdEntity;

import java.util.List;

/**
 * The followed authors' page of the video tab. The backend call that lists followed authors'
 * videos is not in the code, so the page is empty: nothing to play, nothing to refresh.
 */
public class SmallVideoAttentionFragment extends BaseFragment {
    public View mCurrentView;

    /**
     * Each call returns a new page. None of the arguments are kept.
     */
    public static SmallVideoAttentionFragment instances(int initPosition, List<VideoAdEntity> tempVideoList, String clickFrom) {
        return new SmallVideoAttentionFragment();
    }

    public void handlePlay() {
    }

    public void refreshAttentionList() {
    }

    @Override
    public String getPageId() {
        return null;
    }
}
