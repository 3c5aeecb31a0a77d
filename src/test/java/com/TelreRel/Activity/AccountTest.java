/*
 * Drives the account screens end to end under Robolectric. Each test starts the app through
 * Loading into the YCHXAct tab host and moves between screens by tapping views and answering
 * dialogs with the AppDriver helpers. It then checks both what the screens show and what the
 * BackendStub recorded: actions, SMS texts, surveys, stored users and passwords. setUp gives every
 * test a fresh device holding the user PHONE with password pw1 and name 老王. logIn is the shared
 * way into UserInfo, and CameraTest reuses it together with PHONE and text.
 */
package com.TelreRel.Activity;

import static com.TelreRel.Activity.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.TextView;

import backend.BackendStub;

import com.TelreRel.instance.User;
import com.TelreRel.recommend.Recommend;
import com.welrilix.yonghu.ChangePWD;
import com.welrilix.yonghu.PWDOK;
import com.welrilix.yonghu.UserInfo;
import com.welrilix.yonghu.UserRegister;
import com.welrilix.yonghu.UserReport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The account jobs, each from the launcher on, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * CameraTest imports this value too, so changing it changes the account both suites log in as.
	 */
	static final String PHONE = "13312345678";
	BackendStub backend;

	@Before
	public void setUp() throws Exception {
		// The account is added only after newDevice has reset the backend and cleared the
		// process-wide state, so each test starts from the same single known user.
		backend = newDevice();
		backend.addUser(PHONE, "pw1", "老王");
	}

	static String text(Activity screen, int id) {
		// This works for EditText fields as well, since they are TextViews; an id that is not a
		// TextView fails with a ClassCastException.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Logs in on the login tab and returns the UserInfo screen it opens. */
	static UserInfo logIn(YCHXAct host, String phone, String pwd, boolean autoLogin) {
		// bt_text4 is the tab that puts UserSpace, the login form, into the host's body; bodyIs
		// waits until it is shown.
		tap(host, R.id.bt_text4);
		UserSpace login = bodyIs(host, UserSpace.class);
		type(login, R.id.et_uesrLogin_name, phone);
		type(login, R.id.et_uesrLogin_pwd, pwd);
		// A tap toggles the checkbox, so it is tapped only when auto-login is wanted and is
		// expected to start unchecked.
		if (autoLogin) {
			tap(login, R.id.cb_uesrLogin_autoLogin);
		}
		tap(login, R.id.bt_uesrLogin_login);
		// A refused login never reaches UserInfo, so it shows up as waitFor's 20-second timeout
		// rather than as an assertion.
		return bodyIs(host, UserInfo.class);
	}

	@Test
	public void logInWithAutoLoginThenTheNextStartLogsInItself() throws Exception {
		UserInfo info = logIn(startAsGuest(), PHONE, "pw1", true);
		assertEquals(PHONE, text(info, R.id.tv_userInfo_phonenumber));
		assertEquals("老王", text(info, R.id.tv_userInfo_pegName));
		assertTrue(backend.actions.contains(PHONE + ":20111207164609472637"));

		// Clearing the session and the statics leaves only what the first run saved on the device,
		// so the second start must log in by itself.
		newProcess();
		YCHXAct host = startLoggedIn();
		MainView home = bodyIs(host, MainView.class);
		// The home screen fills its user panel asynchronously, so the name is awaited before the
		// score and gold are read with their 分 and 枚 units.
		waitFor(() -> "老王".equals(text(home, R.id.tv_mvuserinfo_name)));
		assertEquals("100分", text(home, R.id.tv_mvuserinfo_integral));
		assertEquals("10枚", text(home, R.id.tv_mvuserinfo_gold));
	}

	@Test
	public void logInWithoutAutoLoginThenTheNextStartInvites() throws Exception {
		logIn(startAsGuest(), PHONE, "pw1", false);
		newProcess();
		Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
		// Without a saved auto-login user, Loading shows the register invitation again; its
		// positive button leads to UserRegister instead of the guest home.
		click(dialog("诚邀您注册翼出行!"), DialogInterface.BUTTON_POSITIVE);
		YCHXAct host = follow(loading, YCHXAct.class);
		assertTrue(body(host) instanceof UserRegister);
	}

	@Test
	public void registerWithTheSmsCodeLogsIntoUserInfo() {
		YCHXAct host = startAsGuest();
		tap(bodyIs(host, MainView.class), R.id.bt_mvuserinfono_register);
		UserRegister register = bodyIs(host, UserRegister.class);
		type(register, R.id.et_register_name, "18900001111");
		tap(register, R.id.bt_register_getVerification);
		click(dialog("验证码已发送至18900001111，请注意查收"), DialogInterface.BUTTON_POSITIVE);
		// Runs of non-digits become single spaces and the text is split. For an SMS holding the
		// phone number and then a code such as 123456, the pieces are "18900001111" and "123456",
		// and index 1 picks the code.
		String code = backend.sms.get(0).replaceAll("\\D+", " ").trim().split(" ")[1];
		type(register, R.id.et_register_pwd, "secret");
		type(register, R.id.et_register_pwd2, "secret");
		type(register, R.id.et_register_verification, code);
		tap(register, R.id.bt_registerAndLogin);
		click(dialog("祝贺，您已成功注册成为翼出行用户."), DialogInterface.BUTTON_POSITIVE);
		UserInfo info = bodyIs(host, UserInfo.class);
		waitForToast("登录成功！");
		// No pet name is entered at registration, so UserInfo shows the phone number in its place.
		assertEquals("18900001111", text(info, R.id.tv_userInfo_pegName));
		assertEquals("secret", backend.password("18900001111"));
	}

	@Test
	public void findPasswordSendsItBySms() {
		YCHXAct host = startAsGuest();
		tap(host, R.id.bt_text4);
		UserSpace login = bodyIs(host, UserSpace.class);
		type(login, R.id.et_uesrLogin_name, PHONE);
		tap(login, R.id.tv_uesrLogin_findPwd);
		waitForToast("密码已发送，请注意查收！");
		// Only the phone field is filled; the backend records each SMS as "phone:text".
		assertEquals(PHONE + ":您的密码是pw1", backend.sms.get(0));
	}

	@Test
	public void userInfoRefreshesAndLogsOut() {
		UserInfo info = logIn(startAsGuest(), PHONE, "pw1", false);
		// The gold is changed on the backend alone, so the new value can only reach the screen
		// through the refresh. UserInfo shows it as "25 枚", with a space that the home screen's
		// "10枚" lacks.
		backend.users.get(PHONE).put("gold", "25");
		tap(info, R.id.bt_userInfo_refresh);
		waitFor(() -> "25 枚".equals(text(info, R.id.tv_userInfo_gold)));
		tap(info, R.id.bt_userInfo_exit);
		assertTrue(body(YCHXAct.ycxMain) instanceof UserSpace);
		assertFalse(User.getInstance().isLogin());
	}

	@Test
	public void changePasswordThenLogInWithTheNewOne() {
		YCHXAct host = startAsGuest();
		UserInfo info = logIn(host, PHONE, "pw1", false);
		tap(info, R.id.bt_userInfo_changepwd);
		ChangePWD change = bodyIs(host, ChangePWD.class);
		// ChangePWD comes up with the logged-in phone already filled in.
		assertEquals(PHONE, text(change, R.id.et_pwd_name));
		type(change, R.id.et_pwd_oldpwd, "pw1");
		type(change, R.id.et_pwd_newpwd, "pw2");
		type(change, R.id.et_pwd_newpwd2, "pw2");
		tap(change, R.id.bt_pwd_change);
		PWDOK ok = bodyIs(host, PWDOK.class);
		waitForToast("密码修改成功");
		tap(ok, R.id.bt_pwdok_sure);
		assertTrue(body(host) instanceof UserSpace);
		assertEquals("pw2", backend.password(PHONE));
		// This login reaches UserInfo only if the backend now accepts pw2.
		logIn(host, PHONE, "pw2", false);
	}

	@Test
	public void personalSettingsRenameTheUser() {
		YCHXAct host = startAsGuest();
		UserInfo info = logIn(host, PHONE, "pw1", false);
		tap(info, R.id.bt_userInfo_install);
		UserConfig config = bodyIs(host, UserConfig.class);
		waitFor(() -> "老王".equals(text(config, R.id.et_userconfig_petName)));
		type(config, R.id.et_userconfig_petName, "小李");
		type(config, R.id.et_userconfig_age, "30");
		tap(config, R.id.rg_userconfig_woman);
		tap(config, R.id.bt_userconfig_submit);
		UserInfo back = bodyIs(host, UserInfo.class);
		waitForToast("修改成功");
		assertEquals("小李", text(back, R.id.tv_userInfo_pegName));
		// Choosing the woman option is stored on the backend as sex "1".
		assertEquals("1", backend.users.get(PHONE).get("sex"));
		// The home tab must show the new name as well, not the one loaded at login.
		tap(host, R.id.bt_home);
		MainView home = bodyIs(host, MainView.class);
		assertEquals("小李", text(home, R.id.tv_mvuserinfo_name));
	}

	@Test
	public void feedbackIsSentWithTextAndStars() {
		YCHXAct host = startAsGuest();
		tap(logIn(host, PHONE, "pw1", false), R.id.bt_userInfo_report);
		UserReport report = bodyIs(host, UserReport.class);
		type(report, R.id.et_report_detail, "很好用");
		((RatingBar) report.findViewById(R.id.rb_report_1)).setRating(4);
		tap(report, R.id.bt_report_submit);
		waitForToast("非常感谢您的反馈，感谢对我们的支持");
		assertEquals(PHONE + ":4.0:很好用", backend.surveys.get(0));
	}

	@Test
	public void feedbackAfterAChangeOfUserIsTheNewUsers() {
		backend.addUser("18911112222", "pw2", "小李");
		YCHXAct host = startAsGuest();
		tap(logIn(host, PHONE, "pw1", false), R.id.bt_userInfo_report);
		// Back and then exit log the first user out before the second user logs in.
		tap(bodyIs(host, UserReport.class), R.id.bt_report_back);
		tap(bodyIs(host, UserInfo.class), R.id.bt_userInfo_exit);
		tap(logIn(host, "18911112222", "pw2", false), R.id.bt_userInfo_report);
		UserReport report = bodyIs(host, UserReport.class);
		type(report, R.id.et_report_detail, "不错");
		((RatingBar) report.findViewById(R.id.rb_report_1)).setRating(5);
		tap(report, R.id.bt_report_submit);
		// The survey list is awaited directly; the check is that it carries the second user's
		// phone and not the first one's.
		waitFor(() -> !backend.surveys.isEmpty());
		assertEquals("18911112222:5.0:不错", backend.surveys.get(0));
	}

	@Test
	public void recommendPanelOpensTheAppPage() {
		YCHXAct host = startAsGuest();
		tap(host, R.id.bt_text4);
		UserSpace login = bodyIs(host, UserSpace.class);
		tap(login, R.id.tj_tv_music);
		// Robolectric records started activities without showing them, so the intent is checked
		// and YInfoTempView is then built from it by hand.
		Intent page = shadowOf(host).getNextStartedActivity();
		assertEquals(YInfoTempView.class.getName(), page.getComponent().getClassName());
		assertEquals(Recommend.URL_MUSIC, page.getStringExtra("actionUrl"));
		YInfoTempView view = Robolectric.buildActivity(YInfoTempView.class, page).setup().get();
		ViewGroup content = view.findViewById(android.R.id.content);
		// The page's content view holds a WebView as its first child, and that WebView must have
		// loaded the same URL.
		assertEquals(Recommend.URL_MUSIC, shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
	}

	@Test
	public void smsRecommendationIsRecordedWhenSent() {
		YCHXAct host = startAsGuest();
		UserInfo info = logIn(host, PHONE, "pw1", false);
		tap(info, R.id.bt_userInfo_recommend);
		Intent sms = shadowOf(host).getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		// Reporting RESULT_OK for the SMS intent stands for a sent message, which is when the
		// recommendation action is posted to the backend.
		shadowOf(info).receiveResult(sms, Activity.RESULT_OK, null);
		waitFor(() -> backend.actions.contains(PHONE + ":20111207164916764605"));
	}
}
