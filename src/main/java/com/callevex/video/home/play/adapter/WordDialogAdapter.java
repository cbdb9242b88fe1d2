/*
 * Shows the word reward list inside a dialog, where each row has the word, its count, a progress
 * bar and a reward button. Finished words show a done label. Unfinished ones under flag s2 may
 * show a cooldown countdown derived from TimerBean for that row. The button calls the reward
 * listener only while its text is empty, so the text of tvReward is the state shared by binding,
 * the per-holder CountDownTimer and the click handler.
 */
package com.callevex.video.home.play.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.kgk.kxss.R;
import com.callevex.video.home.play.entity.WordListEntry;

import app.util.AppConfig;
import app.util.DuplicateGuard;
import app.util.TimeFormatter;
import app.util.TimerBean;

import java.util.List;

public class WordDialogAdapter extends RecyclerView.Adapter<WordDialogAdapter.ViewHolder> {
    private Context mContext;
    private List<WordListEntry> mList;
    private OnRewardClickListener listener;
    /**
     * Source of the cooldown start times read by getTimer, one per row for the first four
     * positions.
     */
    private TimerBean timerBean;

    public WordDialogAdapter(Context mContext, List<WordListEntry> mList , TimerBean timerBean) {
        this.mContext = mContext;
        this.mList = mList;
        this.timerBean = timerBean;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mContext == null) {
            mContext = parent.getContext();
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_word_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (mList == null) {
            return;
        }
        final WordListEntry entry = mList.get(position);
        // A rebound row stops the countdown of the entry it showed before.
        if (holder.cdt != null) {
            holder.cdt.cancel();
        }
        holder.tvWord.setText(entry.getContent());
        // Shows the word, an X, and the current count, e.g. a word with count 3 reads as the word
        // followed by X3.
        holder.tvWordCount.setText(entry.getContent() + "X" + entry.getCurrentCount());
        holder.wordProgress.setMax(entry.getAllCount());
        // Completed rows get 已完成 as button text, which the click handler recognises and answers
        // with a toast instead of a reward call.
        if (entry.getCurrentCount() >= entry.getAllCount()) {
            holder.wordProgress.setProgress(entry.getAllCount());
            holder.tvReward.setText("已完成");
            holder.tvReward.setBackgroundResource(R.drawable.dialog_word_finish);
        } else {
            holder.wordProgress.setProgress(entry.getCurrentCount());
            // Under s1 the button text is emptied, so every unfinished row can be claimed at once,
            // with no cooldown.
            if (AppConfig.tagFlag.equals("s1")){
                holder.tvReward.setText("");
                holder.tvReward.setBackgroundResource(R.drawable.dialog_word_get);
            }else if (AppConfig.tagFlag.equals("s2")){
                holder.tvReward.setText("");
                // A nonzero remaining time starts the countdown and shows the finish background;
                // zero gives the claimable background with empty text.
                long timer = getTimer(position);
                if (timer!=0){
                    handleCountTime(holder , timer);
                    holder.tvReward.setBackgroundResource(R.drawable.dialog_word_finish);
                }else {
                    holder.tvReward.setBackgroundResource(R.drawable.dialog_word_get2);
                }
            }
        }

        holder.tvProgress.setText(entry.getCurrentCount() + "/" + entry.getAllCount());
        holder.tvReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防止快速点击
                if (DuplicateGuard.isDuplicate(v.getId())) {
                    return;
                }
                // The button's current text decides the action: empty means claimable, otherwise
                // it holds a countdown string or 已完成.
                String tvReward = holder.tvReward.getText().toString();
                if (listener != null && tvReward.equals("")) {
                    listener.onRewardClick(position, entry.getCurrentCount(), entry.getAllCount());
                } else {
                    // During a countdown the toast is the shown remaining time followed by a wait
                    // message.
                    Toast.makeText(mContext, tvReward.equals("已完成") ? "已完成" : tvReward + "后才能再次获取哦~", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void handleCountTime(ViewHolder holder, long millisInFuture) {
        // Cancels any timer already on this holder so that only one countdown writes to the row.
        if (holder.cdt != null) {
            holder.cdt.cancel();
            holder.cdt = null;
        }
        // Ticks once a second; each tick formats the remaining whole seconds with TimeFormatter
        // into the button text.
        holder.cdt = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String time = TimeFormatter.format(millisUntilFinished / 1000);
                holder.tvReward.setText(time);
            }

            @Override
            public void onFinish() {
                holder.tvReward.setText("");
                holder.tvReward.setBackgroundResource(R.drawable.dialog_word_get2);

            }
        };
        holder.cdt.start();
    }

    /**
     * Returns the milliseconds left of a cooldown that began at this row's stored time, or 0 once
     * it has passed; positions beyond 3 fall back to the first time. With a 60 s timeout and a
     * start 20 000 ms ago it returns 60 000 - 20 000 = 40 000.
     */
    public long getTimer(int position) {
        long current = System.currentTimeMillis();
        long firstTime = timerBean.getFirstTime();
        if (position == 0) {
            firstTime = timerBean.getFirstTime();
        } else if (position == 1) {
            firstTime = timerBean.getSecondTime();
        } else if (position == 2) {
            firstTime = timerBean.getThirdTime();
        } else if (position == 3) {
            firstTime = timerBean.getFourthTime();
        }

        // The product is an int, so it overflows once timeoutSeconds passes 2 147 483.
        int timeout = AppConfig.timeoutSeconds * 1000;
        if (current - firstTime < timeout) {
            return timeout - (current - firstTime);
        }else {
            return 0;
        }
    }


    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void setOnItemClickListener(OnRewardClickListener listener) {
        this.listener = listener;
    }

    public interface OnRewardClickListener {
        void onRewardClick(int position, int count, int all);
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvWord;
        public TextView tvWordCount;
        public TextView tvProgress;
        public ProgressBar wordProgress;
        /**
         * Countdown owned by this row, kept so that a rebind or a new countdown can cancel the
         * previous one.
         */
        public CountDownTimer cdt = null ;
        public TextView tvReward;

        public ViewHolder(View view) {
            super(view);
            tvWord = view.findViewById(R.id.tv_word);
            tvWordCount = view.findViewById(R.id.tv_word_count);
            tvProgress = view.findViewById(R.id.tv_progress);
            tvReward = view.findViewById(R.id.tv_reward);
            wordProgress = view.findViewById(R.id.word_progress);
        }
    }
}
