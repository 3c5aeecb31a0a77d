/*
 * Shared constants. Each weather URL is built once, at class load, from the system property
 * ycx.weatherUrl, or a fixed host when that property is unset. A path follows whose method query
 * parameter selects the today, real or detail report.
 */
package cn.mirilix.service;

public class ServiceUtils {
	public static final String url_WeatherToday = System.getProperty("ycx.weatherUrl", "http://203.0.113.10:8080") + "/yys/http/getWeather?method=getTodayWeather";
	public static final String url_WeatherReal = System.getProperty("ycx.weatherUrl", "http://203.0.113.10:8080") + "/yys/http/getWeather?method=getRealWeather";
	public static final String url_WeatherDetail = System.getProperty("ycx.weatherUrl", "http://203.0.113.10:8080") + "/yys/http/getWeather?method=getDetailWeather";
	
	public static final String changePubId = "YOUR_CHANGE_PUB_ID";
	public static final String changePubSecret = "YOUR_CHANGE_PUB_SECRET";
	
	/**
	 * Fully qualified class name of WeatherService, kept as a string.
	 */
	public static final String serviceWeather = "cn.mirilix.pub.service.WeatherService";
}
