/*
 * Tests TimeUtils formatting, parsing, calendar arithmetic and time-zone helpers. The helpers turn
 * ISO-8601 instant strings into epoch milliseconds, Dates or UTC calendars, so most expectations
 * hold whatever the machine's default zone is. The relativeTime and XML calendar tests read the
 * live clock, so their inputs sit away from unit boundaries or use before/after bounds.
 */
package com.belbeno.util.time;

import static com.belbeno.util.time.TimeUtils.MS_IN_HOUR;
import static com.belbeno.util.time.TimeUtils.MS_IN_MINUTE;
import static com.belbeno.util.time.TimeUtils.MS_IN_SECOND;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.DateFormat;
import java.text.ParseException;
import java.time.Instant;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.xml.datatype.XMLGregorianCalendar;

import org.junit.jupiter.api.Test;

public class TimeUtilsTest {

    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");
    private static final TimeZone NEW_YORK = TimeZone.getTimeZone("America/New_York");
    private static final TimeZone TOKYO = TimeZone.getTimeZone("Asia/Tokyo");
    private static final TimeZone KOLKATA = TimeZone.getTimeZone("Asia/Kolkata");

    private static long ms(String instant) {
        return Instant.parse(instant).toEpochMilli();
    }

    private static Date date(String instant) {
        return new Date(ms(instant));
    }

    /**
     * Fixing the calendar to UTC makes field-based results such as days and months independent of
     * the default zone.
     */
    private static GregorianCalendar utc(String instant) {
        GregorianCalendar c = new GregorianCalendar(UTC);
        c.setTimeInMillis(ms(instant));
        return c;
    }

    @Test
    public void formattersApplyTheirPatternAndZone() throws ParseException {
        Date d = date("2026-07-15T12:34:56.789Z");
        assertEquals("2026-07-15 12:34", TimeUtils.getGMTFormat("yyyy-MM-dd HH:mm").format(d));
        // Tokyo is UTC+9 with no DST, so 12:34 UTC shows as 21:34.
        assertEquals("2026-07-15 21:34", TimeUtils.getDateFormat("yyyy-MM-dd HH:mm", TOKYO).format(d));
        assertEquals("20260715T123456789", TimeUtils.getISO8601BasicFormatter().format(d));
        assertEquals("2026-07-15T12:34:56", TimeUtils.getISO8601ExtendedFormatter().format(d));
        // assertSame shows that each ISO formatter is cached and the same instance comes back on
        // every call.
        assertSame(TimeUtils.getISO8601BasicFormatter(), TimeUtils.getISO8601BasicFormatter());
        assertSame(TimeUtils.getISO8601ExtendedFormatter(), TimeUtils.getISO8601ExtendedFormatter());
        assertEquals("2026-07-15 12:34 GMT", TimeUtils.formatGMT(d));

        DateFormat cookie = TimeUtils.getDateFormat(TimeUtils.DATE_FORMAT_COOKIE, NEW_YORK);
        // The cookie format carries no milliseconds, so the round trip lands on 12:34:56.000.
        // Parsing in the same non-UTC zone recovers the instant.
        assertEquals(date("2026-07-15T12:34:56Z"), cookie.parse(cookie.format(d)));
    }

    @Test
    public void relativeTimeShowsDaysAndHoursOrMinutes() {
        long now = System.currentTimeMillis();
        // 26 h 30 min ago shows days and then hours; the leftover 30 minutes are dropped, and a
        // past time gets "ago".
        assertEquals("1 day 2 hours ago", TimeUtils.relativeTime(now - 26 * MS_IN_HOUR - 30 * MS_IN_MINUTE));
        // A future time has no suffix, and its extra 30 seconds are dropped.
        assertEquals("3 hours", TimeUtils.relativeTime(now + 3 * MS_IN_HOUR + 30 * MS_IN_SECOND));
        assertEquals("5 minutes ago", TimeUtils.relativeTime(now - 5 * MS_IN_MINUTE - 30 * MS_IN_SECOND));
        // Thirty seconds ahead is under a minute and reads "now".
        assertEquals("now", TimeUtils.relativeTime(now + 30 * MS_IN_SECOND));
    }

    @Test
    public void significantDifferencePicksOneUnit() {
        assertEquals("3 seconds 200 milliseconds", TimeUtils.formatSignificantDifference(
            utc("2026-07-15T12:00:00Z"), utc("2026-07-15T12:00:03.200Z")));
        // The arguments are given in reverse order, yet the phrase comes out the same as for
        // forward order.
        assertEquals("1 hour 1 minute 1 second", TimeUtils.formatSignificantDifference(
            utc("2026-07-15T13:01:01Z"), utc("2026-07-15T12:00:00Z")));
        // The span crosses a year boundary and still counts as 3 days.
        assertEquals("3 days", TimeUtils.formatSignificantDifference(
            utc("2025-12-30T12:00:00Z"), utc("2026-01-02T12:00:00Z")));
        // An end before 1970, which is a negative epoch time, is rejected.
        assertThrows(IllegalArgumentException.class, () -> TimeUtils.formatSignificantDifference(
            utc("2026-07-15T12:00:00Z"), utc("1960-01-01T00:00:00Z")));
    }

    @Test
    public void durationPhrases() {
        // hms takes seconds: 90061 = 25·3600 + 60 + 1, and hours are never rolled into days.
        assertEquals("25 hours 1 minute 1 second", TimeUtils.hms(90061));
        // 3720 s is 1 h 2 min; units with a zero value are left out.
        assertEquals("1 hour 2 minutes", TimeUtils.hms(3720));
        assertEquals("25h1m1s", TimeUtils.hms(90061, true));
        // A negative input prints one leading minus sign before the phrase.
        assertEquals("-1 minute 1 second", TimeUtils.hms(-61));
        assertEquals("0 seconds", TimeUtils.hms(0));
        assertEquals("0s", TimeUtils.hms(0, true));

        assertEquals("1 second 500 milliseconds", TimeUtils.ss(1500));
        assertEquals("2 seconds", TimeUtils.ss(2000));
        assertEquals("0 milliseconds", TimeUtils.ss(0));

        // 3723004 ms = 1 h 2 min 3 s 4 ms, printed as 1:02:03.004.
        assertEquals("1:02:03.004", TimeUtils.elapsedTime(0, 3723004));
        // An end before the start gives a placeholder instead of a negative time.
        assertEquals("??:??:??.???", TimeUtils.elapsedTime(10, 5));
    }

    @Test
    public void parseHMSReadsNumberUnitPairs() {
        assertEquals(5400000L, TimeUtils.parseHMS("1h 30m"));
        // Unit letters are case-insensitive and tabs separate pairs like spaces. The trailing "40"
        // has no unit and adds nothing, so the total is 3600000 + 15000.
        assertEquals(3615000L, TimeUtils.parseHMS("1H\t15S 40"));
        // A unit with no number before it throws NumberFormatException.
        assertThrows(NumberFormatException.class, () -> TimeUtils.parseHMS("h 30m"));
    }

    @Test
    public void elapsedDaysCountMidnights() {
        // Only two hours pass, but one UTC midnight is crossed, so this counts as 1 day in either
        // order.
        assertEquals(1, TimeUtils.getElapsedDays(utc("2026-07-15T23:00:00Z"), utc("2026-07-16T01:00:00Z")));
        assertEquals(1, TimeUtils.getElapsedDays(utc("2026-07-16T01:00:00Z"), utc("2026-07-15T23:00:00Z")));
        // In Tokyo both instants fall on 16 July (08:00 and 10:00), so 0 days pass.
        assertEquals(0, TimeUtils.getElapsedDays(date("2026-07-15T23:00:00Z"), date("2026-07-16T01:00:00Z"), TOKYO));
        // The spring-forward day in New York has 23 hours.
        assertEquals(2, TimeUtils.getElapsedDays(date("2026-03-07T17:00:00Z"), date("2026-03-09T16:00:00Z"), NEW_YORK));
    }

    @Test
    public void elapsedMonthsStepFromTheStartOfEachMonth() {
        assertEquals(0, TimeUtils.getElapsedMonths(utc("2026-01-15T09:00:00Z"), utc("2026-01-15T10:00:00Z")));
        // From 15 January to 20 February counts 1 month, even though the later time of day is
        // earlier.
        assertEquals(1, TimeUtils.getElapsedMonths(utc("2026-01-15T10:00:00Z"), utc("2026-02-20T09:00:00Z")));
    }

    @Test
    public void yearCountStepsFromTheStartOfEachYear() {
        // Three years and 29 days come out as "3 years", because the phrase keeps only the year
        // unit.
        assertEquals("3 years", TimeUtils.formatSignificantDifference(
            utc("2020-06-01T00:00:00Z"), utc("2023-06-30T00:00:00Z")));
    }

    @Test
    public void calendarBounds() {
        Calendar c = utc("2026-02-14T10:20:30.400Z");
        // These bound helpers change the calendar in place rather than returning a new one.
        TimeUtils.startOfMonth(c);
        assertEquals(ms("2026-02-01T00:00:00Z"), c.getTimeInMillis());

        c = utc("2026-02-14T10:20:30.400Z");
        TimeUtils.endOfMonth(c);
        // 2026 is not a leap year, so February ends on the 28th at its last millisecond.
        assertEquals(ms("2026-02-28T23:59:59.999Z"), c.getTimeInMillis());

        c = utc("2026-02-14T10:20:30.400Z");
        TimeUtils.endOfDay(c);
        assertEquals(ms("2026-02-14T23:59:59.999Z"), c.getTimeInMillis());
    }

    @Test
    public void sameDayNeedsTheSameYearAndDay() {
        assertTrue(TimeUtils.sameDay(utc("2026-07-15T00:00:00Z"), utc("2026-07-15T23:59:59.999Z")));
        assertFalse(TimeUtils.sameDay(utc("2026-07-15T23:59:59.999Z"), utc("2026-07-16T00:00:00Z")));
        // The same month and day in a different year do not count as the same day.
        assertFalse(TimeUtils.sameDay(utc("2025-07-15T12:00:00Z"), utc("2026-07-15T12:00:00Z")));
    }

    @Test
    public void timeZones() {
        assertTrue(TimeUtils.isValidTimeZoneId("America/New_York"));
        // IDs are case-sensitive; null and blank strings are invalid.
        assertFalse(TimeUtils.isValidTimeZoneId("america/new_york"));
        assertFalse(TimeUtils.isValidTimeZoneId(null));
        assertFalse(TimeUtils.isValidTimeZoneId(" "));

        // 300 minutes maps to a raw offset of −5 hours, so positive minutes mean west of UTC.
        assertEquals(-5 * MS_IN_HOUR, TimeUtils.getTimeZone(300).getRawOffset());
        // An offset of 7 minutes gives back the default zone.
        assertEquals(TimeZone.getDefault().getID(), TimeUtils.getTimeZone(7).getID());

        // Kolkata is UTC+5:30 all year, so the date does not matter. The result has no plus sign.
        assertEquals("GMT05:30", TimeUtils.getGMTOffset(KOLKATA, new Date()));

        Calendar wall = Calendar.getInstance();
        // Etc/GMT-2 is UTC+2. The shifted Date makes a default-zone calendar read that zone's wall
        // time, 14:00 on the 15th.
        wall.setTime(TimeUtils.getTimeZoneDate(date("2026-07-15T12:00:00Z"), TimeZone.getTimeZone("Etc/GMT-2")));
        assertEquals(15, wall.get(Calendar.DAY_OF_MONTH));
        assertEquals(14, wall.get(Calendar.HOUR_OF_DAY));

        // New York falls back at 06:00 UTC on 2026-11-01, so 01:00 to 02:00 EST is the repeated hour.
        Calendar ny = Calendar.getInstance(NEW_YORK);
        ny.setTimeInMillis(ms("2026-11-01T05:30:00Z"));
        // 05:30 UTC is 01:30 EDT, the first pass through the hour.
        assertFalse(TimeUtils.isInDSTFallback(ny));
        ny.setTimeInMillis(ms("2026-11-01T06:30:00Z"));
        // 06:30 UTC is 01:30 EST, the repeated hour.
        assertTrue(TimeUtils.isInDSTFallback(ny));
        ny.setTimeInMillis(ms("2026-11-01T07:30:00Z"));
        // 07:30 UTC is 02:30 EST, past the repeated hour.
        assertFalse(TimeUtils.isInDSTFallback(ny));
    }

    @Test
    public void monthNumberingWraps() {
        // Human months 1–12 map to 0–11 with wrap-around: 13 → 0, 0 → 11, −1 → 10.
        assertEquals(0, TimeUtils.toGregorianMonth(1));
        assertEquals(0, TimeUtils.toGregorianMonth(13));
        assertEquals(11, TimeUtils.toGregorianMonth(0));
        assertEquals(10, TimeUtils.toGregorianMonth(-1));
        // The inverse wraps too: 12 → 1 and −1 → 12.
        assertEquals(1, TimeUtils.toHumanMonth(0));
        assertEquals(1, TimeUtils.toHumanMonth(12));
        assertEquals(12, TimeUtils.toHumanMonth(-1));
    }

    @Test
    public void xmlCalendarHoldsNowInTheZone() {
        long before = System.currentTimeMillis();
        XMLGregorianCalendar x = TimeUtils.getXMLGregorianCalendar(KOLKATA);
        long at = x.toGregorianCalendar().getTimeInMillis();
        // The XML timezone is in minutes: 5 h 30 min = 330.
        assertEquals(330, x.getTimezone());
        // The calendar must hold a time taken between the two clock readings.
        assertTrue(at >= before && at <= System.currentTimeMillis());
    }
}
