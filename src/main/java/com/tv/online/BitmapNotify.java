/*
 * Callback interface with one no-argument method, CaptureNotify, for implementers.
 */
package com.tv.online;

public interface BitmapNotify {
	public void CaptureNotify();
}
