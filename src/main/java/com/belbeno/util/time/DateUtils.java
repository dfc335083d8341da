package com.belbeno.util.time;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

    /**
     * Returns the real clock shifted back by skew. After setNow(d) at real time 1000 with d at
     * 400, skew is 600, so at real time 1500 this returns 900: time keeps running from d.
     */
    public static synchronized Date now() {
        if (skew == 0) {
            return new Date();
        } else {
            return new Date(System.currentTimeMillis() - skew);
        }
    }

    /**
     * A null argument restores the real clock.
     */
    public static synchronized void setNow(Date d) {
        if (d == null) {
            skew = 0;
        } else {
            // A d equal to the current real time gives skew 0, the same as passing null.
            skew = System.currentTimeMillis() - d.getTime();
        }
    }

    public static Calendar getCalendarInstance(Date d) {
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        day.setTime(d);

        return day;
    }

    private static long skew = 0;

    /**
     * SameDayChecker can be used to determine if two <java.util.Date> are the same day
     */
    public static class SameDayChecker {
        private final Calendar c1 = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        private final Calendar c2 = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

        /**
         * @return true if the day, month and year of d1 and d2 match, otherwise, false
         */
        public boolean sameDay(Date d1, Date d2) {
            // Both calendars are fields reused on every call, so concurrent calls on one instance
            // overwrite each other's values.
            c1.setTime(d1);
            c2.setTime(d2);

            // Day and year are read in UTC, so the answer does not depend on the default time
            // zone.
            if ((c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR))
                && (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR))) {
                return true;
            } else {
                return false;
            }
        }
    }
}
