/*
 * Robolectric tests start the Loading screen directly. With no saved user it shows the version and
 * a registration invitation, and declining moves on to the tab host, whose home screen then shows
 * the weather. Without an active network it shows an error toast and stays put, starting nothing.
 */
package com.TelreRel.Activity;

import static com.TelreRel.Activity.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		newDevice();
	}

	@Test
	public void noSavedUserAndLaterRegisterReachesTheMainScreen() {
		Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
		// The first " | "-separated segment of all the screen's texts is the version label.
		assertEquals("当前版本:1.0", texts(loading.getWindow().getDecorView()).split(" \\| ")[0]);
		AlertDialog invite = dialog("诚邀您注册翼出行!");
		clickNegative(invite);
		YCHXAct host = follow(loading, YCHXAct.class);
		assertTrue(body(host) instanceof MainView);
		waitFor(() -> texts(host.getWindow().getDecorView()).contains("天气：多云"));
	}

	@Test
	public void withoutANetworkItSaysSoAndStays() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null active network info makes the device look offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
		settle();
		assertEquals("网络连接错误，请检查网络是否可用！", ShadowToast.getTextOfLatestToast());
		// The screen neither finishes nor starts the next one when offline.
		assertFalse(loading.isFinishing());
		assertNull(shadowOf(loading).getNextStartedActivity());
	}
}
