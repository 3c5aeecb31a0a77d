/*
 * Holds one city's forecast for the day as public strings. The fields are set directly, and there
 * are getters for the two temperatures and for the weather text.
 */
package cn.mirilix.pub.data;

/**
 * 城市当天天气
 */
public class SimpleCityWeather {
	public String cityName;
	public String lowTemp;
	public String hightTemp;
	public String updateTime;
	public String weather;

	public String getHightTemp() {
		return hightTemp;
	}

	public String getLowTemp() {
		return lowTemp;
	}

	public String getWeather() {
		return weather;
	}
}
