/*
 * Builds a bottom tab bar as a horizontal LinearLayout, with one inflated cell per tab and every
 * cell given the same weight. The constructor first fills tabs in initData. When
 * AppConfig.redEnvelopeForbidden is 1 it uses four fixed review tabs; otherwise it builds tabs
 * from TabConfig.tabList through addTab and falls back to three built-in tabs. Only then does
 * initViews inflate a cell for each entry, so tabs and the child views share one order and index.
 * selectTab switches each cell's icon between its selected and normal form, taking it from a URL
 * when one is set and from a bundled drawable otherwise. Red-point badges for the my-page tab come
 * from AccountManager behaviors, both at build time and through refreshRedPoints.
 */
package com.callevex.video.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appbox.baseutils.GlobalConfig;
import com.kgk.kxss.R;
import com.lannevel.box.base.entity.BaseEntity;

import app.util.AccountManager;
import app.util.AppConfig;
import app.util.ImageLoader;
import app.util.StringUtils;
import app.util.Logger;
import app.util.ScreenUtils;
import app.util.TabConfig;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigationView extends LinearLayout {

    protected int selectedColor;
    protected int normalColor;
    private OnItemClickListener itemClickListener;
    private Context context;
    private int indexCount = 0;
    /**
     * 控件盛放集合
     */
    protected List<TabItem> tabs = new ArrayList<>();
    private int selectedIndex = 0;


    /**
     * Called after a click has already selected the tab; position is the tab's index in tabs,
     * which matches its child index in this layout.
     */
    public interface OnItemClickListener {
        void onClick(int position, TabItem tabItem);
    }

    public BottomNavigationView(Context context) {
        this(context, null);
    }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        selectedColor = getContext().getResources().getColor(R.color.appbox_main_color);
        normalColor = getContext().getResources().getColor(R.color.grey_primary);
        // Order matters here: initData must fill tabs before initViews runs, because initViews
        // inflates one child per entry and then selects index 0.
        initData();
        initViews();
    }

    public void initData() {
        Logger.log("bobge", "initData=" + TabConfig.tabList.size());
        Logger.log("bobge", "ConfigFromServer.reviewing = " + AppConfig.redEnvelopeForbidden);
        // With the flag at 1 the configured list is ignored entirely and four fixed review tabs
        // are built; any other value uses the configured list.
        if (AppConfig.redEnvelopeForbidden == 1) {
            addReviewTabs();
        } else {
            // Each configured entry becomes at most one tab, and the order in tabs follows
            // TabConfig.tabList.
            for (TabConfig.TabItem bean : TabConfig.tabList) {
                addTab(bean);
            }
            // A configured list that adds no tab (empty, or only keys addTab does not know)
            // leaves tabs empty, so the three built-in tabs are used instead.
            if (tabs.size() <= 0) {
                addDefaultTabs();
            }

        }
    }

    /**
     * Builds three tabs. The position values set here are overwritten by initViews with each tab's
     * index, so the my-page tab ends up at 2 rather than 3.
     */
    private void addDefaultTabs(){
        TabItem item0 = new TabItem(getContext().getString(R.string.bottom_tab0), R.drawable.game, R.drawable.game_narmal, null, null);
        item0.position = 0;
        item0.key = "key_answer_page";
        tabs.add(item0);

        TabItem item1 = new TabItem(getContext().getString(R.string.bottom_tab1), R.drawable.task, R.drawable.task_narmal, null, null);
        item1.position = 1;
        item1.key = "key_task_page";
        tabs.add(item1);

        TabItem item2 = new TabItem(getContext().getString(R.string.bottom_tab2), R.drawable.me, R.drawable.me_normal, null, null);
        item2.position = 3;
        item2.key = "key_my_page";
        tabs.add(item2);
    }

    /**
     * Always builds four tabs. The last one reuses key_my_page, so getIndexByKey and the red-point
     * code treat it as the my page, although updateRedPoint shows nothing while the flag is 1.
     */
    private void addReviewTabs() {
        TabItem item0 = new TabItem(getContext().getString(R.string.bottom_class), R.drawable.class_icon, R.drawable.class_icon_default, null, null);
        item0.position = 0;
        item0.key = "key_review_class_page";
        tabs.add(item0);

        TabItem item1 = new TabItem(getContext().getString(R.string.bottom_collect), R.drawable.collect_icon, R.drawable.collect_icon_default, null, null);
        item1.position = 1;
        item1.key = "key_review_collect_page";
        tabs.add(item1);


        TabItem item2 = new TabItem(getContext().getString(R.string.bottom_lore), R.drawable.lore_icon, R.drawable.lore_icon_default, null, null);
        item2.position = 2;
        item2.key = "key_review_lore_page";
        tabs.add(item2);
        TabItem item3 = new TabItem(getContext().getString(R.string.bottom_setting), R.drawable.setting_icon, R.drawable.setting_icon_default, null, null);
        item3.position = 3;
        item3.key = "key_my_page";
        tabs.add(item3);
    }

    /**
     * Works in two steps: the key picks an index, and the index picks the bundled drawable pair. A
     * key outside the eight listed leaves index at -1, so no case matches and nothing is added. A
     * null key makes the string switch throw NullPointerException. URLs from the config are
     * carried along and take priority over the drawables in selectTab.
     */
    private void addTab(TabConfig.TabItem item) {
        int index = -1;
        switch (item.key) {
            case "key_answer_page":
                index = 0;
                break;
            case "key_task_page":
                index = 1;
                break;
            case "key_my_page":
                index = 2;
                break;
            case "key_clopedia_page":
                index = 3;
                break;
            case "key_poetry_page":
                index = 4;
                break;
            case "key_review_answer_page":
                index = 5;
                break;
            case "key_calendar_page":
                index = 6;
                break;
            case "key_card_page":
                index = 7;
                break;
        }
        switch (index) {
            case 0:
                TabItem item0 = new TabItem(item.title,R.drawable.game,R.drawable.game_narmal, item.selectedIconUrl, item.normalIconUrl);
                // Swaps to the review drawables only when the flag is 1 at the moment addTab runs.
                if (AppConfig.redEnvelopeForbidden == 1) {
                    item0 = new TabItem(item.title, R.drawable.game_review, R.drawable.game_normal_review, item.selectedIconUrl, item.normalIconUrl);
                }
                item0.position = item.position;
                item0.key = item.key;
                tabs.add(item0);
                break;
            case 1:
                TabItem item1 = new TabItem(item.title, R.drawable.task, R.drawable.task_narmal, item.selectedIconUrl, item.normalIconUrl);
                if (AppConfig.redEnvelopeForbidden == 1) {
                    item1 = new TabItem(item.title, R.drawable.task_review, R.drawable.task_normal_review, item.selectedIconUrl, item.normalIconUrl);
                }
                item1.position = item.position;
                item1.key = item.key;
                tabs.add(item1);
                // Side effect: configuring a task tab sets the global AppConfig.blocked flag.
                AppConfig.blocked = true;
                break;
            case 2:
                TabItem item2 = new TabItem(item.title, R.drawable.me,R.drawable.me_normal, item.selectedIconUrl, item.normalIconUrl);
                if (AppConfig.redEnvelopeForbidden == 1) {
                    // One channel string gets the my/my_normal pair; every other channel gets the
                    // review pair.
                    if(GlobalConfig.getInstance().getChannel().equals("kuaishou-kh")){
                        item2 = new TabItem(item.title, R.drawable.my, R.drawable.my_normal, item.selectedIconUrl, item.normalIconUrl);
                    } else{
                        item2 = new TabItem(item.title, R.drawable.me_review, R.drawable.me_normal_review, item.selectedIconUrl, item.normalIconUrl);
                    }

                }
                item2.position = item.position;
                item2.key = item.key;
                tabs.add(item2);
                break;
            case 3:
                TabItem item4 = new TabItem(item.title, R.drawable.clopedia, R.drawable.clopedia_normal, item.selectedIconUrl, item.normalIconUrl);
                item4.position = item.position;
                item4.key = item.key;
                tabs.add(item4);
                break;
            case 4:
                TabItem item5 = new TabItem(item.title, R.drawable.poetry, R.drawable.poetry_normal, item.selectedIconUrl, item.normalIconUrl);
                item5.position = item.position;
                item5.key = item.key;
                tabs.add(item5);
                break;
            case 5:
                TabItem item6 = new TabItem(item.title, R.drawable.answer, R.drawable.answer_normal, item.selectedIconUrl, item.normalIconUrl);
                item6.position = item.position;
                item6.key = item.key;
                tabs.add(item6);
                break;
            case 6:
                TabItem item7 = new TabItem(item.title, R.drawable.calendar, R.drawable.calendar_normal, item.selectedIconUrl, item.normalIconUrl);
                item7.position = item.position;
                item7.key = item.key;
                tabs.add(item7);
                break;
            case 7:
                TabItem item8 = new TabItem(item.title, R.drawable.card, R.drawable.card_normal, item.selectedIconUrl, item.normalIconUrl);
                item8.position = item.position;
                item8.key = item.key;
                tabs.add(item8);
                break;
        }
    }

    /**
     * Rebuilds every cell from tabs. removeAllViews keeps child i aligned with tabs.get(i), which
     * selectTab and getIndexByKey rely on.
     */
    protected void initViews() {
        removeAllViews();
        int i = 0;
        for (final TabItem tab : tabs) {
            // Inflating with a null parent drops the layout root's own layout params, so the
            // weighted params built below decide the cell's size.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.bottom_navaiigation_layout, null);
            tab.itemView = view;
            tab.tabLayout = view.findViewById(R.id.tab_ll_big);
            tab.redPoint = view.findViewById(R.id.red_point);
            tab.redPointText = view.findViewById(R.id.red_point_tv);
            tab.icon = view.findViewById(R.id.tab_image);
            tab.taskCountView = view.findViewById(R.id.task_count);
            // position is overwritten with the loop index, so the click handler and listener
            // report the on-screen index, not the configured position.
            tab.position = i;
            //红点数

            AccountManager accountManager = AccountManager.getInstance();
            BaseEntity.BehaviorsBean behavior = accountManager.getBehaviors();
            if (behavior != null) {
                if (StringUtils.isEqual(tab.key, "key_my_page")) {
                    updateRedPoint(tab, behavior.getTips_count());
                }
            }

            if (StringUtils.isEqual(tab.key, "key_task_page")) {
                // A zero cash amount leaves the task cell exactly as inflated.
                if (accountManager.getBottomTaskCash() != 0) {
                    setTaskProgress(tab, accountManager.getBottomTaskCash());
                }
            }

            tab.position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(tab.position);
                    if (itemClickListener != null) {
                        itemClickListener.onClick(tab.position, tab);
                    }
                }
            });
            // Weight 1 on every cell splits the bar's width evenly; for example, four tabs on a
            // 1080 px bar get 270 px each.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            addView(view, lp);
            i++;
        }
        // Starts with the first tab highlighted. initData never leaves tabs empty, so a first cell
        // always exists.
        selectTab(0);
    }

    /**
     * Badge rule: nothing changes while the flag is 1. Otherwise a count of 0 or below hides both
     * views, exactly 1 shows the plain dot, and anything above 1 shows the number, so 7 shows the
     * text 7.
     */
    private void updateRedPoint(TabItem item, int tipsCount) {
        if (AppConfig.redEnvelopeForbidden == 1) {
            return;
        }
        if (tipsCount <= 0) {
            item.redPoint.setVisibility(GONE);
            item.redPointText.setVisibility(GONE);
        } else if (tipsCount == 1) {
            item.redPoint.setVisibility(VISIBLE);
            item.redPointText.setVisibility(GONE);
        } else if (tipsCount > 1) {
            item.redPoint.setVisibility(GONE);
            item.redPointText.setVisibility(VISIBLE);
            item.redPointText.setText(String.valueOf(tipsCount));
        }
    }

    private void setTaskProgress(TabItem item, double bottomTaskCash) {
    }


    /**
     * 选择
     */
    public void selectTab(int index) {
        // Walks the child indexes and reads tabs by the same index, so it assumes initViews has
        // built one child per tab. An index outside 0..childCount-1 selects nothing: every cell
        // shows its normal icon and selectedIndex keeps its old value.
        int childCount = getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                TabItem tab = tabs.get(i);
                // Each cell is at least a quarter of the screen width, for example 270 px on a
                // 1080 px wide screen.
                tab.tabLayout.setMinimumWidth(ScreenUtils.getScreenWidth(getContext()) / 4);
                if (i == index) {
                    selectedIndex = i;
                    // A non-empty URL wins, and the drawable id is passed to ImageLoader along
                    // with it. The drawable is set directly only when there is no URL.
                    if (StringUtils.isNotEmpty(tab.selectedIconUrl)) {
                        ImageLoader.load(tab.icon, tab.selectedIconUrl, tab.selectedIconRes);
                    } else {
                        tab.icon.setImageResource(tab.selectedIconRes);
                    }
                } else {
                    if (StringUtils.isNotEmpty(tab.normalIconUrl)) {
                        ImageLoader.load(tab.icon, tab.normalIconUrl, tab.normalIconRes);
                    } else {
                        tab.icon.setImageResource(tab.normalIconRes);
                    }

                }
            }
        }
    }

    /**
     * Linear search over the built cells. An unknown key, or a call made before any cell exists,
     * returns 0, which is the first tab rather than a not-found signal.
     */
    public int getIndexByKey(String itemId) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            TabItem tab = tabs.get(i);
            if (tab.key.equals(itemId)) {
                return i;
            }
        }
        return 0;
    }


    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public int getIndexCount() {
        return indexCount;
    }

    public void setIndexCount(int indexCount) {
        this.indexCount = indexCount;
    }

    /**
     * Repeats the build-time badge update for key_my_page. Tabs without an itemView, meaning not
     * yet inflated, are skipped, so their null badge views are never touched.
     */
    public void refreshRedPoints() {
        for (TabItem item : tabs) {
            if (item.itemView != null) {
                AccountManager accountManager = AccountManager.getInstance();
                BaseEntity.BehaviorsBean behavior = accountManager.getBehaviors();
                if (behavior != null) {
                    if (StringUtils.isEqual(item.key, "key_my_page")) {
                        updateRedPoint(item, behavior.getTips_count());
                    }

                }
            }
        }
    }

    /**
     * Returns the container of the card tab, or null when no built tab has key_card_page.
     */
    public RelativeLayout getCardXy() {
        for (TabItem item : tabs) {
            if (item.itemView != null) {
                if (StringUtils.isEqual(item.key, "key_card_page")) {
                    return item.tabLayout;
                }
            }
        }
        return null;
    }

    /**
     * Inner class holding one tab's settings and, once initViews runs, references into its
     * inflated cell; the view fields stay null until then.
     */
    public class TabItem {
        public View itemView;
        public RelativeLayout tabLayout;
        public ImageView icon;
        public TextView redPoint;
        public TextView redPointText;
        public TextView taskCountView;
        public int position;
        public String title;
        public int selectedIconRes;
        public int normalIconRes;
        public String selectedIconUrl;
        public String normalIconUrl;
        public String key;

        public TabItem(String title, int selectedIconRes, int normalIconRes, String selectedIconUrl, String normalIconUrl) {
            this.title = title;
            this.selectedIconRes = selectedIconRes;
            this.normalIconRes = normalIconRes;
            this.selectedIconUrl = selectedIconUrl;
            this.normalIconUrl = normalIconUrl;
        }
    }

}
