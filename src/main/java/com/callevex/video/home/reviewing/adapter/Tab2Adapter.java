/*
 * Lists weekly plans, one per Data2Entry. Each row shows a week title built from the row's
 * position, the number of studied details against the total, and a finished or unfinished label. A
 * tap opens ReviewPoetryDetailActivity with the entry's id under the key "type". The list is the
 * caller's and is held by reference.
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
import com.callevex.video.home.reviewing.ReviewPoetryDetailActivity;
import com.callevex.video.home.reviewing.entry.Data2Entry;

import app.util.ChineseNumberFormatter;

import java.util.List;

public class Tab2Adapter extends RecyclerView.Adapter<Tab2Adapter.ViewHolder> {
    private List<Data2Entry> datas;

    private Context context;

    public Tab2Adapter(Context context, List<Data2Entry> data2Entries) {
        this.context = context;
        this.datas = data2Entries;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.tab_item_review, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Data2Entry dataBean = datas.get(position);
        // The week number comes from the position, not from the entry, so the first row is week
        // one (0 + 1). Reordering the list renumbers the weeks.
        holder.tv_title.setText("第" + ChineseNumberFormatter.toChineseNumber(position + 1) + "周背文言文计划");
        List<Data2Entry.DetailEntry> details = dataBean.getDetails();
        int j = 0;
        // Counts only the details whose isStudy flag is exactly 1. A null details list throws at
        // this size call.
        for (int i = 0; i < details.size(); i++) {
            if (details.get(i).getIsStudy() == 1) {
                j++;
            }
        }
        holder.tv_progress.setText(j + "/" + dataBean.getDetails().size());
        // A plan is finished only when every detail is studied: 3 of 5 shows 3/5 with 未完成, and 5
        // of 5 shows 已完成. An empty details list shows 0/0 and counts as finished, because 0 equals
        // 0.
        if (j == dataBean.getDetails().size()) {
            holder.tv_status.setText("已完成");
        } else {
            holder.tv_status.setText("未完成");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, ReviewPoetryDetailActivity.class);
                intent.putExtra("type", dataBean.getId());
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_title;
        public TextView tv_status;
        public TextView tv_progress;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_progress = itemView.findViewById(R.id.tv_progress);
        }
    }
}
