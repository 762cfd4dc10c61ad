package com.talvitra.app.util;

import java.util.Date;

public class DateUtil {

    /**
     * Whole hours between the two dates, whichever of them is the earlier.
     */
    public static int hoursDifference(Date firstDate, Date secondDate) {
        // Integer division truncates, so 47 h 59 min gives 47.
        return (int) (Math.abs(firstDate.getTime() - secondDate.getTime()) / (60 * 60 * 1000));
    }
}
