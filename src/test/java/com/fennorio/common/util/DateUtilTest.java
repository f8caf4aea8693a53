/*
 * Tests DateUtil formatting, parsing and date arithmetic, and CommonUtils.parseTimestampWithTime,
 * in the JVM's default time zone unless a zone is passed. GregorianCalendar months are zero-based,
 * so the day helper takes a one-based month to keep the test dates readable.
 */
package com.fennorio.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.DateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;

public class DateUtilTest {
    /**
     * Converts the month to zero-based: day(2026, 12, 17, 0) is 17 December 2026 at midnight,
     * local time.
     */
    private static Date day(int year, int month, int date, int hour) {
        return new GregorianCalendar(year, month - 1, date, hour, 0).getTime();
    }

    @Test
    public void formatsAndParsesBackWithThePattern() throws Exception {
        // Month 11 is December, so the text formatted below is "2026-12-17 09:45".
        Date when = new GregorianCalendar(2026, 11, 17, 9, 45).getTime();
        String text = DateUtil.formatDateWithPattern(when, "yyyy-MM-dd HH:mm");
        assertEquals("2026-12-17 09:45", text);
        assertEquals(when, DateUtil.parseDate(text, "yyyy-MM-dd HH:mm"));
    }

    @Test
    public void countsDaysBetweenIgnoringTheTimeOfDay() {
        // From 23:00 on the 10th to 01:00 on the 15th is only 74 hours, three whole days, yet the
        // result must be 5: days are counted by calendar date, not by elapsed 24-hour spans.
        assertEquals(5, DateUtil.getDaysBetween(day(2026, 1, 10, 23), day(2026, 1, 15, 1)));
    }

    @Test
    public void timeDifferenceInEachUnit() {
        // The gap is 2 days, 3 hours, 4 minutes and 5 seconds. Units 1 to 4 give whole days (2),
        // hours (2*24+3 = 51), minutes (51*60+4 = 3064) and seconds (3064*60+5 = 183845).
        Date later = new Date(1000000000000L + ((2 * 24 + 3) * 60 + 4) * 60000L + 5000L);
        Date earlier = new Date(1000000000000L);
        assertEquals(2, DateUtil.getTimeDifference(later, earlier, 1));
        assertEquals(51, DateUtil.getTimeDifference(later, earlier, 2));
        assertEquals(3064, DateUtil.getTimeDifference(later, earlier, 3));
        assertEquals(183845, DateUtil.getTimeDifference(later, earlier, 4));
        // With the arguments swapped the result is negative: code 9 gives -51, the hour count with
        // its sign.
        assertEquals(-51, DateUtil.getTimeDifference(earlier, later, 9));
    }

    @Test
    public void addDaysCrossesTheMonthEnd() {
        // 30 January plus 3 days is 2 February, at the same time of day.
        assertEquals(day(2026, 2, 2, 12), DateUtil.addDays(day(2026, 1, 30, 12), 3));
    }

    @Test
    public void parseTimestampWithTimeTakesTheDateFirst() throws Exception {
        // Compared as millisecond values. A string holding only a date must parse to midnight of
        // that day.
        assertEquals(day(2026, 12, 17, 0).getTime(), CommonUtils.getInstance()
                .parseTimestampWithTime("2026-12-17", "yyyy-MM-dd", false).getTime());
    }

    @Test
    public void validDateInLocaleUsesTheLocalesPattern() {
        // The German date form uses dots: 17.12.2026 is accepted and 17-12-2026 is not.
        assertTrue(DateUtil.isValidDateInLocale("17.12.2026", Locale.GERMANY));
        assertFalse(DateUtil.isValidDateInLocale("17-12-2026", Locale.GERMANY));
    }

    @Test
    public void aDateNotInThePatternGivesNull() {
        TimeZone london = TimeZone.getTimeZone("Europe/London");
        // Each of these methods must return null, not throw, when the input does not fit the given
        // pattern or the locale's format.
        assertNull(DateUtil.reformatDateInZone("17/12/2026", london, "yyyy-MM-dd"));
        assertNull(DateUtil.reformatDateWithLocale("17/12/2026", Locale.GERMANY, london, "dd.MM.yyyy"));
        assertNull(DateUtil.formatDate("17/12/2026", Locale.GERMANY, london));
        assertNull(DateUtil.formatAdjustedDateTime("17/12/2026", "yyyy-MM-dd", false, london, Locale.UK));
        assertNull(DateUtil.formatDateTimeClean("17/12/2026", "yyyy-MM-dd", false, london, Locale.UK));
        assertNull(DateUtil.formatTimeOfDay("17/12/2026", "yyyy-MM-dd", false, london, Locale.UK));
    }

    @Test
    public void withoutATimeZoneTheDefaultZoneIsNamed() {
        // the separators are hidden (""): date, hours, minutes and zone follow each other
        String zone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        Date when = new GregorianCalendar(2026, 11, 17, 9, 45).getTime();
        // The date part is computed here with the UK medium DateFormat, so the expected text
        // follows the JVM's default zone, as the method's output does.
        assertEquals(DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.UK).format(when) + "0945" + zone,
                DateUtil.formatDateTimeLocale(when, null, Locale.UK));
        // With a null zone, the short name of the default zone is appended after the time.
        assertEquals("0945" + zone, DateUtil.formatTimeOfDay("2026-12-17 09:45", "yyyy-MM-dd HH:mm", false, null,
                Locale.UK));
    }
}
