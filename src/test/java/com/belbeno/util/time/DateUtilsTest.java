/*
 * Tests DateUtils' settable clock and its UTC day handling. The clock is shared static state, so
 * every test resets it afterwards, and a fixed time never reaches later tests.
 */
package com.belbeno.util.time;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;
import java.util.Date;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

public class DateUtilsTest {

    // 2026-07-15T00:00:00Z
    private static final long DAY_START = 1784073600000L;

    @AfterEach
    public void restoreClock() {
        // Passing null goes back to the system clock, as the first test asserts. Without this
        // reset, a time set here would carry into other tests.
        DateUtils.setNow(null);
    }

    @Test
    public void settableClockRunsOnFromTheSetTimeAndNullRestoresIt() throws InterruptedException {
        Date d = new Date(DAY_START);
        DateUtils.setNow(d);
        // The set time is a starting point, not a frozen value: after 20 ms of sleep, now() must
        // be at least 20 ms past d. The 5000 ms ceiling leaves room for slow machines.
        Thread.sleep(20);
        long ran = DateUtils.now().getTime() - d.getTime();
        assertTrue(ran >= 20 && ran < 5000, "ran " + ran);

        DateUtils.setNow(null);
        assertTrue(Math.abs(DateUtils.now().getTime() - System.currentTimeMillis()) < 1000);
    }

    @Test
    public void dayChecksAreInUtc() {
        Date d = new Date(DAY_START);
        Calendar c = DateUtils.getCalendarInstance(d);
        assertEquals("UTC", c.getTimeZone().getID());
        assertEquals(d, c.getTime());
        // DAY_START is midnight UTC, so the hour reads 0 only if the calendar really uses UTC.
        assertEquals(0, c.get(Calendar.HOUR_OF_DAY));

        DateUtils.SameDayChecker checker = new DateUtils.SameDayChecker();
        // The last millisecond of the same UTC day still matches, and one millisecond later falls
        // on the next day.
        Date lastMs = new Date(DAY_START + TimeUtils.MS_IN_DAY - 1);
        assertTrue(checker.sameDay(d, lastMs));
        assertFalse(checker.sameDay(lastMs, new Date(DAY_START + TimeUtils.MS_IN_DAY)));
    }
}
