/*
 * Validates phone numbers, passwords, user names and email addresses, and formats timestamps
 * counted in seconds.
 */
package cn.albevex.cityquan.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 字符串的检查和时间的显示
 */
public class StringUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** 11 位手机号 */
	public static boolean isValidPhone(Context context, String phone) {
		// matches must cover the whole string, so 12345678901 passes, while a leading +86 or any
		// space fails.
		return phone != null && phone.matches("1\\d{10}");
	}

	/** 密码里有可见 ASCII 以外的字符(空白、中文等) */
	public static boolean containsInvalidChars(String s) {
		// The * lets an empty string match, so neither empty nor null counts as invalid.
		return s != null && !s.matches("[\\x21-\\x7e]*");
	}

	/** 用户名: 2-15 个汉字、字母、数字或下划线 */
	public static boolean isInvalidUserName(String name) {
		return name == null || !name.matches("[\\u4e00-\\u9fa5A-Za-z0-9_]{2,15}");
	}

	public static boolean isValidEmail(String email) {
		return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/** 秒级时间戳按 format 格式化 */
	public static String formatDate(int seconds, String format) {
		// Multiplying by 1000L makes the product a long, so it can't overflow int past about 2.1
		// million seconds.
		return new SimpleDateFormat(format).format(new Date(seconds * 1000L));
	}

	/** 秒级时间戳显示成 刚刚 / n分钟前 / n小时前 / 日期 */
	public static String formatTime(String seconds) {
		long time;
		try {
			time = Long.parseLong(seconds) * 1000L;
		} catch (NumberFormatException e) {
			// Text that isn't a number comes back unchanged.
			return seconds;
		}
		// For example, a stamp 150 seconds old shows 2分钟前, and one 7200 seconds old shows 2小时前. A
		// future stamp gives a negative diff and shows 刚刚.
		long diff = (System.currentTimeMillis() - time) / 1000;
		if (diff < 60)
			return "刚刚";
		if (diff < 3600)
			return diff / 60 + "分钟前";
		if (diff < 86400)
			return diff / 3600 + "小时前";
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}
}
