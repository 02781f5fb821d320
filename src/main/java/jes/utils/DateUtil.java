/*
 * Formats and parses dates with SimpleDateFormat, building a new formatter on each call so that no
 * formatter is shared between threads.
 */
package jes.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类，日期统一为 yyyy-MM-dd
 */
public class DateUtil {

	public static final String DATE_FORMAT = "yyyy-MM-dd";

	public static String getNow(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}

	/** 当前日期 yyyy-MM-dd */
	public static String getToday() {
		return getNow(DATE_FORMAT);
	}

	/** 当前时间 yyyy-MM-dd HH:mm:ss */
	public static String getNowTime() {
		return getNow("yyyy-MM-dd HH:mm:ss");
	}

	/** 时间戳 yyyyMMddHHmmssSSS */
	public static String getFullTimeStamp() {
		return getNow("yyyyMMddHHmmssSSS");
	}

	public static String getYear() {
		return getNow("yyyy");
	}

	/** 上月末 yyyy-MM-dd */
	public static String getLastMonthDay() {
		return getLastMonthTime(getToday(), DATE_FORMAT);
	}

	/** 按format解析date，返回其上月末，格式同format */
	public static String getLastMonthTime(String date, String format) {
		SimpleDateFormat f = new SimpleDateFormat(format);
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(f.parse(date));
		} catch (ParseException e) {
			throw new IllegalArgumentException("日期格式错误:" + date, e);
		}
		c.set(Calendar.DAY_OF_MONTH, 1);
		// Day 1 minus one day is the last day of the previous month. Calendar rolls the year, so a
		// January date gives December 31 of the year before.
		c.add(Calendar.DAY_OF_MONTH, -1);
		return f.format(c.getTime());
	}

	/** 两个日期（取前10位 yyyy-MM-dd）相差的天数 end-start；end为空时按今天算 */
	public static int getOffsetDays(String start, String end) {
		if (StringUtil.isBlank(end)) {
			end = getToday();
		}
		SimpleDateFormat f = new SimpleDateFormat(DATE_FORMAT);
		try {
			// Strings shorter than 10 characters make substring throw, and any time after the date
			// part is ignored.
			long startTime = f.parse(start.trim().substring(0, 10)).getTime();
			long endTime = f.parse(end.trim().substring(0, 10)).getTime();
			// Rounding absorbs the hour gained or lost at a daylight saving change in the default
			// time zone. A start one day after end gives -1.
			return (int) Math.round((endTime - startTime) / 86400000.0);
		} catch (ParseException e) {
			throw new IllegalArgumentException("日期格式错误:" + start + "," + end, e);
		}
	}
}
