/*
 * Maps a Chinese weather-condition name to an Android drawable resource id by exact string
 * comparison, grouping related conditions onto one shared icon and falling back to a generic icon
 * when no group matches.
 */
package com.TelreRel.weathericon;

import com.TelreRel.Activity.R;

public class GetWeatherIcon {
	/**
	 * @return R.drawable.xxx
	 */
	public static int getWeatherIcon(String stateName) {

		// Default result, returned unchanged when none of the branches below match.
		int r = R.drawable.icon;

		// 根据天气名称选择图标，未知名称使用默认图标
		if (stateName.equals("晴") || stateName.equals("炎热")) {
			r = R.drawable.w01;
		} else if (stateName.equals("少云")) {
			r = R.drawable.w02;
		} else if (stateName.equals("多云") || stateName.equals("晴转多云")) {
			r = R.drawable.w03;
		} else if (stateName.equals("寒冷") || stateName.equals("阴")
				|| stateName.equals("多云转阴")) {
			r = R.drawable.w04;
		} else if (stateName.equals("雾")) {
			r = R.drawable.w05;
		} else if (stateName.equals("龙卷风") || stateName.equals("浮尘")
				|| stateName.equals("霾") || stateName.equals("烟")
				|| stateName.equals("大风") || stateName.equals("风")) {
			r = R.drawable.w06;
		} else if (stateName.equals("阵雨") || stateName.equals("零星阵雨")
				|| stateName.equals("阵雨转中雨")) {
			r = R.drawable.w07;
		} else if (stateName.equals("小雨") || stateName.equals("阴转小雨")
				|| stateName.equals("雨")) {
			r = R.drawable.w08;
		} else if (stateName.equals("热带风暴") || stateName.equals("飓风")
				|| stateName.equals("强雷雨") || stateName.equals("雷雨")
				|| stateName.equals("局部雷雨") || stateName.equals("零星雷雨")
				|| stateName.equals("雷阵雨") || stateName.equals("局部雷阵雨")) {
			r = R.drawable.w10;
		} else if (stateName.equals("阵雪") || stateName.equals("小雪")
				|| stateName.equals("吹雪") || stateName.equals("零星阵雪")) {
			r = R.drawable.w11;
		} else if (stateName.equals("雪") || stateName.equals("大雪")) {
			r = R.drawable.w12;
		} else if (stateName.equals("雨夾冰") || stateName.equals("雪夹冰")
				|| stateName.equals("小冻雨") || stateName.equals("冻雨")
				|| stateName.equals("冰雹") || stateName.equals("雨夹雪")
				|| stateName.equals("雨夹冰雹")) {
			r = R.drawable.w13;
		}
		return r;
	}
}
