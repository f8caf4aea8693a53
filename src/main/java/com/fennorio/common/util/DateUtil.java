/*
 * Static helpers that parse, format, shift and compare java.util.Date, Timestamp and date strings
 * using SimpleDateFormat, Calendar, Locale and TimeZone. Each parse or format builds its own
 * formatter, so calls share no formatter state. The only shared state is the logger and two
 * patterns decoded once when the class loads. String inputs often go through parseDateInZoneOrNull
 * and parseTimestampWithTime, and the resulting Date goes through formatDateTimeLocale, whose
 * output is then split or cleaned. Zone conversion copies wall-clock fields from a calendar in the
 * target zone into a default-zone calendar before formatting. Failures are handled per method:
 * some return null after logging or printing the stack trace, and some throw ServiceException.
 */
package com.fennorio.common.util;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.log4j.Logger;

import com.fennorio.common.exception.ServiceException;

import unnamed.StringDecoder;

/**
 *    
 * @ClassName: DateUtil   
 * @Description: 时间工具类   
 */
public class DateUtil {

    /**
     * Logger for failures that methods swallow and turn into null or false results.
     */
    private static Logger log = Logger.getLogger(CommonUtils.class);
    
    /**
     * Decoded once at class load; parseTimestampFormat parses with it.
     */
    private static String timestampPattern = StringDecoder.decode("");

    /**
     * Decoded once at class load. parseTimestamp and formatTimestamp both use it, so their input
     * and output match, and parseTimestampWithTime uses it when given no pattern.
     */
    private static String datePattern = StringDecoder.decode("");
    
    
    /**
     * Sets the calendar in place to 00:00:00.000 of its current day, keeping its date and zone;
     * getFirstDayOfMonth relies on this.
     */
    private static void resetToStartOfDay(Calendar now){
    	now.set(Calendar.HOUR_OF_DAY,0);
    	now.set(Calendar.MINUTE,0);
    	now.set(Calendar.SECOND,0);
    	now.set(Calendar.MILLISECOND,0);
    }
    public static Timestamp parseTimestamp(String dateString) throws ServiceException{
        // Parses with the shared datePattern field. A ParseException becomes a ServiceException
        // carrying the input text, so callers must catch or declare it.
        SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern);
        Timestamp timestamp;
        try {
            timestamp = new Timestamp(dateFormat.parse(dateString).getTime());
        } catch (ParseException e) {
            throw new  com.fennorio.common.exception.ServiceException(StringDecoder.decode("")
                    + dateString + StringDecoder.decode(""));
        }
        return timestamp;
    }
    
    public static String formatDate(String dateTime, Locale locale, TimeZone tz){
        // The locale's MEDIUM date pattern is used to parse, so dateTime must be written in that
        // locale's medium style.
        String datePattern = localeDatePattern(locale);
        String dateString = reformatDateWithLocale(dateTime, locale, tz, datePattern);
        // A parse failure in reformatDateWithLocale is logged there and comes back as null, which
        // is passed through.
        if (dateString == null) return null;
        // split treats the decoded text as a regular expression. Element 0 is the text before its
        // first match, or the whole string if it never matches.
        return dateString.split(StringDecoder.decode(""))[0];
    }
    public static String formatAdjustedDateTime(String date, String pattern, boolean withSec, 
            TimeZone tz, Locale locale) {
        // Parses with the given pattern, first appending the current time when withSec is true. A
        // null pattern or a parse failure yields null here.
        Date adjDate = parseDateInZoneOrNull(date, pattern, withSec);
        if (adjDate == null) return null;
        // Only the part of formatDateTimeLocale's output before the decoded separator is returned.
        return formatDateOnly(adjDate, tz, locale);
    }
    
    public static Date reformatDate(Date date,String pattern) {
        try {
            // Formats and then parses with the same pattern, dropping every field the pattern does
            // not show. For example, with "yyyy-MM-dd", 7 March 2024 14:05 comes back as 7 March
            // 2024 00:00 in the default zone. Any exception, including ServiceException for a bad
            // pattern, is printed and turned into null.
            String firstFormat = formatDateWithPattern(date,pattern);
            return parseDate(firstFormat,pattern) ;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Adds / Subtracts minutes from a Date object
     * @param date The Date to add / subtract minutes from.
     * @param number to add minutes.
     * @return The updated date.
     */
    public static Date addMinutes(Date date,int number){
        // Calendar.add carries into larger fields, so adding 90 minutes to 23:00 gives 00:30 on
        // the next day. A negative number subtracts, and the calendar works in the default zone.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.MINUTE, number);
        return cal.getTime();
    }
    
    public static String localePattern(String localeName) {
        // parseLocale never throws; on failure it returns a fixed decoded locale.
        Locale locale = parseLocale(localeName);
        return localeDatePattern(locale); 
    }
    public static boolean isValidDate(String dateStr,String pattern) {
        boolean ret = false;
        // withSec is false, so the string must match the pattern alone. A null pattern makes
        // parseDateInZoneOrNull return null, so the result is false and the failure is logged.
        Date parsed = parseDateInZoneOrNull(dateStr, pattern, false);
        if (parsed != null) {
            ret = true;
        } else {
            log.error(StringDecoder.decode("")      
                      + pattern + StringDecoder.decode("")
                      + dateStr);
        }
        return ret;
    }
    
    public static String formatDateOnly(Date dateTime, TimeZone tz, Locale locale){
        // formatDateTimeLocale appends the time and zone name after the date; the split keeps the
        // date part only.
        String dateString = formatDateTimeLocale(dateTime, tz, locale);
        return dateString.split(StringDecoder.decode(""))[0];
    }
    
    public static boolean isValidDateForLocaleName(String dateStr, String localeName) {
        // dateStr must match the locale's MEDIUM date pattern.
        String datePattern = localePattern(localeName);
        return isValidDate(dateStr, datePattern);
    }
 
    public static String getSeparator()
    {
        // toCompactDate also appends this value when withTime is true.
        return StringDecoder.decode("");
    }
    
    public static String toCompactDate(String dateStr,boolean withTime )
    {
        // Reads fixed positions: characters 6–9 as year, 3–4 as month and 0–1 as day. The input
        // must be day, month, year with single characters at 2 and 5; for example, "07x03x2024"
        // gives "2024", "03" and "07" joined by decoded separators. Strings shorter than ten
        // characters throw StringIndexOutOfBoundsException.
        String compactDate =  dateStr.substring(6,10) + StringDecoder.decode("") + 
                               dateStr.substring(3,5) + StringDecoder.decode("") + 
                               dateStr.substring(0,2);
        if(withTime){
            // Only the separator is appended, no time digits.
            compactDate += getSeparator();
        }                       
        return compactDate;
    }
 
    public static String getTodayString(boolean withTime)
    {
        Calendar cal = Calendar.getInstance();
        
        // Calendar.MONTH is zero-based, so January (0) becomes "1" before padding.
        String month = Integer.toString(cal.get(Calendar.MONTH) + 1);
        month = padTwoDigits(month);
        String day = Integer.toString(cal.get(Calendar.DATE));
        day = padTwoDigits(day);
        // Built as day, then month, then four-digit year, which is the field order toCompactDate
        // reads.
        String today = day + StringDecoder.decode("") + month + StringDecoder.decode("") +cal.get(Calendar.YEAR);
        
        if(withTime){
            // getCurrentTime supplies its own decoded prefix before the hour.
            today += getCurrentTime();
        }
        return today;
    }
    public static boolean isValidDateInLocale(String dateStr, Locale locale) {
        // Validates against the same MEDIUM pattern that formatDate parses with.
        String displayPattern = localeDatePattern(locale);
        return isValidDate(dateStr, displayPattern);
    }
    
    public static String reformatDateInZone(String dateString, TimeZone tz, String currPattern) {
        // The input is parsed in tz when given, otherwise in the default zone. The output
        // formatter below has no zone set, so the same instant is printed in the default zone.
        SimpleDateFormat currFormat = new SimpleDateFormat(currPattern);
        if (tz != null) {
            currFormat.setTimeZone(tz);
        }
        Date currDate = null;
        try {
            currDate = currFormat.parse(dateString);
        } catch (ParseException e) {
            log.error(StringDecoder.decode("")        
                      + e.getMessage());
            // Parse failures are logged and reported as null rather than thrown.
            return null;
        }
        
        SimpleDateFormat nowFormat = new SimpleDateFormat(StringDecoder.decode(""));
        return nowFormat.format(currDate);
    }
    public static String formatDateTimeClean(String timeString, String pattern, boolean withSec, 
            TimeZone tz, Locale locale) {
        // A null pattern or an unparsable string gives null before any formatting.
        Date adjTime = parseDateInZoneOrNull(timeString, pattern, withSec);
        if (adjTime == null) return null;
        String dtLclStr = formatDateTimeLocale(adjTime, tz, locale);
        // Every '#' in the formatted text becomes a space; all other characters are kept.
        return dtLclStr.replace('#',' ');
    }
    public static Date addDays(Date date,int number){
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Adding days keeps the wall-clock time in the default zone, so across a daylight-saving
        // change the step is not exactly 24 hours.
        cal.add(Calendar.DATE, number);
        return cal.getTime();
    }
    
    public static String reformatDateWithLocale(String dateString, Locale locale, TimeZone tz,
            String currPattern) {
        // Works like reformatDateInZone, but parsing reads text fields such as month names in the
        // given locale.
        SimpleDateFormat currFormat = new SimpleDateFormat(currPattern, locale);
        if (tz != null) {
            currFormat.setTimeZone(tz);
        }
        Date currDate = null;
        try {
            currDate = currFormat.parse(dateString);
        } catch (ParseException e) {
            log.error(StringDecoder.decode("") + e.getMessage());
            return null;
        }
        
        SimpleDateFormat nowFormat = new SimpleDateFormat(StringDecoder.decode(""));
        return nowFormat.format(currDate);
    }
    public static String formatDateTimeNoHash(Date dateTime, TimeZone tz, Locale locale) {
        String dtLclStr = formatDateTimeLocale(dateTime, tz, locale);
        // Same output as formatDateTimeLocale, with every '#' turned into a space.
        return dtLclStr.replace('#',' ');
    }


    public static Date parseDate(String dateStr, String pattern){
		try{
			// Uses no zone or locale, so parsing happens in the default zone and locale. A
			// ParseException is printed and gives null; an invalid pattern throws
			// IllegalArgumentException, which is not caught here.
			DateFormat df = new SimpleDateFormat(pattern);		
			return  df.parse(dateStr);
		}catch(ParseException e){
			e.printStackTrace();
			return null;
		}
	}
    
    /**   
     * 计算两个日期的差值   
     * 
     * @param t1   
     * @param t2   
     * @return 差值   
     */
    public static String describeTimeDifference(Date t1,Date t2){
    	// The result is a count followed by a decoded unit word.
    	String msg = StringDecoder.decode("")  ;
    	long diff = 0 ;
    	if(t1 != null){
			// Type 1 asks getTimeDifference for whole days of t1 minus t2. If that is zero, the
			// hour count is used instead; for example, a 5-hour gap gives 0 days and then 5.
			if(  ( diff = DateUtil.getTimeDifference(t1, t2, 1)) != 0 ){//天
				msg = diff + StringDecoder.decode("");
			}else{//比天小的都是时
				diff = DateUtil.getTimeDifference(t1, t2, 2);
				msg = diff + StringDecoder.decode("");
			}
    	}else{
    		// A null t1 never reaches getTimeDifference; the result is a fixed decoded message.
    		msg = StringDecoder.decode("");
    	}
    	
    	return msg ;
	}
    
    public static String extractTime(String dateTimeStr, boolean withSeconds) {
        String ret = null;
        if (withSeconds) {
            // Cuts by fixed position: characters 11–18 (eight) with seconds, or 11–15 (five)
            // without. A shorter string throws StringIndexOutOfBoundsException.
            ret = dateTimeStr.substring(11,19);
        } else {
            ret = dateTimeStr.substring(11,16);
        }
        return ret;
    }
    
    public static  Date getFirstDayOfMonth() {
        Calendar c =getNowCalendar();
        // getActualMinimum(DATE) is the first day of the current month in the default zone; the
        // time is then cleared to midnight.
        c.set(Calendar.DATE, c.getActualMinimum(Calendar.DATE));
        resetToStartOfDay(c);
        return c.getTime();
    }
    
    
    public static String formatDateWithTimeMode(String dateTime, Locale locale, TimeZone tz,
            int timeMode) {
        // Extends the locale's MEDIUM pattern with a decoded time part, so the input must carry a
        // time as well.
        String datePattern = localeDatePattern(locale) + StringDecoder.decode("");
        // Modes 1 and 2 append two different decoded suffixes to the input before parsing. Any
        // other mode appends nothing, so the input must already contain the time. Only the local
        // copy of dateTime changes.
        if (timeMode == 1) {
            dateTime += StringDecoder.decode("");
        } else if (timeMode == 2) {
            dateTime += StringDecoder.decode("");
        }
        // Returns null when the extended string does not match the extended pattern.
        return reformatDateWithLocale(dateTime, locale, tz, datePattern);
    }
    public static String formatRawOffsetDate(Date date,String timezone , String pattern) throws ServiceException
    {
        String dateString = null;
        try {
            // TimeZone.getTimeZone resolves an unknown ID to GMT, whose offset is zero.
            TimeZone adjustTimeZone = TimeZone.getTimeZone(timezone);
            // getRawOffset is the standard offset only and does not include daylight saving.
            int offset = adjustTimeZone.getRawOffset();// timezone offset from
                                                        // GMT in ms
            Date endDateAdjusted = new Date(date.getTime() + offset);
            SimpleDateFormat formatDate = new SimpleDateFormat(pattern);
            dateString = formatDate.format(endDateAdjusted);
            
        } catch (Exception e) {
            log.error(StringDecoder.decode("")
                      + e);
            // Any exception, including one from a null date or a bad pattern, is logged and
            // rethrown as ServiceException with the cause attached.
            throw (new ServiceException(StringDecoder.decode(""),e));
        }
        return dateString;
    }
    
    public static String formatLocaleDate(String dateTime, String localeName, String tzId) {
        // The locale string is parsed twice, here for the pattern and again below for parsing;
        // both calls give the same locale.
        String pattern = localeDatePattern(parseLocale(localeName));
        TimeZone tz = null;
        // tz stays null when tzId is null or equals a decoded string ignoring case. A null tz
        // makes the parse use the default zone.
        if (tzId != null && !StringDecoder.decode("").equalsIgnoreCase(tzId)) {
            tz = TimeZone.getTimeZone(tzId);
        }
        String dateString = reformatDateWithLocale(dateTime, parseLocale(localeName), tz, pattern);
        if (dateString == null) return null;
        return dateString.split(StringDecoder.decode(""))[0];
    }
    
    public static String formatDateWithSeparator(String date,boolean isTime,boolean isSecond,String separator){
        String  format = date;
        if (date != null && date.length()>=10) {
            // Expects year at 0–3, month at 5–6 and day at 8–9, and rewrites them as day, month,
            // year with the caller's separator. For example, "2024-03-07 14:05:09" with "/" gives
            // "07/03/2024". Null or strings shorter than ten characters come back unchanged.
            format = date.substring(8, 10)+separator+date.substring(5, 7)+separator+date.substring(0,4); 
            // Characters 11–15 are added only when asked for and present, and characters 16–18
            // only on top of that. In the example above, this appends a decoded separator, "14:05"
            // and then ":09".
            if(isTime && date.length()>=16){
                format += StringDecoder.decode("") + date.substring(11,16) ;
                if(isSecond && date.length()>=19){
                    format += date.substring(16,19);
                }
            }
        }
        return format;
    }
   
    public static String padTwoDigits(String number)
    {
        // Only one-character strings get the decoded prefix. Empty strings and strings of two or
        // more characters pass through unchanged, and null throws NullPointerException.
        if(number.length() == 1)
            number = StringDecoder.decode("") + number;
        return(number);
    }
    public static String reformatParsedDate(String date,String pattern) {
        try {
            // The input must match the decoded default pattern of parseDateDefault. A parse
            // failure leaves d null, so formatting then throws and the catch returns null.
            Date  d = parseDateDefault(date);
            return formatDateWithPattern(d,pattern);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    private static Locale parseLocale(String localeName) {
    	Locale locale = null;
        try {
        	// Splits on a decoded regex: three parts give language, country and variant; two give
        	// language and country; anything else uses the whole string as the language.
        	String[] names = localeName.split(StringDecoder.decode(""));
        	if (names.length == 3) {
        		locale = new Locale(names[0], names[1], names[2]);
        	} else if (names.length == 2) {
        		locale = new Locale(names[0], names[1]);
        	} else {
        		locale = new Locale(localeName);
        	}
        } catch (Exception e) {
            log.error(StringDecoder.decode("")
                      + e);
            // Any exception, for example a NullPointerException from a null name, is logged and
            // replaced by a fixed locale built from two decoded strings.
            locale = new Locale(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        return locale;
    }
    
    private static Calendar getNowCalendar() {
        // A Gregorian calendar in the default zone and locale, set to the current instant; the
        // month helpers change it in place.
        Calendar ret = GregorianCalendar.getInstance();
        ret.setTime(new Date());
        return ret;
    }
    
    public static String getNowInZone(String tzId) {
        Calendar nowDate = null;
        // A null tzId reads the clock in the default zone.
        if (tzId != null) {
            nowDate = new GregorianCalendar(TimeZone.getTimeZone(tzId));
        } else {
            nowDate = new GregorianCalendar();
        }
        nowDate.setTime(new Date());
        // Copies tzId's wall-clock fields into a default-zone calendar, so the formatter below,
        // which has no zone, prints tzId's local time. For example, at 10:00 UTC with the default
        // zone at UTC and tzId one hour ahead, 11 is copied and printed as the hour.
        Calendar result = Calendar.getInstance();
        result.set(Calendar.YEAR, nowDate.get(Calendar.YEAR));
        result.set(Calendar.MONTH, nowDate.get(Calendar.MONTH));
        result.set(Calendar.DAY_OF_MONTH, nowDate.get(Calendar.DAY_OF_MONTH));
        result.set(Calendar.HOUR_OF_DAY, nowDate.get(Calendar.HOUR_OF_DAY));
        result.set(Calendar.MINUTE, nowDate.get(Calendar.MINUTE));
        result.set(Calendar.SECOND, nowDate.get(Calendar.SECOND));
        result.set(Calendar.MILLISECOND, nowDate.get(Calendar.MILLISECOND));
        SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(""));
        return format.format(result.getTime());
    }
    private static void setToEndOfDay(Calendar now){
    	// The last moment of the day at millisecond precision, pairing with the 00:00:00.000 set
    	// by resetToStartOfDay.
    	now.set(Calendar.HOUR_OF_DAY, 23);
    	now.set(Calendar.MINUTE, 59);
    	now.set(Calendar.SECOND, 59);
    	now.set(Calendar.MILLISECOND, 999);
    }
    
    public static String formatTimestamp(Timestamp timestamp){
        // Uses the same pattern as parseTimestamp, so the output can be parsed back; fields not in
        // the pattern are lost.
        SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern);

        return dateFormat.format(new Date(timestamp.getTime()));
    }
    /**
     * Adds / Subtracts days from today and replaces the time part with the given time.
     * @param days The number of days to add / subtract.
     * @param sdateTime The time to put after the date part.
     * @param format The pattern used to format and parse the date.
     * @return The updated Date.
     */
    public static Date addDaysWithTime(int days,String sdateTime,String format) throws ServiceException{
        Calendar cal = null ;
        Date date = null ;
        try {
            cal = Calendar.getInstance();
            // Shifts today by days in the default zone; a negative value goes back.
            cal.add(Calendar.DATE, days);
            Date d = cal.getTime();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
            String dateTemp = simpleDateFormat.format(d);
            // Keeps the text up to the first decoded separator of the formatted date. If the
            // separator is absent, indexOf returns -1, substring throws, and the catch turns this
            // into a ServiceException.
            String datePart = dateTemp.substring(0, dateTemp.indexOf(StringDecoder.decode("")));
            // Joins that date part, a decoded separator and sdateTime; the result must match
            // format again to parse.
            String dateTimeStr = datePart + StringDecoder.decode("")+sdateTime;
            date = simpleDateFormat.parse(dateTimeStr);
        } catch (Exception e) {
            log.error(StringDecoder.decode("")
                      + e);
            throw (new ServiceException(StringDecoder.decode(""),e));
        }
        return date;
    }
    
    /**   
     * 计算两个日期的差值   
     * 
     * @param t1   
     * @param t2   
     * @param differenceType   
     *                     1:日 2:时 3:分 4:秒
     * @return 差值   
     */   
    public static long getTimeDifference(Date t1, Date t2, int differenceType) {
        // The calendars only round-trip the instants, so the difference is t1's epoch milliseconds
        // minus t2's.
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(t1);
        cal2.setTime(t2);
        long timeT1 = cal1.getTimeInMillis();
        long timeT2 = cal2.getTimeInMillis();
        long timeDifference = timeT1 - timeT2;
        // Each unit uses whole-number division truncated toward zero. For example, 90,000,000 ms
        // gives 1 day, 25 hours, 1,500 minutes and 90,000 seconds, and -90,000,000 gives -1 day.
        long hours = timeDifference / (60 * 60 * 1000);
        long days = timeDifference / (24 * 60 * 60 * 1000);
        long seconds = timeDifference / 1000;
        long minutes = timeDifference / (60 * 1000);

        switch (differenceType) {
        case 1:
            return days;
        case 2:
            return hours;
        case 3:
            return minutes;
        case 4:
            return seconds;
        // Any type other than 1 to 4 returns hours, the same as type 2.
        default:
            return hours;
        }
    }
    public static Date addHours(Date date,int number){
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Adds number hours, carrying into the date; negative values subtract.
        cal.add(Calendar.HOUR, number);
        return cal.getTime();
    }
    
    public static Date parseDateWithTime(String dateTime, String tzId, String time) {
        // Splits on a decoded regex into day at 0, month at 1 and year at 2. Too few parts throw
        // ArrayIndexOutOfBoundsException, and non-numbers throw NumberFormatException.
        String[] dates = dateTime.split(StringDecoder.decode(""));
        Calendar result = new GregorianCalendar(TimeZone.getTimeZone(tzId));
        // Calendar months are zero-based, so month "03" becomes 2 (March).
        result.set(Integer.valueOf(dates[2]), Integer.valueOf(dates[1]) - 1
                   , Integer.valueOf(dates[0]));
        // The time string is split on a decoded regex into hour, minute and second. The
        // millisecond field keeps the value it had when the calendar was created from the current
        // time.
        result.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.split(StringDecoder.decode(""))[0]));
        result.set(Calendar.MINUTE, Integer.parseInt(time.split(StringDecoder.decode(""))[1]));
        result.set(Calendar.SECOND, Integer.parseInt(time.split(StringDecoder.decode(""))[2]));
        // Date and time are read as wall-clock values in tzId, so the returned instant depends on
        // that zone.
        return result.getTime();
    }
    public static Date parseSqlDate(String dateTimeStr) {
        Date ret = null;
        // Null input gives null without parsing.
        if (dateTimeStr != null) {
            try {
                // Parsed with the shared datePattern; a ServiceException is logged and leaves the
                // result null.
                Timestamp timestamp = parseTimestamp(dateTimeStr);
                ret = new Date(timestamp.getTime());
            } catch (ServiceException e) {
                log.error(StringDecoder.decode("")
                          + dateTimeStr + StringDecoder.decode("")
                          + e.getMessage());
            }
        }
        return ret;
    }
    public static boolean isPastDate(String dateString, String pattern) throws ServiceException {
        boolean result = false;
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        Date currentDate = new Date();
        Date stringDate;
        try {
            stringDate = dateFormat.parse(dateString);
        } catch (ParseException e) {
            throw new  com.fennorio.common.exception.ServiceException(StringDecoder.decode("")
                    + dateString + StringDecoder.decode(""));
        }
        // Uses a strict comparison, so a string equal to the current millisecond gives false.
        result = currentDate.after(stringDate);
        return result;
    }
    public static Timestamp parseTimestampWithPattern(String pattern, String dateString) {
        Timestamp timestamp = null;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
            // A ParseException is logged and null is returned. An invalid pattern throws
            // IllegalArgumentException from the constructor, which is not caught.
            timestamp = new Timestamp(dateFormat.parse(dateString).getTime());
        } catch (ParseException e) {
            log.error( StringDecoder.decode("")
                      + e.getMessage());
        }
        return timestamp;
    }  
    public static String formatDateTimeLocale(Date date, TimeZone tz, Locale locale) {
        Calendar dateCal = null;
        // The given zone is used only when locale is also non-null; otherwise the calendar uses
        // the default zone and locale.
        if (tz != null && locale != null) {
            dateCal = new GregorianCalendar(tz, locale);
        } else {
            dateCal = new GregorianCalendar();
        }
        dateCal.setTime(date);
        // Copies the wall-clock fields into a default-zone calendar, so formatters without a zone
        // print the time as seen in tz. getNowInZone and formatDateInZone use the same technique.
        Calendar result = Calendar.getInstance();
        result.set(Calendar.YEAR, dateCal.get(Calendar.YEAR));
        result.set(Calendar.MONTH, dateCal.get(Calendar.MONTH));
        result.set(Calendar.DAY_OF_MONTH, dateCal.get(Calendar.DAY_OF_MONTH));
        result.set(Calendar.HOUR_OF_DAY, dateCal.get(Calendar.HOUR_OF_DAY));
        result.set(Calendar.MINUTE, dateCal.get(Calendar.MINUTE));
        result.set(Calendar.SECOND, dateCal.get(Calendar.SECOND));
        result.set(Calendar.MILLISECOND, dateCal.get(Calendar.MILLISECOND));
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
        NumberFormat numberFormat = NumberFormat.getInstance(locale);
        // Two minimum digits make 5 print as 05. The zone name comes from dateCal, so it is tz's
        // short standard name, or the default zone's when tz or locale is null.
        numberFormat.setMinimumIntegerDigits(2);
        
        // date + "HH:mm" + timezone (eg CET)
        return dateFormat.format(result.getTime())
                + StringDecoder.decode("") + numberFormat.format(result.get(Calendar.HOUR_OF_DAY)) + StringDecoder.decode("")
                + numberFormat.format(result.get(Calendar.MINUTE)) + StringDecoder.decode("")
                + dateCal.getTimeZone().getDisplayName(false, TimeZone.SHORT);
    }
    
    public static  Date getLastDayOfMonth() {
        Calendar c = getNowCalendar();
        // getActualMaximum gives the month's real length, for example 29 in February of a leap
        // year or 30 in April. The time is then moved to 23:59:59.999.
        c.set(Calendar.DATE, c.getActualMaximum(Calendar.DATE));
        setToEndOfDay(c);
        return c.getTime();
    }
    public static Date parseDateInZone(String dateTime, String tzId) {
        // Same as parseDateWithTime with a fixed decoded time string.
        return parseDateWithTime(dateTime, tzId, StringDecoder.decode(""));
    }
    public static String formatDateWithTimeModeLocalized(String dateTime, String localeName, String tzId,
            int timeMode) {
        Locale locale = parseLocale(localeName);
        // TimeZone.getTimeZone turns an unknown tzId into GMT.
        TimeZone tz = TimeZone.getTimeZone(tzId);
        return formatDateWithTimeMode(dateTime, locale, tz, timeMode);
    }
    public static Timestamp parseTimestampFormat(String dateString) throws ServiceException {
        // Same as parseTimestamp, but with the shared timestampPattern.
        SimpleDateFormat dateFormat = new SimpleDateFormat(timestampPattern);
        Timestamp timestamp;
        try {
            timestamp = new Timestamp(dateFormat.parse(dateString).getTime());
        } catch (ParseException e) {
            throw new  com.fennorio.common.exception.ServiceException(StringDecoder.decode("")
                    + dateString + StringDecoder.decode(""));
        }
        return timestamp;
    }
    public static String formatDateWithPattern(Date date,String pattern) throws ServiceException
    {
        String dateString = null;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
            // Formats in the default zone. A pattern rejected by the SimpleDateFormat constructor
            // becomes a ServiceException.
            dateString = simpleDateFormat.format(date);
        } catch (IllegalArgumentException e) {
            throw (new ServiceException(StringDecoder.decode("")
                    + e));
        }
        return dateString;
    }
    public static Date parseDateInZoneOrNull(String dateTime, String pattern, boolean withSec) {
        Date ret = null;
        // A null pattern skips parsing, so the default-pattern branch inside
        // parseTimestampWithTime is never reached from here. A ServiceException is logged and
        // gives null.
        if (pattern != null) {
            try {
                Timestamp timestamp = parseTimestampWithTime(dateTime, pattern, withSec);
                ret = new Date(timestamp.getTime());
            } catch (ServiceException e) {
                log.error(StringDecoder.decode("")
                          + pattern + StringDecoder.decode("")
                          + e.getMessage());
            }
        }
        return ret;
    }
    /**
     * Parses the date string with the supplied pattern (or the default one),
     * optionally appending the current time before parsing.
     * @param dateTime
     * @param datePattern
     * @param withSec
     * @return the parsed timestamp
     * @throws ServiceException
     */
    public static Timestamp parseTimestampWithTime(String dateTime,
            String datePattern, boolean withSec) throws ServiceException {
        try {
            // The shared datePattern is used when no pattern is given.
            String actualPattern = datePattern != null ? datePattern
                    : DateUtil.datePattern;
            SimpleDateFormat dateFormat = new SimpleDateFormat(actualPattern);
            // With withSec, the current time from getCurrentTime, including its decoded prefix, is
            // appended. The pattern must then cover both the date and that time text.
            String actualDateTime = dateTime 
                                    + (withSec ? DateUtil.getCurrentTime() : StringDecoder.decode(""));
            return new Timestamp(dateFormat.parse(actualDateTime).getTime());
        } catch (ParseException e) {
            throw new ServiceException(StringDecoder.decode("")
                    + dateTime + StringDecoder.decode(""));
        }
    }
    public static Date parseDateDefault(String dateString) {
        // Parses with a fixed decoded pattern; failures give null, as in parseDate.
        return parseDate(dateString, StringDecoder.decode(""));
    }
  
    public static String formatDateInZone(Date dateTime, TimeZone tz, String pattern) {
        Calendar dateCal = null;
        // A null tz formats in the default zone. Otherwise the wall-clock fields in tz are copied
        // as in formatDateTimeLocale and printed with the caller's pattern.
        if (tz != null) {
            dateCal = new GregorianCalendar(tz);
        } else {
            dateCal = new GregorianCalendar();
        }
        dateCal.setTime(dateTime);
        Calendar result = Calendar.getInstance();
        result.set(Calendar.YEAR, dateCal.get(Calendar.YEAR));
        result.set(Calendar.MONTH, dateCal.get(Calendar.MONTH));
        result.set(Calendar.DAY_OF_MONTH, dateCal.get(Calendar.DAY_OF_MONTH));
        result.set(Calendar.HOUR_OF_DAY, dateCal.get(Calendar.HOUR_OF_DAY));
        result.set(Calendar.MINUTE, dateCal.get(Calendar.MINUTE));
        result.set(Calendar.SECOND, dateCal.get(Calendar.SECOND));
        result.set(Calendar.MILLISECOND, dateCal.get(Calendar.MILLISECOND));
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(result.getTime());
    }
    public static String toDateTimeKey(Date date) {
        Calendar c = new GregorianCalendar();
        c.setTime(date);
        // Fields are not padded, and the month is made one-based. For example, 7 March 2024
        // 09:05:03 gives 2024, 3, 7, 9, 5 and 3 joined by decoded separators, so key lengths vary.
        return c.get(Calendar.YEAR) + StringDecoder.decode("")
                + (c.get(Calendar.MONTH) + 1) + StringDecoder.decode("")
                + c.get(Calendar.DATE) + StringDecoder.decode("")
                + c.get(Calendar.HOUR_OF_DAY) + StringDecoder.decode("")
                + c.get(Calendar.MINUTE) + StringDecoder.decode("")
                + c.get(Calendar.SECOND) ;
    }
    public static String getCurrentTime()
    {
        Calendar cal = Calendar.getInstance();
        // Hour (0–23), minute and second are each padded by padTwoDigits when they have a single
        // digit.
        String hourOfDay = Integer.toString(cal.get(Calendar.HOUR_OF_DAY));
        String minute = Integer.toString(cal.get(Calendar.MINUTE));
        String second = Integer.toString(cal.get(Calendar.SECOND));
        hourOfDay = padTwoDigits(hourOfDay);
        minute = padTwoDigits(minute);
        second = padTwoDigits(second);
        // The result starts with a decoded prefix. parseTimestampWithTime and getTodayString
        // append it as-is to date strings.
        return StringDecoder.decode("") + hourOfDay + StringDecoder.decode("") + minute
                + StringDecoder.decode("") + second;
    }
    public static String getTimeZoneName(String tzId) {
        // false selects the standard-time name even during daylight saving; an unknown ID gives
        // GMT's name.
        return TimeZone.getTimeZone(tzId).getDisplayName(false, TimeZone.SHORT);
    }
    public static String formatTimeOfDay(String dateTime, String pattern,
            boolean withSec, TimeZone tz, Locale locale) {
        // Parsing follows parseDateInZoneOrNull: a null pattern or bad input gives null.
        Date adjDateTime = parseDateInZoneOrNull(dateTime, pattern, withSec);
        if (adjDateTime == null) return null;
        Calendar dateCal = null;
        // tz is honoured only together with a non-null locale; the hour and minute are then read
        // as wall-clock values in tz.
        if (tz != null && locale != null) {
            dateCal = new GregorianCalendar(tz, locale);
        } else {
            dateCal = new GregorianCalendar();
        }
        dateCal.setTime(adjDateTime);
        NumberFormat numberFormat = NumberFormat.getInstance(locale);
        numberFormat.setMinimumIntegerDigits(2);
        // "HH:mm" + timezone (eg CET)
        return numberFormat.format(dateCal.get(Calendar.HOUR_OF_DAY)) + StringDecoder.decode("")
                + numberFormat.format(dateCal.get(Calendar.MINUTE)) + StringDecoder.decode("")
                + dateCal.getTimeZone().getDisplayName(false, TimeZone.SHORT);
    }
     
    public static String localeDatePattern(Locale locale) {
        // Uses the locale's MEDIUM style. The cast relies on the JDK returning a SimpleDateFormat
        // and throws ClassCastException otherwise.
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
        return  ((SimpleDateFormat)dateFormat).toPattern();
		
    }
    /**
     * 计算两个时间之间的间隔天数
     * @param date1
     * @param date2
     * @return
     */
    public static int getDaysBetween (Date date1,Date date2)
    {   
       // Both dates are truncated to local midnight in the default zone before comparing, so the
       // time of day does not count.
       Calendar d1 = Calendar.getInstance();
       d1.setTime (date1);
       d1.set(Calendar.HOUR_OF_DAY, 0);
       d1.set(Calendar.MINUTE, 0);
       d1.set(Calendar.SECOND, 0);
       d1.set(Calendar.MILLISECOND, 0);
       date1 = d1.getTime();
       Calendar d2 = Calendar.getInstance();
       d2.setTime (date2);
       d2.set(Calendar.HOUR_OF_DAY, 0);
       d2.set(Calendar.MINUTE, 0);
       d2.set(Calendar.SECOND, 0);
       d2.set(Calendar.MILLISECOND, 0);
       date2 = d2.getTime();
       long MILLSECS_PER_DAY = 1000 * 60 * 60 * 24;
       long after = date1.getTime();  //毫秒数
       long before = date2.getTime();
       // Each epoch value is divided into whole days before subtracting, giving date2's day minus
       // date1's. For example, with the default zone at UTC, date1 on the 1st at 23:00 and date2
       // on the 4th at 01:00 give 3, and swapping them gives -3.
       long interval = (before  / MILLSECS_PER_DAY) - (after  / MILLSECS_PER_DAY);
       return (int)interval;
    }

	
	

}
