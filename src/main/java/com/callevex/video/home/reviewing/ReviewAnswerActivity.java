/*
 * Runs a quiz for the category whose code arrives in the "type" extra. It parses the question bank
 * JSON from ReviewFileUtils, keeps that category's questions, and shows the one whose id equals
 * the saved progress. Clicking an answer reaches submitAnswer, which advances and stores progress,
 * raises a right-answer total when correct, and shows a result dialog. Dismissing the dialog runs
 * loadData again to show the next question. Progress is stored per category under "KEY_"+type in
 * file_review_data, while the right-answer total is a single key shared by every category.
 */
package com.callevex.video.home.reviewing;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kgk.kxss.R;
import com.lannevel.box.base.AppBoxBaseActivity;
import com.callevex.video.home.reviewing.entry.Data3Entry;

import app.util.SpUtils;
import com.gyf.immersionbar.ImmersionBar;
import app.util.DialogHelper;
import app.util.ReviewFileUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ReviewAnswerActivity extends AppBoxBaseActivity {

    private TextView tvTotalCount, tvAnswerTitle,tvRightCount;
    private RecyclerView recycler_question;
    /**
     * The initial 1 is overwritten from preferences every time loadData runs.
     */
    private int question_id=1;
    private ArrayList<Data3Entry.DetailEntry.AnswerEntry> answerListBeanList;
    private ReviewAnswerListAdapterNew adapter;
    private String type;
    private int rightCount=0;
    /**
     * Starts empty so the first loadData parses the bank; once filled, the parsed list is reused
     * for later questions.
     */
    private List<Data3Entry.DetailEntry> datas;
    private Data3Entry.DetailEntry now_data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.review_activity);
        type=getIntent().getStringExtra("type");

        TextView tv_title=findViewById(R.id.tv_title);
        tvTotalCount=findViewById(R.id.tv_total_count);
        tvAnswerTitle=findViewById(R.id.tv_answer_title);
        tvRightCount=findViewById(R.id.tv_right_count);
        recycler_question=findViewById(R.id.recycler_question);
        // The adapter holds this same list object, so updateUI refills it in place rather than
        // replacing it.
        answerListBeanList = new ArrayList<>();
        adapter = new ReviewAnswerListAdapterNew(this, answerListBeanList);
        // A span count of 1 stacks the answers in a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        recycler_question.setLayoutManager(gridLayoutManager);
        recycler_question.setAdapter(adapter);

        // A code other than the four cases leaves the title text from the layout unchanged.
        switch (type){
            case "sh":
                tv_title.setText("生活常识");
                break;
            case "yw":
                tv_title.setText("语文知识");
                break;
            case "ls":
                tv_title.setText("历史趣闻");
                break;
            case "dl":
                tv_title.setText("地理科普");
                break;
        }

        findViewById(R.id.btn_personal_settings_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        datas=new ArrayList<>();
        loadData();
    }

    private void loadData() {
        // When nothing is saved the default is 1, so an unplayed category starts at its first
        // question.
        question_id  = SpUtils.getInt("file_review_data", "KEY_"+type,1);
        if ( datas==null || datas.size()==0){
            String settings = ReviewFileUtils.getTab4Settings();
            if (!TextUtils.isEmpty(settings)) {
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<Data3Entry>>() {
                }.getType();
                ArrayList<Data3Entry> dataListBean = gson.fromJson(settings, listType);
                // The loop does not break, so if several entries share the id, the last one
                // supplies the details.
                for (Data3Entry dataListBeanX:dataListBean) {
                    if (Objects.equals(dataListBeanX.getId(), type)){
                        datas=dataListBeanX.getDetails();
                    }
                }
            }
        }


        // Details are matched by id against progress. For example, after question 3 is answered
        // progress is 4 and the detail with id 4 is shown; if no detail has that id, nothing is
        // updated and the screen keeps the previous question.
        for (Data3Entry.DetailEntry data: datas) {
            if (data.getId() ==question_id){
                now_data=data;
                updateUI();
            }
        }
    }

    private void updateUI() {
        // The total is read fresh from preferences, so it includes answers from earlier visits and
        // from other categories.
        int right_count = SpUtils.getInt("file_review_data", "review_answer_right_count",0);
        // Html.fromHtml lets only the number appear in the highlight color.
        tvTotalCount.setText(Html.fromHtml("第<font color=#F56868>"+question_id+"</font>题"));
        tvRightCount.setText(Html.fromHtml("答对数："+"<font color=#F56868>"+right_count+"</font>"));

        // A title longer than 30 characters gets smaller text: one of 31 characters uses 20, one
        // of exactly 30 uses 24.
        if ( now_data.getTitle().length() > 30) {
            tvAnswerTitle.setTextSize(20.f);
        } else {
            tvAnswerTitle.setTextSize(24.f);
        }
        tvAnswerTitle.setText(now_data.getTitle());
        answerListBeanList.clear();
        answerListBeanList.addAll(now_data.getAnswer());
        // The refilled list is displayed by the notifyDataSetChanged inside runLayoutAnimation.
        runLayoutAnimation(recycler_question);
        addItemHandGuide();
        // The listener is set again on every update, replacing the previous one.
        adapter.setOnAnswerItemClickListner(new ReviewAnswerListAdapterNew.OnAnswerItemClickListener() {
            @Override
            public void onItemClick(int isRight) {
                submitAnswer(isRight);
            }
        });

    }

    /**
     * Loads the slide-in-from-right layout animation so the rows for a new question enter
     * animated.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {

        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(recyclerView.getContext(), R.anim.layout_animation_from_right);

        recyclerView.setLayoutAnimation(controller);
        // The notify comes before the schedule so that the animation plays on rows already rebound
        // with the new answers.
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();

    }

    private void addItemHandGuide() {
        if (adapter!=null && now_data!=null){
            // Passing "0" makes the adapter hide the guide, and "1" shows it over the correct
            // answer.
            String right_answer ="0";
            // The hand guide is shown only on the first question; loadData reads 1 by default.
            if (question_id==1){
                right_answer="1";
            }
            adapter.addItemHandGuide(right_answer);
        }
    }


    private void submitAnswer(int isRight) {
        // Progress is saved before the dialog appears, so leaving during the dialog still moves on
        // to the next question on return.
        question_id++;
        SpUtils.putInt("file_review_data", "KEY_"+type,question_id);
        // isRight is the clicked answer's is_right flag, so 1 means correct.
        if (isRight == 1) {
            // The stored total is read first, so the count goes on from earlier visits.
            rightCount = SpUtils.getInt("file_review_data", "review_answer_right_count",0)+1;
            SpUtils.putInt("file_review_data", "review_answer_right_count",rightCount);
            DialogHelper.showReviewAnswerDialog(this,1,true)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // This dismiss callback is the only place that loads the next question
                            // after an answer.
                            loadData();
                        }
                    });
        } else {
            DialogHelper.showReviewAnswerDialog(this,0,true)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            loadData();
                        }
                    });
        }
    }

    @Override
    public void initImmersionBar() {

        ImmersionBar.with(this)
                .statusBarColor(R.color.setting_title_bg)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();

    }

    @Override
    public String getPageId() {
        return null;
    }

}
