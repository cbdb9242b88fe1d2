/*
 * Shows word-collection progress in a RecyclerView, where each row gives the word, a progress bar
 * and a current/all count. Rows that reach their target switch to a completed background and text
 * colour, while others show partial progress. A red dot appears only when exactly one more is
 * needed and AppConfig.tagFlag is "s2". Entries flagged for animation play a scale animation when
 * bound.
 */
package com.callevex.video.home.play.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kgk.kxss.R;
import com.callevex.video.home.play.entity.WordListEntry;

import app.util.AppConfig;

import java.util.List;

public class WordAdapter extends RecyclerView.Adapter<WordAdapter.ViewHolder> {
    private Context mContext;
    private List<WordListEntry> mList;

    public WordAdapter(Context mContext, List<WordListEntry> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null context from the constructor is replaced by the parent's, which both inflation
        // here and the animation in onBindViewHolder then use.
        if (mContext == null) {
            mContext = parent.getContext();
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_word_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (mList == null) {
            return;
        }
        WordListEntry entry = mList.get(position);
        // Max is set before progress so the progress value is taken against this entry's range,
        // not the one a recycled row had.
        holder.progressBar.setMax(entry.getAllCount());
        // A count above the target shows as full: the bar gets getAllCount while the text keeps
        // the raw numbers, e.g. 6/5.
        if (entry.getCurrentCount() >= entry.getAllCount()) {
            holder.tvWord.setBackgroundResource(R.drawable.home_word_item_bg);
            holder.tvWord.setTextColor(Color.parseColor("#F7EC9C"));
            holder.progressBar.setProgress(entry.getAllCount());
            holder.redPoint.setVisibility(View.GONE);
        } else {
            holder.tvWord.setBackgroundResource(R.drawable.home_word_item_bg2);
            holder.tvWord.setTextColor(Color.parseColor("#9CE2DAA2"));
            holder.progressBar.setProgress(entry.getCurrentCount());
            // With all 5 and current 4 the dot shows under flag s2; current 3, or any other flag,
            // hides it. Both branches set GONE explicitly so a recycled row does not keep an old
            // dot.
            if (entry.getAllCount()-1 == entry.getCurrentCount() && AppConfig.tagFlag.equals("s2")){
                holder.redPoint.setVisibility(View.VISIBLE);
            }else {
                holder.redPoint.setVisibility(View.GONE);

            }
        }
        holder.tvWord.setText(entry.getContent());
        holder.tvPro.setText(entry.getCurrentCount() + "/" + entry.getAllCount());
        // The animation starts on every bind for as long as isAnim stays true.
        if (entry.isAnim()) {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.scale_coin);
            holder.itemView.startAnimation(animation);
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvWord;
        public TextView tvPro;
        public ProgressBar progressBar;
        public TextView redPoint ;

        public ViewHolder(View view) {
            super(view);
            tvWord = view.findViewById(R.id.tv_word);
            tvPro = view.findViewById(R.id.tv_pro);
            progressBar = view.findViewById(R.id.progress);
            redPoint = view.findViewById(R.id.red_point);
        }
    }
}
