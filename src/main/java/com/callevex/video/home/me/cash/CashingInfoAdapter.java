/*
 * Binds a list of withdrawal options into cards, styled by each item's status and by the selected
 * position. Status 2 means already withdrawn: the card is greyed and ignores clicks. Other rows
 * with a nonzero remaining time run a CountDownTimer owned by the holder. The timer writes the
 * seconds left into a badge and back into the item, and posts PersonRefreshMessageEvent(0) on
 * EventBus when it ends. A pulsing guide shows on a status-1 option whose amount parses to 0.3
 * until the first click on it clears isGuide. Selection changes only through setSelectedIdx; a
 * click only reports its position to the optional listener.
 */
package com.callevex.video.home.me.cash;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kgk.kxss.R;
import com.lannevel.box.message.PersonRefreshMessageEvent;

import app.util.TimeFormatter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CashingInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private final Context context;
    /**
     * -1 matches no position, so no card starts out selected.
     */
    private int selectedIdx = -1;  // 存储选中的位置，默认未选中
    /**
     * This is set to false only in the guide click handler, and nothing shown sets it back.
     */
    private boolean isGuide = true;
    private OnItemClickListener onItemClickListener;
    /**
     * The list is kept by reference; getItemCount reports 0 for null, so binding never runs on a
     * null list.
     */
    private List<ExtraCashEntity.DataBean.ExtractCashBean.ExtractListBean> withdrawItemData;

    public CashingInfoAdapter(Context context, List<ExtraCashEntity.DataBean.ExtractCashBean.ExtractListBean> withdrawItemData) {
        this.context = context;
        this.withdrawItemData = withdrawItemData;
    }


    //设置选中项的index
    public void setSelectedIdx(int idx) {
        // A full rebind also cancels and restarts every countdown from the seconds that onTick
        // saved into the item. For example, a 90 s timer rebound after 30 ticks restarts at about
        // 60 s.
        this.selectedIdx = idx;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.cashing_item, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        handleType(holder, position);
    }


    private void handleType(RecyclerView.ViewHolder holder, final int position) {


        final ViewHolder viewHolder = (ViewHolder) holder;
        ExtraCashEntity.DataBean.ExtractCashBean.ExtractListBean extractListBean = withdrawItemData.get(position);

        // Holders are recycled, so any timer left from a previous row is cancelled first.
        // Otherwise it would go on writing into this row's tvCount, hide it and post a refresh.
        if (viewHolder.cdt != null) {
            viewHolder.cdt.cancel();
            viewHolder.cdt = null;
        }

        viewHolder.cash_title.setText(extractListBean.getAmount());

        // The amount string is parsed and compared exactly, so "0.3" and "0.30" both match. The
        // else branch strips a guide left on a recycled holder by another row.
        if (Double.parseDouble(extractListBean.getAmount()) == 0.3 && extractListBean.getStatus() == 1 && isGuide) {
            addHandGuide(viewHolder.iv_guide_withdraw);
        } else {
            removeHandGuide(viewHolder.iv_guide_withdraw);
        }

        // Withdrawn rows ignore the selection and get a grey badge, grey text and the plain
        // background.
        if (extractListBean.getStatus() == 2) {
            viewHolder.tvCount.setVisibility(View.VISIBLE);
            viewHolder.tvCount.setText("已提现");
            viewHolder.tvCount.setTextColor(Color.parseColor("#ffffff"));
            viewHolder.tvCount.setBackgroundResource(R.drawable.person_with_item_right_gray_bg);
            viewHolder.cash_title.setTextColor(Color.parseColor("#A99691"));
            viewHolder.tvYuan.setTextColor(Color.parseColor("#A99691"));
            viewHolder.cash_item_root.setBackgroundResource(R.drawable.person_cash_item_bg);
        } else {

            boolean isSelected = false;
            //当前item选中
            if (this.selectedIdx == position) {
                isSelected = true;
            } else {
                isSelected = false;
            }
            // A selected card loses its guide even when the guide conditions hold.
            if (isSelected) {
                removeHandGuide(viewHolder.iv_guide_withdraw);
                viewHolder.cash_title.setTextColor(Color.parseColor("#ffffff"));
                viewHolder.tvYuan.setTextColor(Color.parseColor("#ffffff"));
                viewHolder.cash_item_root.setBackgroundResource(R.drawable.person_cash_item_select);
            } else {
                //当前item没选中
                viewHolder.cash_title.setTextColor(Color.parseColor("#792A16"));
                viewHolder.tvYuan.setTextColor(Color.parseColor("#792A16"));
                viewHolder.cash_item_root.setBackgroundResource(R.drawable.person_cash_item_no_select);
            }

            // Id "110" always gets a fixed badge text and never starts a timer, whatever its
            // remaining time.
            if (extractListBean.getId().equals("110")) {
                viewHolder.tvCount.setVisibility(View.VISIBLE);
                viewHolder.tvCount.setText("新手专享");
                viewHolder.tvCount.setTextColor(Color.parseColor("#70240A"));
                viewHolder.tvCount.setBackgroundResource(R.drawable.person_with_item_right_yellow_bg);
            } else {
                if (extractListBean.getRemain_ts() != 0) {
                    viewHolder.tvCount.setVisibility(View.VISIBLE);
                    viewHolder.tvCount.setTextColor(Color.parseColor("#ffffff"));
                    viewHolder.tvCount.setBackgroundResource(R.drawable.person_with_item_right_red_bg);

                    // Remaining seconds are converted to milliseconds with one tick per second.
                    // For example, remain_ts 125 gives 125000 ms and a first tick near 124 s.
                    viewHolder.cdt = new CountDownTimer(extractListBean.getRemain_ts() * 1000, 1000L) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // The saved value lets a later bind resume from the current time
                            // instead of the original one.
                            extractListBean.setRemain_ts((int) (millisUntilFinished / 1000));
                            viewHolder.tvCount.setText(TimeFormatter.format(millisUntilFinished / 1000));
                        }

                        @Override
                        public void onFinish() {
                            // When the countdown ends, the badge is hidden after the refresh event
                            // with code 0 is posted.
                            EventBus.getDefault().post(new PersonRefreshMessageEvent(0));
                            viewHolder.tvCount.setVisibility(View.GONE);
                        }
                    };
                    viewHolder.cdt.start();
                } else {
                    viewHolder.tvCount.setVisibility(View.GONE);
                }
            }
        }

        // Position is captured at bind time; the full rebinds below keep it current. Without a
        // listener, a click does nothing, including no guide removal.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //判断是否点击已经提现的
                if (extractListBean.getStatus() == 2) {
                    return;
                }
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                    // isGuide is not checked here, so each later click on that option posts event
                    // 2 again and rebinds all rows.
                    if (Double.parseDouble(extractListBean.getAmount()) == 0.3 && extractListBean.getStatus() == 1) {
                        EventBus.getDefault().post(new PersonRefreshMessageEvent(2));
                        removeHandGuide(viewHolder.iv_guide_withdraw);
                        isGuide = false;
                        // Rebinding every row makes the cleared isGuide hide the guide on any
                        // other matching card too.
                        notifyDataSetChanged();
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return withdrawItemData == null ? 0 : withdrawItemData.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 新手标记
     */
    private void addHandGuide(View iv_guide) {
        removeHandGuide(iv_guide);
        iv_guide.setVisibility(View.VISIBLE);

        // A new set is created on every call and kept in the view's tag; the one from an earlier
        // bind was cancelled above, so rebinding a guided row runs one animation.
        final AnimatorSet mAnimatorSet = new AnimatorSet();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(iv_guide, "scaleX", 1, 1.15f, 1);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(iv_guide, "scaleY", 1, 1.15f, 1);
        // Each axis scales 1 to 1.15 and back over the set's 500 ms and repeats forever, so only
        // cancel stops it.
        animator1.setRepeatCount(ValueAnimator.INFINITE);
        animator2.setRepeatCount(ValueAnimator.INFINITE);
        mAnimatorSet.setDuration(500);
        mAnimatorSet.setInterpolator(new DecelerateInterpolator());
        mAnimatorSet.play(animator1).with(animator2);
        // This draws the guide above its siblings in the card.
        iv_guide.bringToFront();
        iv_guide.setTag(mAnimatorSet);
        mAnimatorSet.start();


    }

    /**
     * 隐藏特标
     */
    private void removeHandGuide(View iv_guide) {
        // It does nothing for a null or already hidden view, which makes calling it on each
        // non-guide bind harmless.
        if (iv_guide != null && iv_guide.getVisibility() == View.VISIBLE) {
            // clearAnimation does not stop an ObjectAnimator, so the set addHandGuide kept in the
            // tag is cancelled.
            ((AnimatorSet) iv_guide.getTag()).cancel();
            iv_guide.clearAnimation();
            iv_guide.setVisibility(View.GONE);
        }
    }


    /**
     * Each holder owns at most one timer in cdt; handleType cancels it before replacing it.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        TextView cash_title;
        ImageView cashing_item_checkbox;
        RelativeLayout cash_item_root;
        ImageView iv_guide_withdraw;
        TextView tvCount, tvYuan;

        public CountDownTimer cdt = null;

        public ViewHolder(View itemView) {
            super(itemView);
            cash_item_root = itemView.findViewById(R.id.cash_item_root);
            cash_title = itemView.findViewById(R.id.txt_cashing_item_title);
            cashing_item_checkbox = itemView.findViewById(R.id.cashing_item_checkbox);
            iv_guide_withdraw = itemView.findViewById(R.id.iv_guide_withdraw);
            tvCount = itemView.findViewById(R.id.tv_count);
            tvYuan = itemView.findViewById(R.id.tv_yuan);
        }
    }

    public interface OnItemClickListener {
        /**
         * The index is the adapter position captured when the row was bound.
         */
        void onItemClick(int index);
    }
}
