/*
 * Shows a questionnaire in a RecyclerView with one row per question: a radio group for
 * single-answer questions and a column of check boxes for multi-answer ones. questionListBeanList
 * supplies each question's text and options. selectList, indexed by the same position, holds the
 * answers picked so far and is read again whenever a row is rebound. Each change a user makes
 * rewrites that position's answer list in selectList and then calls the item listener with the
 * position. isSelect and getQuestionList let the caller check whether every question is answered
 * and collect the picks.
 */
package com.callevex.video.home.play.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kgk.kxss.R;
import com.callevex.video.home.play.entity.QuestionnaireEntity;

import app.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QuestionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "QuestionListAdapter";
    private Context mContext;
    private List<QuestionnaireEntity> questionListBeanList = new ArrayList<>();
    /**
     * Picked answers per question, aligned by index with questionListBeanList;
     * selectList.get(position) must exist for every position that gets bound, since both row kinds
     * read and write it directly.
     */
    private List<QuestionnaireEntity> selectList = new ArrayList<>();

    public QuestionListAdapter(Context mContext, List<QuestionnaireEntity> questionListBeanList, List<QuestionnaireEntity> selectList) {
        this.mContext = mContext;
        this.questionListBeanList = questionListBeanList;
        this.selectList = selectList;
    }

    /**
     * Called after every answer change in either row kind, with no null check, so it has to be set
     * before any row takes input.
     */
    private OnItemClickListener onQuestionItemClickListner;

    //创建接口
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnQuestionItemClickListner(OnItemClickListener onQuestionItemClickListner) {
        this.onQuestionItemClickListner = onQuestionItemClickListner;
    }

    /**
     * True only when each entry in selectList has at least one answer, and true for an empty
     * selectList; answer-list sizes [1, 0, 2] return false at index 1.
     */
    public boolean isSelect() {
        for (int i = 0; i < selectList.size(); i++) {
            if (selectList.get(i).getAnswer_list().size() == 0){
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the list the constructor received, which the rows have been editing in place as the
     * user answered.
     */
    public List<QuestionnaireEntity> getQuestionList() {
        return selectList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.info(TAG, "QuestionListAdapter onCreateViewHolder ");
        RecyclerView.ViewHolder holder = null;
        // View type 1 comes from getItemViewType for single-answer questions; every other value
        // builds the check-box row.
        if (viewType == 1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_show_questio_item_radio,
                    parent, false);
            holder = new QuestionHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_show_questio_item_check,
                    parent, false);
            holder = new QuestionHolder2(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Logger.info(TAG, "QuestionListAdapter onBindViewHolder ");
        // With no question list the row is left unbound; getItemCount already reports 0 in that
        // case.
        if (questionListBeanList == null) {
            return;
        }
        if (getItemViewType(position) == 1) {
            handleQuestion(holder, questionListBeanList.get(position), position);
        } else {
            handleQuestion2(holder, questionListBeanList.get(position), position);
        }
    }

    private void handleQuestion(RecyclerView.ViewHolder holder, QuestionnaireEntity entity, int position) {
        QuestionHolder questionHolder = (QuestionHolder) holder;
        // A recycled holder drops the buttons and the checked id of its earlier bind, without
        // telling that bind's listener.
        questionHolder.check_group.setOnCheckedChangeListener(null);
        questionHolder.check_group.clearCheck();
        questionHolder.check_group.removeAllViews();
        // Buttons get ids 0..n-1 from the option index, so ids repeat across rows but stay unique
        // inside one RadioGroup, which is all the group needs.
        for (int i = 0; i < entity.getAnswer_list().size(); i++) {
            RadioButton radioButton = (RadioButton) LayoutInflater.from(mContext).inflate(R.layout.questio_item_radiobutton, null);
            radioButton.setId(i);
            radioButton.setText(entity.getAnswer_list().get(i));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 10, 0, 0);
            radioButton.setLayoutParams(params);
            // This listener only restyles the button; recording the answer is left to the group
            // listener set further down.
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        radioButton.setTextColor(Color.WHITE);
                        radioButton.setBackgroundResource(R.drawable.question_selector_long);
                    } else {
                        radioButton.setTextColor(Color.BLACK);
                        radioButton.setBackgroundResource(R.drawable.question_no_selector);
                    }
                }
            });
            // A stored answer shows checked again when the question is bound again.
            radioButton.setChecked(selectList.get(position).getAnswer_list().contains(radioButton.getText().toString()));

            questionHolder.check_group.addView(radioButton);
        }
        // With a single question the number prefix is left off; otherwise the title reads id, a
        // dot, then the text, e.g. 3.Your age?
        if (questionListBeanList.size() == 1) {
            questionHolder.tv_question_title.setText(entity.getQuestion());
        } else {
            questionHolder.tv_question_title.setText(entity.getId() + "." + entity.getQuestion());
        }
        questionHolder.tv_question_title.setGravity(Gravity.CENTER);
        // Set only after the buttons were checked from stored answers, so restoring them neither
        // rewrites selectList nor fires the item listener.
        questionHolder.check_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int childCount = questionHolder.check_group.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    RadioButton radioButton = (RadioButton) questionHolder.check_group.getChildAt(i);
                    // The loop finds the checked button and makes its text the sole stored answer
                    // for this question.
                    if (radioButton.isChecked()) {
                        selectList.get(position).getAnswer_list().clear();
                        selectList.get(position).getAnswer_list().add(radioButton.getText().toString());
                    }
                }
                onQuestionItemClickListner.onItemClick(position);
            }
        });
    }

    /**
     * Multi-answer row: each check box adds or removes its own option text in selectList, so
     * several answers can be stored at once.
     */
    private void handleQuestion2(RecyclerView.ViewHolder holder, QuestionnaireEntity entity, int position) {
        QuestionHolder2 questionHolder = (QuestionHolder2) holder;
        questionHolder.check_box.removeAllViews();
        for (int i = 0; i < entity.getAnswer_list().size(); i++) {
            CheckBox checkBox = (CheckBox) LayoutInflater.from(mContext).inflate(R.layout.questio_item_checkbox, null);
            checkBox.setId(i);
            checkBox.setText(entity.getAnswer_list().get(i));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 10, 0, 0);
            checkBox.setLayoutParams(params);
            questionHolder.check_box.addView(checkBox);
            // A stored answer shows checked again, before the listener, so it is not stored twice.
            if (selectList.get(position).getAnswer_list().contains(checkBox.getText().toString())) {
                checkBox.setChecked(true);
                checkBox.setTextColor(Color.WHITE);
                checkBox.setBackgroundResource(R.drawable.question_selector);
            }
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        checkBox.setTextColor(Color.WHITE);
                        checkBox.setBackgroundResource(R.drawable.question_selector);
                        // Each newly checked option is appended, so the stored list follows tap
                        // order rather than option order.
                        selectList.get(position).getAnswer_list().add(checkBox.getText().toString());
                    } else {
                        checkBox.setTextColor(Color.BLACK);
                        checkBox.setBackgroundResource(R.drawable.question_no_selector);
                        // The iterator allows every stored entry equal to this option's text to be
                        // removed while walking the list.
                        for (Iterator<String> it = selectList.get(position).getAnswer_list().iterator(); it.hasNext(); ) {
                            String value = it.next();

                            if (value.equals(checkBox.getText().toString())) {
                                it.remove();
                            }
                        }
                    }
                    onQuestionItemClickListner.onItemClick(position);
                }
            });
        }
        if (questionListBeanList.size() == 1) {
            questionHolder.tv_question_title.setText(entity.getQuestion());
        } else {
            questionHolder.tv_question_title.setText(entity.getId() + "." + entity.getQuestion());
        }
        questionHolder.tv_question_title.setGravity(Gravity.CENTER);
    }

    @Override
    public int getItemViewType(int position) {
        // is_many of 0 means a single answer and view type 1; any other value, not only 1, gives
        // the multi-answer type 2.
        if (questionListBeanList.get(position).getIs_many() == 0) {      //  单选
            return 1;
        } else {    //多选
            return 2;
        }
    }

    @Override
    public int getItemCount() {
        return (questionListBeanList == null) ? 0 : questionListBeanList.size();
    }

    /**
     * Row for a single-answer question; check_group is emptied and refilled with radio buttons on
     * every bind.
     */
    public final class QuestionHolder extends RecyclerView.ViewHolder {
        public RadioGroup check_group;
        private final TextView tv_question_title;

        public QuestionHolder(View view) {
            super(view);
            check_group = view.findViewById(R.id.check_group);
            tv_question_title = view.findViewById(R.id.tv_question_title);
        }
    }

    /**
     * Row for a multi-answer question; check_box is a LinearLayout that receives the generated
     * check boxes.
     */
    public final class QuestionHolder2 extends RecyclerView.ViewHolder {
        public LinearLayout check_box;
        private final TextView tv_question_title;

        public QuestionHolder2(View view) {
            super(view);
            check_box = view.findViewById(R.id.check_box);
            tv_question_title = view.findViewById(R.id.tv_question_title);
        }
    }

}
