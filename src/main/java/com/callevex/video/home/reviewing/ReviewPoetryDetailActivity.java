/*
 * Shows one week's poems one at a time and lets the user mark each one as learned; once every poem
 * is learned, the user can page through them freely. onCreate reads the week id from the intent,
 * and loadData parses the saved list from ReviewFileUtils and picks that week's details. loadData
 * also sets show_num to the first unlearned poem, and getShowData then renders the entry at
 * show_num. The click handlers move show_num and call getShowData again, while is_all_study
 * switches the screen from learning mode to browse mode. onDestroy writes datas back to the same
 * saved store.
 */
package com.callevex.video.home.reviewing;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.appbox.retrofithttp.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kgk.kxss.R;
import com.lannevel.box.base.AppBoxBaseActivity;
import com.callevex.video.home.reviewing.entry.Data2Entry;

import app.util.AppContext;
import app.util.ChineseNumberFormatter;
import app.util.Logger;
import app.util.ReviewFileUtils;
import com.gyf.immersionbar.ImmersionBar;
import app.util.ToastHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ReviewPoetryDetailActivity extends AppBoxBaseActivity {
    private TextView tv_title_top;
    private TextView tv_progress;
    private ImageView img_left;
    private ImageView img_right;
    private TextView tv_title;
    private TextView tv_creator;
    private TextView tv_detail;
    private View lay_btn;
    private ImageButton btn_like;
    /**
     * Replaced in onCreate by the "type" extra; getShowData parses it as an int for the heading,
     * so it must hold numeric text.
     */
    private String typeId = "1";
    private List<Data2Entry.DetailEntry> showDatas;
    private Data2Entry.DetailEntry show_entry;
    private List<Data2Entry> datas;
    /**
     * Index into showDatas. In learning mode it can reach showDatas.size() after the last poem is
     * marked, and getShowData reports that with a toast instead of rendering.
     */
    private int show_num = 0;
    private boolean isLike = false;
    /**
     * Set only by loadData, when every detail was already learned on entry; it enables the arrows
     * and hides the study buttons.
     */
    private boolean is_all_study = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poetry_detail_activity);
        typeId = getIntent().getStringExtra("type");
        Logger.log("ReviewTab2Activity", typeId);
        showDatas = new ArrayList<>();
        datas = new ArrayList<>();
        initView();
        loadData();
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.setting_title_bg)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init();

    }

    @Override
    public String getPageId() {
        return "p_poetry_detail";
    }

    private void initView() {
        findViewById(R.id.btn_personal_settings_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_title_top = findViewById(R.id.tv_title_top);
        tv_progress = findViewById(R.id.tv_progress);
        img_left = findViewById(R.id.img_left);
        img_right = findViewById(R.id.img_right);
        tv_title = findViewById(R.id.tv_title);
        tv_creator = findViewById(R.id.tv_creator);
        tv_detail = findViewById(R.id.tv_detail);
        lay_btn = findViewById(R.id.lay_btn);

        findViewById(R.id.lay_not_study).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastHelper.showToast(AppContext.getContext(), "再接再厉哟", Toast.LENGTH_SHORT);
            }
        });

        findViewById(R.id.lay_study).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the displayed entry learned and steps to the next one; getShowData handles
                // the case where this moves past the end.
                show_entry.setIsStudy(1);
                show_num++;
                getShowData();

            }
        });

        img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arrows only work in browse mode; during learning, the study buttons are the
                // only way to move forward.
                if (!is_all_study) {
                    ToastHelper.showToast(AppContext.getContext(), "还没有学习完哦~", Toast.LENGTH_SHORT);
                    return;
                }
                show_num--;
                // Wraps backwards, so with 4 poems a left tap at index 0 goes to 3. The right
                // arrow has no wrap here and relies on getShowData resetting a past-end index to
                // 0.
                if (show_num < 0) {
                    show_num = showDatas.size() - 1;
                }
                getShowData();
            }
        });
        img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!is_all_study) {
                    ToastHelper.showToast(AppContext.getContext(), "还没有学习完哦~", Toast.LENGTH_SHORT);
                    return;
                }
                show_num++;
                getShowData();
            }
        });
    }

    private void loadData() {
        try {
            showDatas.clear();
            String lastShow = ReviewFileUtils.getTab2Settings();
            Type t = new TypeToken<ArrayList<Data2Entry>>() {
            }.getType();
            //通过Gson将Json转换为list
            datas = GsonUtils.getGson().fromJson(lastShow, t);
            // There is no break, so if several entries share the id, the last one wins. If none
            // match, showDatas stays empty, which sets is_all_study and ends in the finished
            // toast.
            for (Data2Entry data2Entry : datas) {
                if (Objects.equals(data2Entry.getId(), typeId)) {
                    showDatas = data2Entry.getDetails();
                }
            }
            // Counts the learned entries before the first unlearned one. Flags [1,1,0,1] give
            // show_num 2; flags [1,1,1] give 3, which equals the size and so sets is_all_study.
            for (Data2Entry.DetailEntry detail : showDatas) {
                if (detail.getIsStudy() == 0) {
                    break;
                }
                show_num++;
            }
            if (show_num >= showDatas.size()) {
                is_all_study = true;
            }
            getShowData();
        } catch (Exception e) {
            // Any failure here, such as unparsable JSON or a null list, is only logged, and the
            // views keep their layout defaults.
            Logger.log("TAB2", e.getMessage());
        }
    }

    private void getShowData() {
        // In browse mode the index wraps, so stepping right from the last poem returns to the
        // first.
        if (is_all_study) {
            lay_btn.setVisibility(View.INVISIBLE);
            if (show_num >= showDatas.size()) {
                show_num = 0;
            }
        } else {
            lay_btn.setVisibility(View.VISIBLE);
        }

        // Reached only in learning mode, after the last poem is marked; the views keep showing the
        // previous entry.
        if (show_num >= showDatas.size()) {
            ToastHelper.showToast(AppContext.getContext(), "这周内容都学习完了哦~", Toast.LENGTH_SHORT);
            return;
        }
        show_entry = showDatas.get(show_num);
        tv_progress.setText((show_num + 1) + "/" + showDatas.size());
        // Integer.parseInt throws on a non-numeric typeId. When called from loadData, that
        // exception is caught and logged.
        tv_title_top.setText("第" + ChineseNumberFormatter.toChineseNumber(Integer.parseInt(typeId)) + "周背诗词计划");
        tv_title.setText(show_entry.getTitle());
        tv_creator.setText(show_entry.getCreator() + "." + show_entry.getType());
        tv_detail.setText(show_entry.getDetail());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Serializes every week in datas, not just this one, so the other weeks are written back
        // unchanged.
        String gsonString = new Gson().toJson(datas);
        ReviewFileUtils.saveTab2Settings(gsonString);
    }

}
