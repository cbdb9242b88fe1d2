/*
 * Lists lore entries as rows with a title and a content text, and opens a detail screen for the
 * tapped entry. setData replaces the adapter's own list only when the new list is non-empty, so
 * passing an empty list leaves the earlier rows on screen. Binding reads the list by position and
 * passes the whole entry to ReviewLoreDetailActivity.
 */
package com.callevex.video.home.reviewing.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kgk.kxss.R;
import com.callevex.video.home.reviewing.ReviewLoreDetailActivity;
import com.callevex.video.home.reviewing.entry.LoreEntry;

import java.util.ArrayList;
import java.util.List;

public class LoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<LoreEntry> datas = new ArrayList<>();

    private Context context;

    public LoreAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<LoreEntry> datas) {
        // An empty list is ignored, so the previous rows stay. A null list throws at this size
        // call.
        if (datas.size() > 0) {
            // The items are copied into the adapter's own list, so the caller's list is never
            // cleared here, even when the same list is passed again.
            this.datas.clear();
            this.datas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.lore_item, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LoreEntry loreEntry = datas.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tv_title.setText(loreEntry.getMytitle());
        viewHolder.tv_content.setText(loreEntry.getMycontent());
        // A new listener is set on each bind and replaces the one from the holder's previous
        // position, so the entry that opens is the one this row now shows.
        viewHolder.itemView.setOnClickListener((v) -> {

            Intent intent = new Intent(context, ReviewLoreDetailActivity.class);
            // The whole entry goes into the intent as one extra, so LoreEntry must be a type that
            // putExtra accepts, such as Serializable or Parcelable.
            intent.putExtra("loreEntity", loreEntry);
            context.startActivity(intent);

        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_title;
        public TextView tv_content;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_content = itemView.findViewById(R.id.tv_content);
        }
    }
}
