/*
 * Renders withdrawal records in one of two row styles, chosen by each record's status. Status 0
 * uses the checking layout with a status description, title, amount and time. Every other status
 * uses the normal layout with a result icon, an optional tip, and the same title, amount and time.
 * getItemViewType maps status to a view type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder sends each row to the handler whose holder class matches. The caller's list is
 * held by reference, not copied.
 */
package com.callevex.video.home.me.withdraw;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kgk.kxss.R;
import com.callevex.video.home.me.entity.RecordEntity;

import java.util.List;

public class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<RecordEntity> recordEntityList;

    public RecordAdapter(Context context, List<RecordEntity> recordEntityList) {
        this.mContext = context;
        this.recordEntityList = recordEntityList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // View type 1, meaning record status 0, gets the checking layout; any other type falls
        // through to the normal layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(this.mContext)
                    .inflate(R.layout.withdraw_record_item_1, null);
            return new CheckingItemHolder(view);
        }
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.withdraw_record_item_2,
                null);
        return new NormalItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // This dispatch must agree with onCreateViewHolder, because each handler casts the holder
        // to its own class; both read the type from getItemViewType.
        if (getItemViewType(i) == 0) {
            handleNormalRecord(viewHolder, i);
        } else {
            handleCheckingRecord(viewHolder, i);
        }
    }

    private void handleCheckingRecord(
            @NonNull RecyclerView.ViewHolder viewHolder, int i) {
        CheckingItemHolder checkingItemHolder = (CheckingItemHolder) viewHolder;
        RecordEntity recordEntity = recordEntityList.get(i);
        // A null entry returns early and leaves the recycled row showing whatever it was last
        // bound to.
        if (recordEntity == null) {
            return;
        }
        checkingItemHolder.tv_withdraw_status.setText(recordEntity.getDesc());
        checkingItemHolder.tv_withdraw_type.setText(recordEntity.getTitle());
        // The amount is shown with the 元 suffix appended, so an amount of 5 reads 5元.
        checkingItemHolder.tv_withdraw_num.setText(recordEntity.getAmount() + "元");
        checkingItemHolder.tv_withdraw_time.setText(recordEntity.getExtract_time());
    }

    private void handleNormalRecord(
            @NonNull RecyclerView.ViewHolder viewHolder, int i) {
        NormalItemHolder normalItemHolder = (NormalItemHolder) viewHolder;
        RecordEntity recordEntity = recordEntityList.get(i);
        if (recordEntity == null) {
            return;
        }
        normalItemHolder.tv_withdraw_title.setText(recordEntity.getTitle());
        // Only status 1 shows the failure icon; every other status reaching this handler, such as
        // 2, shows the success icon, because status 0 rows go to the checking handler.
        if (recordEntity.getStatus() == 1) {
            normalItemHolder.withdraw_status_iv.setBackgroundResource(R.drawable.withdraw_failed);
        } else {
            normalItemHolder.withdraw_status_iv.setBackgroundResource(R.drawable.withdraw_success);
        }
        normalItemHolder.tv_withdraw_time.setText(recordEntity.getExtract_time());
        normalItemHolder.tv_withdraw_count.setText(recordEntity.getAmount() + "元");
        // Visibility is set in both branches because rows are recycled; a null or empty tip hides
        // the whole tip area.
        if (TextUtils.isEmpty(recordEntity.getTip())) {
            normalItemHolder.layout_tips.setVisibility(View.GONE);
        } else {
            normalItemHolder.layout_tips.setVisibility(View.VISIBLE);
            normalItemHolder.tv_withdraw_tip.setText(recordEntity.getTip());
        }
    }

    @Override
    public int getItemCount() {
        return recordEntityList == null ? 0 : recordEntityList.size();
    }

    @Override
    public int getItemViewType(int i) {
        if (recordEntityList == null) {
            return 0;
        }
        // Status 0 maps to view type 1 and every other status maps to 0, so statuses [0, 1, 2]
        // give types [1, 0, 0].
        return recordEntityList.get(i).getStatus() == 0 ? 1 : 0;
    }

    public final class NormalItemHolder extends RecyclerView.ViewHolder {
        public TextView tv_withdraw_title;
        public TextView tv_withdraw_count;
        public TextView tv_withdraw_time;
        public ImageView withdraw_status_iv;
        public TextView tv_withdraw_tip;
        public LinearLayout layout_tips;

        public NormalItemHolder(View view) {
            super(view);
            this.tv_withdraw_title = view.findViewById(R.id.tv_withdraw_title);
            this.tv_withdraw_count = view.findViewById(R.id.tv_withdraw_count);
            this.tv_withdraw_time = view.findViewById(R.id.tv_withdraw_time);
            this.withdraw_status_iv = view.findViewById(R.id.withdraw_status_iv);
            this.tv_withdraw_tip = view.findViewById(R.id.tv_withdraw_tip);
            this.layout_tips = view.findViewById(R.id.layout_tips);
        }
    }

    /**
     * Holder for status-0 rows; its views come from the checking layout inflated for view type 1.
     */
    public final class CheckingItemHolder extends RecyclerView.ViewHolder {
        public TextView tv_withdraw_status;
        public TextView tv_withdraw_type;
        public TextView tv_withdraw_num;
        public TextView tv_withdraw_time;

        public CheckingItemHolder(View view) {
            super(view);
            this.tv_withdraw_status = view.findViewById(R.id.tv_withdraw_status);
            this.tv_withdraw_type = view.findViewById(R.id.tv_withdraw_type);
            this.tv_withdraw_num = view.findViewById(R.id.tv_withdraw_num);
            this.tv_withdraw_time = view.findViewById(R.id.tv_withdraw_time);
        }
    }
}
