/*
 * Normalizes date text to yyyy-MM-dd and returns the input unchanged when it does not parse.
 */
package cn.albevex.cityquan.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 日期文字统一成 yyyy-MM-dd
 */
public class DateUtil {

	public static String formatDate(String text) {
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			// The lenient parse pads one-digit months or days and ignores any trailing text after
			// the day, such as a time.
			return format.format(format.parse(text));
		} catch (ParseException e) {
			return text;
		}
	}
}
