/*
 * Builds storage keys for image uploads to Qiniu and reads an image size back out of such a key.
 * buildKey makes a seed from the session uid, the current time in whole seconds and a sequence
 * number. It keeps the first 32 characters of PasswordEncoder.encode(seed) and puts them in a
 * dated path: attachment keys use a month/day folder, and upload keys use a year/month/day folder.
 * Upload keys also end in a width-X-height suffix, which parseImageSize can recover.
 */
package cn.albevex.cityquan.util.qiniu;

import android.content.Context;

import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.util.BitmapRotator;
import cn.albevex.cityquan.util.PasswordEncoder;
import cn.albevex.cityquan.util.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QiniuKeyBuilder {

	// upload/%s/%s_%s.jpg
	private static String uploadPathFormat = "upload/%s/%s_%s";

	private static String dateFormat = "yyyy/MM/dd";

	private static String attachmentPathFormat = "data/attachment/forum/%s/%s.jpg";

	private static String monthDateFormat = "yyyyMM/dd";

	public static int TYPE_ATTACHMENT = 1;

	public static int TYPE_UPLOAD = 2;

	/**
	 * Returns an empty string for any type other than the two constants. For example, uid "7", ts
	 * "100" and seqNo 3 give the seed "71003".
	 */
	public static String buildKey(Context ctx, int type, int seqNo) {
		String uid = UserSession.getInstance(ctx).getUid();
		String ts = String.valueOf(System.currentTimeMillis() / 1000);
		StringBuffer seedBuffer = new StringBuffer("");
		seedBuffer.append(uid).append(ts).append(seqNo);
		String seed = seedBuffer.toString();

		String key = "";

		if (type == TYPE_ATTACHMENT) {
			String date = StringUtil.formatDate(Integer.parseInt(ts), monthDateFormat);
			key = String.format(attachmentPathFormat, date, PasswordEncoder.encode(seed).substring(0, 32));

		} else if (type == TYPE_UPLOAD) {

			String date = StringUtil.formatDate(Integer.parseInt(ts), dateFormat);

			key = String.format(uploadPathFormat, date, PasswordEncoder.encode(seed).substring(0, 32), sizeSuffix());
		}

		return key;
	}

	/**
	 * Reads the static BitmapRotator.width and height as they are at call time, so 640 and 480
	 * give "640X480.jpg".
	 */
	private static String sizeSuffix() {
		return BitmapRotator.width + "X" + BitmapRotator.height + ".jpg";
	}

	/**
	 * Returns {0, 0} when no size part matches, and leaves the height at 0 if only one number is
	 * found. The loop keeps the last match, so "a_1X1_640X480.jpg" yields {640, 480}.
	 */
	public static int[] parseImageSize(String key) {
		int[] size = new int[2];
		// 1.找出尺寸的部分  xxxx_123000X240000.jpg
		Pattern p = Pattern.compile("_[0-9]+X[0-9]+.jpg");
		Matcher m = p.matcher(key);
		String sizePart = null;
		while (m.find()) {
			sizePart = m.group();
		}
		if (!StringUtil.isEmpty(sizePart)) {
			// 2.找出数字 [123000, 240000]
			p = Pattern.compile("[0-9]+");
			m = p.matcher(sizePart);
			if (m.find()) {
				size[0] = Integer.valueOf(m.group(0));// width
				if (m.find()) {
					size[1] = Integer.valueOf(m.group(0));// height
				}
			}
		}

		return size;
	}

}
