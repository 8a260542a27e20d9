package cn.albevex.cityquan.util;

import android.content.Context;

/**
 * 字符串的检查
 */
public class StringUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** 11 位手机号 */
	public static boolean isValidPhone(Context context, String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}

	/** 密码里有可见 ASCII 以外的字符(空白、中文等) */
	public static boolean containsInvalidChars(String s) {
		return s != null && !s.matches("[\\x21-\\x7e]*");
	}

	/** 用户名: 2-15 个汉字、字母、数字或下划线 */
	public static boolean isInvalidUserName(String name) {
		return name == null || !name.matches("[\\u4e00-\\u9fa5A-Za-z0-9_]{2,15}");
	}

	public static boolean isValidEmail(String email) {
		return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}
}
