/*
 * Keeps RC4 state across calls. engineInitEncrypt runs the key schedule and resets x and y, and it
 * must be called before crypt. Each crypt call continues the same keystream, so the same method
 * both encrypts and decrypts.
 */
package com.tv.online;

/**
 * RC4流加密
 */
class RC4 {
	private byte[] state = new byte[256];
	private int x;
	private int y;

	public void engineInitEncrypt(byte[] key) {
		for (int i = 0; i < 256; i++) {
			state[i] = (byte) i;
		}
		int j = 0;
		for (int i = 0; i < 256; i++) {
			// The key repeats over the 256 steps. An empty key makes the modulus throw
			// ArithmeticException.
			j = (j + (state[i] & 0xff) + (key[i % key.length] & 0xff)) & 0xff;
			byte t = state[i];
			state[i] = state[j];
			state[j] = t;
		}
		x = 0;
		y = 0;
	}

	public byte[] crypt(byte[] input) {
		byte[] output = new byte[input.length];
		for (int i = 0; i < input.length; i++) {
			x = (x + 1) & 0xff;
			y = (y + (state[x] & 0xff)) & 0xff;
			byte t = state[x];
			state[x] = state[y];
			state[y] = t;
			// The & 0xff masks turn the signed bytes into indices from 0 to 255.
			output[i] = (byte) (input[i] ^ state[((state[x] & 0xff) + (state[y] & 0xff)) & 0xff]);
		}
		return output;
	}
}
