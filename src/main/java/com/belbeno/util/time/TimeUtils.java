/*
 * Static helpers for formatting, parsing and comparing times. They cover pattern formatters bound
 * to a zone, a per-thread cache of ISO 8601 formatters, English descriptions of durations, and
 * calendar arithmetic that counts whole days, months and years by stepping cloned calendars. The
 * duration formatters build on one another: formatSignificantDifference hands gaps under five
 * seconds to ss, gaps under a day to hms, and larger gaps to day or year counts. The only shared
 * state is the thread-local formatters, created lazily per thread, and the constants at the
 * bottom, all derived from TimeUnit.
 */
package com.belbeno.util.time;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static TimeUtils
 */
public final class TimeUtils {

    // Datetime format utilities (constants plus thread-safe accessors)
    public static DateFormat getGMTFormat(String format) {
        // Each call builds a new SimpleDateFormat, so the result is not shared between threads.
        // Pinning it to GMT makes the output independent of the JVM default zone.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setTimeZone(TimeUtils.GMT);
        return sdf;
    }

    public static DateFormat getDateFormat(String format, TimeZone timeZone) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setTimeZone(timeZone);
        return sdf;
    }

    /**
     * One formatter per thread, because SimpleDateFormat keeps mutable state while it works.
     * initialValue only runs on a thread's first get, and by then the GMT constant below has been
     * initialized.
     */
    private static final ThreadLocal<DateFormat> EXTENDED_FORMAT = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            return getGMTFormat(ISO_8601_EXTENDED);
        }
    };

    private static final ThreadLocal<DateFormat> BASIC_FORMAT = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            return getGMTFormat(ISO_8601_BASIC);
        }
    };

    /**
     * Returns the calling thread's own instance, so it should not be handed to another thread.
     */
    public static DateFormat getISO8601BasicFormatter() {
      return BASIC_FORMAT.get();
    }

    public static DateFormat getISO8601ExtendedFormatter() {
      return EXTENDED_FORMAT.get();
    }

    /**
     * Helper method for formatting times in a user friendly way.
     *
     * @param timeMS - time in milliseconds.
     *
     * @return a relative description of the time test compared to now.
     */
    public static String relativeTime(long timeMS) {
        StringBuilder buf = new StringBuilder(128);

        long now = System.currentTimeMillis();

        if (now == timeMS) {
            return "now";
        }

        // The difference is taken as an absolute value, so future times are described the same way
        // as past ones, only without the " ago" suffix.
        long diff = (now > timeMS) ? (now - timeMS) : (timeMS - now);

        // Units go from largest to smallest. Example: a time 26.5 hours ago gives diff 95,400,000
        // ms, which is 1 day with 9,000,000 ms left, which is 2 hours. Minutes are then skipped,
        // so the result is "1 day 2 hours ago".
        long days = diff / MS_IN_DAY;
        if (days == 1) {
            buf.append("1 day");
        } else if (days != 0) {
            buf.append(days);
            buf.append(" days");
        }

        diff %= MS_IN_DAY;

        long hours = diff / MS_IN_HOUR;

        if (hours == 1) {
            if (buf.length() > 0) {
                buf.append(' ');
            }

            buf.append("1 hour");
        } else if (hours != 0) {
            if (buf.length() > 0) {
                buf.append(' ');
            }

            buf.append(hours);
            buf.append(" hours");
        }

        // Minutes appear only when no days or hours were written. A gap under one minute in either
        // direction returns "now", so 45 seconds in the future also reads "now".
        if (buf.length() == 0) {
            diff %= MS_IN_HOUR;

            long mins = diff / MS_IN_MINUTE;

            if (mins == 1) {
                buf.append("1 minute");
            } else if (mins == 0) {
                return "now";
            } else {
                buf.append(mins);
                buf.append(" minutes");
            }
        }

        // Only past times get a suffix, so a time 3 minutes ahead reads just "3 minutes".
        if (now > timeMS) {
            buf.append(" ago");
        }

        return (buf.toString());
    }

    public static String formatSignificantDifference(GregorianCalendar a, GregorianCalendar b) {
        // A calendar earlier than EPOCH_CAL is rejected. EPOCH_CAL is midnight on 1 January 1970
        // in the default zone, so the cutoff instant shifts with the JVM zone. The message formats
        // the offending date in that calendar's own zone.
        if (EPOCH_CAL.after(a)) {
            final DateFormat df = DateFormat.getDateInstance();
            df.setCalendar(a);

            throw new IllegalArgumentException("Date too early to diff: " + df.format(a.getTime()));
        } else if (EPOCH_CAL.after(b)) {
            final DateFormat df = DateFormat.getDateInstance();
            df.setCalendar(b);

            throw new IllegalArgumentException("Date too early to diff: " + df.format(b.getTime()));
        }

        // Less than 5 seconds (let's do ms)
        long secondsDiff = getElapsedSeconds(a, b);
        // A gap under 5 s is described to the millisecond by ss. For example, 3,250 ms gives "3
        // seconds 250 milliseconds".
        if (secondsDiff < 5) {
            return ss(getElapsedMilliseconds(a, b));
        }

        long hoursDiff = getElapsedHours(a, b);

        // Less than 1 day?
        if (hoursDiff < HOURS_IN_DAY) {
            // A gap under 24 hours is spelled out in full by hms. For example, 3,725 s gives "1
            // hour 2 minutes 5 seconds".
            return hms(getElapsedSeconds(a, b));
        }

        // This compares the year fields only, not elapsed time. Years at most one apart give a day
        // count. Wider spreads go to getElapsedYears, which truncates both dates to January 1, so
        // December 31 to January 1 three years later reports 3 years.
        long fakeYearsDiff = Math.abs(a.get(Calendar.YEAR) - b.get(Calendar.YEAR));

        // Same or adjacent calendar year?
        if (fakeYearsDiff <= 1) {
            long days = TimeUtils.getElapsedDays(a, b);
            if (days == 1) {
                return days + " day";
            }

            return days + " days";
        }

        int years = getElapsedYears(a, b);
        if (years == 1) {
            return years + " year";
        }

        return years + " years";
    }

    /**
     * Take the passed in number of timeInSeconds, and return an English phrase describing
     * this elapsed amount of time.
     *
     * @param timeInSeconds - the number of timeInSeconds to format.
     */
    public static String hms(long timeInSeconds) {
        return hms(timeInSeconds, false);
    }

    /**
     * The sign is stripped first and a leading "-" is added at the end, so -90 gives "-1 minute 30
     * seconds". Hours are never folded into days, so 90,000 s gives "25 hours". In condensed form,
     * zero parts are skipped: 3,605 gives "1h5s".
     */
    public static String hms(long timeInSeconds, boolean condensed) {
        boolean negative = timeInSeconds < 0L;
        if (negative) {
            timeInSeconds = -1L * timeInSeconds;
        }

        long hours = timeInSeconds / SECONDS_IN_HOUR;
        timeInSeconds -= hours * SECONDS_IN_HOUR;

        long minutes = timeInSeconds / SECONDS_IN_MINUTE;
        timeInSeconds -= minutes * SECONDS_IN_MINUTE;
        long seconds = timeInSeconds;

        // StringBuffer is used because addSpaceIfNotEmpty only accepts that type.
        StringBuffer buf = new StringBuffer();

        // We often use 3h10m, 1h, 4m, 3s
        if (condensed) {
            // All three parts are zero only when the input is 0. Nothing else would be appended in
            // that case, so "0s" is the whole output.
            if (hours + minutes + seconds == 0) {
                buf.append("0s");
            }

            if (hours > 0) {
                buf.append(hours);
                buf.append('h');
            }

            if (minutes > 0) {
                buf.append(minutes);
                buf.append('m');
            }

            if (seconds > 0) {
                buf.append(seconds);
                buf.append('s');
            }
        } else {
            if (hours == 1) {
                buf.append("1 hour");
            } else if (hours > 1) {
                buf.append(hours).append(" hours");
            }

            if (minutes == 1) {
                // A space goes in only when something came before, which avoids a leading space
                // when hours are zero.
                addSpaceIfNotEmpty(buf);

                buf.append("1 minute");
            } else if (minutes > 1) {
                addSpaceIfNotEmpty(buf);

                buf.append(minutes).append(" minutes");
            }

            if (seconds == 1) {
                addSpaceIfNotEmpty(buf);

                buf.append("1 second");
            } else if (seconds > 1) {
                addSpaceIfNotEmpty(buf);

                buf.append(seconds).append(" seconds");
            } else if ((seconds == 0) && (buf.length() == 0)) {
                buf.append("0 seconds");
            }
        }

        if (negative) {
            return "-" + buf;
        } else {
            return buf.toString();
        }
    }

    /**
     * Calculate the elapsed milliseconds from the given start time to the current time.
     *
     * @param startTimeInMilliseconds   Start time of the elapsed time.
     * @return String containing the elapsed time.
     */
    public static String elapsedTime(long startTimeInMilliseconds) {
        return TimeUtils.elapsedTime(startTimeInMilliseconds, System.currentTimeMillis());
    }

    /**
     * Calculate the elapsed milliseconds from the given start time to the given end time.
     *
     * @param startTimeInMilliseconds   start time of the elapsed time.
     * @param endTimeInMilliseconds     end time of the elapsed time.
     * @return String containing the elapsed time.
     */
    public static String elapsedTime(long startTimeInMilliseconds, long endTimeInMilliseconds) {
        // An end before the start gives a fixed placeholder instead of negative fields. Otherwise
        // fields are taken off largest first and hours are not capped: 3,723,004 ms gives
        // "1:02:03.004". This is the duration format that PerformanceTimer.stop logs.
        long elapsed = endTimeInMilliseconds - startTimeInMilliseconds;

        // Sanity check.
        if (elapsed < 0) {
            return "??:??:??.???";
        }

        long hours = TimeUnit.MILLISECONDS.toHours(elapsed);
        elapsed -= TimeUnit.HOURS.toMillis(hours);

        long minutes = TimeUnit.MILLISECONDS.toMinutes(elapsed);
        elapsed -= TimeUnit.MINUTES.toMillis(minutes);

        long seconds = TimeUnit.MILLISECONDS.toSeconds(elapsed);
        elapsed -= TimeUnit.SECONDS.toMillis(seconds);

        return String.format("%d:%02d:%02d.%03d", hours, minutes, seconds, elapsed);
    }

    private static void addSpaceIfNotEmpty(StringBuffer buffer) {
        if (buffer.length() > 0) {
            buffer.append(' ');
        }
    }

    /**
     * Reads alternating number and unit tokens into milliseconds. The units h, m and s are
     * case-insensitive, spaces are optional, and delimiters come back as tokens, which is why
     * blank ones are skipped. Example: "1h 30m" gives 3,600,000 + 1,800,000 = 5,400,000. A number
     * with no unit after it adds nothing. A non-numeric token where a number is expected makes
     * Integer.parseInt throw NumberFormatException.
     */
    public static long parseHMS(String time) {
        long amount = 0;
        long total = 0;
        boolean onValue = true;

        StringTokenizer toker = new StringTokenizer(time, " \thmsHMS", true);
        while (toker.hasMoreTokens()) {
            String tok = toker.nextToken();
            if (tok.trim().isEmpty()) {
                continue;
            }

            if (onValue) {
                amount = Integer.parseInt(tok);

                onValue = false;

                continue;
            } else {
                tok = tok.toUpperCase();

                onValue = true;
            }

            if (tok.equals("H")) {
                total += (amount * MS_IN_HOUR);
            } else if (tok.equals("M")) {
                total += (amount * MS_IN_MINUTE);
            } else if (tok.equals("S")) {
                total += (amount * MS_IN_SECOND);
            }
        }

        return total;
    }

    /**
     * Splits the input into whole seconds and leftover milliseconds. The milliseconds part is
     * dropped when it is zero and seconds exist, so 2,000 gives "2 seconds". Input under one
     * second always shows milliseconds: 0 gives "0 milliseconds" and 1 gives "1 millisecond".
     */
    public static String ss(long timeInMS) {
        long seconds = timeInMS / MS_IN_SECOND;
        timeInMS -= seconds * MS_IN_SECOND;

        return (seconds > 0 ? seconds + (seconds == 1 ? " second" : " seconds") : "")
               + ((timeInMS > 0) && (seconds > 0) ? " " : "")
               + (((timeInMS <= 0) && (seconds != 0)) ? "" : timeInMS + (timeInMS == 1 ? " millisecond" : " milliseconds"));
    }

    /**
     * The gap is absolute, so every helper below gives the same result in either argument order.
     * Each coarser helper divides the finer one with truncation: 7,199,999 ms gives 7,199 s, then
     * 119 minutes, then 1 hour.
     */
    private static long getElapsedMilliseconds(Calendar a, Calendar b) {
        return Math.abs(a.getTime().getTime() - b.getTime().getTime());
    }

    private static long getElapsedSeconds(Calendar a, Calendar b) {
        return getElapsedMilliseconds(a, b) / MS_IN_SECOND;
    }

    private static long getElapsedMinutes(Calendar a, Calendar b) {
        return getElapsedSeconds(a, b) / SECONDS_IN_MINUTE;
    }

    private static long getElapsedHours(Calendar a, Calendar b) {
        return getElapsedMinutes(a, b) / MINUTES_IN_HOUR;
    }

    /**
     * Counts calendar dates crossed, not 24-hour periods. Both clones are moved to midnight, so
     * 23:00 to 01:00 the next day counts as 1. Cloning leaves the callers' calendars untouched.
     */
    public static long getElapsedDays(Calendar g1, Calendar g2) {
        long elapsed = 0;
        Calendar gc2, gc1;

        if (g2.after(g1)) {
            gc2 = (Calendar) g2.clone();
            gc1 = (Calendar) g1.clone();
        } else {
            gc2 = (Calendar) g1.clone();
            gc1 = (Calendar) g2.clone();
        }

        gc1.clear(Calendar.MILLISECOND);
        gc1.clear(Calendar.SECOND);
        gc1.clear(Calendar.MINUTE);
        gc1.set(Calendar.HOUR_OF_DAY, 0);
        gc2.clear(Calendar.MILLISECOND);
        gc2.clear(Calendar.SECOND);
        gc2.clear(Calendar.MINUTE);
        gc2.set(Calendar.HOUR_OF_DAY, 0);

        // Dividing by a fixed 24-hour day gives an estimate that jumps most of the way. Across a
        // DST change the gap between midnights is an hour off, so the estimate can fall one short
        // and the loops step day by day to land exactly on gc2.
        int bigdiff = (int) ((gc2.getTimeInMillis() - gc1.getTimeInMillis()) / MS_IN_DAY);

        if (bigdiff > 0) {
            gc1.add(Calendar.DAY_OF_MONTH, bigdiff);
            elapsed += bigdiff;

            while (gc1.after(gc2)) {
                gc1.add(Calendar.DAY_OF_MONTH, -1);
                elapsed--;
            }
        }

        while (gc1.before(gc2)) {
            gc1.add(Calendar.DAY_OF_MONTH, 1);
            elapsed++;
        }

        return elapsed;
    }

    /**
     * Equal instants return 0 at once. Otherwise both instants are read in the given zone, so the
     * zone decides which date each one falls on and therefore the count.
     */
    public static long getElapsedDays(Date d1, Date d2, TimeZone zone) {
        if (d1.equals(d2)) {
            return 0L;
        }
        GregorianCalendar startCalendar = new GregorianCalendar(zone);
        startCalendar.setTimeInMillis(d1.getTime());

        GregorianCalendar endCalendar = new GregorianCalendar(zone);
        endCalendar.setTimeInMillis(d2.getTime());

        return getElapsedDays(startCalendar, endCalendar);
    }

    /**
     * Both clones are moved to the first of their month at midnight, and the earlier one steps
     * forward a month at a time. The result counts month boundaries crossed: January 31 to
     * February 1 is 1, while January 1 to January 31 is 0.
     */
    public static int getElapsedMonths(Calendar g1, Calendar g2) {
        int elapsed = 0;
        Calendar gc2, gc1;

        if (g2.after(g1)) {
            gc2 = (Calendar) g2.clone();
            gc1 = (Calendar) g1.clone();
        } else {
            gc2 = (Calendar) g1.clone();
            gc1 = (Calendar) g2.clone();
        }

        gc1.clear(Calendar.MILLISECOND);
        gc1.clear(Calendar.SECOND);
        gc1.clear(Calendar.MINUTE);
        gc1.set(Calendar.HOUR_OF_DAY, 0);
        gc1.set(Calendar.DAY_OF_MONTH, 1);
        gc2.clear(Calendar.MILLISECOND);
        gc2.clear(Calendar.SECOND);
        gc2.clear(Calendar.MINUTE);
        gc2.set(Calendar.HOUR_OF_DAY, 0);
        gc2.set(Calendar.DAY_OF_MONTH, 1);

        while (gc1.before(gc2)) {
            gc1.add(Calendar.MONTH, 1);
            elapsed++;
        }

        return elapsed;
    }

    /**
     * Both clones are truncated to January 1 and stepped a year at a time, so this counts year
     * boundaries crossed rather than full years.
     */
    private static int getElapsedYears(GregorianCalendar g1, GregorianCalendar g2) {
        int elapsed = 0;
        GregorianCalendar gc2, gc1;

        if (g2.after(g1)) {
            gc2 = (GregorianCalendar) g2.clone();
            gc1 = (GregorianCalendar) g1.clone();
        } else {
            gc2 = (GregorianCalendar) g1.clone();
            gc1 = (GregorianCalendar) g2.clone();
        }

        gc1.clear(Calendar.MILLISECOND);
        gc1.clear(Calendar.SECOND);
        gc1.clear(Calendar.MINUTE);
        gc1.set(Calendar.HOUR_OF_DAY, 0);
        gc1.set(Calendar.DAY_OF_MONTH, 1);
        gc1.set(Calendar.MONTH, Calendar.JANUARY);
        gc2.clear(Calendar.MILLISECOND);
        gc2.clear(Calendar.SECOND);
        gc2.clear(Calendar.MINUTE);
        gc2.set(Calendar.HOUR_OF_DAY, 0);
        gc2.set(Calendar.DAY_OF_MONTH, 1);
        gc2.set(Calendar.MONTH, Calendar.JANUARY);

        while (gc1.before(gc2)) {
            gc1.add(Calendar.YEAR, 1);
            elapsed++;
        }

        return elapsed;
    }

    /**
     * Changes the given calendar in place, using the calendar's own minimums rather than literal 1
     * and 0.
     */
    public static void startOfMonth(Calendar c) {
        c.set(Calendar.DAY_OF_MONTH, c.getActualMinimum(Calendar.DAY_OF_MONTH));
        startOfDay(c);
    }

    private static void startOfDay(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, c.getActualMinimum(Calendar.HOUR_OF_DAY));
        c.set(Calendar.MINUTE, c.getActualMinimum(Calendar.MINUTE));
        c.set(Calendar.SECOND, c.getActualMinimum(Calendar.SECOND));
        c.set(Calendar.MILLISECOND, c.getActualMinimum(Calendar.MILLISECOND));
    }

    /**
     * Changes the calendar in place to the last millisecond of its month. getActualMaximum follows
     * the real month length, so February ends on its 28th or 29th.
     */
    public static void endOfMonth(Calendar c) {
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        endOfDay(c);
    }

    public static void endOfDay(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, c.getActualMaximum(Calendar.HOUR_OF_DAY));
        c.set(Calendar.MINUTE, c.getActualMaximum(Calendar.MINUTE));
        c.set(Calendar.SECOND, c.getActualMaximum(Calendar.SECOND));
        c.set(Calendar.MILLISECOND, c.getActualMaximum(Calendar.MILLISECOND));
    }

    private static boolean sameYear(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR);
    }

    /**
     * Fields are read in each calendar's own zone, so two calendars on the same instant but in
     * different zones can compare as different days.
     */
    public static boolean sameDay(Calendar a, Calendar b) {
        return sameYear(a, b) && (a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * Needed because TimeZone.getTimeZone falls back to GMT for an unknown id instead of failing.
     * The match is exact and case-sensitive, and it scans the full id list on every call.
     */
    public static boolean isValidTimeZoneId(String timezoneId) {
        if ((timezoneId == null) || timezoneId.trim().isEmpty()) {
            return false;
        }

        String[] timezones = TimeZone.getAvailableIDs();

        for (int i = 0; i < timezones.length; i++) {
            if (timezoneId.equals(timezones[i])) {
                return true;
            }
        }

        return false;
    }

    /**
     * Converts human-readable month numbers to the gregorian numbers Calendar.getInstance
     * expects.
     *
     * It is generally more convenient to deal with human-century
     * years. So 2013 means 2013 A.D. However, its nice to deal with
     * human-compatible months. You mean January when you say 1,
     * February when you say 2 and so on. However, we still must pass
     * the gregorian (0) based months into the Gregorian Calendar.
     *
     * Values outside [1,12] wrap around modulo 12.
     *
     * @param humanMonth [1,12] and is relative to the whatever the
     * human-centric year value is.
     *
     * @return [0,11]
     */
    public static int toGregorianMonth(int humanMonth) {
        // Java's % keeps the sign of the dividend, so 12 is added before the second modulo to
        // bring negatives into range. For example, 0 gives (-1 % 12 + 12) % 12 = 11, and 13 gives
        // 0.
        int gregorianMonth = ((humanMonth - 1) % 12 + 12) % 12;

        assert gregorianMonth >= 0 && gregorianMonth <= 11;
        return gregorianMonth;
    }

    /**
     * Converts gregorian months provided by the Calendar class to
     * more human friendly months [1,12]. Please see @{link
     * toGregorianMonth} for a full discussion of gregorian versus
     * human-centric.
     */
    public static int toHumanMonth(int gregorianMonth) {
        // The same wrap works in reverse: -1 gives (-1 + 12) % 12 + 1 = 12, and 12 gives 1.
        int humanMonth = (gregorianMonth % 12 + 12) % 12 + 1;

        assert humanMonth >= 1 && humanMonth <= 12;
        return humanMonth;
    }

    /**
     * Tells whether the calendar's instant falls in the hour that repeats when clocks go back,
     * judged in the calendar's own zone. In a zone without DST the savings are 0, so the second
     * check looks at the same instant and returns false.
     */
    public static boolean isInDSTFallback(Calendar date) {
        final TimeZone timezone = date.getTimeZone();

        // if you're in a DST period, then you are not dealing with an ambiguously duplicate time
        if (timezone.inDaylightTime(date.getTime())) {
            return false;
        }

        // In a non-DST period we have to look back by the DST savings.
        final Calendar prevTime = (Calendar) date.clone();
        prevTime.add(Calendar.MILLISECOND, -1 * timezone.getDSTSavings());

        // now presumably if you are in a DST time period after subtracting the DST offset, that means you
        // are in the midst of a duplicate DST time period.
        return timezone.inDaylightTime(prevTime.getTime());
    }

    protected static String formatGMT(Calendar cal) {
        return formatGMT(cal.getTime());
    }

    public static String formatGMT(Date date) {
        // A new formatter per call, at minute precision and followed by the zone name.
        return getGMTFormat("yyyy-MM-dd HH:mm zzz").format(date);
    }

    public static String getGMTOffset(TimeZone timezone, Date date) {
        // The offset is taken at the given instant, so DST is included. Hours keep their sign
        // while minutes use the absolute value: +5:30 gives "GMT05:30", and -3:30 gives
        // "GMT-3:30", because -12,600 s / 3,600 truncates to -3.
        long offsetSeconds = timezone.getOffset(date.getTime()) / MS_IN_SECOND;
        return String.format("GMT%1$02d:%2$02d", offsetSeconds / SECONDS_IN_HOUR, (Math.abs(offsetSeconds) % SECONDS_IN_HOUR) / SECONDS_IN_MINUTE);
    }

    public static TimeZone getTimeZone(int timeZoneOffset) {
        TimeZone timeZone = null;

        // The offset is in minutes and its sign is inverted, so a positive value means behind GMT:
        // 300 looks up zones at -18,000,000 ms. The first matching id is used, and if none match
        // the JVM default zone is returned.
        String[] timeZonesList = TimeZone.getAvailableIDs(-timeZoneOffset * 60000);
        if (timeZonesList.length > 0) {
            timeZone = TimeZone.getTimeZone(timeZonesList[0]);
        } else {
            timeZone = TimeZone.getDefault();
        }

        return timeZone;
    }

    /*
     * Returns the wall-clock fields of the date in the given timezone, interpreted in the default timezone
     */
    public static Date getTimeZoneDate(Date date, TimeZone zone) {
        Calendar inputCalendar = Calendar.getInstance(zone);
        inputCalendar.setTimeInMillis(date.getTime());

        // Calendar.getInstance() starts at the current time, which is why every field down to
        // milliseconds is overwritten. The returned instant differs from the input by the gap
        // between the two zones' offsets.
        Calendar outputCalendar = Calendar.getInstance();
        outputCalendar.set(Calendar.YEAR, inputCalendar.get(Calendar.YEAR));
        outputCalendar.set(Calendar.MONTH, inputCalendar.get(Calendar.MONTH));
        outputCalendar.set(Calendar.DAY_OF_MONTH, inputCalendar.get(Calendar.DAY_OF_MONTH));
        outputCalendar.set(Calendar.HOUR_OF_DAY, inputCalendar.get(Calendar.HOUR_OF_DAY));
        outputCalendar.set(Calendar.MINUTE, inputCalendar.get(Calendar.MINUTE));
        outputCalendar.set(Calendar.SECOND, inputCalendar.get(Calendar.SECOND));
        outputCalendar.set(Calendar.MILLISECOND, inputCalendar.get(Calendar.MILLISECOND));

        return outputCalendar.getTime();
    }

    public static XMLGregorianCalendar getXMLGregorianCalendar(TimeZone zone) {
        XMLGregorianCalendar now = null;

        try {
            DatatypeFactory df = DatatypeFactory.newInstance();
            // A new factory is made on each call. If it cannot be created, a warning is logged and
            // null is returned, so callers must handle null.
            now = df.newXMLGregorianCalendar(new GregorianCalendar(zone));
        } catch (DatatypeConfigurationException dtce) {
            ms_logger.warn("Unable establish XML datatype factory.");
        }

        return now;
    }

    /* Constructor */

    private TimeUtils() {
        // no public constructor.
    }

    /* Static Data */

    private static final Logger ms_logger = LoggerFactory.getLogger(TimeUtils.class);

    // Number format
    private static final NumberFormat TIME_FMT = NumberFormat.getNumberInstance();

    static {
        // Numbers formatted with TIME_FMT show at most three fraction digits.
        TIME_FMT.setMaximumFractionDigits(3);
    }

    public static final String DATE_FORMAT_RFC_1123 = "EEE, dd MMM yyyy HH:mm:ss zzz";

    public static final String DATE_FORMAT_COOKIE = "EEE, dd-MMM-yyyy HH:mm:ss zzz";

    /**
     * Compact form with milliseconds and no separators. The pattern has no zone designator, so the
     * zone comes from the formatter that uses it.
     */
    public static final String ISO_8601_BASIC = "yyyyMMdd'T'HHmmssSSS";

    /**
     * Unlike the basic form, this one stops at whole seconds.
     */
    public static final String ISO_8601_EXTENDED = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * These constants are derived from TimeUnit rather than written as literals.
     */
    public static final long HOURS_IN_DAY = TimeUnit.DAYS.toHours(1);

    public static final long MINUTES_IN_HOUR = TimeUnit.HOURS.toMinutes(1);

    public static final long SECONDS_IN_MINUTE = TimeUnit.MINUTES.toSeconds(1);

    public static final long MS_IN_SECOND = TimeUnit.SECONDS.toMillis(1);

    public static final long SECONDS_IN_HOUR = TimeUnit.HOURS.toSeconds(1);

    public static final long MINUTES_IN_DAY = TimeUnit.DAYS.toMinutes(1);

    public static final long SECONDS_IN_DAY = TimeUnit.DAYS.toSeconds(1);

    public static final long MS_IN_MINUTE = TimeUnit.MINUTES.toMillis(1);

    public static final long MS_IN_HOUR = TimeUnit.HOURS.toMillis(1);

    /**
     * A fixed 86,400,000 ms. Day counts that divide by it ignore DST, which is why getElapsedDays
     * corrects its estimate by stepping.
     */
    public static final long MS_IN_DAY = TimeUnit.DAYS.toMillis(1);

    public static final Date EPOCH = new Date(0);

    /**
     * Built in the JVM default zone, so unlike EPOCH it is instant 0 only when that zone sits at
     * GMT.
     */
    public static final Calendar EPOCH_CAL = new GregorianCalendar(1970, 0, 1, 0, 0, 0);

    public static final TimeZone GMT = TimeZone.getTimeZone("GMT");
}
