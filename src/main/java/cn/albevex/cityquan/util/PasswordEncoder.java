/*
 * Hashes text, encoded as UTF-8, with MD5 and returns the digest as hex.
 */
package cn.albevex.cityquan.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5，小写十六进制（32 位）
 */
public class PasswordEncoder {

	public static String encode(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				// Each byte becomes two hex digits, high nibble first, and the 0xf mask drops the
				// sign bits that >> copies in. For example, the byte 0x9A gives 9 then a.
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
	}
}
