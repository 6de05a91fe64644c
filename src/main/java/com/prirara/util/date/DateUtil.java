/*
 * Static helpers that format, parse and shift dates and that build Chinese display strings for
 * durations and date ranges. Each call creates its own SimpleDateFormat (mostly with Locale.CHINA)
 * and Calendar in the default time zone, so no state is shared between calls. Most
 * string-returning methods catch any exception, print its stack trace and return null. The week
 * and month range helpers are built from getDate, getMonth and getNowWeekMonday.
 */
package com.prirara.util.date;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateUtil {
	/**
	 * Patterns shared by the methods below; the field-and-delay variants of getDateTime always
	 * format with DATETIME, and getDateTime(String,int,int) also parses with it.
	 */
	public static final String TIME = "HH:mm:ss";
	public static final String DATE = "yyyy-MM-dd";
	public static final String MONTH = "yyyy-MM";
	public static final String DATETIME = "yyyy-MM-dd HH:mm:ss";

	public static String getCurrentDateTime() {
		return getCurrentDateTime(DATETIME);
	}

	public static String getCurrentTime() {
		return getCurrentDateTime(TIME);
	}

	public static String getCurrentDate() {
		return getCurrentDateTime(DATE);
	}

	/**
	 * An invalid pattern makes the SimpleDateFormat constructor throw IllegalArgumentException,
	 * which is caught, so null is returned.
	 */
	public static String getCurrentDateTime(String format) {
		String dateStr = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
			dateStr = sdf.format(new Date());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateStr;
	}

	public static Date getDate(String dateTimeStr, String format) {
		Date date = null;
		try {
			SimpleDateFormat formater = new SimpleDateFormat(format, Locale.CHINA);
			date = formater.parse(dateTimeStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}
	
	public static String getDateTime(long dateTimeLong) {
		String dateStr = null;
		try {
			SimpleDateFormat format = new SimpleDateFormat(DATETIME, Locale.CHINA);
			dateStr = format.format(new Date(dateTimeLong));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateStr;
	}
	
	public static String getDateTime(long dateTimeLong, String format) {
		String dateStr = null;
		try {
			SimpleDateFormat formater = new SimpleDateFormat(format, Locale.CHINA);
			dateStr = formater.format(new Date(dateTimeLong));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateStr;
	}
	
	/**
	 * Parses and then re-formats with the same pattern, which normalises the text. The parser is
	 * lenient by default, so month 13 rolls into January of the next year and single-digit fields
	 * gain leading zeros.
	 */
	public static String getDateTime(String dateTimeStr, String format) {
		String dateStr = null;
		try {
			SimpleDateFormat formater = new SimpleDateFormat(format, Locale.CHINA);
			Date date = formater.parse(dateTimeStr);
			dateStr = formater.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateStr;
	}
	
	public static String getDateTime(Date date, String format) {
		String dateStr = null;
		try {
			SimpleDateFormat formater = new SimpleDateFormat(format, Locale.CHINA);
			dateStr = formater.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateStr;
	}

	/**
	 * field is a Calendar field constant and delay may be negative: HOUR with -2 gives the time
	 * two hours before now.
	 */
	public static String getDateTime(int field, int delay) {
		String dateStr = null;
		try {
			SimpleDateFormat formater = new SimpleDateFormat(DATETIME,
					Locale.CHINA);
			Calendar cal = Calendar.getInstance();
			cal.add(field, delay);
			dateStr = formater.format(cal.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateStr;
	}

	public static String getDateTime(String dateTimeStr, int field, int delay) {
		String dateStr = null;
		try {
			SimpleDateFormat formater = new SimpleDateFormat(DATETIME,
					Locale.CHINA);
			Calendar cal = Calendar.getInstance();
			// If parsing fails, getDate returns null, Calendar.setTime(null) throws
			// NullPointerException, and the catch block makes this method return null.
			cal.setTime(getDate(dateTimeStr, DATETIME));
			cal.add(field, delay);
			dateStr = formater.format(cal.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateStr;
	}
	
	public static String getDateTime(Date date, int field, int delay) {
		String dateStr = null;
		try {
			SimpleDateFormat formater = new SimpleDateFormat(DATETIME,
					Locale.CHINA);
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			cal.add(field, delay);
			dateStr = formater.format(cal.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateStr;
	}
	
	public static String getDate(Date date, int field, int delay) {
		String dateStr = null;
		try {
			SimpleDateFormat formater = new SimpleDateFormat(DATE, Locale.CHINA);
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			cal.add(field, delay);
			dateStr = formater.format(cal.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateStr;
	}
	
	public static String getMonth(Date date, int field, int delay) {
		String dateStr = null;
		try {
			SimpleDateFormat formater = new SimpleDateFormat(MONTH, Locale.CHINA);
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			cal.add(field, delay);
			dateStr = formater.format(cal.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateStr;
	}
	
	/**获得两个日期的时间差或天数差或年数差**/
	public static int getDiff(Date start, Date end, int field) {
		// Each branch computes start minus end, so the result is positive when start is later.
		// Integer division truncates toward zero, and the result is cast to int. The YEAR branch
		// uses 1000L because 31,536,000,000 ms does not fit in an int. A year is counted as 365
		// days. Any other field throws.
		if (field == Calendar.SECOND)
			return (int) ((start.getTime() - end.getTime()) / 1000);
		
		if (field == Calendar.MINUTE)
			return (int) ((start.getTime() - end.getTime()) / (1000 * 60));
		
		if (field == Calendar.HOUR || field == Calendar.HOUR_OF_DAY)
			return (int) ((start.getTime() - end.getTime()) / (1000 * 60 * 60));
		
		if (field == Calendar.DAY_OF_MONTH) 
			return (int) ((start.getTime() - end.getTime()) / (1000 * 60 * 60 * 24));
		
		if (field == Calendar.YEAR) 
			return (int) ((start.getTime() - end.getTime()) / (1000L * 60 * 60 * 24 * 365));
		
		throw new IllegalArgumentException("not support field" + field);
	}
	
	// 获取剩余时间相关信息
	public static String getTimeInfo(int times) {
		// Splits a count of seconds into days, hours, minutes and seconds. For 3725: s=5 leaves
		// 62, m=2 leaves 1, h=1 leaves 0, so the result is "1时2分5秒". Once a larger unit is
		// printed, every smaller unit follows even when it is zero, so 3600 gives "1时0分0秒". Zero
		// or negative input gives "--:--".
		if (times > 0) {
			// 秒
			int s = times % 60;
			times = (times - s) / 60;
			// 分
			int m = times % 60;
			times = (times - m) / 60;
			// 时
			int h = times % 24;
			times = (times - h) / 24;
			// 天
			int d = times;
			boolean perfix = false;
			StringBuffer sb = new StringBuffer();
			if (d > 0) {
				perfix = true;
				sb.append(d + "天");
			}
			if (h > 0 || perfix) {
				perfix = true;
				sb.append(h + "时");
			}
			if (m > 0 || perfix) {
				perfix = true;
				sb.append(m + "分");
			}
			if (s > 0 || perfix) {
				sb.append(s + "秒");
			}
			return sb.toString();
		}
		return "--:--";
	}
	
	// 最近五周的起止日期，以星期一为一周的开始
	public static List<String> getRecently5Week() {
		List<String> week = new ArrayList<String>();
		// Five "start至end" ranges, newest first, each seven days long. The first ends on this
		// week's Monday, and each range ends on the date the range before it starts.
		// getNowWeekMonday is re-evaluated with a fresh new Date() for every bound.
		week.add(getDate(getNowWeekMonday(new Date()), Calendar.DAY_OF_MONTH,
				-7) + "至"+getDate(getNowWeekMonday(new Date()), Calendar.DAY_OF_MONTH, 0));
		week.add(getDate(getNowWeekMonday(new Date()), Calendar.DAY_OF_MONTH,
				-14) + "至"+getDate(getNowWeekMonday(new Date()), Calendar.DAY_OF_MONTH, -7));
		week.add(getDate(getNowWeekMonday(new Date()), Calendar.DAY_OF_MONTH,
				-21) + "至"+getDate(getNowWeekMonday(new Date()), Calendar.DAY_OF_MONTH, -14));
		week.add(getDate(getNowWeekMonday(new Date()), Calendar.DAY_OF_MONTH,
				-28) + "至"+getDate(getNowWeekMonday(new Date()), Calendar.DAY_OF_MONTH, -21));
		week.add(getDate(getNowWeekMonday(new Date()), Calendar.DAY_OF_MONTH,
				-35) + "至"+getDate(getNowWeekMonday(new Date()), Calendar.DAY_OF_MONTH, -28));
		return week;
	}

	// 获取前三个月
	public static List<String> getRecently3Month() {
		List<String> week = new ArrayList<String>();
		// The first range runs from the current month to the next month, and each later range
		// moves one month back, so three "yyyy-MM至yyyy-MM" strings result.
		week.add(getMonth(new Date(), Calendar.MONTH, 0) + "至"+getMonth(new Date(), Calendar.MONTH, 1));
		week.add(getMonth(new Date(), Calendar.MONTH, -1)+ "至" + getMonth(new Date(), Calendar.MONTH, 0));
		week.add(getMonth(new Date(), Calendar.MONTH, -2)+ "至" + getMonth(new Date(), Calendar.MONTH, -1));
		return week;
	}

	/**获得昨天*/
	public static String getYesterday() {
		return getDate(new Date(), Calendar.DATE, -1);
	}

	/**
	 * Backing up one day and then setting DAY_OF_WEEK stays inside the calendar's week, which
	 * begins on the default locale's first day of week. With Sunday-first weeks, a Monday backs up
	 * to Sunday and returns itself, while a Sunday backs up to Saturday and returns the Monday six
	 * days earlier. The time of day is kept.
	 */
	public static Date getNowWeekMonday(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// 先退一天，使星期日归入前一周
		cal.add(Calendar.DATE, -1);
		// 将当前日期设置成今天的星期的 2 也就是周一   
		cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		// 得到本周的周一   
		return cal.getTime();
	}

	/**
	 * Same shifting as getDateTime(Date,int,int) but returns the Date itself and catches nothing,
	 * so a null date throws.
	 */
	public static Date getDate2(Date date, int field, int delay) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(field, delay);
		return cal.getTime();
	}
	/**分别返回3个月前，对应的日期**/
	public static Date get3MonthAgo() {
		// Calendar.add clamps the day of month when the target month is shorter, so a day-31 input
		// lands on that month's last day.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		calendar.add(Calendar.MONTH, -3);
		return calendar.getTime();
	}
	
	public static Date get3MonthAgo(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.MONTH, -3);
		return calendar.getTime();
	}
	
	/**
	 * 配置时间显示格式 在一小时内的，显示成“几分钟前” 今天内的，显示成”今天xx:xx“，今天之前的，格式不变
	 */
	public static String getFormatTimeDiff(String time) {
		// Unlike the helpers above, this formatter uses the default locale. diff is in seconds:
		// 150 gives "2分钟前". Future times (negative diff) skip both relative branches.
		// substring(11, 16) extracts HH:mm and substring(5, 16) extracts MM-dd HH:mm. The catch
		// block uses the same substring, so input shorter than 16 characters throws from inside
		// it.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String showText;
		try {
			Date paramDate = df.parse(time);
			Date curDate = new Date();
			long diff = (curDate.getTime() - paramDate.getTime()) / 1000;
			if (0 <= diff && diff < 60) {
				showText = "刚刚";
			} else if (60 <= diff && diff < 3600) {
				long minutes = diff / 60;
				showText = minutes + "分钟前";
			} else {
				// Times older than one hour but after today's midnight, and future times within
				// today, show as "今天 HH:mm".
				if (paramDate.getTime() > getDayStart()) {// 当天
					showText = "今天 " + time.substring(11, 16);
				} else
					// 以前
					showText = time.substring(5, 16);
			}
		} catch (Exception e) {
			showText = time.substring(5, 16);
		}
		return showText;
	}

	/**
	 * Midnight at the start of the current day in the default time zone, in epoch milliseconds.
	 */
	public static long getDayStart() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}

	/**
	 * 将字符串转时间
	 */
	public static long getLongDate(String dateStr, String formate) {
		// Starts as the current time, so a parse failure quietly returns now instead of an error
		// value.
		Date d = new Date();
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(formate);
			d = sdf.parse(dateStr);
		} catch (Exception e) {
			
		}
		return d.getTime();
	}

}
