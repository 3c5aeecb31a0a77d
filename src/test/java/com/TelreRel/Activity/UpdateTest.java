/*
 * Robolectric tests serve a newer version (name 2.0, code 2, with a change log) and check the
 * update dialog both at start and from the menu. Declining an optional update continues to the
 * registration invitation, or to auto-login when a user file was saved, even after a new process.
 * A download whose file is not signed like the app, or whose server is stopped, ends in a failure
 * toast; the mismatched file is removed and no install starts. A mandatory update ignores back,
 * and cancelling it closes the app.
 */
package com.TelreRel.Activity;

import static com.TelreRel.Activity.AccountTest.PHONE;
import static com.TelreRel.Activity.AppDriver.*;
import static com.TelreRel.Activity.TabHostTest.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;

import backend.BackendStub;

import com.TelreRel.instance.User;
import com.TelreRel.login.UserFile;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The version check at start and from the menu, and the download of a newer version. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	BackendStub backend;
	File apk;

	@Before
	public void setUp() throws Exception {
		backend = newDevice();
		// The code exceeds the app's own version, so the app offers an update.
		backend.version.put("name", "2.0");
		backend.version.put("code", "2");
		backend.version.put("log", "新功能");
		// Mounted external storage makes the download path available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Where the downloaded version would be saved; it must not remain after a failed check.
		apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), "updateYCHX2.0.apk");
	}

	/**
	 * Waits for the dialog titled as the update prompt. Its message is "最新版:" plus the version
	 * name, a newline and the log.
	 */
	private AlertDialog updateDialog() {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "版本更新提示".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("最新版:2.0\n新功能", shadowOf(dialog).getMessage());
		return dialog;
	}

	@Test
	public void optionalUpdateLaterGoesOnToLogin() throws Exception {
		Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
		AlertDialog dialog = updateDialog();
		assertEquals("暂不更新", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		clickNegative(dialog);
		clickNegative(dialog("诚邀您注册翼出行!"));
		assertTrue(body(follow(loading, YCHXAct.class)) instanceof MainView);

		backend.addUser(PHONE, "pw1", "老王");
		// A saved user file makes the next start log in automatically once the update is declined.
		new UserFile(loading, PHONE, "pw1", 1).saveInfo();
		newProcess();
		Loading next = Robolectric.buildActivity(Loading.class).setup().get();
		clickNegative(updateDialog());
		waitFor(next::isFinishing);
		follow(next, YCHXAct.class);
		assertTrue(User.getInstance().isLogin());
	}

	@Test
	public void downloadedFileNotSignedLikeTheAppIsDeleted() {
		Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
		click(updateDialog(), DialogInterface.BUTTON_POSITIVE);
		waitForToast("下载失败！");
		// The download request reached the backend, yet the file is removed and no installer
		// starts.
		assertTrue(backend.requests.contains("/clientversion/resources.ap_?null"));
		assertFalse(apk.exists());
		assertNull(shadowOf(loading).getNextStartedActivity());
	}

	@Test
	public void downloadFailsWhenTheServerIsGone() {
		// Code 1 at start means no prompt at launch; raising it to 2 lets the menu check find the
		// update.
		backend.version.put("code", "1");
		YCHXAct host = startAsGuest();
		backend.version.put("code", "2");
		host.onOptionsItemSelected(menu(host, 1));
		AlertDialog dialog = updateDialog();
		// The server stops after the prompt, so the download itself fails.
		BackendStub.stop();
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		waitForToast("下载失败！");
	}

	@Test
	public void mandatoryUpdateCancelCloses() {
		backend.version.put("mandatory", "true");
		Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
		AlertDialog dialog = updateDialog();
		assertEquals("立即更新", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// A mandatory prompt stays showing on back; only its negative button closes the app, with
		// no next screen.
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
		clickNegative(dialog);
		assertTrue(loading.isFinishing());
		assertNull(shadowOf(loading).getNextStartedActivity());
	}
}
