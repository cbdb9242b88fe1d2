/*
 * Binds quiz answers to a RecyclerView where the whole item is clickable and the answer text sits
 * on a background view. Each bind first resets a recycled row to the normal background, a hidden
 * check image, an unselected state and white text, then applies the wrong-mask state. A tap on an
 * unmasked item notifies the listener with its position and switches to the result background,
 * showing the check image only when the wrong status is not 1. The hand-guide flag in preferences
 * works the same way: the first bound row with wrong status 0 after addItemHandGuide gets a
 * pulsing guide, and the flag is cleared so it shows once.
 */
package com.callevex.video.home.play.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kgk.kxss.R;
import com.callevex.video.home.play.entity.AnswerModule;

import app.util.Logger;
import app.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class AnswerListAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "AnswerListAdapter";

    private Context mContext;
    private List<AnswerModule> answerListBeanList = new ArrayList<>();
    private OnAnswerItemClickListener onAnswerItemClickListner;
    private int mSelectedPos = 0;
    /**
     * Loaded by addItemHandGuide; the first bind of a row with wrong status 0 while it is true
     * shows the guide and sets it back to false.
     */
    private boolean isSecondStep = false;
    private String right_answer;

    public AnswerListAdapterNew(Context mContext) {
        this.mContext = mContext;
    }

    public void setOnAnswerItemClickListner(OnAnswerItemClickListener onAnswerItemClickListner) {
        this.onAnswerItemClickListner = onAnswerItemClickListner;
    }


    /**
     * 添加手引
     */
    public void addItemHandGuide(String right_answer) {
        // A missing key counts as true; only then is right_answer stored and every row rebound so
        // the guide can be placed.
        isSecondStep = SpUtils.getBoolean("file_answer_data", "key_second_use_step", true);
        Logger.debug("addItemHandGuide", ">>>isSecondStep "+isSecondStep);
        if (isSecondStep) {
            this.right_answer = right_answer;
            notifyDataSetChanged();
        }
    }

    public void setListData(List<AnswerModule> answerListBeans) {
        // A null or empty list is ignored, leaving the current items in place.
        if (answerListBeans != null && answerListBeans.size() > 0) {
            this.answerListBeanList.clear();
            this.answerListBeanList.addAll(answerListBeans);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Logger.debug(TAG, "AnswerListAdapter onCreateViewHolder ");
        // Inflates the newer item layout; unlike the other answer adapter, no minimum width is
        // set.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.answer_item_layout_new, parent, false);
        RecyclerView.ViewHolder answerHolder = new AnswerHolder(itemView);
        return answerHolder;
    }

    public final class AnswerHolder extends RecyclerView.ViewHolder {
        public TextView tv_answer;
        public ImageView img_guide_item;
        public ImageView right_img;
        public RelativeLayout item_content;
        public View item_content_view;

        public AnswerHolder(View itemView) {
            super(itemView);
            tv_answer = itemView.findViewById(R.id.tv_answer);
            img_guide_item = itemView.findViewById(R.id.img_guide_item);
            right_img = itemView.findViewById(R.id.right_img);
            item_content = itemView.findViewById(R.id.item_content);
            item_content_view = itemView.findViewById(R.id.item_content_view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Logger.debug(TAG, "AnswerListAdapter onBindViewHolder ");
        if (answerListBeanList == null) return;
        handleAnswer(holder, position);
    }

    private void handleAnswer(RecyclerView.ViewHolder holder, final int position) {
        AnswerHolder answerHolder = (AnswerHolder) holder;
        final AnswerModule answerModule = answerListBeanList.get(position);
        answerHolder.tv_answer.setText(answerModule.getAnswer_name());
        //ensure default is false
        answerHolder.item_content_view.setBackgroundResource(R.drawable.answer_btn_nor_bg);
        answerHolder.right_img.setVisibility(View.GONE);
        answerHolder.itemView.setSelected(false);
        answerHolder.tv_answer.setTextColor(Color.parseColor("#ffffff"));

        // The listener sits on the whole row rather than on a separate button.
        answerHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug(TAG, "handleAnswer answerListBean.getWrong_status():" + answerModule.getWrong_status());
                // A masked row has already been answered, so taps are ignored.
                if (answerModule.getWrong_mask() == 1) {
                    return;
                }

                Logger.debug(TAG, "handleAnswer item click:" + position);
                answerHolder.tv_answer.setTextColor(mContext.getResources().getColor(R.color.white));
                // Selection, the callback and guide removal need a listener; the result styling
                // below runs regardless.
                if (onAnswerItemClickListner != null) {
                    answerHolder.itemView.setSelected(true);
                    onAnswerItemClickListner.onItemClick(position);
                    removeHandGuide(answerHolder);
                }

                // Both outcomes use the same result background; only the check image tells them
                // apart, shown when wrong status is anything but 1.
                if (answerModule.getWrong_status() == 1) {//已选答案为错
                    answerHolder.item_content_view.setBackgroundResource(R.drawable.right_wrong_img_new);
                    answerHolder.right_img.setVisibility(View.GONE);
                } else {//已选答案为对
                    answerHolder.right_img.setVisibility(View.VISIBLE);
                    answerHolder.item_content_view.setBackgroundResource(R.drawable.right_wrong_img_new);
                }
            }
        });

        // Wrong mask 1 gets the result background, others the normal one; the check image is
        // hidden in both cases, so a correct answer's check shows only after a tap.
        if (answerModule.getWrong_mask() == 1) {//选中答案
            answerHolder.item_content_view.setBackgroundResource(R.drawable.right_wrong_img_new);
            answerHolder.right_img.setVisibility(View.GONE);
        } else {//未选中
            answerHolder.item_content_view.setBackgroundResource(R.drawable.answer_btn_nor_bg);
            answerHolder.right_img.setVisibility(View.GONE);
        }


        // The preference and isSecondStep are cleared here, so later binds hide the guide again.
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

        // Scales 1 to 1.15 and back on both axes with deceleration.
        AnimatorSet aSet = new AnimatorSet();
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(answerHolder.img_guide_item, "scaleX", 1, 1.15f, 1);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(answerHolder.img_guide_item, "scaleY", 1, 1.15f, 1);
        // An INFINITE repeat count loops the 500 ms pulse until the guide is hidden.
        objectAnimatorX.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimatorY.setRepeatCount(ObjectAnimator.INFINITE);
        aSet.setDuration(500);
        aSet.setInterpolator(new DecelerateInterpolator());
        aSet.play(objectAnimatorX).with(objectAnimatorY);

        answerHolder.img_guide_item.bringToFront();
        // The animator is kept in the tag so removeHandGuide can cancel it.
        answerHolder.img_guide_item.setTag(aSet);
        aSet.start();

    }


    private void removeHandGuide(AnswerHolder answerHolder) {
        // Only a visible guide is torn down; it carries the animator tag from showHandGuide, and
        // the flag is written false again.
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
        // Counts the items from the last accepted setListData call, 0 before any.
        return answerListBeanList == null ? 0 : answerListBeanList.size();
    }

    public interface OnAnswerItemClickListener {
        /**
         * Called with the adapter position of the tapped answer.
         */
        void onItemClick(int itemPosition);
    }


}
