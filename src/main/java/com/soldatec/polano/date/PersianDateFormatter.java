/*
 * Converts a Date to a Jalali date by counting days. The local Gregorian date becomes a day number
 * counted from 1 Farvardin of year 1, through the fixed 1399 anchor. The year comes from
 * daysBeforeYear, and the month and day come from the day of the year. Hour, minute and weekday
 * come straight from the Gregorian calendar in the default time zone.
 */
package com.soldatec.polano.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats dates in the Jalali (Solar Hijri) calendar with PHP-style pattern letters: y year, m
 * and d two-digit month and day, H and i two-digit hour and minute, l weekday name, j day without
 * a leading zero, F month name. Other characters are copied; digits are Western.
 * <p>
 * Years follow the 33-year cycle (8 leap years each), which matches the official calendar from
 * 1304 to 1501 (1925-2123 CE); a year y is leap when (25y + 11) mod 33 &lt; 8.
 */
public class PersianDateFormatter {
    private static final String[] MONTH_NAMES = {
            "فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"
    };
    // Indexed by Calendar.DAY_OF_WEEK (1 = Sunday)
    private static final String[] WEEKDAY_NAMES = {
            "", "یکشنبه", "دوشنبه", "سه\u200cشنبه", "چهارشنبه", "پنجشنبه", "جمعه", "شنبه"
    };
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    /**
     * Day number of 1 Farvardin 1399 (2020-03-20) counted from 1970-01-01, the anchor that
     * places the cycle arithmetic on the Gregorian calendar.
     */
    private static final long ANCHOR_EPOCH_DAY = epochDay(2020, 3, 20);
    private static final long ANCHOR_YEAR = 1399;

    private final String pattern;

    public PersianDateFormatter(String pattern) {
        this.pattern = pattern;
    }

    /**
     * Parses Gregorian text with a SimpleDateFormat pattern, in the default time zone.
     */
    public Date parse(String text, String javaPattern) throws ParseException {
        return new SimpleDateFormat(javaPattern, Locale.US).parse(text);
    }

    public String format(Date date) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        // Example: 2020-03-20 is the anchor itself, so day = daysBeforeYear(1399) = 365*1398 + 339
        // = 510609.
        long day = epochDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)) - ANCHOR_EPOCH_DAY + daysBeforeYear(ANCHOR_YEAR);

        // day counts from 1 Farvardin of year 1; estimate the year, then correct it
        long year = Math.floorDiv(day * 33, 12053L) + 1;
        while (daysBeforeYear(year + 1) <= day) year++;
        while (daysBeforeYear(year) > day) year--;
        int dayOfYear = (int) (day - daysBeforeYear(year));
        // The first six months have 31 days, the next five 30, Esfand 29 or 30
        int month = dayOfYear < 186 ? dayOfYear / 31 + 1 : (dayOfYear - 186) / 30 + 7;
        int dayOfMonth = dayOfYear < 186 ? dayOfYear % 31 + 1 : (dayOfYear - 186) % 30 + 1;

        StringBuilder out = new StringBuilder();
        // There is no escape character, so a literal y, d or other pattern letter in the text is
        // always replaced.
        for (char c : pattern.toCharArray()) {
            switch (c) {
                case 'y': out.append(year); break;
                case 'm': out.append(twoDigits(month)); break;
                case 'd': out.append(twoDigits(dayOfMonth)); break;
                case 'H': out.append(twoDigits(calendar.get(Calendar.HOUR_OF_DAY))); break;
                case 'i': out.append(twoDigits(calendar.get(Calendar.MINUTE))); break;
                case 'l': out.append(WEEKDAY_NAMES[calendar.get(Calendar.DAY_OF_WEEK)]); break;
                case 'j': out.append(dayOfMonth); break;
                case 'F': out.append(MONTH_NAMES[month - 1]); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    // Days from 1 Farvardin 1 to 1 Farvardin of the given year: 365 a year plus the leap years
    // before it, of which the first n years hold floor((8n + 29) / 33).
    private static long daysBeforeYear(long year) {
        // Example: for 1399 the leap count is floor((8*1398 + 29)/33) = 339, and for 1400 it is
        // 340, so year 1399 has 366 days.
        return 365 * (year - 1) + Math.floorDiv(8 * (year - 1) + 29, 33L);
    }

    // Days from 1970-01-01 to a Gregorian date
    private static long epochDay(int year, int month, int day) {
        Calendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(year, month - 1, day);
        // The calendar is in UTC and cleared, so the millis fall exactly on midnight and divide
        // without a remainder.
        return utc.getTimeInMillis() / DAY_MILLIS;
    }

    private static String twoDigits(int value) {
        return value < 10 ? "0" + value : Integer.toString(value);
    }
}
