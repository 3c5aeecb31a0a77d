/*
 * Encodes bytes as Base64 through the Android codec; NO_WRAP keeps the output on one line.
 */
package com.tv.online;

/**
 * Base64编码
 */
class Base64 {
	public static byte[] encode(byte[] data) {
		return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
	}
}
