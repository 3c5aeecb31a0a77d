/*
 * Builds a complete 24-bit BMP file in memory: a 54-byte header followed by the pixel rows,
 * written in reverse row order and converted from RGB to BGR. The rgb array must hold at least
 * width*height*3 bytes.
 */
package com.tv.online;

/**
 * 把解码后的RGB像素（自上而下逐行，每像素3字节）写成24位BMP文件
 */
public class BMPImage {
	private byte[] data;

	public BMPImage(byte[] rgb, int width, int height) {
		// Each row is padded up to a multiple of 4 bytes; for example, a width of 5 gives 15
		// bytes, which rounds up to 16.
		int rowSize = (width * 3 + 3) / 4 * 4;
		int imageSize = rowSize * height;
		data = new byte[54 + imageSize];
		data[0] = 'B';
		data[1] = 'M';
		// Header fields are written little-endian: the file size at offset 2, the pixel offset 54
		// at 10, the info size 40 at 14, then width, height, one plane, 24 bits per pixel, and the
		// image size at 34.
		putInt(2, data.length);
		putInt(10, 54);
		putInt(14, 40);
		putInt(18, width);
		putInt(22, height);
		data[26] = 1;
		data[28] = 24;
		putInt(34, imageSize);
		// BMP rows go bottom-up, each pixel as B, G, R, each row padded to 4 bytes.
		for (int y = 0; y < height; y++) {
			int dst = 54 + (height - 1 - y) * rowSize;
			for (int x = 0; x < width; x++) {
				int src = (y * width + x) * 3;
				data[dst++] = rgb[src + 2];
				data[dst++] = rgb[src + 1];
				data[dst++] = rgb[src];
			}
		}
	}

	private void putInt(int offset, int value) {
		data[offset] = (byte) value;
		data[offset + 1] = (byte) (value >>> 8);
		data[offset + 2] = (byte) (value >>> 16);
		data[offset + 3] = (byte) (value >>> 24);
	}

	public byte[] getByte() {
		return data;
	}
}
