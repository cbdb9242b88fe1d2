/*
 * Shows a month calendar in single-selection mode with a day checked by default. It writes either
 * the selected date or the checked counts into a result text. The previous, next and today buttons
 * are wired to the calendar's paging calls. Dark status bar text is applied by initImmersionBar,
 * which is reached from both onResume and setUserVisibleHint but acts only while the fragment is
 * visible to the user.
 */
package com.callevex.video.home.reviewing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kgk.kxss.R;
import com.lannevel.box.fragment.BaseFragment;
import com.necer.calendar.BaseCalendar;
import com.necer.calendar.MonthCalendar;
import com.necer.enumeration.CheckModel;
import com.necer.enumeration.DateChangeBehavior;

import util.CalendarChangedListener;
import util.CalendarMultipleChangedListener;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

import org.joda.time.LocalDate;

public class CalendarFragment extends BaseFragment {
    private View view;
    private MonthCalendar monthCalendar;

    private TextView tv_result;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Nothing is done here on first entry; later, when a pager makes the fragment visible
        // without a fresh onResume, the status bar is applied from here.
        if (isVisibleToUser&&!isFirstEnter){
            initImmersionBar();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself.
        view = inflater.inflate(R.layout.fragment_calendar, container, false);
        initView();
        return view;
    }

    private void initView() {

        tv_result = view.findViewById(R.id.tv_result);

        monthCalendar = view.findViewById(R.id.monthCalendar);
        // SINGLE_DEFAULT_CHECKED keeps one day checked, picked by the calendar when a page is
        // shown, so the change listener has a date to report.
        monthCalendar.setCheckMode(CheckModel.SINGLE_DEFAULT_CHECKED);

        monthCalendar.setOnCalendarChangedListener(new CalendarChangedListener() {
            @Override
            public void onCalendarChanged(BaseCalendar baseCalendar, int year, int month, LocalDate localDate, DateChangeBehavior dateChangeBehavior) {
                // The year and month are printed as received, and the Joda LocalDate prints in ISO
                // year-month-day form.
                tv_result.setText(year + "年" + month + "月" + "   当前页面选中 " + localDate );

            }
        });


        // Only the sizes of the two lists are shown: the days checked on the current page and the
        // days checked across all pages.
        monthCalendar.setOnCalendarMultipleChangedListener(new CalendarMultipleChangedListener() {
            @Override
            public void onCalendarMultipleChanged(BaseCalendar baseCalendar, int year, int month, List<LocalDate> currPagelist, List<LocalDate> totalCheckList, DateChangeBehavior dateChangeBehavior) {
                tv_result.setText(year + "年" + month + "月" + " 当前页面选中 " + currPagelist.size() + "个  总共选中" + totalCheckList.size() + "个");
            }
        });

        view.findViewById(R.id.last_month).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button only forwards to the calendar, which handles the paging and the
                // selection.
                monthCalendar.toLastPager();
            }
        });

        view.findViewById(R.id.next_month).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthCalendar.toNextPager();
            }
        });

        view.findViewById(R.id.today).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the calendar to the page holding the current date.
                monthCalendar.toToday();
            }
        });

    }



    @Override
    public void onResume() {
        super.onResume();
        initImmersionBar();
    }

    @Override
    public void initImmersionBar() {
        // This guard turns both callers into no-ops while the fragment is hidden, so a background
        // page cannot set the bar.
        if (getUserVisibleHint()) {
            ImmersionBar.with(this).statusBarDarkFont(true).init();
        }
    }

    public void jump_2019_10_10(View view) {
        monthCalendar.jumpDate("2019-10-10");
    }

    public void jumpMonth(View view) {
        monthCalendar.jumpMonth(2019,4);
    }

    @Override
    public String getPageId() {
        return "p_calendar";
    }
}
