// Small working replacement of NCalendar's BaseCalendar (com.necer): a pager of month grids from
// 1901 to 2099 with one checked date (CheckModel.SINGLE_DEFAULT_CHECKED, the only mode its caller sets).
package com.necer.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.necer.enumeration.CheckModel;
import com.necer.enumeration.DateChangeBehavior;

import org.joda.time.LocalDate;

import util.CalendarChangedListener;
import util.CalendarMultipleChangedListener;

public abstract class BaseCalendar extends ViewPager {

    private static final LocalDate FIRST_MONTH = new LocalDate(1901, 1, 1);
    private static final int MONTH_COUNT = 199 * 12;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LocalDate checkedDate = new LocalDate();
    private DateChangeBehavior behavior = DateChangeBehavior.INITIALIZE;
    private CalendarChangedListener onCalendarChangedListener;

    public BaseCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return MONTH_COUNT;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = new MonthView(container.getContext(), FIRST_MONTH.plusMonths(position));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        setCurrentItem(indexOf(new LocalDate()), false);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A plain page turn keeps the checked date on the same day of the new month.
                if (behavior == DateChangeBehavior.PAGE) {
                    checkedDate = checkedDate.plusMonths(position - indexOf(checkedDate));
                }
                notifyCalendar();
            }
        });
        post(this::notifyCalendar);
    }

    /** The calendar has this one mode and starts in it, today checked. */
    public void setCheckMode(CheckModel checkModel) {
    }

    public void setOnCalendarChangedListener(CalendarChangedListener listener) {
        onCalendarChangedListener = listener;
    }

    /** It hears only of several checked dates, which this calendar never has, so it is kept nowhere. */
    public void setOnCalendarMultipleChangedListener(CalendarMultipleChangedListener listener) {
    }

    public void toLastPager() {
        behavior = DateChangeBehavior.PAGE;
        setCurrentItem(getCurrentItem() - 1, true);
    }

    public void toNextPager() {
        behavior = DateChangeBehavior.PAGE;
        setCurrentItem(getCurrentItem() + 1, true);
    }

    public void toToday() {
        jump(new LocalDate(), DateChangeBehavior.API);
    }

    /** formatDate is "yyyy-MM-dd". */
    public void jumpDate(String formatDate) {
        jump(new LocalDate(formatDate), DateChangeBehavior.API);
    }

    public void jumpMonth(int year, int month) {
        jump(new LocalDate(year, month, 1), DateChangeBehavior.API);
    }

    private void jump(LocalDate date, DateChangeBehavior behavior) {
        int index = indexOf(date);
        if (index < 0 || index >= MONTH_COUNT) {
            return;
        }
        this.behavior = behavior;
        checkedDate = date;
        if (index == getCurrentItem()) {
            notifyCalendar();
        } else {
            setCurrentItem(index, Math.abs(index - getCurrentItem()) == 1);
        }
    }

    /** Redraws the pages and tells the listener about the shown month. */
    private void notifyCalendar() {
        redraw();
        LocalDate month = FIRST_MONTH.plusMonths(getCurrentItem());
        if (onCalendarChangedListener != null) {
            onCalendarChangedListener.onCalendarChanged(this, month.getYear(), month.getMonthOfYear(),
                    indexOf(checkedDate) == getCurrentItem() ? checkedDate : null, behavior);
        }
        // A swipe by hand sets nothing, so whatever comes next without a reason is a page turn.
        behavior = DateChangeBehavior.PAGE;
    }

    private void redraw() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).invalidate();
        }
    }

    private static int indexOf(LocalDate date) {
        return (date.getYear() - FIRST_MONTH.getYear()) * 12 + date.getMonthOfYear() - 1;
    }

    /** One month, Sunday first, with the neighbouring months' days filling its first and last week. */
    private class MonthView extends View {
        private final LocalDate month;
        private final LocalDate firstCell;
        private final int rows;

        MonthView(Context context, LocalDate month) {
            super(context);
            this.month = month;
            int lead = month.getDayOfWeek() % 7;
            firstCell = month.minusDays(lead);
            rows = (lead + month.dayOfMonth().getMaximumValue() + 6) / 7;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cellWidth = getWidth() / 7f;
            float cellHeight = getHeight() / (float) rows;
            LocalDate today = new LocalDate();
            for (int i = 0; i < rows * 7; i++) {
                LocalDate date = firstCell.plusDays(i);
                boolean inMonth = date.getMonthOfYear() == month.getMonthOfYear();
                boolean checked = inMonth && date.equals(checkedDate);
                float x = (i % 7 + 0.5f) * cellWidth;
                float y = (i / 7 + 0.5f) * cellHeight;
                if (checked) {
                    paint.setColor(Color.RED);
                    canvas.drawCircle(x, y, Math.min(cellWidth, cellHeight) * 0.4f, paint);
                }
                paint.setColor(checked ? Color.WHITE : !inMonth ? Color.LTGRAY : date.equals(today) ? Color.RED : Color.BLACK);
                canvas.drawText(String.valueOf(date.getDayOfMonth()), x, y - (paint.ascent() + paint.descent()) / 2, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0) {
                int column = Math.min((int) (event.getX() * 7 / getWidth()), 6);
                int row = Math.min((int) (event.getY() * rows / getHeight()), rows - 1);
                jump(firstCell.plusDays(row * 7 + column), DateChangeBehavior.CLICK);
            }
            return true;
        }
    }
}
