/*
 * Shows reward tasks as rows, each with an HTML-formatted title and tip, a progress bar, and one
 * action button whose background and tap action depend on the task's status. onBindViewHolder
 * fills each row from the DrawBean at its position and installs the button handler. That handler
 * either switches the home tab to the answer page or launches another screen. Every entry uses the
 * same row layout.
 */
package com.callevex.video.home.me.withdraw;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kgk.kxss.R;
import com.callevex.video.home.me.cash.ExtraCashEntity;

import app.util.HomeTabSwitcher;
import app.util.ActivityLauncher;
import app.util.DuplicateGuard;

import java.util.List;

public class RewardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "RewardAdapter";

    private List<ExtraCashEntity.DataBean.DrawBean> rewardInfoEntities;
    private Context mContext;
    private long countDowntime;

    public RewardAdapter(List<ExtraCashEntity.DataBean.DrawBean> rewardInfoEntities,
                         Context context) {
        this.rewardInfoEntities = rewardInfoEntities;
        this.mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.withdraw_item_type_1,
                null);
        return new WithdrawHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        WithdrawHolder withdrawHolder = (WithdrawHolder) viewHolder;
        ExtraCashEntity.DataBean.DrawBean drawBean = rewardInfoEntities.get(
                i);
        // A null entry returns early, leaving the recycled row with its previous contents and
        // click handler.
        if (drawBean == null) {
            return;
        }
        // Status 0 and every other status get different button backgrounds, matching the two click
        // actions below.
        if (drawBean.getStatus() == 0) {
            withdrawHolder.ib_task_btn.setBackgroundResource(R.drawable.btn_to_answer_bg);
        } else {
            withdrawHolder.ib_task_btn.setBackgroundResource(R.drawable.btn_draw_with_bg);
        }
        // The title and description go through Html.fromHtml, so markup in them is rendered
        // instead of shown as text.
        withdrawHolder.tv_task_title.setText(Html.fromHtml(drawBean.getTitle()));
        withdrawHolder.tv_extract_tips.setText(Html.fromHtml(drawBean.getDec()));
        // The max is set before the progress because ProgressBar clamps progress to the current
        // max; with limit 200 and value 150 this order gives a bar 75% full, while the reverse
        // order would first clamp 150 to the old max.
        withdrawHolder.task_progress.setMax(drawBean.getLimit());
        withdrawHolder.task_progress.setProgress(drawBean.getValue());


        withdrawHolder.ib_task_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that DuplicateGuard flags for the button's id are ignored.
                if (DuplicateGuard.isDuplicate(view.getId())) {
                    return;
                }
                // Reads the status of the entry captured at bind time, so the action matches the
                // background chosen above.
                if (drawBean.getStatus() == 0) {
                    HomeTabSwitcher.openPage("key_answer_page");
                } else {
                    ActivityLauncher.launch(mContext, 0, "career");
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return rewardInfoEntities == null ? 0 : rewardInfoEntities.size();
    }

    public final class WithdrawHolder extends RecyclerView.ViewHolder {
        public TextView tv_task_title;
        public TextView ib_task_btn;
        public ProgressBar task_progress;
        public TextView tv_extract_tips;

        public WithdrawHolder(View view) {
            super(view);
            this.tv_task_title = view.findViewById(R.id.tv_task_title);
            this.ib_task_btn = view.findViewById(R.id.ib_task_btn);
            this.task_progress = view.findViewById(R.id.task_progress);
            this.tv_extract_tips = view.findViewById(R.id.tv_extract_tips);
        }
    }
}
