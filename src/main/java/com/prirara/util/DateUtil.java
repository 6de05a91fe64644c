package com.prirara.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @ClassName: DateUtil
 * @Description: 日期转换等操作类
 * 
 */
public class DateUtil {

	/**
	 * SimpleDateFormat is not thread-safe, so within this class these shared formatters are used
	 * only inside synchronized static methods, which all lock DateUtil.class. Other users of these
	 * public fields should hold the same lock.
	 */
	public final static SimpleDateFormat DateFormater = new SimpleDateFormat(
			"yyyy-MM-dd");
	public final static SimpleDateFormat TimeFormater = new SimpleDateFormat(
			"HH:mm:ss");
	public final static SimpleDateFormat DateTimeFormater = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	/**
	 * 获取当前时间yyyy-MM-dd
	 * 
	 * @return String
	 */
	synchronized static public String getCurrentDate() {
		String currentDate = "";
		try {
			currentDate = DateFormater.format(new Date());
		} catch (Exception e) {

		}
		return currentDate;
	}

	/**
	 * 获取date传递的日期格式是yyyy-MM-dd
	 * 
	 * @return String
	 */
	synchronized static public String getCurrentDate(Date date) {
		String currentDate = "";
		try {
			currentDate = DateFormater.format(date);
		} catch (Exception e) {

		}
		return currentDate;
	}
	/**
	 * 获取当前时间3个月前日期  yyyy-MM-dd
	 * 
	 * @return String
	 */
	synchronized static public String getThreeMonthsAgoDate() {
		String oldDate = "";
		try {
			Calendar ca=Calendar.getInstance();
			Date date=new Date();
			ca.setTime(date);
			// Adding a negative MONTH rolls back into the previous year when needed,
			// so February becomes November of the year before. A day missing from the target month
			// is clamped to its last day, so May 31 lands on the last day of February.
			ca.add(Calendar.MONTH, -3);
			oldDate = DateFormater.format(ca.getTime());
		} catch (Exception e) {
			
		}
		return oldDate;
	}
	/**
	 * @Title: getCurrentFormatDate
	 *  获取formats 格式化的当前时间
	 * @param format
	 * @return String
	 */
	synchronized static public String getCurrentFormatDate(String format){
		String date = "";
		try {
			SimpleDateFormat aFormator = new SimpleDateFormat(format);
			date = aFormator.format(new Date());
		} catch (Exception e) {

		}
		return date;
	}

	/**
	 * @Title:
	 *  获取当前时间加上num个timetype单位后的时间(HH:mm:ss)
	 * @return String
	 */
	synchronized static public String getCurrentTime1(int timetype, int num) {
		String currentTime = "";
		try {
			Calendar ca = Calendar.getInstance(); // 得到当前Calendar
			// timetype is a Calendar field constant. Only the clock time is printed, so adding one
			// DATE returns the current time. An invalid field is caught and gives "".
			ca.add(timetype, num);
			Date newMonth = ca.getTime();
			currentTime = TimeFormater.format(newMonth);
		} catch (Exception e) {
		}
		return currentTime;
	}

	/**
	 * @Title:
	 *  获取当前时间加上传递的day
	 * @return day后yyyy-MM-dd
	 */
	synchronized static public String getCurrentDate(int day) {
		String currentDate = "";
		try {
			Calendar ca = Calendar.getInstance(); // 得到当前Calendar
			ca.add(Calendar.DATE, day);
			Date newMonth = ca.getTime();
			currentDate = DateFormater.format(newMonth);
		} catch (Exception e) {

		}
		return currentDate;
	}
	/**
	 * @param timetype  传递field
	 * @param num 
	 * @Description:   yyyy-MM-dd HH:mm:ss
	 * @return
	 */
	synchronized static public String getDateTime(int timetype, int num) {
		String currentTime = "";
		try {
			Calendar ca = Calendar.getInstance(); // 得到当前Calendar
			ca.add(timetype, num);
			Date newMonth = ca.getTime();
			currentTime = DateTimeFormater.format(newMonth);//当前天yyyy-MM-dd HH:mm:ss
		} catch (Exception e) {
		}
		return currentTime;
	}

	/**
	 * @Title: getCurrentDate
	 * @param day
	 *            总天数
	 * @return String
	 */
	synchronized static public String getCurrentDate(String day) {
		String currentDate = "";
		try {
			Calendar ca = Calendar.getInstance(); // 得到当前Calendar
			// A null or non-numeric day makes parseInt throw, which is caught and yields "".
			ca.add(Calendar.DATE, Integer.parseInt(day));
			currentDate = DateFormater.format(ca.getTime());
		} catch (Exception e) {

		}
		return currentDate;
	}

	/**
	 * 获取时间 HH:mm:ss
	 * 
	 * @return String
	 */
	synchronized static public String getCurrentTime() {
		String currentTime = "";
		try {
			currentTime = TimeFormater.format(new Date());
		} catch (Exception e) {

		}
		return currentTime;
	}

	/**
	 * @Title:
	 *  获取当前时间yyyy-MM-dd HH:mm:ss
	 * @return String
	 */
	synchronized static public String getCurrentDateTime() {
		String currentTime = "";
		try {
			currentTime = DateTimeFormater.format(new Date());
		} catch (Exception e) {

		}
		return currentTime;
	}

	/**
	 * @Title:
	 *  转变时间格式为HH:mm:ss
	 * @param time
	 *            传递的时间 如：112233
	 * @return String
	 */
	synchronized static public String ConvertToTime(String time) {
		String ret = "";
		try {
			// A five-digit value is an hour below 10 without its leading zero, so "92233" gives
			// "09:22:33" and "112233" gives "11:22:33". Fewer than four characters, or null, ends
			// in the catch and returns "".
			if (time.length() == 5) {
				ret = "0" + time.substring(0, 1) + ":" + time.substring(1, 3)
						+ ":" + time.substring(3);
			} else {
				ret = time.substring(0, 2) + ":" + time.substring(2, 4) + ":"
						+ time.substring(4);
			}
		} catch (Exception e) {
		}
		return ret;
	}
	/**
	 * @Title:
	 *  转变时间格式为HH时mm分ss秒
	 * @param time
	 *            传递的时间 如：112233
	 * @return String 时分秒
	 */
	static public String ConvertToTime1(String time) {
		String ret = "";
		try {
			if (time.length() == 5) {
				ret = "0" + time.substring(0, 1) + "时" + time.substring(1, 3)
						+ "分" + time.substring(3) + "秒";
			} else {
				// This branch needs at least six characters because the seconds are cut at index
				// 6; anything after that is dropped.
				ret = time.substring(0, 2) + "时" + time.substring(2, 4) + "分"
						+ time.substring(4,6) + "秒";
			}
		} catch (Exception e) {
		}
		return ret;
	}

	static public String ConvertToDate(String sdate) {
		String ret = "";
		try {
			// Six digits are read as yyMMdd in the 2000s, so "240315" gives "2024-03-15". Any
			// length other than 6 or 8 returns "".
			if (sdate.length() == 6)
				sdate = "20" + sdate;
			if (sdate.length() == 8)
				ret = sdate.substring(0, 4) + "-" + sdate.substring(4, 6) + "-"
						+ sdate.substring(6);
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * 将yyMMdd转化成yyyy年MM月dd日
	 * @param sdate
	 * @return
	 */
	static public String ConvertToDate1(String sdate) {
		String ret = "";
		try {
			if (sdate.length() == 6)
				sdate = "20" + sdate;
			if (sdate.length() == 8)
				ret = sdate.substring(0, 4) + "年" + sdate.substring(4, 6) + "月"
						+ sdate.substring(6) + "日";
		} catch (Exception e) {
		}
		return ret;
	}

	static public String getCurrentDate1() {
		String currentTime = "";
		try {
			SimpleDateFormat aFormator = new SimpleDateFormat("yyyy年MM月dd日");
			currentTime = aFormator.format(new Date());
		} catch (Exception e) {

		}
		return currentTime;
	}

	synchronized static public Date parserDate(String dateStr) {
		try {
			// Input that cannot be parsed returns null here and in parserDateTime, so callers must
			// null-check.
			return DateFormater.parse(dateStr);
		} catch (Exception e) {
			return null;
		}
	}

	synchronized static public Date parserDateTime(String dateStr) {
		Date date = null;
		try {
			date = DateTimeFormater.parse(dateStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 将毫秒时间转为yyyy-MM-dd HH:mm:ss格式
	 * 
	 * @param date
	 * @return
	 */
	synchronized static public String getDateTime(long date) {
		String currentTime = "";
		try {
			currentTime = DateTimeFormater.format(new Date(date));
		} catch (Exception e) {
		}
		return currentTime;
	}

	/**
	 * 将毫秒时间转为format 格式
	 * 
	 * @param format
	 */
	synchronized static public String getDateTime(long date, String format) {
		String currentTime = "";
		try {
			SimpleDateFormat aFormator = new SimpleDateFormat(format);
			currentTime = aFormator.format(new Date(date));
		} catch (Exception e) {
		}
		return currentTime;
	}

	/**
	 * 根据传递的Date 返回yyyy-MM-dd HH:mm:ss格式
	 * 
	 * @param date
	 *            日期
	 * @return 返回yyyy-MM-dd HH:mm:ss格式 String
	 */
	synchronized static public String customDateTime(Date date) {
		// Unlike its neighbours this has no catch, so a format failure such as a null date reaches
		// the caller.
		return DateTimeFormater.format(date);
	}

	/**
	 * 取得时间间隔 (Date1-Date2的时间差) 当 aField 为
	 * 
	 * <pre>
	 * Calendar.SECOND      取得时间间隔的秒数
	 * Calendar.MINUTE      取得时间间隔的分钟数
	 * Calendar.HOUR        取得时间间隔的小时数
	 * Calendar.DATE        取得时间间隔的天数
	 * Calendar.YEAR        取得时间间隔的年数(按365天计)
	 * </pre>
	 * 
	 * @param startTime
	 *            被减数
	 * @param endTime
	 *            减数
	 * @param calendarFlag
	 *            比较单位标志
	 * @return 时间间隔 int
	 */
	public static int getDiff(Date startTime, Date endTime, int calendarFlag) {
		int diff;
		if (calendarFlag == Calendar.SECOND) {
			diff = (int) ((startTime.getTime() - endTime.getTime()) / 1000);
		} else if (calendarFlag == Calendar.MINUTE) {
			diff = (int) ((startTime.getTime() - endTime.getTime()) / 60000L);
		} else if (calendarFlag == Calendar.HOUR
				|| calendarFlag == Calendar.HOUR_OF_DAY) {
			diff = (int) ((startTime.getTime() - endTime.getTime()) / 3600000L);
		} else if (calendarFlag == Calendar.DATE) {
			diff = (int) ((startTime.getTime() - endTime.getTime()) / 86400000L);
		} else if (calendarFlag == Calendar.YEAR) {
			// A year is a fixed 365 days, so leap days are ignored. Every unit truncates toward
			// zero: 90 seconds gives 1 minute and -90 seconds gives -1.
			diff = (int) ((startTime.getTime() - endTime.getTime()) / 31536000000L);
		} else {
			throw new IllegalArgumentException("not support field"
					+ calendarFlag);
		}
		return diff;
	}
}
