/*
 * Runs a weather request. The generic request is cast to WeatherRequest, and the city name is
 * posted to one of three URLs chosen by the weather type. The method returns a WeatherResponse
 * that always carries the city and type. Only the "today" branch parses the reply into a
 * SimpleCityWeather. An unknown type sends no request, and a null type throws at equals.
 */
package cn.mirilix.pub.service;

import cn.mirilix.http.BasicParams;
import cn.mirilix.http.HttpClientToolkit;
import cn.mirilix.pub.data.SimpleCityWeather;
import cn.mirilix.pub.request.WeatherRequest;
import cn.mirilix.pub.response.WeatherResponse;
import cn.mirilix.request.ServiceRequest;
import cn.mirilix.response.ServiceResponse;
import cn.mirilix.service.Service;
import cn.mirilix.service.ServiceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherService implements Service {

	public WeatherService() {
		super();
	}

	@Override
	public ServiceResponse execute(ServiceRequest request) {
		//get request params
		WeatherRequest weatherRequest = (WeatherRequest) request;
		String cityName = weatherRequest.getCityName();
		String weatherType = weatherRequest.getWeatherType();
		
		BasicParams params = new BasicParams();
		
		//basic params
		params.addParam("cityName", cityName);
		
		//response
		WeatherResponse response = new WeatherResponse();
		response.setCityName(cityName);
		response.setWeatherType(weatherType);
		String s_todayResult;
		// For example, type "today" posts cityName to url_WeatherToday.
		if (weatherType.equals("today")) {
			s_todayResult = HttpClientToolkit.getResponseResultByPost(ServiceUtils.url_WeatherToday, params);
			// no result when the request failed
			if (s_todayResult != null) {
				try {
					JSONObject resultData = new JSONObject(s_todayResult);
					// If the reply has no "weatherinfo" key, the response keeps no
					// SimpleCityWeather.
					if (resultData.has("weatherinfo")) {
						JSONObject weatherInfo = resultData.getJSONObject("weatherinfo");
						SimpleCityWeather weather = new SimpleCityWeather();
						// If any of these keys is missing, getString throws before
						// setSimpleCityWeather runs, so the catch leaves the response without
						// weather data.
						weather.cityName = weatherInfo.getString("city");
						weather.lowTemp = weatherInfo.getString("temp1");
						weather.hightTemp = weatherInfo.getString("temp2");
						weather.updateTime = weatherInfo.getString("ptime");
						weather.weather = weatherInfo.getString("weather");
						response.setSimpleCityWeather(weather);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}else if (weatherType.equals("detail")) {
			s_todayResult = HttpClientToolkit.getResponseResultByPost(ServiceUtils.url_WeatherDetail, params);
		}else if (weatherType.equals("real")) {
			s_todayResult = HttpClientToolkit.getResponseResultByPost(ServiceUtils.url_WeatherReal, params);
		}
		
		return response;
	}

}
