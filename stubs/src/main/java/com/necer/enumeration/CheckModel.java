// Small working replacement of NCalendar's CheckModel (com.necer): how a calendar checks dates.
package com.necer.enumeration;

public enum CheckModel {
    /** One checked date on every page; paging moves it to the same day of the new month. */
    SINGLE_DEFAULT_CHECKED
}
