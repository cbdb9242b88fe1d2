/*
 * Shows a list of draw entries, each with a title, a description, a value/limit progress line and
 * an action button whose background and visible fields depend on status 0 to 3. Status 2 also runs
 * a per-row countdown built from remain_ts. The timer is kept on the holder, so the next bind
 * cancels it, and when it ends the listener gets status 0. Taps on the action button, filtered by
 * DuplicateGuard, pass the position and the entry's current status to the listener.
 */
package com.callevex.video.home.play.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kgk.kxss.R;
import com.callevex.video.home.play.entity.DayDrawEntity;

import app.util.DuplicateGuard;
import app.util.TimeFormatter;

import java.util.List;

public class LuckListAdapter extends RecyclerView.Adapter<LuckListAdapter.ViewHolder> {
    /**
     * May be null, and getItemCount then reports 0.
     */
    private List<DayDrawEntity.DataBean.DrawBean> entries;
    private Context mContext;
    private OnLuckItemClickListener onLuckItemClickListner;

    public LuckListAdapter(Context context, List<DayDrawEntity.DataBean.DrawBean> list) {
        this.mContext = context;
        this.entries = list;
    }

    public LuckListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.luck_list_item, viewGroup, false);
        return new LuckListAdapter.ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvProgress;
        private TextView tvTitle;
        private TextView tvDesc;
        private TextView tv_withdraw;
        private TextView tv_time;
        private ProgressBar progress;
        private TextView tvCash;
        /**
         * Countdown started by this row's last bind, or null.
         */
        private CountDownTimer timer;


        public ViewHolder(View view) {
            super(view);
            tvProgress = view.findViewById(R.id.tv_progress);
            tvTitle = view.findViewById(R.id.tv_title);
            tvDesc = view.findViewById(R.id.tv_desc);
            tv_withdraw = view.findViewById(R.id.tv_withdraw);
            tv_time = view.findViewById(R.id.tv_time);
            progress = view.findViewById(R.id.progress);
            tvCash = view.findViewById(R.id.tv_cash);

        }
    }

    public void onBindViewHolder(LuckListAdapter.ViewHolder viewHolder, final int position) {
        final DayDrawEntity.DataBean.DrawBean bean = entries.get(position);
        // A rebound row stops the countdown of the item it showed before.
        if (viewHolder.timer != null) {
            viewHolder.timer.cancel();
        }
        // A null entry leaves the row showing the previous item's texts, with only its countdown
        // stopped.
        if (bean != null) {
            viewHolder.tvTitle.setText(Html.fromHtml(bean.getTitle()));
            viewHolder.tvDesc.setText(Html.fromHtml(bean.getDec()));
            // Value and limit feed both the text and the bar. For example, value 3 and limit 10
            // show a colored "3/" followed by "10", and fill the bar to 3 of 10.
            viewHolder.tvProgress.setText(Html.fromHtml("<font color='#EB4A47'>" + bean.getValue() + "/</font>" + bean.getLimit()));
            viewHolder.progress.setMax(bean.getLimit());
            viewHolder.progress.setProgress(bean.getValue());

            // A status outside 0 to 3 matches no case, so visibility and background stay as the
            // row's previous bind left them.
            switch (bean.getStatus()) {
                case 0://去回答
                    viewHolder.progress.setVisibility(View.VISIBLE);
                    viewHolder.tvProgress.setVisibility(View.VISIBLE);
                    viewHolder.tvCash.setVisibility(View.GONE);
                    viewHolder.tv_withdraw.setBackgroundResource(R.drawable.btn_to_answer_bg1);
                    viewHolder.tv_time.setVisibility(View.GONE);
                    break;
                case 1://去提现

                    viewHolder.progress.setVisibility(View.VISIBLE);
                    viewHolder.tvProgress.setVisibility(View.VISIBLE);
                    viewHolder.tvCash.setVisibility(View.GONE);
                    viewHolder.tv_withdraw.setBackgroundResource(R.drawable.btn_draw_with_bg1);
                    viewHolder.tv_time.setVisibility(View.GONE);

                    break;
                case 2://领取中

                    viewHolder.progress.setVisibility(View.GONE);
                    viewHolder.tvProgress.setVisibility(View.GONE);
                    viewHolder.tvCash.setVisibility(View.VISIBLE);
                    viewHolder.tvCash.setText(bean.getExtract_cash() + "元可提现");
                    viewHolder.tv_withdraw.setBackgroundResource(R.drawable.btn_draw_with_bg1);
                    viewHolder.tv_time.setVisibility(View.VISIBLE);

                    //倒计时
                    CountDownTimer timer;
                    // remain_ts is in seconds and is converted to milliseconds, with a tick every
                    // second. For example, 90 gives a 90000 ms timer. A new timer is started on
                    // every bind and kept on the row, which cancels it when it is bound again.
                    timer = new CountDownTimer(bean.getRemain_ts() * 1000, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Whole seconds left are passed to TimeFormatter.
                            viewHolder.tv_time.setText(TimeFormatter.format(millisUntilFinished / 1000));
                        }

                        @Override
                        public void onFinish() {
                            // A finished countdown always reports status 0, whatever the entry's
                            // status is.
                            if (onLuckItemClickListner != null) {
                                onLuckItemClickListner.onLuckItemClick(position, 0);
                            }
                        }
                    };
                    timer.start();
                    viewHolder.timer = timer;

                    break;

                case 3:

                    // An amount of 0 shows the progress line instead of the cash text.
                    if (bean.getExtract_cash() == 0) {//有可能投放金额为0
                        viewHolder.progress.setVisibility(View.VISIBLE);
                        viewHolder.tvProgress.setVisibility(View.VISIBLE);
                        viewHolder.tvCash.setVisibility(View.GONE);
                    } else {
                        viewHolder.tvCash.setVisibility(View.VISIBLE);
                        viewHolder.progress.setVisibility(View.GONE);
                        viewHolder.tvProgress.setVisibility(View.GONE);
                        viewHolder.tvCash.setText(bean.getExtract_cash() + "元可提现");
                    }
                    // Both branches use the same time-out background.
                    viewHolder.tv_withdraw.setBackgroundResource(R.drawable.time_out_btn);
                    viewHolder.tv_time.setVisibility(View.GONE);
                    break;
            }
            // Replaced on each bind. The status is read from the entry at tap time.
            viewHolder.tv_withdraw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The guard key is the view id, which is the same for every row's action
                    // button.
                    if (DuplicateGuard.isDuplicate(v.getId())) {
                        return;
                    }

                    if (onLuckItemClickListner != null) {
                        onLuckItemClickListner.onLuckItemClick(position, bean.getStatus());
                    }

                }
            });
        }


    }

    /**
     * Can be set after binding, because taps and timer ends read the field when they fire.
     */
    public void setOnItemClickListner(OnLuckItemClickListener onLuckItemClickListner) {
        this.onLuckItemClickListner = onLuckItemClickListner;
    }

    public int getItemCount() {
        if (this.entries == null) {
            return 0;
        }
        return this.entries.size();
    }

    /**
     * The status is 0 when a countdown ends, and the entry's status when the button is tapped.
     */
    public interface OnLuckItemClickListener {

        void onLuckItemClick(int itemPosition, int status);

    }
}
