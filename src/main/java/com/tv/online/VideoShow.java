package com.tv.online;

import android.app.Activity;

/**
 * Base Activity for video screens. It holds a default frame size and bitrate plus a frame rate
 * shared by every instance, and declares the decoder, tip and FPS hooks.
 */
public abstract class VideoShow extends Activity {
	public	int		m_iHeight = 352;
	public	int		m_iWidth = 288;
	public	static	int		m_iVideoFPS = 3;
	public	int		m_iVideoBitrate = 20;
	public abstract boolean InitDecoder();
	public abstract boolean StartDecode(byte[] data, int size);
	public abstract void UpdateTipInformation(String strTip);
	public abstract void	UpdateFPSMessage();
	public abstract void	SetVideoInformation(short width, short height);
}
