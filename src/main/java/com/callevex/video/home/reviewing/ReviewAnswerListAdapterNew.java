/*
 * Shows one question's answers as buttons, bound to a list that the calling activity owns and
 * refills. A click reports the answer's is_right flag through OnAnswerItemClickListener and clears
 * the hand guide. addItemHandGuide sets right_answer; while it is "1", each bind shows a pulsing
 * hand over the correct answer. Every holder keeps its own animator, so a rebind or a removal can
 * cancel the pulse that is running.
 */
package com.callevex.video.home.reviewing;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kgk.kxss.R;
import com.callevex.video.home.reviewing.entry.Data3Entry;

import app.util.Logger;

import java.util.List;
import java.util.Objects;

public class ReviewAnswerListAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "AnswerListAdapter";
    private Context mContext;
    /**
     * This is the caller's own list object; its contents show up after the next notify.
     */
    private List<Data3Entry.DetailEntry.AnswerEntry> answerListBeanList;

    private int mSelectedPos = 0;
    private OnAnswerItemClickListener onAnswerItemClickListner;

    /**
     * Only the value 2 matters here: it stops a wrong answer's text from turning white on click.
     */
    private int type=0;

    /**
     * "1" shows the guide on the correct answer; any other value, including null before the first
     * call, hides it.
     */
    private String right_answer;

    public ReviewAnswerListAdapterNew(Context context, List<Data3Entry.DetailEntry.AnswerEntry> answerListBeanList) {
        this.mContext = context;
        this.answerListBeanList = answerListBeanList;
    }

    public void setOnAnswerItemClickListner(OnAnswerItemClickListener onAnswerItemClickListner) {
        this.onAnswerItemClickListner = onAnswerItemClickListner;
    }

    /**
     * notifyDataSetChanged rebinds every row so the new guide flag takes effect.
     */
    public void addItemHandGuide(String answer) {
      right_answer=answer;
      notifyDataSetChanged();
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.info(TAG, "onCreateViewHolder=" + viewType);
        View view = LayoutInflater.from(mContext).inflate(R.layout.answer_item_layout, parent, false);
        return new AnswerHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null list binds nothing, which matches getItemCount returning 0.
        if (answerListBeanList == null) return;
        handleAnswer(holder, position);
    }

    private void handleAnswer(RecyclerView.ViewHolder holder, int position) {

        final AnswerHolder answerHolder = (AnswerHolder) holder;
        Data3Entry.DetailEntry.AnswerEntry answerListBean = answerListBeanList.get(position);

        // An answer longer than 8 characters gets size 16, otherwise 22: a 9-character answer uses
        // 16, an 8-character one 22.
        if ( answerListBean.getTitle().length() > 8) {
            answerHolder.tv_answer.setTextSize(16.f);
        } else {
            answerHolder.tv_answer.setTextSize(22.f);
        }

        answerHolder.tv_answer.setText(answerListBean.getTitle());
        // The selected state is reset because holders are recycled between answers.
        answerHolder.ib_answer_btn.setSelected(false);

            // A new listener is created on each bind so that it captures this position's answer.
            answerHolder.ib_answer_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.info(TAG, "handleAnswer item click:" + position);

                    // Without a registered listener a click changes nothing.
                    if (onAnswerItemClickListner != null) {
                        if (answerListBean.getIs_right()==1){
                            answerHolder.ib_answer_btn.setBackgroundResource(R.drawable.answer_btn_selector);
                        }else {
                            answerHolder.ib_answer_btn.setBackgroundResource(R.drawable.answer_btn_selector);
                        }

                        // The text of a wrong answer turns white unless type is 2.
                        if (answerListBean.getIs_right()==0 && type!=2 ){
                            answerHolder.tv_answer.setTextColor(Color.WHITE);
                        }
                        // The flag is passed unchanged, so the caller receives 1 for a correct
                        // answer.
                        onAnswerItemClickListner.onItemClick(answerListBean.getIs_right());

                        removeHandGuide(answerHolder);
                        // Resetting the flag to "0" keeps later binds from showing the guide until
                        // addItemHandGuide sets it again.
                        right_answer="0";
                    }

                }
            });

            // These lines run after the listener is set, on every bind, so they undo the text
            // color a previous click left on a recycled holder.
            answerHolder.ib_answer_btn.setBackgroundResource(R.drawable.answer_btn_selector);
            answerHolder.tv_answer.setTextColor(Color.parseColor("#243753"));

        // Objects.equals also handles a null right_answer without throwing.
        if (Objects.equals(right_answer, "1") && answerListBean.getIs_right()==1) {
            showHandGuide(answerHolder);
        } else {
            removeHandGuide(answerHolder);
        }

    }

    /**
     * The pulse scales the hand from 1 to 1.15 and back over 500 ms and repeats without end until
     * it is cancelled.
     */
    private void showHandGuide(AnswerHolder answerHolder) {

        answerHolder.img_guide_item.setVisibility(View.VISIBLE);
        // A rebound row's earlier pulse is cancelled, so only one runs per row.
        if (answerHolder.guideAnimator != null) {
            answerHolder.guideAnimator.cancel();
        }
        AnimatorSet animatorSet = new AnimatorSet(); //组合动画
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(answerHolder.img_guide_item, "scaleX", 1f, 1.15f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(answerHolder.img_guide_item, "scaleY", 1f, 1.15f, 1f);
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);
        // The duration set on the AnimatorSet applies to both child animators.
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(scaleX).with(scaleY);//两个动画同时开始
        // bringToFront makes the hand draw above the answer button.
        answerHolder.img_guide_item.bringToFront();
        answerHolder.guideAnimator = animatorSet;
        animatorSet.start();

    }

    private void removeHandGuide(AnswerHolder answerHolder) {

        // Only a visible guide is touched; INVISIBLE keeps the space the guide takes in the
        // layout.
        if (answerHolder.img_guide_item.getVisibility()==View.VISIBLE){
            // clearAnimation does not stop the AnimatorSet, so the pulse is cancelled as well.
            if (answerHolder.guideAnimator != null) {
                answerHolder.guideAnimator.cancel();
            }
            answerHolder.img_guide_item.clearAnimation();
            answerHolder.img_guide_item.setVisibility(View.INVISIBLE);
         }

    }

    @Override
    public int getItemCount() {
        return answerListBeanList == null ? 0 : answerListBeanList.size();
    }

    public final class AnswerHolder extends RecyclerView.ViewHolder {

        public TextView tv_answer;
        public ImageView img_guide_item;
        public ImageButton ib_answer_btn;
        /**
         * Stays null until showHandGuide first runs for this holder.
         */
        public AnimatorSet guideAnimator;

        public AnswerHolder(View itemView) {
            super(itemView);
            tv_answer = itemView.findViewById(R.id.tv_answer);
            ib_answer_btn = itemView.findViewById(R.id.ib_answer_btn);
            img_guide_item = itemView.findViewById(R.id.img_guide_item);
        }
    }


    /**
     * Receives the clicked answer's is_right value from the answer entry.
     */
    public interface OnAnswerItemClickListener {
        void onItemClick(int is_right);
    }
}
