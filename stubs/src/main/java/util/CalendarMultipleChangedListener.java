// Small working replacement of NCalendar's multiple-check listener (OnCalendarMultipleChangedListener).
// BaseCalendar checks one date only, so it never calls it.
package util;

import com.necer.calendar.BaseCalendar;
import com.necer.enumeration.DateChangeBehavior;

import java.util.List;

import org.joda.time.LocalDate;

public interface CalendarMultipleChangedListener {
    /** currPagerCheckedList: checked dates of the shown month; totalCheckedList: all checked dates. */
    void onCalendarMultipleChanged(BaseCalendar baseCalendar, int year, int month, List<LocalDate> currPagerCheckedList, List<LocalDate> totalCheckedList, DateChangeBehavior dateChangeBehavior);
}
