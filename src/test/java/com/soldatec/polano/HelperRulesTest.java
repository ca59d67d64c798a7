/*
 * Checks AppHelper's pure formatting rules with no screen or server: digit grouping, breaking a
 * duration into parts, which drawable and title a plan and speed key select, and turning date
 * strings into the Persian calendar. Each assertion pairs one input with its expected output, and
 * the boundary and malformed cases are included.
 */
package com.soldatec.polano;

import com.soldatec.polano.model.Subscription;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class HelperRulesTest {
    /**
     * Short names for the two subscription statuses that the drawable rules are checked against.
     */
    private static final Subscription.Status ACTIVE = Subscription.Status.Status_Active;
    private static final Subscription.Status EXPIRED = Subscription.Status.Status_Expire;

    @Test
    public void numbersAreGroupedByThrees() {
        assertEquals("0", AppHelper.formatWithSeparators(0));
        assertEquals("999", AppHelper.formatWithSeparators(999));
        // Grouping starts at four digits: 1000 splits into 1 and 000 with the separator character
        // between them, while 999 stays whole.
        assertEquals("1\u066B000", AppHelper.formatWithSeparators(1000));
        assertEquals("123\u066B456", AppHelper.formatWithSeparators(123456));
        assertEquals("1\u066B234\u066B567", AppHelper.formatWithSeparators(1234567));
    }

    @Test
    public void durationsTruncateAndHoursRunPastADay() {
        AppHelper helper = AppHelper.getInstance();
        // One day, one hour, one minute, one second and 999 ms: 86400000 + 3600000 + 60000 + 1000
        // + 999.
        long dayHourMinuteSecond = 90061999;
        // Hours are not wrapped at 24, so the extra day shows as 25 hours. The trailing 999 ms are
        // dropped rather than rounded, as formatDuration(999) giving zero confirms.
        assertEquals("25:01:01", helper.formatDuration(dayHourMinuteSecond));
        assertEquals("00:00:00", helper.formatDuration(999));
        assertEquals(25, helper.toHours(dayHourMinuteSecond));
        // Total minutes rather than the minutes part: 25 × 60 + 1 = 1501.
        assertEquals(1501, helper.toMinutes(dayHourMinuteSecond));
        assertEquals(1, helper.toDays(dayHourMinuteSecond));
        // One millisecond short of a full day still counts as zero days.
        assertEquals(0, helper.toDays(86399999));
    }

    @Test
    public void planAndSpeedArtFollowNameAndStatus() {
        assertEquals(R.drawable.user_plan_gold, AppHelper.getPlanDrawable("gold-1", ACTIVE));
        assertEquals(R.drawable.user_plan_silver, AppHelper.getPlanDrawable("silver-1", ACTIVE));
        // An expired status falls back to the bronze art, even for a gold name.
        assertEquals(R.drawable.user_plan_bronz, AppHelper.getPlanDrawable("gold-1", EXPIRED));
        assertEquals(R.drawable.user_plan_bronz, AppHelper.getPlanDrawable("bronz-1", ACTIVE));
        // Speed art is one step above the key's number: the first speed key gives speed_2 and the
        // second gives speed_3, while an expired status or an empty key gives speed_1.
        assertEquals(R.drawable.user_speed_2, AppHelper.getSpeedDrawable("speed-1", ACTIVE));
        assertEquals(R.drawable.user_speed_3, AppHelper.getSpeedDrawable("speed-2", ACTIVE));
        assertEquals(R.drawable.user_speed_1, AppHelper.getSpeedDrawable("speed-2", EXPIRED));
        assertEquals(R.drawable.user_speed_1, AppHelper.getSpeedDrawable("", EXPIRED));
        // getPlanIcon prefers silver or gold plan art, then the speed art, and uses the bronze
        // plan art only when neither applies.
        assertEquals(R.drawable.user_plan_silver, AppHelper.getPlanIcon("silver-1", "speed-2"));
        assertEquals(R.drawable.user_speed_2, AppHelper.getPlanIcon("bronz-1", "speed-1"));
        assertEquals(R.drawable.user_speed_3, AppHelper.getPlanIcon("bronz-1", "speed-2"));
        assertEquals(R.drawable.user_plan_bronz, AppHelper.getPlanIcon("bronz-1", ""));
        assertEquals("طرح طلایی پولانو", AppHelper.getPlanTitle("gold-1", "speed-1"));
        assertEquals("طرح نقره ایی پولانو", AppHelper.getPlanTitle("silver-1", ""));
        assertEquals("شتاب\u200cدهنده 3x پولانو", AppHelper.getPlanTitle("bronz-1", "speed-2"));
        // A bronze plan with no speed has no title at all.
        assertEquals("", AppHelper.getPlanTitle("bronz-1", ""));
    }

    @Test
    public void persianDatesCrossNowruzAndLeapYears() {
        // The cases cover the day before and the first day of the Persian year, a leap year ending
        // on day 30 of its last month, a common year ending on day 29, and the step from the
        // 31-day months to the 30-day months.
        assertEquals("1402/12/29 23:59", AppHelper.toShortDateTime("2024-03-19 23:59:00"));
        assertEquals("1403/01/01 00:00", AppHelper.toShortDateTime("2024-03-20 00:00:00"));
        assertEquals("1399/12/30 12:00", AppHelper.toShortDateTime("2021-03-20 12:00:00"));
        assertEquals("1402/06/31 12:00", AppHelper.toShortDateTime("2023-09-22 12:00:00"));
        assertEquals("1402/07/01 12:00", AppHelper.toShortDateTime("2023-09-23 12:00:00"));
        assertEquals("چهارشنبه 1 فروردین 1403", AppHelper.toPersianDate("2024-03-20 12:00:00"));
        assertEquals("پنجشنبه 30 اسفند 1403", AppHelper.toPersianDate("2025-03-20 12:00:00"));
        assertEquals("جمعه 1 فروردین 1404", AppHelper.toPersianDate("2025-03-21 12:00:00"));
        assertEquals("جمعه 29 اسفند 1404", AppHelper.toPersianDate("2026-03-20 12:00:00"));
        assertEquals("سه\u200cشنبه 29 اسفند 1402", AppHelper.toPersianDate("2024-03-19 12:00:00"));
        // Empty input gives empty output. Text that does not parse, including an out-of-range
        // month, comes back unchanged.
        assertEquals("", AppHelper.toPersianDate(""));
        assertEquals("not a date", AppHelper.toPersianDate("not a date"));
        assertEquals("2024-13", AppHelper.toShortDateTime("2024-13"));
    }
}
