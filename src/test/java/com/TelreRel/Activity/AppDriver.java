package com.TelreRel.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import backend.BackendStub;

import cn.mirilix.utils.TelUtil;

import com.TelreRel.instance.User;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Instant;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the system's part for tests and the start: the SIM, the backend stand-in, starting the
 * activities the app asks for, and letting its threads and looper run.
 */
public class AppDriver {
	public static final String IMSI = "460031234567890";

	/** A new device: backend stand-in up and empty, SIM present, no process-wide app state. */
	public static BackendStub newDevice() throws Exception {
		// The host's clock starts in 1970; the device shows today.
		SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
		BackendStub backend = BackendStub.ensureStarted();
		backend.reset();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(IMSI);
		newProcess();
		return backend;
	}

	/** What a new process of the app starts with: no session, no cached lists or weather. */
	public static void newProcess() throws Exception {
		User.getInstance().setLogin(false);
		User.getInstance().setUd(null);
		User.getInstance().setVd(null);
		setStatic(TelUtil.class, "telUtil", null);
		for (Class<?> type : new Class<?>[] { MainView.class, TrafficView.class, ShareInfo.class }) {
			for (Field field : type.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
						&& !field.getType().isPrimitive()) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
	}

	/** Loading, then the register invitation answered with 稍后注册: the tab host as a guest sees it. */
	public static YCHXAct startAsGuest() {
		Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
		clickNegative(dialog("诚邀您注册翼出行!"));
		return follow(loading, YCHXAct.class);
	}

	/** Loading with a saved auto-login user: it logs in and opens the tab host. */
	public static YCHXAct startLoggedIn() {
		Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
		waitFor(loading::isFinishing);
		return follow(loading, YCHXAct.class);
	}

	/** Waits until the tab host's body shows a screen of this type. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T bodyIs(YCHXAct host, Class<T> type) {
		waitFor(() -> type.isInstance(body(host)));
		return (T) body(host);
	}

	public static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	public static void tap(Activity screen, int id) {
		screen.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Runs the main looper until the condition holds, letting worker threads finish meanwhile. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Lets queued work and short network calls finish. */
	public static void settle() {
		long end = System.currentTimeMillis() + 400;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Builds and shows the activity that {@code from} started last, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits for the latest dialog with this message to show. */
	public static AlertDialog dialog(final String message) {
		waitFor(() -> {
			AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage()));
		});
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	public static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void clickNegative(AlertDialog dialog) {
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
	}

	/** The screen shown in the body of the tab host. */
	public static Activity body(YCHXAct host) {
		return host.getLocalActivityManager().getCurrentActivity();
	}

	/** The texts of the visible views, in layout order. */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append(" | ");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}

	static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
