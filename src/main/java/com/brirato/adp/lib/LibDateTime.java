/*
 * Formats, parses and compares date and time strings. It uses three patterns: the date pattern
 * from the "date-format" application property read at class load, that pattern plus " HH:mm:ss"
 * for timestamps, and "HH:mm:ss" for times. Methods that touch the three shared formatters are
 * synchronized, while the others build their own SimpleDateFormat on each call. A second group
 * converts between these display forms and compact API forms: yyyyMMdd for dates and digit-only
 * strings for times. Difference helpers turn millisecond gaps into day or hour counts or into
 * readable text.
 */
package com.brirato.adp.lib;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LibDateTime {
    /**
     * Read once when the class loads, which also creates the ApplicationProperties singleton. The
     * "date-format" property must be present by then, because a null pattern makes the
     * SimpleDateFormat constructors below fail and the class cannot initialize. Later property
     * changes are not picked up.
     */
    public static String DATE_FORMAT = ApplicationProperties.getProperty("date-format");
    public static String TIMESTAMP_FORMAT = ApplicationProperties.getProperty("date-format") + " HH:mm:ss";
    public static  String TIME_FORMAT = "HH:mm:ss";

    // shared by every thread: the methods here that use them are synchronized
    public static  SimpleDateFormat TIMESTAMP_FORMATTER =  new SimpleDateFormat(TIMESTAMP_FORMAT);
    public static  SimpleDateFormat DATE_FORMATTER =  new SimpleDateFormat(DATE_FORMAT);
    public static  SimpleDateFormat TIME_FORMATTER =  new SimpleDateFormat(TIME_FORMAT);


    /**
     * Days hours' time config
     */
    static final int HOURS_PER_DAY = 24;
    /**
     * Divisors used to turn a millisecond gap into seconds, minutes, hours and days.
     */
    static final int MINUTES_PER_HOUR = 60;
    static final int SECONDS_PER_MINUTE = 60;
    static final int MILLISECONDS_PER_SECOND = 1000;

    /*
     *  Return the current date and time formatted.
     */
    public static synchronized String currentTimestamp(){
        // Synchronized on the class, like every other method that uses a shared formatter, so
        // calls to any of them run one at a time.
        return TIMESTAMP_FORMATTER.format(new java.util.Date());
    }


    /**
     * Return the current time
     */
    public static synchronized String currentTime() {
        return TIME_FORMATTER.format(new java.util.Date());
    }


    /**
     * Return the current date
     */
    public static synchronized String currentDate() {
        return DATE_FORMATTER.format(new java.util.Date());
    }



    public static synchronized String timestamp(java.util.Date date) {
        // A null date gives an empty string here, whereas date(Date) gives null.
        if (date == null) { return "";}
       return TIMESTAMP_FORMATTER.format(date);
    }


    public static int compare(String dateString1, String dateString2) throws ParseException {
        try {
            // Builds a new formatter on each call, so no lock is needed; any parse or other
            // failure returns -1.
            DateFormat in = new SimpleDateFormat(DATE_FORMAT);
            java.util.Date d1 = in.parse(dateString1);
            java.util.Date d2 = in.parse(dateString2);
            return daysDifference(d1,d2);
        } catch (Exception e) {
            return -1;
        }
    }


    public static int daysDifference(java.util.Date date1,java.util.Date date2) {
        int days =  0;
        double tmpDays = 0;
        // The long difference is divided by 1000 before it is assigned to the double, so
        // fractional seconds are dropped first.
        tmpDays =  (date1.getTime() - date2.getTime())/MILLISECONDS_PER_SECOND;
        tmpDays /= SECONDS_PER_MINUTE;
        tmpDays /= MINUTES_PER_HOUR;
        tmpDays /= HOURS_PER_DAY;
        // A positive gap under one day counts as one day; any other value is rounded. For example,
        // 2 hours gives 1, 36 hours gives 1.5 and then 2, and 2 hours backwards gives about -0.08
        // and then 0.
        if (tmpDays > 0.0 && tmpDays < 1) {
            tmpDays = 1;
        }
        days = (int)Math.round(tmpDays);
        return days;
    }


    /**
     * Both strings must match the timestamp pattern; a ParseException from either one is passed to
     * the caller.
     */
    public static synchronized double compareDtm(String dtm1, String dtm2) throws ParseException {
        java.util.Date dtm1Date = TIMESTAMP_FORMATTER.parse(dtm1);
        java.util.Date dtm2Date = TIMESTAMP_FORMATTER.parse(dtm2);

        return hoursDifference(dtm1Date, dtm2Date);
    }


    public static double hoursDifference(java.util.Date date1, java.util.Date date2) {
        double tmpDays = 0;
        tmpDays = (date1.getTime() - date2.getTime()) / MILLISECONDS_PER_SECOND;
        tmpDays /= SECONDS_PER_MINUTE;
        tmpDays /= MINUTES_PER_HOUR;
        // A positive gap under one hour becomes 1; other values keep their fraction, so 90 minutes
        // gives 1.5.
        if (tmpDays > 0.0 && tmpDays < 1) {
            tmpDays = 1;
        }
        return tmpDays;
    }


    /**
     * Return the time identified by the Calendar
     */
    public static synchronized String timestamp(Calendar calendar) {
        // Calls calendar.getTime, so a null calendar is not accepted here, unlike in
        // date(Calendar).
        return TIMESTAMP_FORMATTER.format(calendar.getTime());

    }


    public static synchronized String date(java.util.Date date) {

        if (date == null) {
            return null;
        }

        // Any formatting exception is turned into null.
        try {
            return DATE_FORMATTER.format(date);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Return the date identified by the Calendar with given dateFormat
     */

    public static String getDateString(Calendar calendar, String dateFormat) {

        if (calendar == null) {
            return null;
        }

        return getDateString(calendar.getTime(), dateFormat);

    }


    /**
     * Return the date identified by the date with given dateFormat
     */

    public static String getDateString(Date date, String dateFormat) {
        if (date == null) {
            return null;
        } else {

            // Builds a fresh formatter on each call, so this method needs no lock; the pattern
            // must be valid for SimpleDateFormat.
            SimpleDateFormat sf = new SimpleDateFormat(dateFormat);
            return sf.format(date);
        }
    }


    /**
     * convert DateString to given dateFormat
     */
    public static synchronized String date(String dateString, String dateFormat) throws ParseException {

        if (dateString == null) {
            return null;
        } else {
            // The input must match the configured date pattern, and a ParseException is passed to
            // the caller.
            java.util.Date inDate = DATE_FORMATTER.parse(dateString);
            SimpleDateFormat sf = new SimpleDateFormat(dateFormat);
            String formatedDate = sf.format(inDate);
            return formatedDate;
        }
    }


    /**
     * Converts DateString to given dateFormat
     */
    public static String converDateString(String dateString, String fromDateFormat, String toDateFormat) throws ParseException {

        if (dateString == null) {
            return null;
        } else {
            // Parses with the source pattern and formats with the target pattern, both built on
            // each call.
            SimpleDateFormat fromDateFormatter = new SimpleDateFormat(fromDateFormat);
            java.util.Date inDate = fromDateFormatter.parse(dateString);
            SimpleDateFormat sf = new SimpleDateFormat(toDateFormat);
            String formatedDate = sf.format(inDate);
            return formatedDate;
        }
    }

    /**
     * Return the date identified by the Calendar
     */

    public static synchronized String date(Calendar calendar) {

        if (calendar == null) {
            return null;
        }

        return DATE_FORMATTER.format(calendar.getTime());
    }


    /**
     * return a Calendar instance corresponding to the String date (format yyyy-mm-dd)
     */
    public static Calendar calendar(String date) {
        // Here we try to be smart and parse the date string with the format specified in the application properties,
        // and then convert back to "yyyy-MM-dd" format.
        try {
            // Reads the property on every call instead of using DATE_FORMAT. When parsing
            // succeeds, the string is rewritten as yyyy-MM-dd; when it fails, the input is kept
            // and must already be in that layout.
            String dateFormat = ApplicationProperties.getProperty("date-format");
            DateFormat in = new SimpleDateFormat(dateFormat);
            DateFormat out = new SimpleDateFormat("yyyy-MM-dd");
            java.util.Date convertedDate = in.parse(date);
            date = out.format(convertedDate);
        } catch (ParseException e) {
            // ignore
        }
        Calendar calendar = Calendar.getInstance();
        // Fixed positions: the year comes from chars 0-3, the month from 5-6 and the day from 8 to
        // the end. The month is reduced by one because Calendar months start at 0, so "06" becomes
        // 5. Hour, minute and second keep the current time set by getInstance.
        int year = Integer.parseInt(date.substring(0, 4));
        int month = Integer.parseInt(date.substring(5, 7)) - 1;
        int day = Integer.parseInt(date.substring(8));
        calendar.set(year, month, day);
        return calendar;
    }
    
    public static String getDayOfWeek(String date) {
            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, matching the cases
            // below.
            Calendar calendar = LibDateTime.calendar(date);
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            
            switch (dayOfWeek) {
            case 1: return "Sunday";
            case 2: return "Monday";
            case 3: return "Tuesday";
            case 4: return "Wednesday";
            case 5: return "Thursday";
            case 6: return "Friday";
            case 7: return "Saturday";
            default:
                System.out.println("Unknown Day of week !");
                return "Unknown day of week for " + date;
            }
    }


    public static synchronized String getCUDate(String dtTmString) {
        Date date = null;

        try {
            // Tries the full timestamp pattern first and then the date-only pattern; input that
            // matches neither returns an empty string.
            date = TIMESTAMP_FORMATTER.parse(dtTmString);
        } catch (ParseException e) {
            try {
                date = DATE_FORMATTER.parse(dtTmString);
            } catch (ParseException e1) {
                return "";
            }
        }

        return DATE_FORMATTER.format(date);
    }

    
    public static synchronized String getCUTime(String dtTmString) {
        Date date = null;
        String time = null;
        
        try {
            // The input must be a full timestamp. Only its time part is kept, placed after a fixed
            // base date formatted in the configured pattern, so the result itself matches the
            // timestamp pattern.
            date = TIMESTAMP_FORMATTER.parse(dtTmString);
            time = TIME_FORMATTER.format(date);
            String dateFormat = DATE_FORMAT;
            DateFormat in = new SimpleDateFormat("yyyy-MM-dd");
            DateFormat out = new SimpleDateFormat(dateFormat);
            date = in.parse("1900-01-01");
            String formattedDate = out.format(date);
            
            time = formattedDate + " " + time; 
        } catch (ParseException e) {
            return "";
        }
        
        return time;
    }

    public static String prependDateForCUTimeField(String time) {
        Date date = null;

        try {
            String dateFormat = DATE_FORMAT;
            DateFormat in = new SimpleDateFormat("yyyy-MM-dd");
            DateFormat out = new SimpleDateFormat(dateFormat);
            // Uses the same fixed base date as getCUTime, and appends the time string as given
            // without checking it.
            date = in.parse("1900-01-01");
            String formattedDate = out.format(date);

            time = formattedDate + " " + time;
        } catch (ParseException e) {
            return "";
        }

        return time;
    }
    
    public static String getCUDisplayTime(String date) {
        // Keeps the last eight characters, the HH:mm:ss part of a timestamp; shorter input throws
        // StringIndexOutOfBoundsException.
        return date.substring(date.length() - 8);
    }
    
    
    public static String formatDateFromAPI(String date) {
        // An empty string returns empty, and null is not accepted because of the equals call.
        if (date.equals("")) return "";

        Date outDate = null;
        String formattedDate = null;

        try {
            String dateFormat = DATE_FORMAT;
            // Parses the compact yyyyMMdd API form and rewrites it in the configured date pattern;
            // a string that does not parse gives "".
            DateFormat in = new SimpleDateFormat("yyyyMMdd");
            DateFormat out = new SimpleDateFormat(dateFormat);
            outDate = in.parse(date);
            formattedDate = out.format(outDate);
        } catch (ParseException e) {
            return "";
        }
        return formattedDate;
    }


    public static String formatDateToAPI(String date) {
        if (date.equals("")) return "";

        String formattedDate = "";

        try {
            // Reads the pattern from the property on every call and converts to yyyyMMdd; input
            // that does not parse gives "".
            formattedDate = converDateString(date, ApplicationProperties.getProperty("date-format"), "yyyyMMdd");
        } catch (ParseException e) {
            return "";
        }
        return formattedDate;
    }

    public static String formatDateTimeToAPI(String dateTime) {
        if (dateTime.equals("")) return "";

        // Only prints a warning for a length other than 19 and then carries on, so shorter input
        // fails in the substring calls below.
        if (dateTime.length() != 19) System.out.println("STOP! The method is designed to convert 2004-02-19 15:19:21 to 2004021915192100. So could not convert:" + dateTime + ". ");

        // Chars 0-9 must be a date in the configured pattern and chars 11-18 an HH:mm:ss time. The
        // result is eight date digits followed by eight time digits; for example, the time
        // 15:19:21 adds 15192100.
        String yyyymmdd = formatDateToAPI(dateTime.substring(0, 10));
        String hhmissms = formatTimeToAPI(dateTime.substring(11, 19));
        return yyyymmdd + hhmissms;
    }

    public static String formatTimeFromAPI(String time) {
        if (time.equals("")) return "";

        String trimmedTime = "";
        // A six-char value is taken as HHmmss, so "151921" becomes "15:19:21". Anything else must
        // be a full API date-time with the time at chars 8-13.
        if (time.length() == 6)
            trimmedTime = time;
        else
            trimmedTime = time.substring(8, 14);

        time = trimmedTime.substring(0, 2) + ":" + trimmedTime.substring(2, 4) + ":" + trimmedTime.substring(4, 6);
        return time;
    }

    public static String formatTimeToAPI(String time) {
        if (time.equals("")) return "";

        // Drops the colons and appends a fixed "00", so "15:19:21" becomes "15192100".
        time = time.substring(0, 2) + time.substring(3, 5) + time.substring(6, 8) + "00";
        return time;
    }

    public static String formatDateTimeFromAPI(String dateTime) {
        try{
            // Any exception, such as input shorter than eight chars, returns the input unchanged.
            // A date part that does not parse raises no exception and leaves an empty date before
            // the space.
            return formatDateFromAPI(dateTime.substring(0, 8)) + " " + formatTimeFromAPI(dateTime);
        }catch(Exception e){
            return dateTime;
        }
    }

    public static String getDateTimeDiff(String date1, String date2) {
        String diff = "";

        if (date1.equals("") || date2.equals("")) {
            return diff;
        }

        // Builds a new formatter on each call, so this method is not synchronized; both inputs
        // must match the timestamp pattern.
        DateFormat in = new SimpleDateFormat(TIMESTAMP_FORMAT);

        try {
            java.util.Date d1 = in.parse(date1);
            java.util.Date d2 = in.parse(date2);

            double tmpDays = 0;
            // The gap is date2 minus date1. Each % takes the remainder for one unit before
            // dividing down to the next, so 90061000 ms gives 1 day, 1 hour, 1 minute and 1
            // second.
            tmpDays = d2.getTime() - d1.getTime();
            int millis = (int)(tmpDays % MILLISECONDS_PER_SECOND);
            tmpDays /= MILLISECONDS_PER_SECOND;
            int seconds = (int)(tmpDays % SECONDS_PER_MINUTE);
            tmpDays /= SECONDS_PER_MINUTE;
            int minutes = (int)(tmpDays % MINUTES_PER_HOUR);
            tmpDays /= MINUTES_PER_HOUR;
            int hours = (int)(tmpDays % HOURS_PER_DAY);
            int days = (int)(tmpDays/HOURS_PER_DAY);

            // Days appear only when positive, while hours, minutes and seconds always appear.
            // There is no space before each unit, and 0 and 1 take the singular form, as in "1day
            // 1hour 1minute 1second".
            if(days>0){
                if(days > 1){
                    diff = days + "days ";
                }else{
                    diff = days + "day ";
                }
            }

            if(hours > 1) {
                diff = diff + hours + "hours ";
            }else{
                diff = diff + hours + "hour ";
            }

            if(minutes > 1) {
                diff = diff + minutes + "minutes ";
            }else{
                diff = diff + minutes + "minute ";
            }

            if(seconds > 1) {
                diff = diff + seconds + "seconds";
            }else{
                diff = diff + seconds + "second";
            }
            
        } catch (ParseException e) {
            // A parse failure happens before diff is changed, so "" is returned.
            e.printStackTrace();
        }

        return diff;
    }
    
    /**
     * Prints the weekday name of a fixed date in the long EEEEE form, next to the number from
     * Date.getDay.
     */
    public static void main(String args[]){
        java.util.Date date = null;
        try {
            DateFormat in = new SimpleDateFormat("yyyy-MM-dd");
            DateFormat out = new SimpleDateFormat("EEEEE");
            date = in.parse("2004-06-24");
            String formattedDate = out.format(date);
            System.out.println("formateddate: " + formattedDate + "  " + date.getDay());
            
        } catch (ParseException e) {
            e.printStackTrace();
        }
        
        
        
    }

    /**
     * Formats a number of seconds as hours, minutes and seconds.
     * @param timeInSeconds number of seconds, e.g. 207
     * @return string
     */
    public static String calcHMS(int timeInSeconds) {
         int hours, minutes, seconds;
         // Takes whole hours first, then whole minutes from the remainder: 3725 gives 1 hour,
         // leaves 125, then gives 2 minutes and 5 seconds.
         hours = timeInSeconds / 3600;
         timeInSeconds = timeInSeconds - (hours * 3600);
         minutes = timeInSeconds / SECONDS_PER_MINUTE;
         timeInSeconds = timeInSeconds  - (minutes * SECONDS_PER_MINUTE);
         seconds = timeInSeconds;
         return (hours + " hour(s) " + minutes + " minute(s) " + seconds + " second(s)");


    }
    
    public static synchronized String formatDate(String dateString, String dateFormat)
            throws ParseException {
        if (dateString == null) {
            return null;
        } else {
            java.util.Date inDate;
            try {
                // Tries the time, timestamp and date patterns in that order and formats with the
                // first one that parses; input that none of them accept comes back unchanged.
                inDate = TIME_FORMATTER.parse(dateString);
            } catch (ParseException t) {
                try {
                    inDate = TIMESTAMP_FORMATTER.parse(dateString);
                } catch (ParseException e) {
                    try {
                        inDate = DATE_FORMATTER.parse(dateString);
                    } catch (ParseException e1) {
                        return dateString;
                    }
                }
            }
            SimpleDateFormat sf = new SimpleDateFormat(dateFormat);
            String formatedDate = sf.format(inDate);
            return formatedDate;
        }
    }
    
}
