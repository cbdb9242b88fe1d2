/*
 * Binds quiz answers to a RecyclerView as buttons whose backgrounds alternate left and right by
 * even or odd position. setListData replaces the items. Tapping a button reports its position to
 * the listener and swaps in a right or wrong image based on the item's wrong status, while items
 * with wrong mask 1 are drawn as wrong and ignore taps. addItemHandGuide reads a persisted flag,
 * and while it is true the next bound row with wrong status 0 gets a pulsing hand guide. Showing
 * or removing the guide writes the flag false, so it appears only once across launches.
 */
package com.callevex.video.home.play.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kgk.kxss.R;
import com.callevex.video.home.play.entity.AnswerModule;

import app.util.Logger;
import app.util.SpUtils;
import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class AnswerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "AnswerListAdapter";

    private Context mContext;
    private List<AnswerModule> answerListBeanList = new ArrayList<>();
    private OnAnswerItemClickListener onAnswerItemClickListner;
    private int mSelectedPos = 0;
    /**
     * Loaded by addItemHandGuide; while true, the next bind of a row with wrong status 0 shows the
     * guide and sets it back to false.
     */
    private boolean isSecondStep = false;
    private String right_answer;

    public AnswerListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setOnAnswerItemClickListner(OnAnswerItemClickListener onAnswerItemClickListner) {
        this.onAnswerItemClickListner = onAnswerItemClickListner;
    }


    /**
     * 添加手引
     */
    public void addItemHandGuide(String right_answer) {
        // The default is true, so the guide is offered when the key was never written; only then
        // does the adapter rebind so a row can pick the guide up.
        isSecondStep = SpUtils.getBoolean("file_answer_data", "key_second_use_step", true);
        Logger.debug("addItemHandGuide", ">>>isSecondStep "+isSecondStep);
        if (isSecondStep) {
            this.right_answer = right_answer;
            notifyDataSetChanged();
        }
    }

    public void setListData(List<AnswerModule> answerListBeans) {
        // A null or empty list is ignored and the previous items stay displayed.
        if (answerListBeans != null && answerListBeans.size() > 0) {
            this.answerListBeanList.clear();
            this.answerListBeanList.addAll(answerListBeans);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Logger.debug(TAG, "AnswerListAdapter onCreateViewHolder ");
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.answer_item_layout, parent, false);
        RecyclerView.ViewHolder answerHolder = new AnswerHolder(itemView);
        // Each item is at least half the screen width.
        answerHolder.itemView.setMinimumWidth(ScreenUtils.getScreenWidth(mContext) / 2);
        return answerHolder;
    }

    public final class AnswerHolder extends RecyclerView.ViewHolder {
        public TextView tv_answer;
        public ImageView img_guide_item;
        public ImageButton ib_answer_btn;

        public AnswerHolder(View itemView) {
            super(itemView);
            tv_answer = itemView.findViewById(R.id.tv_answer);
            ib_answer_btn = itemView.findViewById(R.id.ib_answer_btn);
            img_guide_item = itemView.findViewById(R.id.img_guide_item);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Logger.debug(TAG, "AnswerListAdapter onBindViewHolder ");
        if (answerListBeanList == null) return;
        handleAnswer(holder, position);
    }

    private void handleAnswer(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only creates AnswerHolder instances.
        AnswerHolder answerHolder = (AnswerHolder) holder;
        final AnswerModule answerModule = answerListBeanList.get(position);
        answerHolder.tv_answer.setText(answerModule.getAnswer_name());
        // Odd positions use the right-hand drawable and even ones the left, so position 3 is right
        // and position 4 is left.
        if (position % 2 == 1) {//后面的右按钮
            Logger.debug(TAG, "AnswerListAdapter position " + position);
            answerHolder.ib_answer_btn.setBackgroundResource(R.drawable.answer_btn_selector_right);
        } else {
            answerHolder.ib_answer_btn.setBackgroundResource(R.drawable.answer_btn_selector_left);
        }
        //ensure default is false
        answerHolder.ib_answer_btn.setSelected(false);

        answerHolder.ib_answer_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug(TAG, "handleAnswer answerListBean.getWrong_status():" + answerModule.getWrong_status());
                // Rows with wrong mask 1 are already marked and ignore further taps.
                if (answerModule.getWrong_mask() == 1) {
                    return;
                }

                Logger.debug(TAG, "handleAnswer item click:" + position);
                // Selection, the callback and guide removal happen only when a listener is set;
                // the result image below is applied either way.
                if (onAnswerItemClickListner != null) {
                    answerHolder.ib_answer_btn.setSelected(true);
                    onAnswerItemClickListner.onItemClick(position);
                    removeHandGuide(answerHolder);
                }
                // Side follows the same odd/even rule; wrong status 1 picks the wrong image, any
                // other value picks the right one.
                if (position % 2 == 1) {//后面的右按钮
                    if (answerModule.getWrong_status() == 1) {//已选答案为错
                        answerHolder.ib_answer_btn.setBackgroundResource(R.drawable.right_wrong_img);
                    } else {//已选答案为对
                        answerHolder.ib_answer_btn.setBackgroundResource(R.drawable.right_right_img);
                    }
                } else {
                    if (answerModule.getWrong_status() == 1) {//已选答案为错
                        answerHolder.ib_answer_btn.setBackgroundResource(R.drawable.left_wrong_img);
                    } else {//已选答案为对
                        answerHolder.ib_answer_btn.setBackgroundResource(R.drawable.left_right_img);
                    }
                }
            }
        });

        // A bind draws the wrong image only for wrong mask 1; other rows go back to the selector
        // background, replacing any image set by an earlier tap.
        if (answerModule.getWrong_mask() == 1) {//选中答案
            if (position % 2 == 1) {//后面的右按钮
                answerHolder.ib_answer_btn.setBackgroundResource(R.drawable.right_wrong_img);
            } else {//前面的左按钮
                answerHolder.ib_answer_btn.setBackgroundResource(R.drawable.left_wrong_img);
            }
        } else {//未选中
            if (position % 2 == 1) {//后面的右按钮
                answerHolder.ib_answer_btn.setBackgroundResource(R.drawable.answer_btn_selector_right);
            } else {//前面的左按钮
                answerHolder.ib_answer_btn.setBackgroundResource(R.drawable.answer_btn_selector_left);
            }
        }



        // The preference and isSecondStep are cleared the first time the guide shows, so later
        // binds hide it again instead of showing it on every row with wrong status 0.
        if (answerModule.getWrong_status() == 0 && isSecondStep) {
            SpUtils.putBoolean("file_answer_data", "key_second_use_step", false);
            isSecondStep = false;
            showHandGuide(answerHolder);
        } else {
            removeHandGuide(answerHolder);
        }
    }

    /**
     * 显示手引动画
     */
    private void showHandGuide(AnswerHolder answerHolder) {
        answerHolder.img_guide_item.setVisibility(View.VISIBLE);

        // Each axis scales 1 to 1.15 and back over 500 ms with deceleration, so the guide pulses.
        AnimatorSet aSet = new AnimatorSet();
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(answerHolder.img_guide_item, "scaleX", 1, 1.15f, 1);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(answerHolder.img_guide_item, "scaleY", 1, 1.15f, 1);
        // An INFINITE repeat count makes the pulse loop until the view is hidden.
        objectAnimatorX.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimatorY.setRepeatCount(ObjectAnimator.INFINITE);
        aSet.setDuration(500);
        aSet.setInterpolator(new DecelerateInterpolator());
        aSet.play(objectAnimatorX).with(objectAnimatorY);

        answerHolder.img_guide_item.bringToFront();
        // The animator is kept in the view's tag so removeHandGuide can cancel it later.
        answerHolder.img_guide_item.setTag(aSet);
        aSet.start();

    }


    private void removeHandGuide(AnswerHolder answerHolder) {
        // Acts only on a visible guide, whose tag was set by showHandGuide; it also writes the
        // flag false so the guide stays hidden after restarts.
        if (answerHolder.img_guide_item.getVisibility() == View.VISIBLE) {
            ((AnimatorSet) answerHolder.img_guide_item.getTag()).cancel();
            answerHolder.img_guide_item.clearAnimation();
            answerHolder.img_guide_item.setVisibility(View.GONE);
            SpUtils.putBoolean("file_answer_data", "key_second_use_step", false);
        }
    }


    @Override
    public int getItemCount() {
        Logger.debug(TAG, "AnswerListAdapter  getItemCount answerListBeanList " + answerListBeanList);
        Logger.debug(TAG, "AnswerListAdapter  getItemCount answerListBeanList.size() " + answerListBeanList.size());
        // Reports the number of items last passed to setListData, or 0 before any list is set.
        return answerListBeanList == null ? 0 : answerListBeanList.size();
    }

    public interface OnAnswerItemClickListener {
        /**
         * Receives the adapter position of the tapped answer.
         */
        void onItemClick(int itemPosition);
    }


}
