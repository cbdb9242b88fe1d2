// Small working replacement of NCalendar's DateChangeBehavior (com.necer): what made the calendar
// change, as reported to its listeners.
package com.necer.enumeration;

public enum DateChangeBehavior {
    INITIALIZE, PAGE, CLICK, API
}
