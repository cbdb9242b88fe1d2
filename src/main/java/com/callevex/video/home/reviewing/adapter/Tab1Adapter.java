/*
 * Lists Data1Entry items as rows that show only a title. The list is the caller's and is held by
 * reference. A tap opens ReviewClopedoaDetailActivity with the entry's id, detail, title and
 * answer as four separate extras rather than passing the entry itself.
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
import com.callevex.video.home.reviewing.ReviewClopedoaDetailActivity;
import com.callevex.video.home.reviewing.entry.Data1Entry;

import java.util.List;

public class Tab1Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Data1Entry> datas;

    private Context context;

    public Tab1Adapter(Context context, List<Data1Entry> data1Entries) {
        this.context = context;
        this.datas = data1Entries;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same layout is inflated for every viewType, so the first row looks like all the
        // others.
        View inflate = LayoutInflater.from(context).inflate(R.layout.tab1_item_l, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Data1Entry data1Entry = datas.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tv_title.setText(data1Entry.getTitle());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, ReviewClopedoaDetailActivity.class);
                // These four keys must match the ones the detail activity reads, because each
                // field travels separately.
                intent.putExtra("id", data1Entry.getId());
                intent.putExtra("detail", data1Entry.getDetail());
                intent.putExtra("title", data1Entry.getTitle());
                intent.putExtra("answer", data1Entry.getAnswer());
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The first row gets type 0 and every other row gets type 1. RecyclerView pools recycled
        // holders by type, so the first row's holder is never reused at another position, even
        // though both types use the same layout.
        return position == 0 ? 0 : 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_title;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
        }
    }
}
