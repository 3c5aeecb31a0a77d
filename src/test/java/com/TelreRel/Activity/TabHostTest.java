/*
 * Robolectric tests exercise the tab host's bottom tabs, which swap the body screen, and its
 * options menu. Attention and my-reports need an account and otherwise show dialogs leading to
 * registration or login. Menu items are built by menu() and handed to onOptionsItemSelected. The
 * recommend SMS is logged on the backend only after an OK result, exactly once. Check update and
 * exit are covered as well.
 */
package com.TelreRel.Activity;

import static com.TelreRel.Activity.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;

import backend.BackendStub;

import com.welrilix.yonghu.UserRegister;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/** The tab host: bottom tabs and the options menu. */
@RunWith(RobolectricTestRunner.class)
public class TabHostTest {
	BackendStub backend;

	@Before
	public void setUp() throws Exception {
		backend = newDevice();
	}

	/**
	 * Lets the host fill a fake menu and returns the item at that position; as used here, 0
	 * recommends by SMS, 1 checks for updates and 2 exits.
	 */
	static MenuItem menu(YCHXAct host, int order) {
		RoboMenu menu = new RoboMenu(host);
		host.onCreateOptionsMenu(menu);
		return menu.getItem(order);
	}

	@Test
	public void tabsSwitchTheBodyAndAttentionNeedsAnAccount() {
		YCHXAct host = startAsGuest();
		tap(host, R.id.bt_text1);
		bodyIs(host, TrafficView.class);
		tap(host, R.id.bt_text3);
		bodyIs(host, ShareInfo.class);
		tap(host, R.id.bt_text4);
		bodyIs(host, UserSpace.class);
		tap(host, R.id.bt_home);
		bodyIs(host, MainView.class);
		// A guest's second tab shows a dialog whose positive button opens registration.
		tap(host, R.id.bt_text2);
		click(dialog("该功能只对注册用户开放！"), DialogInterface.BUTTON_POSITIVE);
		bodyIs(host, UserRegister.class);
	}

	@Test
	public void tabsAnswerAfterAnAccountScreenThatFillsTheBody() {
		YCHXAct host = startAsGuest();
		tap(bodyIs(host, MainView.class), R.id.bt_mvuserinfono_login);
		UserSpace login = bodyIs(host, UserSpace.class);
		// The login screen spans the full width of the body container.
		assertEquals(host.findViewById(R.id.vm_rl1).getWidth(), login.getWindow().getDecorView().getWidth());
		tap(host, R.id.bt_home);
		bodyIs(host, MainView.class);
		tap(host, R.id.bt_text3);
		tap(bodyIs(host, ShareInfo.class), R.id.bt_shareMaterial_myShare);
		// The negative button leads to the login screen; tab 3 must still switch the body away
		// from it.
		click(dialog("注册用户可以使用该功能!"), DialogInterface.BUTTON_NEGATIVE);
		bodyIs(host, UserSpace.class);
		tap(host, R.id.bt_text3);
		bodyIs(host, ShareInfo.class);
	}

	@Test
	public void menuRecommendRecordsTheSmsWhenSent() {
		YCHXAct host = startAsGuest();
		host.onOptionsItemSelected(menu(host, 0));
		Intent sms = shadowOf(host).getNextStartedActivity();
		assertTrue(sms.getStringExtra("sms_body").startsWith("我正在使用翼出行看交通"));
		// A cancelled send records nothing and an OK records once. The guest has no number, so the
		// record starts with "null".
		shadowOf(host).receiveResult(sms, Activity.RESULT_CANCELED, null);
		shadowOf(host).receiveResult(sms, Activity.RESULT_OK, null);
		waitFor(() -> backend.actions.contains("null:20111207164916764605"));
		assertEquals(1, backend.actions.stream().filter(a -> a.endsWith(":20111207164916764605")).count());
	}

	@Test
	public void menuCheckUpdateWhenCurrent() {
		YCHXAct host = startAsGuest();
		host.onOptionsItemSelected(menu(host, 1));
		// The stub's default version counts as current, so only a toast follows.
		waitForToast("当前已是最新版本");
	}

	@Test
	public void menuExitClosesTheApp() {
		YCHXAct host = startAsGuest();
		host.onOptionsItemSelected(menu(host, 2));
		AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出", shadowOf(exit).getTitle());
		click(exit, DialogInterface.BUTTON_POSITIVE);
		// The positive button of the exit confirmation finishes the host.
		assertTrue(host.isFinishing());
	}
}
