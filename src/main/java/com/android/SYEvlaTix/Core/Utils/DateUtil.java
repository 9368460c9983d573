/*
 * Converts between server time strings, epoch milliseconds and display text. Every parsing path
 * goes through parse, which tries PARSE_FORMATS in order with a strict SimpleDateFormat and takes
 * the first pattern that consumes the whole trimmed string, so each formatting helper accepts any
 * of those four layouts. A new SimpleDateFormat is built on every call, so no formatter state is
 * shared between threads. Times are read and written in the device's default time zone.
 */
package com.android.SYEvlaTix.Core.Utils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间工具类。服务器时间为 "yyyy-MM-dd HH:mm:ss"，也接受带 T 的写法及只到分钟或日期的写法。
 */
public class DateUtil {

	private static final String FORMAT_FULL = "yyyy-MM-dd HH:mm:ss";
	private static final String FORMAT_PUB = "yyyy-MM-dd HH:mm";
	private static final String FORMAT_DATE = "yyyy-MM-dd";
	private static final String FORMAT_TIME = "HH:mm";

	/** 解析时依次尝试的格式 */
	private static final String[] PARSE_FORMATS = { FORMAT_FULL, "yyyy-MM-dd'T'HH:mm:ss", FORMAT_PUB, FORMAT_DATE };

	/**
	 * Milliseconds, as a long, so products such as minutes * MINUTE are computed in long
	 * arithmetic.
	 */
	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;

	/**
	 * 补足两位，如 5 得 "05"
	 */
	public static String pad(int c) {
		if (c >= 10) {
			return String.valueOf(c);
		}
		return "0" + c;
	}

	/**
	 * 解析时间字符串
	 */
	private static Date parse(String time) throws ParseException {
		if (time == null) {
			throw new ParseException("时间为空", 0);
		}
		// Surrounding whitespace is dropped, and the end-of-input check below compares against
		// this trimmed text.
		String text = time.trim();
		for (String pattern : PARSE_FORMATS) {
			SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
			// Strict mode rejects out-of-range fields such as minute 61 instead of rolling them
			// into the next hour.
			sdf.setLenient(false);
			// The ParsePosition form of parse returns null instead of throwing, so a failed
			// pattern simply moves on to the next one.
			ParsePosition pos = new ParsePosition(0);
			Date date = sdf.parse(text, pos);
			// Requiring the index to reach the end rejects partial matches; otherwise the
			// date-only pattern would accept a full timestamp and silently drop its time.
			if (date != null && pos.getIndex() == text.length()) {
				return date;
			}
		}
		throw new ParseException("无法解析的时间：" + time, 0);
	}

	private static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/**
	 * 两个日期字符串不同时返回 true
	 */
	public static boolean ComparDate(String date1, String date2) {
		// Two nulls count as equal, and a null and a non-null differ. The comparison is textual,
		// so the same instant written in two layouts counts as different.
		if (date1 == null) {
			return date2 != null;
		}
		return !date1.equals(date2);
	}

	/**
	 * 时间字符串转毫秒数
	 */
	public static long ConverToLong(String time) throws ParseException {
		return parse(time).getTime();
	}

	/**
	 * 给定时间（yyyy-MM-dd HH:mm）往前两小时，格式不变
	 */
	public static String beforeTwoHourToNowDate(String endTime) throws ParseException {
		// Any accepted layout is read, but the output always has minute precision and seconds are
		// dropped, e.g. 10:15:40 becomes 08:15.
		Date end = parse(endTime);
		return format(new Date(end.getTime() - 2 * HOUR), FORMAT_PUB);
	}

	/**
	 * 当前时间，yyyy-MM-dd HH:mm:ss
	 */
	public static String currentDateTimeToString() {
		return format(new Date(), FORMAT_FULL);
	}

	/**
	 * 当前时间，按给定格式
	 */
	public static String getNow(String pattern) {
		// pattern must be a valid SimpleDateFormat pattern, or the constructor throws
		// IllegalArgumentException.
		return format(new Date(), pattern);
	}

	/**
	 * 按给定格式重新格式化时间字符串
	 */
	public static String formatDateString(String time, String pattern) throws ParseException {
		return format(parse(time), pattern);
	}

	/**
	 * 发布时间：yyyy-MM-dd HH:mm
	 */
	public static String formatPubDateString(String time) throws ParseException {
		return formatDateString(time, FORMAT_PUB);
	}

	/**
	 * 日期：yyyy-MM-dd
	 */
	public static String formatShortDateString(String time) throws ParseException {
		return formatDateString(time, FORMAT_DATE);
	}

	/**
	 * 时刻：HH:mm
	 */
	public static String formatShortTimeString(String time) throws ParseException {
		return formatDateString(time, FORMAT_TIME);
	}

	/**
	 * 相对当前的时间描述：刚刚、N分钟前、N小时前、昨天 HH:mm、MM-dd HH:mm，往年为 yyyy-MM-dd
	 */
	public static String getTimeForDate(long time) {
		// The rules apply in order: under one minute, under one hour, same calendar day, previous
		// calendar day, same year, older. A future time has a negative diff, so it skips the first
		// three rules and falls through to the calendar checks.
		long now = System.currentTimeMillis();
		long diff = now - time;
		if (diff >= 0 && diff < MINUTE) {
			return "刚刚";
		}
		if (diff >= 0 && diff < HOUR) {
			// Integer division floors, e.g. 150 seconds ago gives 2分钟前.
			return (diff / MINUTE) + "分钟前";
		}
		Calendar today = Calendar.getInstance();
		Calendar target = Calendar.getInstance();
		target.setTimeInMillis(time);
		// Hours are floored too, e.g. 90 minutes ago on the same day gives 1小时前.
		if (diff >= 0 && isSameDay(today, target)) {
			return (diff / HOUR) + "小时前";
		}
		Calendar yesterday = Calendar.getInstance();
		// Calendar rolls the month and year over, so this also works on the first day of a month
		// or year.
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		if (isSameDay(yesterday, target)) {
			return "昨天 " + format(target.getTime(), FORMAT_TIME);
		}
		if (today.get(Calendar.YEAR) == target.get(Calendar.YEAR)) {
			return format(target.getTime(), "MM-dd HH:mm");
		}
		return format(target.getTime(), FORMAT_DATE);
	}

	/**
	 * Year plus day-of-year identifies one calendar day in the default time zone.
	 */
	private static boolean isSameDay(Calendar c1, Calendar c2) {
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
				&& c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * 距上次刷新已达 minutes 分钟时返回 true
	 */
	public static boolean isNeedRefresh(Calendar lastRefresh, int minutes) {
		// A zero or negative minutes value returns true unless lastRefresh lies in the future.
		long elapsed = System.currentTimeMillis() - lastRefresh.getTimeInMillis();
		return elapsed >= minutes * MINUTE;
	}
}
