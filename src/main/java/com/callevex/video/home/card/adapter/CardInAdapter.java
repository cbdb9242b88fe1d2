/*
 * Binds each clock-in reward row. The title and progress bar come from the row's required day
 * count and the adapter's clockInCount. A row whose count is reached swaps its static icon for a
 * looping Lottie animation and a pulsing hand guide. Taps are passed, with the row's bean, to the
 * OnItemClickListener set by the owner. The list is held by reference, so the owner changes it,
 * calls setClockInCount, then notifies the adapter. The pulse animator is kept in the guide view's
 * tag so that a later bind can cancel it.
 */
package com.callevex.video.home.card.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.kgk.kxss.R;
import com.callevex.video.home.card.entity.CardListEntity;

import java.util.List;

public class CardInAdapter extends RecyclerView.Adapter<CardInAdapter.ViewHolder> {

    private static final String TAG = "CardInAdapter";

    /**
     * May be null from the caller, in which case onCreateViewHolder falls back to the parent's
     * context.
     */
    private Context mContext;
    private List<CardListEntity.DataBean.ClockInListBean> clockListBeans;

    private CardInAdapter.OnItemClickListener listener;
    /**
     * Days reached, compared with each row's required count on bind; a change shows only on rows
     * that are bound again afterwards.
     */
    private int clockInCount;

    public void setOnItemClickListener(CardInAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, CardListEntity.DataBean.ClockInListBean bean);
    }

    public CardInAdapter(Context mContext, List<CardListEntity.DataBean.ClockInListBean> list,int count) {
        super();
        this.mContext = mContext;
        this.clockListBeans = list;
        this.clockInCount = count;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (mContext == null) {
            mContext = parent.getContext();
        }
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.card_list_item, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final CardListEntity.DataBean.ClockInListBean bean = clockListBeans.get(position);

        // Null entries are skipped, leaving whatever a recycled holder showed before.
        if (bean != null) {
            int requiredCount = bean.getTerm().getClock_in_count();
            holder.tvTitle.setText(bean.getTerm().getClock_in_count() + "日打卡领钱");

            holder.cardProgress.setMax(requiredCount);
            // Progress is capped at the maximum. With 7 days required and 9 recorded it sets 7,
            // while the text below still reads "9/7"; with 3 recorded it sets 3 and reads "3/7".
            holder.cardProgress.setProgress(clockInCount >= requiredCount ? requiredCount : clockInCount);

            holder.tvProgress.setText(clockInCount + "/" + requiredCount);
            holder.tvReward.setText(bean.getReward_value() + "元");

            // Both branches set every animated view, because holders are recycled and may still
            // carry the other state.
            if (clockInCount >= bean.getTerm().getClock_in_count()) {
                holder.ivIcon.setVisibility(View.GONE);
                holder.lottie.setVisibility(View.VISIBLE);
                holder.lottie.setRepeatCount(LottieDrawable.INFINITE);
                holder.lottie.setImageAssetsFolder("images_card_reward");
                holder.lottie.setAnimation("data_card_reward.json");
                holder.lottie.playAnimation();
                // addHandGuide cancels any earlier pulse on this view first, so rebinding a
                // claimable row does not stack animators.
                addHandGuide(holder.iv_guide_withdraw);
            } else {
                holder.ivIcon.setVisibility(View.VISIBLE);
                holder.lottie.setVisibility(View.GONE);
                holder.lottie.cancelAnimation();
                // Stops a pulse that a recycled holder may still be running from a claimable row.
                removeHandGuide(holder.iv_guide_withdraw);
            }

            // A new listener on each bind captures this row's bean, so taps report the data
            // currently shown.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, bean);
                    }
                }
            });
        }

    }

    public void setClockInCount(int clockInCount) {
        this.clockInCount = clockInCount;
    }

    @Override
    public int getItemCount() {
        return clockListBeans == null ? 0 : clockListBeans.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public TextView tvReward;
        public TextView tvProgress;
        public ProgressBar cardProgress;
        public LottieAnimationView lottie;
        public ImageView ivIcon;
        public ImageView iv_guide_withdraw;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvProgress = itemView.findViewById(R.id.tv_progress);
            tvReward = itemView.findViewById(R.id.tv_reward);
            cardProgress = itemView.findViewById(R.id.card_progress);
            lottie = itemView.findViewById(R.id.lottie);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            iv_guide_withdraw = itemView.findViewById(R.id.iv_guide_withdraw);

        }
    }

    /**
     * Pulses the view between scale 1.0 and 1.15 on both axes, repeating until removeHandGuide, with
     * each 500 ms pass easing out.
     */
    private void addHandGuide(View guideView) {
        // Cancels any previous pulse on the same view before starting a new one.
        removeHandGuide(guideView);
        guideView.setVisibility(View.VISIBLE);
        //同时实现放大与缩小动画
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator animatorX = ObjectAnimator.ofFloat(guideView, "scaleX", 1.0f, 1.15f, 1.0f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(guideView, "scaleY", 1.0f, 1.15f, 1.0f);
        // The repeat is set on each child animator, because AnimatorSet has no repeat count of its
        // own.
        animatorX.setRepeatCount(ValueAnimator.INFINITE);
        animatorY.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(animatorX).with(animatorY);

        // Raised above its siblings so that the enlarged guide is drawn over the row content.
        guideView.bringToFront();
        // The tag holds the set so that removeHandGuide can cancel it later.
        guideView.setTag(animatorSet);
        animatorSet.start();
    }

    /**
     * Only acts when the guide is visible, so unclaimable rows that never showed it are left
     * alone. The pulse kept on the view by addHandGuide is cancelled.
     */
    private void removeHandGuide(View guideView) {
        if (guideView != null && guideView.getVisibility() == View.VISIBLE) {
            ((AnimatorSet) guideView.getTag()).cancel();
            // clearAnimation affects only view animations; the property animators are stopped by
            // the cancel above.
            guideView.clearAnimation();
            guideView.setVisibility(View.GONE);
        }
    }
}
