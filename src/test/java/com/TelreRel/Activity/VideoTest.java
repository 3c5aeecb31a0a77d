package com.TelreRel.Activity;

import static com.TelreRel.Activity.AccountTest.PHONE;
import static com.TelreRel.Activity.AccountTest.logIn;
import static com.TelreRel.Activity.AccountTest.text;
import static com.TelreRel.Activity.AppDriver.*;
import static com.TelreRel.Activity.CameraTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import backend.BackendStub;

import com.tv.online.GlobalUtil;
import com.tv.online.VideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import video.VideoStub;

/** Live video: TrafficAttention against the video server and codec stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
	BackendStub backend;
	VideoStub camera;
	TrafficAttention playing;

	@Before
	public void setUp() throws Exception {
		backend = newDevice();
		backend.addUser(PHONE, "pw1", "老王");
		camera = VideoStub.ensureStarted();
		camera.reset();
		GlobalUtil.Buffer = null;
		GlobalUtil.decodeCount = 0;
	}

	@After
	public void tearDown() {
		if (playing != null && !playing.isFinishing()) {
			playing.RealClose();
		}
		camera.dropConnections();
	}

	private TrafficAttention playFirstCamera(YCHXAct host) {
		tap(host, R.id.bt_text1);
		ListView list = bodyIs(host, TrafficView.class).findViewById(R.id.ship_lv1);
		row(list, 0).findViewById(R.id.shp_ivv4).performClick();
		playing = follow(host, TrafficAttention.class);
		return playing;
	}

	private String tip(TrafficAttention screen) {
		return text(screen, R.id.trafficplay_tipInformation);
	}

	private VideoView video(TrafficAttention screen) {
		return (VideoView) ((RelativeLayout) screen.findViewById(R.id.videoLayout)).getChildAt(0);
	}

	@Test
	public void playFromTrafficViewShowsTheStreamUntilBack() {
		TrafficAttention screen = playFirstCamera(startAsGuest());
		assertEquals("中南路口", text(screen, R.id.trafficplay_acqName));
		waitFor(() -> tip(screen).equals("FPS=5 Size=352x288 bitrate=256 kb/s") && GlobalUtil.Buffer != null);
		assertEquals("11:0", camera.channels.get(0));
		Bitmap frame = BitmapFactory.decodeByteArray(GlobalUtil.Buffer, 0, GlobalUtil.Buffer.length);
		assertEquals(352, frame.getWidth());
		assertEquals(288, frame.getHeight());
		int top = frame.getPixel(0, 0) & 0xFFFFFF;
		assertEquals(top, frame.getPixel(0, 287) & 0xFFFFFF);
		boolean isBar = false;
		for (int bar : new int[] { 0xFFFFFF, 0xFFFF00, 0x00FFFF, 0x00FF00, 0xFF00FF, 0xFF0000, 0x0000FF, 0x000000 }) {
			isBar |= bar == top;
		}
		assertTrue(isBar);
		// The view draws the frame.
		VideoView view = video(screen);
		Bitmap drawn = Bitmap.createBitmap(GlobalUtil.m_iVideoWidth, GlobalUtil.m_iVideoHeight, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(drawn));
		assertTrue((drawn.getPixel(1, drawn.getHeight() / 2) >>> 24) == 0xFF);
		waitFor(() -> "中南路 通畅".equals(text(screen, R.id.realLkTextView)));
		waitFor(() -> camera.notices.size() == 1);
		assertTrue(camera.notices.get(0), camera.notices.get(0).endsWith("&CqdName=11&LoginID=&channelID=0&Status=Live"));
		tap(screen, R.id.shoucanglukuang);
		waitForToast("该功能只对注册用户开放！");
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
		waitFor(() -> camera.notices.size() == 2 && camera.notices.get(1).endsWith("Status=Exit"));
	}

	@Test
	public void theStreamClosesWhenTheSystemEndsTheScreen() {
		TrafficAttention screen = playFirstCamera(startAsGuest());
		waitFor(() -> camera.notices.size() == 1 && GlobalUtil.Buffer != null);
		// As the system does on a configuration change, without back or the bottom bar.
		ReflectionHelpers.callInstanceMethod(screen, "performDestroy");
		waitFor(() -> camera.notices.size() == 2 && camera.notices.get(1).endsWith("Status=Exit"));
		assertNull(GlobalUtil.Buffer);
	}

	@Test
	public void playFromHomeZoomAndFullScreenThenTheBottomBarCloses() {
		YCHXAct host = startAsGuest();
		ListView hot = bodyIs(host, MainView.class).findViewById(R.id.lv_mainview_traffic);
		waitFor(() -> hot.getAdapter().getCount() == 3);
		row(hot, 1).findViewById(R.id.zyl_iv5).performClick();
		TrafficAttention screen = playing = follow(host, TrafficAttention.class);
		waitFor(() -> camera.channels.contains("12:1") && GlobalUtil.Buffer != null);
		int zoomedWidth = GlobalUtil.m_iVideoWidth;
		doubleTap(video(screen));
		assertEquals(352, GlobalUtil.m_iVideoWidth);
		assertEquals(288, GlobalUtil.m_iVideoHeight);
		doubleTap(video(screen));
		assertEquals(zoomedWidth, GlobalUtil.m_iVideoWidth);
		tap(screen, R.id.quanpingchakan);
		assertTrue(GlobalUtil.m_bFull);
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.realLkTextView).getVisibility());
		assertEquals(GlobalUtil.m_iVideoHeight, video(screen).getLayoutParams().width);
		tap(screen, R.id.trafficplay_bottom_text3);
		assertTrue(screen.isFinishing());
		assertTrue(body(host) instanceof ShareInfo);
		waitFor(() -> camera.notices.stream().anyMatch(n -> n.endsWith("Status=Exit")));
	}

	private static void doubleTap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
	}

	@Test
	public void collectTheCameraWhenLoggedIn() {
		YCHXAct host = startAsGuest();
		logIn(host, PHONE, "pw1", false);
		TrafficAttention screen = playFirstCamera(host);
		tap(screen, R.id.shoucanglukuang);
		waitForToast("收藏路况成功");
		assertTrue(backend.favourites(PHONE).contains("1001"));
		tap(screen, R.id.shoucanglukuang);
		waitForToast("您已收藏");
	}

	@Test
	public void wrongVideoPasswordFailsTheLogin() {
		camera.password = "another";
		TrafficAttention screen = playFirstCamera(startAsGuest());
		waitFor(() -> tip(screen).equals("登陆服务器失败 "));
	}

	@Test
	public void serverGoingAwayIsReported() {
		TrafficAttention screen = playFirstCamera(startAsGuest());
		waitFor(() -> GlobalUtil.Buffer != null);
		camera.dropConnections();
		waitFor(() -> tip(screen).equals("与服务器连接断开 "));
	}

	@Test
	public void serverThatNeverSendsIsReportedOffline() {
		camera.silent = true;
		TrafficAttention screen = playFirstCamera(startAsGuest());
		waitFor(() -> tip(screen).startsWith("开始请求视频数据"));
		waitFor(() -> tip(screen).equals("服务器或者采集点离线"));
	}
}
