/*
 * String helpers for server times of the form yyyy-MM-dd HH:mm:ss. Each call creates its own
 * SimpleDateFormat with the China locale, so no formatter instance is shared between threads.
 */
package com.evdeto.app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具；服务器的时间为 "yyyy-MM-dd HH:mm:ss" 格式的字符串
 */
public class DateUtils {

	/**
	 * 按格式输出日期
	 */
	public static String formatDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/**
	 * 按格式解析日期
	 */
	public static Date parseDate(String text, String pattern) throws ParseException {
		return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
	}

	/**
	 * 当前时间，"yyyy-MM-dd HH:mm:ss"
	 */
	public static String now() {
		return formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 取日期部分："2015-03-08 10:20:30" 得 "2015-03-08"
	 */
	public static String getDatePart(String time) {
		if (time == null) {
			return "";
		}
		int index = time.indexOf(' ');
		// Text with no space is returned whole. Together with the null case, formatDateSlash never
		// receives null.
		return index < 0 ? time : time.substring(0, index);
	}

	/**
	 * 日期部分以斜杠分隔："2015-03-08 10:20:30" 得 "2015/03/08"
	 */
	public static String formatDateSlash(String time) {
		return getDatePart(time).replace('-', '/');
	}
}
