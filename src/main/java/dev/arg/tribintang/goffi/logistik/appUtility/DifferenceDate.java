/*
 * Static helpers that format a Date with the pattern yyyy-MM-dd H:m:s and split the gap between
 * two instants into whole days, hours, minutes and seconds. Both PerbedaanWaktu overloads print
 * their inputs and the raw millisecond difference to standard output and share the same breakdown;
 * the String overload first parses its start with the same pattern.
 */
package dev.arg.tribintang.goffi.logistik.appUtility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats dates and describes the time between two dates in days, hours, minutes and seconds.
 */

public class DifferenceDate {

    public static String MengubahDateKeString(Date date) {
        // The single-letter H, m and s fields are not zero padded, so a time of 9:05:07 is written
        // as 9:5:7; the default locale and time zone apply.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd H:m:s", Locale.getDefault());
        return formatter.format(date);
    }

    public static String PerbedaanWaktu(Date startDate, Date endDate) {
        //milliseconds
        long different = endDate.getTime() - startDate.getTime();

        System.out.println("startDate : " + startDate);
        System.out.println("endDate : " + endDate);
        System.out.println("different : " + different);

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        // Each unit takes the quotient and passes the remainder down. Example: 90061000 ms gives 1
        // day leaving 3661000, then 1 hour leaving 61000, 1 minute leaving 1000, and 1 second.
        // Leftover milliseconds under 1000 are dropped, and an end before the start makes every
        // nonzero part negative.
        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;

        return String.format("%s Hari, %s Jam, %s menit, %s Detik",
                elapsedDays,
                elapsedHours, elapsedMinutes, elapsedSeconds);

    }

    public static String PerbedaanWaktu(String startdate, Date endDate) {

        // falls back to the current time when the start date cannot be parsed
        Date startDate = new Date();
        // Uses the same pattern as MengubahDateKeString, so its output parses back here.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd H:m:s", Locale.getDefault());
        try {
            startDate = formatter.parse(startdate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        long different = endDate.getTime() - startDate.getTime();

        // Prints the unparsed string, not the parsed or fallback date.
        System.out.println("startDate : " + startdate);
        System.out.println("endDate : " + endDate);
        System.out.println("different : " + different);

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;

        return String.format("%s Hari, %s Jam, %s menit, %s Detik",
                elapsedDays,
                elapsedHours, elapsedMinutes, elapsedSeconds);

    }

}
