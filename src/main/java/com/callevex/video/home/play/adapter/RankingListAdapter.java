/*
 * Lists ranking entries in a RecyclerView, one inflated row per entry, showing a rank label, the
 * nickname and the number of games won. The rank label is derived from the row position, starting
 * at 4.
 */
package com.callevex.video.home.play.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kgk.kxss.R;
import com.callevex.video.home.play.entity.RankingEntity;

import java.util.List;

public class RankingListAdapter extends RecyclerView.Adapter<RankingListAdapter.ViewHolder> {
    private Context mContext;
    private  List<RankingEntity.DataBean.RankListBean> entries ;

    public RankingListAdapter(Context mContext, List<RankingEntity.DataBean.RankListBean> entries) {
        this.mContext = mContext;
        this.entries = entries;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ranking_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        RankingEntity.DataBean.RankListBean entry = entries.get(position);
        // A null entry skips all setters, so a recycled row keeps the texts of the entry it showed
        // before.
        if (entry != null) {
            // The label is the position plus four: row 0 shows 4, row 1 shows 5.
            holder.tvRanking.setText(String.valueOf(position + 4));
            holder.tvName.setText(entry.getNick_name());
            // The count is followed by the character 题, e.g. 12 wins shows 12题.
            holder.tvCount.setText(entry.getWin_game_count()+"题");
        }
    }

    @Override
    public int getItemCount() {
        return entries == null ? 0 : entries.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView tvRanking;
        private ImageView ivImg ;
        private TextView tvName ;
        private TextView tvCount ;
        public ViewHolder(View itemView) {
            super(itemView);
            tvRanking = itemView.findViewById(R.id.tv_ranking);
            ivImg = itemView.findViewById(R.id.iv_img);
            tvName = itemView.findViewById(R.id.tv_name);
            tvCount = itemView.findViewById(R.id.tv_count);
        }
    }

}
