/*
 * An answer option that inflates its own layout and repaints its background and text colour to
 * show a normal, masked, right or wrong state taken from an AnswerModule. showAnswer stores the
 * module, and getItemName, selectItem and hasSelectedItem all read that stored module, so
 * showAnswer should run first. The module's item_select flag is cleared by showAnswer and set by
 * selectItem.
 */
package com.callevex.video.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kgk.kxss.R;
import com.callevex.video.home.play.entity.AnswerModule;

import app.util.AccountManager;
import app.util.AppConfig;

public class AnswerItemView extends RelativeLayout {
    /**
     * Kept so selectItem can read colour resources.
     */
    private final Context context;

    public TextView answerText;
    public RelativeLayout itemContainer;
    public View itemBackgroundView;

    private AnswerModule answerModule;
    private TextView videoIcon;

    public AnswerItemView(Context context) {
        this(context, null);
    }

    public AnswerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        bindViews();
    }

    private void bindViews() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.answer_item_layout_new, this);

        answerText = contentView.findViewById(R.id.tv_answer);
        itemContainer = contentView.findViewById(R.id.item_content);
        itemBackgroundView = contentView.findViewById(R.id.item_content_view);
        videoIcon = contentView.findViewById(R.id.iv_video);
    }

    public void showAnswer(AnswerModule answerModule) {
        this.answerModule = answerModule;
        answerText.setText(answerModule.getAnswer_name());
        // Each call first resets to the normal look, so a reused view drops the state left by the
        // previous module.
        itemBackgroundView.setBackgroundResource(R.drawable.answer_btn_nor_bg);
        answerText.setTextColor(Color.parseColor("#ffffff"));
        answerModule.setItem_select(false);
        // Applied after the reset; an isSubmit of 1 or 2 below is applied later still and
        // overrides this look.
        if (answerModule.getWrong_mask() == 1) {
            itemBackgroundView.setBackgroundResource(R.drawable.answer_error_btn);
            answerText.setTextColor(Color.parseColor("#E86060"));
        }

        // The video icon shows only when all five conditions hold; any one failing hides it.
        if (AccountManager.getInstance().isForcedVideo() && answerModule.getWrong_status() == 0 && answerModule.getIsSubmit() == 0
                && AppConfig.oaidFlag == 0 && !AppConfig.forceFlag) {
            videoIcon.setVisibility(VISIBLE);
        } else {
            videoIcon.setVisibility(GONE);
        }
        if (answerModule.getIsSubmit() == 1) {
            itemBackgroundView.setBackgroundResource(R.drawable.answer_right_btn);
            answerText.setTextColor(Color.parseColor("#63F3AE"));
        } else if (answerModule.getIsSubmit() == 2) {
            itemBackgroundView.setBackgroundResource(R.drawable.answer_error_btn);
            answerText.setTextColor(Color.parseColor("#E86060"));
        }
    }

    /**
     * Returns an empty string until showAnswer has stored a module.
     */
    public String getItemName() {
        if (answerModule != null) {
            return answerModule.getAnswer_name();

        } else {
            return "";
        }
    }

    /**
     * Shows the wrong look only when wrong_status is 1 and isSelect is false; every other case,
     * including wrong_status 1 with isSelect true, shows the right look. With no module the call
     * throws after the text is set to white, the exception is swallowed and an empty string is
     * returned.
     */
    public String selectItem(boolean isSelect) {
        try {
            answerText.setTextColor(context.getResources().getColor(R.color.white));
            if (answerModule.getWrong_status() == 1 && !isSelect) {
                itemBackgroundView.setBackgroundResource(R.drawable.answer_error_btn);
                answerText.setTextColor(Color.parseColor("#E86060"));
            } else {
                itemBackgroundView.setBackgroundResource(R.drawable.answer_right_btn);
                answerText.setTextColor(Color.parseColor("#63F3AE"));
            }
            answerModule.setItem_select(true);

            return answerModule.getAnswer_name();
        } catch (Exception e) {
        }

        return "";
    }

    /**
     * False both before any showAnswer and after showAnswer clears the flag.
     */
    public boolean hasSelectedItem() {
        return answerModule != null && answerModule.isItem_select();
    }

}
