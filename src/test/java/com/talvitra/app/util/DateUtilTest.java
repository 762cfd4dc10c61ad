/*
 * Checks that DateUtil.hoursDifference truncates to whole hours and gives the same count in either
 * argument order.
 */
package com.talvitra.app.util;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;

public class DateUtilTest {

    @Test
    public void hoursDifferenceIsWholeHoursInEitherOrder() {
        Date earlier = new Date(0);
        // One millisecond short of 25 hours, so expecting 24 means the partial hour is dropped.
        Date later = new Date(25 * 60 * 60 * 1000L - 1);
        assertEquals(24, DateUtil.hoursDifference(earlier, later));
        assertEquals(24, DateUtil.hoursDifference(later, earlier));
    }
}
