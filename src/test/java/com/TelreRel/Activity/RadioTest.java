/*
 * Robolectric tests drive the radio screen through the AppDriver helpers. They open it from the
 * home screen, tap play, pause and stop, pick a station from a dialog, and exit through the
 * options menu or the home back button. RadioStatus keeps static status, URL and service fields
 * that all tests share, so setUp resets them first. buffer() advances the main looper past the
 * 1000 ms preparation delay given to both streams, and the service then reports status 2. As
 * asserted here, status 1 follows a stop, 2 means playing and 3 means paused.
 */
package com.TelreRel.Activity;

import static com.TelreRel.Activity.AccountTest.text;
import static com.TelreRel.Activity.AppDriver.*;
import static com.TelreRel.Activity.TabHostTest.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.TelreRel.service.RadioService;
import com.TelreRel.service.RadioStatus;
import com.obveza.baoliao.Radio;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The radio: stations, play, pause, stop, and stopping on exit. */
@RunWith(RobolectricTestRunner.class)
public class RadioTest {
	/**
	 * Stream addresses registered with the shadow player; tests compare RadioStatus.currRadioUrl
	 * against them.
	 */
	static final String FM927 = "http://file.ihou.com/Resource20/KTV/mp3/%E5%B0%8F%E6%98%9F%E6%98%9F.mp3";
	static final String FM1058 = "http://music.example/downloads/audio/track08.mp3";

	@Before
	public void setUp() throws Exception {
		newDevice();
		// Static fields outlive each test in the same JVM, so a status or service left by an
		// earlier test would leak into this one.
		RadioStatus.currStatus = 1;
		RadioStatus.radioService = null;
		// The device plays these streams; each takes a second to buffer.
		for (String url : new String[] { FM927, FM1058 }) {
			// MediaInfo takes the duration (600000 ms, ten minutes) and the preparation delay
			// (1000 ms), which buffer() must idle past.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(600000, 1000));
		}
	}

	/**
	 * Taps the radio icon on the home body and returns the Radio screen that the body must then
	 * hold.
	 */
	private Radio radio(YCHXAct host) {
		tap(bodyIs(host, MainView.class), R.id.iv_mainview_radio);
		return bodyIs(host, Radio.class);
	}

	/**
	 * Precondition: a buffering dialog is showing. Idling 1100 ms covers the 1000 ms delay plus
	 * 100 ms of margin, so preparation completes and the dialog is dismissed.
	 */
	private void buffer() {
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals(2, RadioStatus.currStatus);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void playPauseResumeAndStop() {
		Radio radio = radio(startAsGuest());
		assertEquals("92.7", text(radio, R.id.tv_radio_fmName));
		tap(radio, R.id.play);
		// The first play starts RadioService rather than playing inside the screen.
		assertEquals(RadioService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedService().getComponent().getClassName());
		buffer();
		assertEquals(FM927, RadioStatus.currRadioUrl);
		// Play works as a toggle: 2 becomes 3 on this tap and goes back to 2 on the next.
		tap(radio, R.id.play);
		assertEquals(3, RadioStatus.currStatus);
		tap(radio, R.id.play);
		assertEquals(2, RadioStatus.currStatus);
		tap(radio, R.id.stop);
		assertEquals(RadioService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStoppedService().getComponent().getClassName());
		// Stop also unbinds the one service connection and clears the static service reference.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
		assertEquals(1, RadioStatus.currStatus);
		assertNull(RadioStatus.radioService);
	}

	/**
	 * Opens the station list, clicks the item at the given index and idles the looper so the click
	 * handler and any playback start run.
	 */
	private void choose(Radio radio, int station) {
		tap(radio, R.id.open);
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(station);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void chooseAStationWithoutAndWithABoundService() {
		Radio radio = radio(startAsGuest());
		// The first pick comes before any play, so no service is bound yet. The second pick reuses
		// the service bound by the first.
		choose(radio, 1);
		assertEquals("105.8", text(radio, R.id.tv_radio_fmName));
		buffer();
		assertEquals(FM1058, RadioStatus.currRadioUrl);
		choose(radio, 0);
		assertEquals("92.7", text(radio, R.id.tv_radio_fmName));
		buffer();
		assertEquals(FM927, RadioStatus.currRadioUrl);
	}

	@Test
	public void aStationChosenWhilePlayingPlaysAgainAfterStop() {
		Radio radio = radio(startAsGuest());
		tap(radio, R.id.play);
		buffer();
		choose(radio, 1);
		buffer();
		tap(radio, R.id.stop);
		// After stop, play starts the station chosen last (105.8), not the first one.
		tap(radio, R.id.play);
		buffer();
		assertEquals(FM1058, RadioStatus.currRadioUrl);
	}

	@Test
	public void exitStopsAStationChosenAfterStop() {
		YCHXAct host = startAsGuest();
		Radio radio = radio(host);
		tap(radio, R.id.play);
		buffer();
		tap(radio, R.id.stop);
		choose(radio, 1);
		buffer();
		// Menu item 2 is exit; its positive button must stop playback even when the station was
		// chosen after a stop.
		host.onOptionsItemSelected(menu(host, 2));
		click((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, RadioStatus.currStatus);
	}

	@Test
	public void exitStopsTheRadio() {
		YCHXAct host = startAsGuest();
		tap(radio(host), R.id.play);
		buffer();
		host.onOptionsItemSelected(menu(host, 2));
		click((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, RadioStatus.currStatus);

		// The second half exits from the home screen's back button instead of the menu, with
		// playback started directly on the service.
		tap(bodyIs(host, Radio.class), R.id.bt_radio_back);
		MainView home = bodyIs(host, MainView.class);
		RadioStatus.radioService.play(FM927);
		buffer();
		home.onBackPressed();
		click((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, RadioStatus.currStatus);
	}
}
