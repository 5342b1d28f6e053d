package com.dorrerel.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes a string's UTF-8 bytes with MD5 and renders the 16-byte digest as hex text.
 */
public class Encrypt {
	/**
	 * UTF-8字节的MD5，32位小写十六进制
	 */
	public static String Md5(String plainText) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(plainText.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : digest) {
				// b & 0xff lifts a negative byte into 0..255 so %02x gives two digits: byte -1
				// becomes 255, printed ff, and 10 prints 0a.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform is required to provide MD5, so this is not expected; it is
			// rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}
}
