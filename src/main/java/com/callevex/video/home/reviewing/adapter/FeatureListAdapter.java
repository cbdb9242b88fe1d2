/*
 * Lists video entries as rows showing the entry's question and a cover image, and opens a review
 * screen for the tapped video. The list is the caller's own object, held by reference rather than
 * copied, so changes to it show only after the adapter is notified. A tap first passes a
 * duplicate-click check, then gives the optional listener the row position, then starts
 * ReviewVideoActivity with the whole entry as an extra.
 */
package com.callevex.video.home.reviewing.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kgk.kxss.R;
import com.callevex.video.home.play.entity.VideoEntity;
import com.callevex.video.home.reviewing.ReviewVideoActivity;

import app.util.DuplicateGuard;
import app.util.ImageLoader;

import java.util.ArrayList;

public class FeatureListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "MusicListAdapter";
    private Context context;
    private OnRecyclerViewItemClickListener onItemClickListener;

    /**
     * Held by reference and may be null, in which case getItemCount reports zero rows.
     */
    private ArrayList<VideoEntity> mList;

    public FeatureListAdapter(Context context, ArrayList<VideoEntity> list) {
        this.context = context;
        this.mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.feature_list_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        handleType(holder, position);
    }

    private void handleType(RecyclerView.ViewHolder holder, int position) {
        Log.e(TAG, "handleType: " + mList + ":::" + position);
        // This matches getItemCount, which reports zero rows in both cases, so no row is filled
        // from an empty or null list.
        if (mList == null || mList.size() == 0) {
            return;
        }
        final ViewHolder viewHolder = (ViewHolder) holder;
        VideoEntity videoEntity = mList.get(position);
        viewHolder.titleTv.setText(videoEntity.getQuestion());
        ImageLoader.load(viewHolder.ivIcon, videoEntity.getCover_url(), 20, R.color.trans);

        viewHolder.itemView.setOnClickListener(v -> {
            // DuplicateGuard decides from the view id whether this click repeats a recent one. A
            // repeat is dropped before both the listener and the activity launch.
            if (DuplicateGuard.isDuplicate(v.getId())) {
                return;
            }
            if (onItemClickListener != null) {
                // The listener gets the position captured when this row was bound, and it runs
                // before the activity starts.
                onItemClickListener.onItemClick(position);
            }
            Intent intent = new Intent(context, ReviewVideoActivity.class);
            // The entry goes into the intent as a single extra, so VideoEntity must be a type that
            // putExtra accepts, such as Serializable or Parcelable.
            intent.putExtra("videoEntity", videoEntity);
            context.startActivity(intent);
        });
    }


    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(int position);
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivIcon;

        public TextView titleTv;

        public ViewHolder(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.music_list_item_icon);
            titleTv = view.findViewById(R.id.music_list_item_title);
        }
    }

}
