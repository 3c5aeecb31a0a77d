/*
 * Static playback state shared across the app: status code, current URL, service.
 */
package com.TelreRel.service;

/**
 * 记录当前播放状态
 */
public class RadioStatus {
	public static int currStatus = 1;
	public static String currRadioUrl = "";
	public static RadioService radioService;
}
