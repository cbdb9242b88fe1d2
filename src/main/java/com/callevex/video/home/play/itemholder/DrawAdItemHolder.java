/*
 * Shows the ad view carried by a feed item inside a frame. setData empties the frame, detaches the
 * ad view from any parent it still has, then adds it, so a view passed between recycled rows is
 * never attached in two places.
 */
package com.callevex.video.home.play.itemholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.kgk.kxss.R;
import com.lannevel.box.base.baseadapter.BaseViewHolder;
import com.callevex.video.home.play.entity.VideoItemEntity;

public class DrawAdItemHolder extends BaseViewHolder<VideoItemEntity> {

    public FrameLayout videoLayout;

    public DrawAdItemHolder(View itemView) {
        super(itemView);
        videoLayout = itemView.findViewById(R.id.video_layout);
    }

    @Override
    public void setUpView(VideoItemEntity itemData, int pos, RecyclerView.Adapter adapter) {

    }

    public void setData(VideoItemEntity itemData, Context context) {
        videoLayout.removeAllViews();
        View drawView = itemData.ads.getDrawView();
        // A view can have only one parent, and addView throws IllegalStateException for a view
        // that still has one, so it is removed from its old parent first.
        if (drawView.getParent() != null) {
            ViewGroup parent = (ViewGroup) drawView.getParent();
            parent.removeView(drawView);
        }
        videoLayout.addView(drawView);
    }
}
