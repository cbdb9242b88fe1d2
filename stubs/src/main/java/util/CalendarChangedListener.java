// Small working replacement of NCalendar's single-check listener (OnCalendarChangedListener).
package util;

import com.necer.calendar.BaseCalendar;
import com.necer.enumeration.DateChangeBehavior;

import org.joda.time.LocalDate;

public interface CalendarChangedListener {
    /** year/month are the shown page's; localDate is its checked date, or null when it has none. */
    void onCalendarChanged(BaseCalendar baseCalendar, int year, int month, LocalDate localDate, DateChangeBehavior dateChangeBehavior);
}
