/*
 * Integer codes 0 to 5 for the device list modes: live, MS, TV, VOD, favorites and news.
 */
package com.tv.online;

public class DeviceListType {
	public static final int LIST_LIVE = 0;
	public static final int LIST_MS	= 1;
	public static final int LIST_TV	= 2;
	public static final int LIST_VOD = 3;
	public static final int LIST_FAVORITES = 4;
	public static final int LIST_NEWS = 5;
}
