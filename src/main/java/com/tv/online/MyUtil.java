/*
 * Converts ints and shorts between Java values and byte arrays, in either byte order.
 */
package com.tv.online;

/**
 * 字节序转换：网络序为大端，主机序为小端（下标0为最低字节）
 */
class MyUtil {

	/**
	 * Writes the most significant byte first: 0x01020304 gives {1,2,3,4}, while int2bytes gives
	 * {4,3,2,1} for the same value.
	 */
	public byte[] htonl(int x) {
		return new byte[] { (byte) (x >>> 24), (byte) (x >>> 16), (byte) (x >>> 8), (byte) x };
	}

	public int ntohl(int x) {
		return Integer.reverseBytes(x);
	}

	public byte[] int2bytes(int x) {
		return new byte[] { (byte) x, (byte) (x >>> 8), (byte) (x >>> 16), (byte) (x >>> 24) };
	}

	/**
	 * Needs at least 4 bytes. Masking each byte with 0xff stops negative bytes from
	 * sign-extending.
	 */
	public int bytes2int(byte[] b) {
		return (b[0] & 0xff) | ((b[1] & 0xff) << 8) | ((b[2] & 0xff) << 16) | ((b[3] & 0xff) << 24);
	}

	public short bytes2short(byte[] b) {
		return (short) ((b[0] & 0xff) | ((b[1] & 0xff) << 8));
	}

	/**
	 * Returns a copy with the first n bytes in reverse order.
	 */
	public byte[] ChangeByteOrder(byte[] b, int n) {
		// Bytes past n are copied unchanged: {1,2,3,4,5} with n=3 gives {3,2,1,4,5}. n must not
		// exceed the length of b.
		byte[] result = b.clone();
		for (int i = 0; i < n; i++) {
			result[i] = b[n - 1 - i];
		}
		return result;
	}
}
