package com.tv.online;

/**
 * Base64编码
 */
class Base64 {
	public static byte[] encode(byte[] data) {
		return java.util.Base64.getEncoder().encode(data);
	}
}
