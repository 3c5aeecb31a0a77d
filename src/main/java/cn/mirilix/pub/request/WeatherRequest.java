/*
 * Names the city to look up. getWeatherType returns "today" for every instance, and nothing
 * changes it.
 */
package cn.mirilix.pub.request;

import cn.mirilix.request.ServiceRequest;

/**
 * 城市当天天气请求
 */
public class WeatherRequest extends ServiceRequest {
	private String cityName;

	public WeatherRequest(String cityName) {
		this.cityName = cityName;
	}

	public String getCityName() {
		return cityName;
	}

	public String getWeatherType() {
		return "today";
	}
}
