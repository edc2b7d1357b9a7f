/*
 * Checks LibDateTime in several areas: conversions between display dates and the compact API
 * forms, comparison, day and date-time differences, weekday names, and formatting of dates,
 * date-times and times with a pattern. It also checks that formatting stays correct when several
 * threads call it at once. The settings file is loaded once before any test.
 */
package com.brirato.adp.lib;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class LibDateTimeTest {

    @BeforeClass
    public static void loadDateFormat() {
        ApplicationProperties.loadProperties("conf/application.properties");
    }

    @Test
    public void convertsToAndFromTheAPIFormats() {
        assertEquals("2004-02-19", LibDateTime.formatDateFromAPI("20040219"));
        assertEquals("20040219", LibDateTime.formatDateToAPI("2004-02-19"));
        // The API date-time form adds two digits after the seconds: "2004-02-19 15:19:21" becomes
        // 20040219, 151921, then 00.
        assertEquals("2004021915192100", LibDateTime.formatDateTimeToAPI("2004-02-19 15:19:21"));
        assertEquals("2004-02-19 15:19:21", LibDateTime.formatDateTimeFromAPI("2004021915192100"));
        assertEquals("15:19:21", LibDateTime.formatTimeFromAPI("151921"));
        // Unparseable input gives an empty string in either direction rather than an exception.
        assertEquals("", LibDateTime.formatDateFromAPI("notadate"));
        assertEquals("", LibDateTime.formatDateToAPI("19.02.2004"));
    }

    @Test
    public void comparesAndMeasuresDates() throws Exception {
        // The result is the first date minus the second in days, 21 − 19 = 2, and an unparseable
        // date gives -1.
        assertEquals(2, LibDateTime.compare("2004-02-21", "2004-02-19"));
        assertEquals(-1, LibDateTime.compare("2004-02-21", "garbage"));
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // any part of a day counts as a whole day
        assertEquals(1, LibDateTime.daysDifference(f.parse("2004-02-19 13:00"), f.parse("2004-02-19 12:00")));
        assertEquals("Thursday", LibDateTime.getDayOfWeek("2004-06-24"));
        // From 19 Feb 10:00:00 to 21 Feb 11:30:05 is 2 days, 1 hour, 30 minutes and 5 seconds,
        // with no space between each number and its unit.
        assertEquals("2days 1hour 30minutes 5seconds",
                LibDateTime.getDateTimeDiff("2004-02-19 10:00:00", "2004-02-21 11:30:05"));
        // An empty start gives an empty result.
        assertEquals("", LibDateTime.getDateTimeDiff("", "2004-02-21 11:30:05"));
    }

    @Test
    public void formatsDatesTimesAndTimestamps() throws Exception {
        // formatDate accepts a date, a date-time or a time and reformats it with the given
        // pattern.
        assertEquals("19/02/2004", LibDateTime.formatDate("2004-02-19", "dd/MM/yyyy"));
        assertEquals("19/02/2004 15:19", LibDateTime.formatDate("2004-02-19 15:19:21", "dd/MM/yyyy HH:mm"));
        assertEquals("3 PM", LibDateTime.formatDate("15:19:21", "h a"));
        // Text that matches none of these forms comes back unchanged.
        assertEquals("not a date", LibDateTime.formatDate("not a date", "dd/MM/yyyy"));
    }

    @Test
    public void formatsFromManyThreadsAtOnce() throws Exception {
        final List<String> wrong = Collections.synchronizedList(new ArrayList<String>());
        Thread[] threads = new Thread[4];
        for (int t = 0; t < threads.length; t++) {
            // Each thread has its own timestamp: t = 2 gives "2002-03-12 12:22:32" and expects
            // "12/03/2002 12:22:32", so any state shared between threads would show as a wrong or
            // mixed result.
            final String timestamp = "200" + t + "-0" + (t + 1) + "-1" + t + " 1" + t + ":2" + t + ":3" + t;
            final String expected = "1" + t + "/0" + (t + 1) + "/200" + t + " 1" + t + ":2" + t + ":3" + t;
            threads[t] = new Thread() {
                public void run() {
                    for (int i = 0; i < 2000; i++) {
                        try {
                            String formatted = LibDateTime.formatDate(timestamp, "dd/MM/yyyy HH:mm:ss");
                            if (!formatted.equals(expected)) {
                                // Failures are collected rather than asserted in the thread, since
                                // an assertion error thrown there would not fail the test.
                                wrong.add(timestamp + " gave " + formatted);
                            }
                        } catch (Exception e) {
                            wrong.add(timestamp + " " + e);
                        }
                    }
                }
            };
            threads[t].start();
        }
        for (int t = 0; t < threads.length; t++) {
            // Joining first guarantees every thread's results are in the list before the check.
            threads[t].join();
        }
        assertEquals(0, wrong.size());
    }
}
