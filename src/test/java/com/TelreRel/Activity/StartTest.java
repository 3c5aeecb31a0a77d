package com.TelreRel.Activity;

import static com.TelreRel.Activity.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		newDevice();
	}

	@Test
	public void noSavedUserAndLaterRegisterReachesTheMainScreen() {
		Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
		assertEquals("当前版本:1.0", texts(loading.getWindow().getDecorView()).split(" \\| ")[1]);
		AlertDialog invite = dialog("诚邀您注册翼出行!");
		clickNegative(invite);
		YCHXAct host = follow(loading, YCHXAct.class);
		assertTrue(body(host) instanceof MainView);
		waitFor(() -> texts(host.getWindow().getDecorView()).contains("天气：多云"));
	}
}
