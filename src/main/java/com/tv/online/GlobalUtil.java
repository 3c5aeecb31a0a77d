/*
 * Static state shared across the app. It holds the server settings that ConfigureOperation saves
 * and loads, the selected point's details, and the display size and latest frame bytes that
 * VideoView draws and captures. Base64_rc4_encoder encrypts a string with RC4 under a fixed key
 * and returns the result as Base64 text.
 */
package com.tv.online;

import java.io.UnsupportedEncodingException;

public class GlobalUtil 
{
	public	static final String CONFIGURENAME = "/config.txt";
	public  static String[]	RoadInfo;
	public static int	decodeCount = 0;
	public 	static	String	m_strServerAddress = "203.0.113.10";
	public static	int		m_iServerPort = 80;
	public	static	String	m_strServerUserName = "demo_user";
	/**
	 * The ycx.videoPassword system property supplies this value when set, and ReadConfigure may
	 * later replace it with the stored one.
	 */
	public	static	String	m_strServerPassword = System.getProperty("ycx.videoPassword", "PASSWORD_PLACEHOLDER");
	
	
	public	static int		m_SeePointTime = -1;
	public static	String	m_strPointAddress = "";
	public static	int		m_iPointPort = 0;
	public static	int		m_port1 = 0;
	public static	int		m_port2 = 0;
	
	public static 	int		m_iPointID = 0;
	public static	int		m_iPointChannel = 0;
	
	public static	boolean	m_bPointSupportPtz = false;
	public static	String	m_strPointCaption = "";
	
	public static	String	m_LoginID = "";
	public static	String	m_Name = "";
	public static	int		m_iCurrentListMode = 0;
	
	public static	int		m_iVideoWidth = 0;
	public static	int		m_iVideoHeight = 0;
	
	public static	boolean m_zoom = true;
	
	/**
	 * Holds the latest frame as encoded image bytes. VideoView decodes it on every draw and saves
	 * it unchanged on capture; while it is null, nothing is drawn.
	 */
	public	static byte[]	Buffer = null;
	
	public	static boolean	m_bFull = true;
	
	public	static	String	CAPTUREPATH = "/sdcard/telrerel/capture";
	
	public static	String	RoadUrl = "http://203.0.113.10/RoadInfo.aspx";
	
	public 	static	String	CONFIGUREPATH = "/sqlite_stmt_journals/";
	public	static	String	key = "";
	public	static	String	pin = "";
	public static String Base64_rc4_encoder(String strInput)
	{
		byte[] input;
		try {
			// ISO-8859-1 maps chars 0 to 255 to one byte each and back, and turns other chars into
			// '?'. Every JVM supports it, so these catches return null only in theory.
			input = strInput.getBytes("ISO-8859-1");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return null;
		}
		byte[]	m_tempKey;
		try {
			m_tempKey = "RC4_KEY_PLACEHOLDER".getBytes("ISO-8859-1");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return null;
		}		
		RC4 m_RC4 = new RC4();
		m_RC4.engineInitEncrypt(m_tempKey);
		byte[] strReturn = m_RC4.crypt(input);
		byte[] strbase64return = Base64.encode(strReturn);
		String strTemp = null;
		try {
			strTemp = new String(strbase64return, 0, strbase64return.length, "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
		}
		return strTemp;
	}
}
