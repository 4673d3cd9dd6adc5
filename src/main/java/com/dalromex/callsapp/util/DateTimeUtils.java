/*
 * Formats dates, times and call durations for display, and parses timestamp strings in three fixed
 * layouts. Display formats use the default locale and time zone, and the today checks compare
 * calendar fields in the default zone. Parsing picks a layout by matching regular expressions,
 * then parses as UTC.
 */
package com.dalromex.callsapp.util;

import android.content.Context;

import com.dalromex.callsapp.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

public final class DateTimeUtils
{

    /**
     * Index 0 is the regex that selects the layout and index 1 is the SimpleDateFormat pattern
     * used to parse it; the two arrays below follow the same scheme.
     */
    public static final String[] isoDatePatterns = { "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d",
            "yyyy-MM-dd HH:mm:ss" };

    public static final String[] shortYearDatePatterns = { "\\d{2}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d",
            "yy-MM-dd HH:mm:ss" };

    public static final String[] usDatePatterns = { "\\d{2}/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d \\w{2}",
            "MM/dd/yyyy hh:mm:ss aaa" };

    /**
     * Splits seconds into hours, minutes and seconds, and pads only minutes and seconds to two
     * digits; for example 3725 gives 1:02:05.
     */
    public static String formatDuration(int duration)
    {
        int hours = duration / 3600;
        int minutes = (duration % 3600) / 60;
        int seconds = duration % 3600 % 60;

        String hoursText = String.valueOf(hours);
        String minutesText = String.valueOf(minutes);
        String secondsText = String.valueOf(seconds);

        if (minutes < 10)
            minutesText = "0" + minutesText;
        if (seconds < 10)
            secondsText = "0" + secondsText;

        return String.format("%s:%s:%s", hoursText, minutesText, secondsText);
    }

    /**
     * Uses the localized today string when the date falls on the current day, otherwise the short
     * date.
     */
    public static String formatDateOrToday(Context context, Date date)
    {
        DateFormat dateFormatter = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
        return isToday(date) ? context.getResources().getString(R.string.date_today) : dateFormatter.format(date);
    }

    public static String formatDate(Date date)
    {
        DateFormat dateFormatter = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
        return dateFormatter.format(date);
    }

    public static String formatTime(Date date)
    {
        DateFormat timeFormatter = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
        timeFormatter.setTimeZone(TimeZone.getDefault());
        return timeFormatter.format(date);
    }

    /**
     * Shows only the time for today's dates and only the date otherwise.
     */
    public static String formatDateOrTime(Date date)
    {
        DateFormat dateFormatter = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
        DateFormat timeFormatter = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());

        dateFormatter.setTimeZone(TimeZone.getDefault());
        timeFormatter.setTimeZone(TimeZone.getDefault());

        return isToday(date) ? timeFormatter.format(date) : dateFormatter.format(date);
    }

    public static String formatDateTime(Context context, Date date)
    {
        return String.format("%s %s", formatDateOrToday(context, date), formatTime(date));
    }

    public static String formatDateTimeMultiline(Context context, Date date)
    {
        return String.format("%s\n%s", formatDateOrToday(context, date), formatTime(date));
    }

    /**
     * A null date is never treated as today.
     */
    private static boolean isToday(Date date)
    {
        Calendar calendar = Calendar.getInstance();
        Date now = calendar.getTime();

        return (date == null || now == null) ? false : DateTimeUtils.isSameDay(date, now);
    }

    /**
     * Compares year, month and day of month in the default time zone, ignoring the time of day.
     */
    public static boolean isSameDay(Date date1, Date date2)
    {
        return date1.getYear() == date2.getYear() 
                && date1.getMonth() == date2.getMonth()
                && date1.getDate() == date2.getDate();
    }
    
    /**
     * Layouts are tried in the order ISO, two-digit year, then US. matches() requires the whole
     * string to fit, so an ISO string with a four-digit year can't fall into the short-year case.
     * A string that fits none of them throws ParseException with error offset 0.
     */
    public static Date parseDate(String strDate) throws ParseException
    {
        Date date = null;
        Pattern isoPattern = Pattern.compile(isoDatePatterns[0]);
        Pattern shortYearPattern = Pattern.compile(shortYearDatePatterns[0]);
        Pattern usPattern = Pattern.compile(usDatePatterns[0]);
        if (isoPattern.matcher(strDate).matches())
            date = parseWithPattern(strDate, isoDatePatterns[1]);
        else if (shortYearPattern.matcher(strDate).matches())
            date = parseWithPattern(strDate, shortYearDatePatterns[1]);
        else if (usPattern.matcher(strDate).matches())
            date = parseWithPattern(strDate, usDatePatterns[1]);
        else
            throw new ParseException("Error parsing date: " + strDate, 0);
        return date;
    }

    private static Date parseWithPattern(String strDate, String pattern) throws ParseException
    {
        // Locale.US keeps the AM/PM marker English, and UTC means a US-layout time of 02:05:00 PM
        // is read as 14:05 UTC regardless of the device zone.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = new Date();
        date = sdf.parse(strDate);
        return date;
    }

}
