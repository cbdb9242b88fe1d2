/*
 * Binds a list of music entries to rows that show a position-based icon and a title, and reports
 * row taps to one registered listener. onBindViewHolder delegates to handleType, which picks the
 * icon, sets the title, and installs a click handler. That handler filters out some taps before it
 * calls onItemClickListener. The constructor keeps the caller's list by reference, so changes to
 * that list reach the rows on the next bind.
 */
package com.callevex.video.home.me.withdraw;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kgk.kxss.R;
import com.callevex.video.home.me.entity.MusicListEntry;

import app.util.DuplicateGuard;

import java.util.ArrayList;

public class MusicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "MusicListAdapter";
    /**
     * May be null, in which case getItemCount reports zero rows and handleType returns without
     * binding.
     */
    private ArrayList<MusicListEntry.DataDTO> mList;
    private Context context;


    public MusicListAdapter(Context context, ArrayList<MusicListEntry.DataDTO> mList) {
        this.context = context;
        this.mList = mList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.music_list_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        handleType(viewHolder, i);
    }

    private void handleType(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        Log.e(TAG, "handleType: " + mList + ":::" + i);
        if (mList == null || mList.size() == 0) {
            return;
        }
        ViewHolder viewHolders = (ViewHolder) viewHolder;
        MusicListEntry.DataDTO dataBean = mList.get(i);
        // Positions 0 to 5 each get their own icon; any later position, such as 6 or 10, reuses
        // the first icon.
        if (i == 0) {
            viewHolders.ivIcon.setImageResource(R.drawable.music_list_one);
        } else if (i == 1) {
            viewHolders.ivIcon.setImageResource(R.drawable.music_list_two);
        } else if (i == 2) {
            viewHolders.ivIcon.setImageResource(R.drawable.music_list_three);
        } else if (i == 3) {
            viewHolders.ivIcon.setImageResource(R.drawable.music_list_four);
        } else if (i == 4) {
            viewHolders.ivIcon.setImageResource(R.drawable.music_list_five);
        } else if (i == 5) {
            viewHolders.ivIcon.setImageResource(R.drawable.music_list_six);
        } else {
            viewHolders.ivIcon.setImageResource(R.drawable.music_list_one);
        }
        viewHolders.titleTv.setText(dataBean.getMusicsName());

        // The listener captures the position and entry from this bind, so a tap reports the
        // position the row had when it was last bound.
        viewHolder.itemView.setOnClickListener(v -> {
            // Entries with status 1 ignore taps completely.
            if (dataBean.getStatus() == 1) {
                return;
            }
            // Repeated taps that DuplicateGuard flags for this view id are dropped.
            if (DuplicateGuard.isDuplicate(v.getId())) {
                return;
            }
            // With no listener registered, taps pass the filters above and are then ignored.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(i);
            }

        });
    }


    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivIcon;
        public TextView titleTv;

        public ViewHolder(View view) {
            super(view);
            this.ivIcon = view.findViewById(R.id.music_list_item_icon);
            this.titleTv = view.findViewById(R.id.music_list_item_title);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Holds a single listener; a later setter call replaces it, and passing null turns off click
     * reporting.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * 设置点击事件
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
