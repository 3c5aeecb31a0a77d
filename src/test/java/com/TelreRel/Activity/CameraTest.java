/*
 * Checks the home screen, the district camera lists, favourites, search and the 关注路况 list against
 * BackendStub data, starting each test from a fresh device that holds PHONE's account. row and
 * name build list rows through the adapter as a ListView would, after waiting until the adapter
 * holds enough rows. background reads which drawable resource a view's background was made from.
 * Playing a camera is checked through the intent to TrafficAttention and the point fields it
 * leaves in GlobalUtil. Several tests depend on when worker threads finish relative to the main
 * looper, so they rely on waitFor, settle and explicit sleeps.
 */
package com.TelreRel.Activity;

import static com.TelreRel.Activity.AccountTest.PHONE;
import static com.TelreRel.Activity.AccountTest.logIn;
import static com.TelreRel.Activity.AccountTest.text;
import static com.TelreRel.Activity.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendStub;

import cn.mirilix.service.ServiceManager;
import cn.sh.yeshine.ycx.response.VideoListHostResponse;
import cn.sh.yeshine.ycx.service.VideoListHotService;

import com.TelreRel.weathericon.GetWeatherIcon;
import com.tv.online.GlobalUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/** Home screen, camera lists, favourites and 关注路况 against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {
	BackendStub backend;

	@Before
	public void setUp() throws Exception {
		backend = newDevice();
		backend.addUser(PHONE, "pw1", "老王");
	}

	/** The rows a list shows, laid out as the screen would. */
	static View row(ListView list, int position) {
		// The wait covers adapters that are set or filled later by a background load; getView with
		// no recycled view then inflates and binds a fresh row.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
		return list.getAdapter().getView(position, null, list);
	}

	static String name(ListView list, int position, int textId) {
		return ((TextView) row(list, position).findViewById(textId)).getText().toString();
	}

	static int background(View view) {
		// This compares resource ids rather than pixels, so each assertion names the drawable a
		// state is expected to use.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void homeShowsWeatherTodayAndTheHotThreeForAGuest() {
		YCHXAct host = startAsGuest();
		MainView home = bodyIs(host, MainView.class);
		// The weather text arrives asynchronously; once it is shown, the temperature range has
		// been set as well.
		waitFor(() -> text(home, R.id.tv_mainview_weather).equals("天气：多云"));
		assertEquals("温度：9℃~3℃", text(home, R.id.tv_mainview_temp));
		// The month and day are unpadded and separated by a tab, so the expected text must use the
		// same pattern.
		assertEquals(new SimpleDateFormat("yyyy年M月\td日").format(new Date()), text(home, R.id.tv_mainview_time));
		ImageView icon = home.findViewById(R.id.iv_mainview_weather);
		// w03 is the icon for the 多云 group, the same group weatherIconGroups checks with 晴转多云.
		assertEquals(R.drawable.w03, shadowOf(icon.getDrawable()).getCreatedFromResId());
		ListView hot = home.findViewById(R.id.lv_mainview_traffic);
		// A guest's home list shows exactly three hot cameras, with 中南路口 first.
		waitFor(() -> hot.getAdapter().getCount() == 3);
		assertEquals("中南路口", name(hot, 0, R.id.zyl_tv));
	}

	@Test
	public void homeShowsTheFavouritesWhenLoggedIn() {
		YCHXAct host = startAsGuest();
		logIn(host, PHONE, "pw1", false);
		// The favourites are added after login but before returning home, so the home screen has
		// to fetch them again when it is shown.
		for (String id : new String[] { "4002", "3001", "2001", "1001" }) {
			backend.favourite(PHONE, id);
		}
		tap(host, R.id.bt_home);
		MainView home = bodyIs(host, MainView.class);
		waitFor(() -> "老王".equals(text(home, R.id.tv_mvuserinfo_name)));
		ListView list = home.findViewById(R.id.lv_mainview_traffic);
		// Four favourites, three rows.
		waitFor(() -> list.getAdapter().getCount() == 3 && "汉阳大道钟家村".equals(name(list, 2, R.id.zyl_tv)));
		// The play icon writes the camera's point fields into GlobalUtil before starting
		// TrafficAttention, which is why both are checked here.
		row(list, 1).findViewById(R.id.zyl_iv5).performClick();
		Intent play = shadowOf(host).getNextStartedActivity();
		assertEquals(TrafficAttention.class.getName(), play.getComponent().getClassName());
		assertEquals("解放大道航空路", GlobalUtil.m_strPointCaption);
		assertEquals(21, GlobalUtil.m_iPointID);
	}

	@Test
	public void districtsListTheirCamerasAndPlayOne() {
		YCHXAct host = startAsGuest();
		tap(host, R.id.bt_text1);
		TrafficView traffic = bodyIs(host, TrafficView.class);
		ListView list = traffic.findViewById(R.id.ship_lv1);
		assertEquals("中南路口", name(list, 0, R.id.shp_tv));
		String[][] districts = { { "汉口", "解放大道航空路" }, { "汉阳", "汉阳大道钟家村" }, { "两桥一隧", "长江大桥" } };
		int[] buttons = { R.id.ship_tv2, R.id.ship_tv3, R.id.ship_tv4 };
		// Each district button reloads the list. The chosen button takes the a0 background, while
		// ship_tv1 keeps a3_07 after every switch.
		for (int i = 0; i < 3; i++) {
			tap(traffic, buttons[i]);
			final String first = districts[i][1];
			waitFor(() -> list.getAdapter().getCount() > 0 && first.equals(name(list, 0, R.id.shp_tv)));
			assertEquals(R.drawable.a0, background(traffic.findViewById(buttons[i])));
			assertEquals(R.drawable.a3_07, background(traffic.findViewById(R.id.ship_tv1)));
		}
		// After the loop the list shows 两桥一隧, whose second row is 长江二桥; the address, port and
		// channel come from the backend's camera data.
		row(list, 1).findViewById(R.id.shp_ivv4).performClick();
		assertEquals(TrafficAttention.class.getName(),
				shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		assertEquals("127.0.0.1", GlobalUtil.m_strPointAddress);
		assertEquals(18766, GlobalUtil.m_iPointPort);
		assertEquals(1, GlobalUtil.m_iPointChannel);
		assertEquals("长江二桥", GlobalUtil.m_strPointCaption);
	}

	@Test
	public void guestsSeeRestrictedCamerasGreyAndGetThePrompt() {
		YCHXAct host = startAsGuest();
		tap(host, R.id.bt_text1);
		ListView list = bodyIs(host, TrafficView.class).findViewById(R.id.ship_lv1);
		// For a guest, row 2 (徐东大街) is drawn as restricted: grey text, the closed-camera icon and
		// the disabled play icon.
		View restricted = row(list, 2);
		assertEquals("徐东大街", ((TextView) restricted.findViewById(R.id.shp_tv)).getText().toString());
		assertEquals(Color.GRAY, ((TextView) restricted.findViewById(R.id.shp_tv)).getCurrentTextColor());
		assertEquals(R.drawable.shp_close, background(restricted.findViewById(R.id.shp_iv_camera)));
		assertEquals(R.drawable.shp_playno, background(restricted.findViewById(R.id.shp_ivv4)));
		restricted.findViewById(R.id.shp_ivv4).performClick();
		// The negative button of the prompt leads to the login screen in the tab body.
		click(dialog("注册用户可以使用该功能!"), DialogInterface.BUTTON_NEGATIVE);
		bodyIs(host, UserSpace.class);
		tap(host, R.id.bt_text1);
		View open = row(list, 0);
		// Row 0 is not restricted, yet its favourite star still prompts a guest to register.
		open.findViewById(R.id.shp_iv5).performClick();
		assertTrue(dialog("注册用户可以使用该功能!").isShowing());
	}

	@Test
	public void favouriteOnAndOffFromARow() {
		YCHXAct host = startAsGuest();
		logIn(host, PHONE, "pw1", false);
		tap(host, R.id.bt_text1);
		ListView list = bodyIs(host, TrafficView.class).findViewById(R.id.ship_lv1);
		View first = row(list, 0);
		ImageView star = first.findViewById(R.id.shp_iv5);
		assertEquals(R.drawable.sho_guanzhuno, background(star));
		// The star changes its icon only after the backend confirms the change, so each tap is
		// followed by waiting for its toast.
		star.performClick();
		waitForToast("收藏成功");
		assertEquals(R.drawable.dx_03, background(star));
		assertTrue(backend.favourites(PHONE).contains("1001"));
		star.performClick();
		waitForToast("取消收藏成功");
		assertEquals(R.drawable.sho_guanzhuno, background(star));
		assertFalse(backend.favourites(PHONE).contains("1001"));
		// The server refuses: the icon stays, the reason shows.
		backend.favourite(PHONE, "1002");
		ImageView second = row(list, 1).findViewById(R.id.shp_iv5);
		second.performClick();
		waitForToast("您已收藏该路段");
		assertEquals(R.drawable.sho_guanzhuno, background(second));
	}

	@Test
	public void aGuestWhoLogsInStarsOnTheListOpenedBefore() {
		YCHXAct host = startAsGuest();
		tap(host, R.id.bt_text1);
		ListView list = bodyIs(host, TrafficView.class).findViewById(R.id.ship_lv1);
		// The rows are bound once while logged out; after login, the same list's star must use the
		// new session.
		row(list, 0);
		logIn(host, PHONE, "pw1", false);
		tap(host, R.id.bt_text1);
		row(list, 0).findViewById(R.id.shp_iv5).performClick();
		waitForToast("收藏成功");
		assertTrue(backend.favourites(PHONE).contains("1001"));
	}

	@Test
	public void searchNeedsAnAccountAndAWord() {
		YCHXAct host = startAsGuest();
		tap(host, R.id.bt_text1);
		TrafficView traffic = bodyIs(host, TrafficView.class);
		type(traffic, R.id.ship_et, "大桥");
		tap(traffic, R.id.ship_shousuo);
		waitForToast("该功能只对注册用户开放！");
		logIn(host, PHONE, "pw1", false);
		tap(host, R.id.bt_text1);
		// A keyword of a single space counts as empty.
		type(traffic, R.id.ship_et, " ");
		tap(traffic, R.id.ship_shousuo);
		waitForToast("关键字不能为空，请重新输入!");
		type(traffic, R.id.ship_et, "大桥");
		tap(traffic, R.id.ship_shousuo);
		ListView list = traffic.findViewById(R.id.ship_lv1);
		// 大桥 matches one camera, which replaces the district rows.
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("长江大桥", name(list, 0, R.id.shp_tv));
		type(traffic, R.id.ship_et, "没有的路");
		tap(traffic, R.id.ship_shousuo);
		waitForToast("暂无该路段实时视频。。。");
	}

	@Test
	public void noReplyToTheListOrTheSearchIsToldAndALaterSearchShows() {
		YCHXAct host = startAsGuest();
		logIn(host, PHONE, "pw1", false);
		// An empty reply string makes the backend answer nothing. The direct service call shows
		// this gives an empty result array rather than an exception.
		backend.replyOverride = "";
		VideoListHostResponse hot = (VideoListHostResponse) ServiceManager.getServiceResponse(null,
				VideoListHotService.class);
		assertTrue(hot.getResultArray().isEmpty());
		tap(host, R.id.bt_text1);
		TrafficView traffic = bodyIs(host, TrafficView.class);
		waitForToast("获取列表失败！");
		type(traffic, R.id.ship_et, "大桥");
		tap(traffic, R.id.ship_shousuo);
		waitForToast("暂无该路段实时视频。。。");
		// No district list was ever shown; the results still are.
		backend.replyOverride = null;
		tap(traffic, R.id.ship_shousuo);
		ListView list = traffic.findViewById(R.id.ship_lv1);
		assertEquals("长江大桥", name(list, 0, R.id.shp_tv));
	}

	@Test
	public void districtListsAreCachedUntilRefresh() {
		YCHXAct host = startAsGuest();
		tap(host, R.id.bt_text1);
		TrafficView traffic = bodyIs(host, TrafficView.class);
		ListView list = traffic.findViewById(R.id.ship_lv1);
		name(list, 0, R.id.shp_tv);
		tap(traffic, R.id.ship_tv2);
		// The first visit to 汉口 requests its list; settle lets the reply land before switching
		// back.
		waitFor(() -> backend.requests.contains("/acqService.do?getAllAcqByMenuId hk"));
		settle();
		tap(traffic, R.id.ship_tv1);
		tap(traffic, R.id.ship_tv2);
		settle();
		// Moving between districts already loaded asks the backend nothing new, so each list has
		// been requested once.
		assertEquals(1, count("getAllAcqByMenuId wc"));
		assertEquals(1, count("getAllAcqByMenuId hk"));
		// The refresh button requests the current district again and drops the cached lists, so
		// the next visit to 汉口 is fetched again too.
		tap(traffic, R.id.but_shiping_tozjm);
		waitFor(() -> count("getAllAcqByMenuId wc") == 2);
		tap(traffic, R.id.ship_tv2);
		waitFor(() -> count("getAllAcqByMenuId hk") == 2);
	}

	@Test
	public void aDistrictListArrivingAfterAnotherWasChosenIsKeptAsItsOwn() throws Exception {
		YCHXAct host = startAsGuest();
		tap(host, R.id.bt_text1);
		TrafficView traffic = bodyIs(host, TrafficView.class);
		ListView list = traffic.findViewById(R.id.ship_lv1);
		name(list, 0, R.id.shp_tv);
		// 汉口 is chosen, then the cached 武昌 again before 汉口's list is handed over.
		traffic.findViewById(R.id.ship_tv2).performClick();
		while (count("getAllAcqByMenuId hk") == 0) {
			Thread.sleep(10);
		}
		Thread.sleep(300);
		tap(traffic, R.id.ship_tv1);
		settle();
		// The late 汉口 reply must not replace the 武昌 rows shown now; it is kept for 汉口, whose next
		// visit shows it.
		assertEquals("中南路口", name(list, 0, R.id.shp_tv));
		tap(traffic, R.id.ship_tv2);
		assertEquals("解放大道航空路", name(list, 0, R.id.shp_tv));
	}

	private long count(String request) {
		// Requests are matched by their tail, for example "/acqService.do?getAllAcqByMenuId hk"
		// ends with "getAllAcqByMenuId hk".
		return backend.requests.stream().filter(r -> r.endsWith(request)).count();
	}

	@Test
	public void attentionRoadListsRemovesAndPlaysFavourites() {
		YCHXAct host = startAsGuest();
		logIn(host, PHONE, "pw1", false);
		backend.favourite(PHONE, "2001");
		// Two favourites give two rows, in the order checked below, with 解放大道航空路 first.
		backend.favourite(PHONE, "3002");
		tap(host, R.id.bt_text2);
		AttentionRoad road = bodyIs(host, AttentionRoad.class);
		ListView list = road.findViewById(R.id.lv_attentionroad);
		assertEquals("解放大道航空路", name(list, 0, R.id.shp_tv));
		assertEquals(2, list.getAdapter().getCount());
		row(list, 1).findViewById(R.id.shp_ivv4).performClick();
		assertEquals("龙阳大道王家湾", GlobalUtil.m_strPointCaption);
		assertEquals(TrafficAttention.class.getName(),
				shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		// Un-favouriting row 0 takes a network call, during which row 1 is bound again. Once done,
		// one row remains and the backend holds only 3002.
		row(list, 0).findViewById(R.id.shp_iv5).performClick();
		// The list binds another row while the request runs.
		list.getAdapter().getView(1, null, list);
		waitForToast("取消收藏成功");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("龙阳大道王家湾", name(list, 0, R.id.shp_tv));
		assertEquals("[3002]", backend.favourites(PHONE).toString());
		// Refreshing fetches the favourites again, and the list still has the one remaining row.
		tap(road, R.id.bt_attentionroad_refresh);
		waitFor(() -> list.getAdapter().getCount() == 1);
	}

	@Test
	public void compassTurnsAgainstTheHeading() {
		YCHXAct host = startAsGuest();
		MainView home = bodyIs(host, MainView.class);
		SensorManager sensors = (SensorManager) home.getSystemService(Context.SENSOR_SERVICE);
		// MainView registers itself as the sensor listener while it is shown.
		assertTrue(shadowOf(sensors).hasListener(home));
		// A heading of 90 degrees makes the compass turn to -90; the target angle is read from the
		// animation's private mToDegrees field.
		home.onSensorChanged(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION)).setValues(new float[] { 90, 0, 0 })
				.setTimestamp(1).build());
		Animation turn = home.findViewById(R.id.iv_mainview_compass).getAnimation();
		assertEquals(-90f, (float) ReflectionHelpers.getField(turn, "mToDegrees"), 0f);
		// Only while the home screen shows.
		tap(host, R.id.bt_text1);
		assertFalse(shadowOf(sensors).hasListener(home));
		tap(host, R.id.bt_home);
		assertTrue(shadowOf(sensors).hasListener(bodyIs(host, MainView.class)));
	}

	@Test
	public void weatherIconGroups() {
		// Each key is a weather text and the value is the icon expected for its group; the key
		// doubles as the failure message, so a wrong group names itself.
		Map<String, Integer> groups = new LinkedHashMap<String, Integer>();
		groups.put("炎热", R.drawable.w01);
		groups.put("少云", R.drawable.w02);
		groups.put("晴转多云", R.drawable.w03);
		groups.put("多云转阴", R.drawable.w04);
		groups.put("雾", R.drawable.w05);
		groups.put("霾", R.drawable.w06);
		groups.put("阵雨转中雨", R.drawable.w07);
		groups.put("阴转小雨", R.drawable.w08);
		groups.put("局部雷阵雨", R.drawable.w10);
		groups.put("零星阵雪", R.drawable.w11);
		groups.put("大雪", R.drawable.w12);
		groups.put("雨夹冰雹", R.drawable.w13);
		// A text outside every group falls back to the app icon.
		groups.put("沙尘暴", R.drawable.icon);
		for (Map.Entry<String, Integer> g : groups.entrySet()) {
			assertEquals(g.getKey(), (int) g.getValue(), GetWeatherIcon.getWeatherIcon(g.getKey()));
		}
	}
}
