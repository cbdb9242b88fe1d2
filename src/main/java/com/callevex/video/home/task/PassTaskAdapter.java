/*
 * Shows pass-game tasks as rows, each comparing the user's win count with the wins that task
 * requires. Every row is in one of three states: requirement not reached, reached and finished, or
 * reached and waiting with an animation. setUserAttr and setStatus replace their values without
 * redrawing, so the new values reach only rows bound afterwards. A tap on the button or the
 * animation either opens the answer page when the requirement is not met, or gives the listener
 * the view, the task and the status.
 */
package com.callevex.video.home.task;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.kgk.kxss.R;
import com.callevex.video.home.task.entity.TaskEntity;

import app.util.AppConfig;
import app.util.HomeTabSwitcher;

import java.util.List;

public class PassTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static String TAG = "PassTaskAdapter";
    private Context mContext;
    private List<TaskEntity.DataBean.TaskListBean> tasksListBeans;
    private OnTaskClickListener listener;
    private TaskEntity.DataBean.UserAttrBean userAttrBean;
    /**
     * Defaults to 0. The value 1 shows the highest-record label on every row, and the current
     * value is handed to the listener on each click.
     */
    private int mStatus = 0;

    public PassTaskAdapter(Context mContext, List<TaskEntity.DataBean.TaskListBean> tasksListBeans, TaskEntity.DataBean.UserAttrBean beans) {
        this.mContext = mContext;
        this.tasksListBeans = tasksListBeans;
        this.userAttrBean = beans;
    }

    public void setOnItemClickListener(OnTaskClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Falls back to the parent's context when the constructor was given null.
        if (mContext == null) {
            mContext = parent.getContext();
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.task_item_type_1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (tasksListBeans == null) {
            return;
        }

        handlePassTask(holder, position);

    }

    public void setUserAttr(TaskEntity.DataBean.UserAttrBean beans) {
        this.userAttrBean = beans;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    private void handlePassTask(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final TaskEntity.DataBean.TaskListBean taskListBean = tasksListBeans.get(position);

        viewHolder.tv_task_title.setText(Html.fromHtml(taskListBean.getTitle()));
        viewHolder.tv_reward_num.setText(taskListBean.getVideo_reward().getCash() + "元");
        // Cleared on every bind because only the finished branch sets a label. Without this, a
        // recycled holder would keep its old label.
        viewHolder.ib_task_btn.setText("");

        // When the flag is 1, the cash text set above is replaced by the dis_coin value without
        // the 元 suffix, and the coin icon background is swapped.
        if (AppConfig.redEnvelopeForbidden == 1) {
            viewHolder.ivCoin.setBackgroundResource(R.drawable.task_music_icon);
            viewHolder.tv_reward_num.setText(String.valueOf(taskListBean.getVideo_reward().getDis_coin()));
        }
        final int min;
        final int required = taskListBean.getTerm().getWin_game_count();
        final int current = userAttrBean.getWin_game_count();
        // Each branch sets the visibility of both the button and the animation, because a recycled
        // holder may come from a row that was in another state.
        if (current < required) {
            viewHolder.lottieReceive.cancelAnimation();
            viewHolder.lottieReceive.setVisibility(View.GONE);
            viewHolder.ib_task_btn.setVisibility(View.VISIBLE);
            viewHolder.ib_task_btn.setBackgroundResource(R.drawable.btn_to_answer_bg2);
        } else {
            // Reached and finished shows a grey 领取 button with the animation stopped and hidden.
            // Reached and not finished falls to the else branch, which hides the button and plays
            // the animation.
            if (taskListBean.isFinish()) {
                viewHolder.ib_task_btn.setText("领取");
                viewHolder.lottieReceive.cancelAnimation();
                viewHolder.lottieReceive.setVisibility(View.GONE);
                viewHolder.ib_task_btn.setVisibility(View.VISIBLE);
                viewHolder.ib_task_btn.setBackgroundResource(R.drawable.btn_round_grey);

            } else {
                viewHolder.ib_task_btn.setVisibility(View.GONE);
                viewHolder.lottieReceive.setVisibility(View.VISIBLE);
                viewHolder.lottieReceive.playAnimation();
            }
        }

        // The text shows the raw win count while the bar is capped at required. With 7 wins
        // against 5 required, the text reads 7/5 and the bar sits full at 5.
        viewHolder.tv_progress.setText(Html.fromHtml("<font color='#FFF2A8'>" + current + "</font>/"
                + required));
        viewHolder.task_progress.setMax(required);
        min = (current >= required) ? required : current;
        viewHolder.task_progress.setProgress(min);

        viewHolder.ib_task_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // current and required were captured at bind time, so a click uses the counts from
                // the last bind even if setUserAttr has changed them since.
                if (current < required) {
                    HomeTabSwitcher.openPage("key_answer_page");
                    return;
                }

                if (listener != null) {
                    // mStatus is read when the click happens, so it can differ from the value that
                    // set the label's visibility at bind time.
                    listener.onItemClick(v, taskListBean, mStatus);
                }
            }
        });
        // Routes the same way as the button, so whichever of the two is visible behaves alike.
        viewHolder.lottieReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current < required) {
                    HomeTabSwitcher.openPage("key_answer_page");
                    return;
                }

                if (listener != null) {
                    listener.onItemClick(v, taskListBean, mStatus);
                }
            }
        });

        if (mStatus == 1) {
            //最高记录的任务
            viewHolder.tvHighest.setVisibility(View.VISIBLE);
        } else {
            // Hidden explicitly so a recycled row does not keep the label once mStatus is no
            // longer 1.
            viewHolder.tvHighest.setVisibility(View.GONE);
        }

    }


    @Override
    public int getItemCount() {
        return tasksListBeans == null ? 0 : tasksListBeans.size();
    }


    public final class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_task_title;
        public ProgressBar task_progress;
        public TextView ib_task_btn;
        public TextView tv_progress;
        public TextView tv_reward_num;
        public LottieAnimationView lottieReceive;
        public ImageView ivCoin;
        public TextView tvHighest;

        public ViewHolder(View view) {
            super(view);
            ib_task_btn = view.findViewById(R.id.ib_task_btn);
            tv_progress = view.findViewById(R.id.tv_progress);
            tv_task_title = view.findViewById(R.id.tv_task_title);
            task_progress = view.findViewById(R.id.task_progress);
            tv_reward_num = view.findViewById(R.id.tv_reward_num);
            lottieReceive = view.findViewById(R.id.lottie_receive);
            ivCoin = view.findViewById(R.id.iv_coin_icon);
            tvHighest = view.findViewById(R.id.tv_highest);
        }
    }

    public interface OnTaskClickListener {

        void onItemClick(View view, TaskEntity.DataBean.TaskListBean dataBean, int status);
    }

}
