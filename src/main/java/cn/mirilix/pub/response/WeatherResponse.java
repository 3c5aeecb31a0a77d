/*
 * Carries a weather reply. The city and the weather type can only be set, while the parsed
 * SimpleCityWeather can be both set and read.
 */
package cn.mirilix.pub.response;

import cn.mirilix.pub.data.SimpleCityWeather;
import cn.mirilix.response.ServiceResponse;

public class WeatherResponse extends ServiceResponse {
	private String cityName;
	private String weatherType;
	/**
	 * Stays null until setSimpleCityWeather is called, so code that reads it must allow for null.
	 */
	private SimpleCityWeather simpleCityWeather;

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setWeatherType(String weatherType) {
		this.weatherType = weatherType;
	}

	public SimpleCityWeather getSimpleCityWeather() {
		return simpleCityWeather;
	}

	public void setSimpleCityWeather(SimpleCityWeather simpleCityWeather) {
		this.simpleCityWeather = simpleCityWeather;
	}
}
