/*
 * Binds a video feed item to the player embedded in the row. setData loads the cover into the
 * player's poster and passes the play URL through the application proxy. It sets up a looping
 * source only when that proxied URL differs from the one last bound. currentUrl is the state kept
 * across binds, so rebinding the same item leaves the player untouched. Only the row at adapter
 * position 0 starts playback during the bind; other rows are only prepared.
 */
package com.callevex.video.home.play.itemholder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.kgk.kxss.R;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.base.baseadapter.BaseViewHolder;
import com.callevex.video.customview.AnswerItemView;
import com.callevex.video.home.play.VideoPlayer;
import com.callevex.video.home.play.entity.VideoItemEntity;
import com.callevex.video.utils.JZIjkMediaPlayer;

import app.util.ImageLoader;

import java.util.LinkedHashMap;

public class VideoItemHolder extends BaseViewHolder<VideoItemEntity> {
    public VideoPlayer videoLayout;
    public RelativeLayout rootView,bottom_content_view,liandui_view;
    public TextView tvTitle;
    public ImageView liandui_img,isShowVideo,isShowVideoTitle,cash_img;
    public LinearLayout liandui_num;
    public AnswerItemView item1;
    public AnswerItemView item2;
    public ImageView img_guide_item_1;
    public ImageView img_guide_item_2;

    private static final String TAG = "VideoItemHolder";

    public VideoItemHolder(View itemView) {
        super(itemView);
        videoLayout = itemView.findViewById(R.id.video_layout);
        rootView = itemView.findViewById(R.id.root_view);
        bottom_content_view = itemView.findViewById(R.id.bottom_content_view);
        liandui_view = itemView.findViewById(R.id.liandui_view);
        tvTitle = itemView.findViewById(R.id.tv_title);
        liandui_img = itemView.findViewById(R.id.liandui_img);
        isShowVideo = itemView.findViewById(R.id.is_show_video);
        isShowVideoTitle = itemView.findViewById(R.id.is_show_video_title);
        liandui_num = itemView.findViewById(R.id.liandui_num);
        cash_img = itemView.findViewById(R.id.cash_img);
        item1 = itemView.findViewById(R.id.item1);
        item2 = itemView.findViewById(R.id.item2);
        img_guide_item_1=itemView.findViewById(R.id.img_guide_item_1);
        img_guide_item_2=itemView.findViewById(R.id.img_guide_item_2);
    }

    //当前视频url
    public String currentUrl = "";
    @Override
    public void setUpView(VideoItemEntity itemData, int pos, RecyclerView.Adapter adapter) {
    }

    public void setData(VideoItemEntity itemData, Context context) {
        // The poster is reloaded on every bind, even when the URL has not changed, so the cover
        // follows the entity just bound.
        ImageLoader.load((ImageView) videoLayout.findViewById(R.id.poster), itemData.videoEntity.getCover_url());
        String url = BaseApplication.getProxy().getProxyUrl(itemData.videoEntity.getPlay_url());
        // The comparison uses the proxied URL. Rebinding the same video skips setup, so a clip
        // that is already playing is not restarted.
        if (!currentUrl.equals(url)) {
            currentUrl = url;
            // The data source takes an ordered map from quality label to URL; here the map holds a
            // single entry.
            LinkedHashMap map = new LinkedHashMap();
            map.put("高清", url);
            // Any video that is playing is released before the new source is set, so it does not
            // keep running behind this row.
            Jzvd.releaseAllVideos();
            JZDataSource jzDataSource = new JZDataSource(map, "");
            // Looping makes the clip start again at its end instead of stopping.
            jzDataSource.looping = true;
            videoLayout.setUp(jzDataSource, 0, JZIjkMediaPlayer.class);
            // Only the first row starts on bind, so the top video plays as soon as the list
            // appears.
            if(getAdapterPosition() == 0) {
                videoLayout.startVideo();
            }
        }
    }

    /**
     * Builds a player that fills its FrameLayout parent through MATCH_PARENT in both directions.
     */
    private VideoPlayer getView(Context context) {
        VideoPlayer videoPlayer = new VideoPlayer(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        videoPlayer.setLayoutParams(lp);
        return videoPlayer;
    }

}
