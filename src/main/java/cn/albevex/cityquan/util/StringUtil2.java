package cn.albevex.cityquan.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间的显示
 */
public class StringUtil2 {

	/** 秒级时间戳按 format 格式化 */
	public static String formatDate(int seconds, String format) {
		return new SimpleDateFormat(format).format(new Date(seconds * 1000L));
	}

	/** 秒级时间戳显示成 刚刚 / n分钟前 / n小时前 / 日期 */
	public static String formatTime(String seconds) {
		long time;
		try {
			time = Long.parseLong(seconds) * 1000L;
		} catch (NumberFormatException e) {
			return seconds;
		}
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
