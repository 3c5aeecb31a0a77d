/*
 * Drives the login, registration, password, feedback and profile screens against BackendStub,
 * checking input rules and failure paths. setUp runs before each test and registers one user with
 * the password pw1. Each test then reaches its screen from YCHXAct, started as a guest. Most
 * checks read the latest toast or dialog, then confirm on the backend that no SMS, survey or
 * password change slipped through. The last two tests call the services directly through
 * ServiceManager and check the responses built when a reply is missing or malformed.
 */
package com.TelreRel.Activity;

import static com.TelreRel.Activity.AccountTest.PHONE;
import static com.TelreRel.Activity.AccountTest.logIn;
import static com.TelreRel.Activity.AccountTest.text;
import static com.TelreRel.Activity.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;

import backend.BackendStub;

import cn.mirilix.service.ServiceManager;
import cn.sh.yeshine.ycx.data.UserInfoData;
import cn.sh.yeshine.ycx.request.SmsCodeRequest;
import cn.sh.yeshine.ycx.request.UserActionAddRequest;
import cn.sh.yeshine.ycx.request.UserInfoRequest;
import cn.sh.yeshine.ycx.request.UserInfoUpdateRequest;
import cn.sh.yeshine.ycx.request.UserLoginRequest;
import cn.sh.yeshine.ycx.request.UserPasswordUpdateRequest;
import cn.sh.yeshine.ycx.request.UserRegistRequest;
import cn.sh.yeshine.ycx.response.SmsCodeResponse;
import cn.sh.yeshine.ycx.response.UserActionAddResponse;
import cn.sh.yeshine.ycx.response.UserInfoResponse;
import cn.sh.yeshine.ycx.response.UserInfoUpdateResponse;
import cn.sh.yeshine.ycx.response.UserLoginResponse;
import cn.sh.yeshine.ycx.response.UserPasswordUpdateResponse;
import cn.sh.yeshine.ycx.response.UserRegistResponse;
import cn.sh.yeshine.ycx.service.SmsCodeService;
import cn.sh.yeshine.ycx.service.UserActionAddService;
import cn.sh.yeshine.ycx.service.UserInfoService;
import cn.sh.yeshine.ycx.service.UserInfoUpdateService;
import cn.sh.yeshine.ycx.service.UserLoginService;
import cn.sh.yeshine.ycx.service.UserPasswordUpdateService;
import cn.sh.yeshine.ycx.service.UserRegistService;

import com.TelreRel.instance.User;
import com.TelreRel.login.UserFile;
import com.welrilix.yonghu.ChangePWD;
import com.welrilix.yonghu.UserInfo;
import com.welrilix.yonghu.UserRegister;
import com.welrilix.yonghu.UserReport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the account jobs rest on: input checks, server refusals, no reply and bad replies. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
	BackendStub backend;

	@Before
	public void setUp() throws Exception {
		backend = newDevice();
		// PHONE is the only registered number, and pw1 is the password the tests log in with.
		backend.addUser(PHONE, "pw1", "老王");
	}

	/**
	 * From the guest start screen, tapping bt_text4 should bring up UserSpace, which this helper
	 * returns.
	 */
	private UserSpace loginScreen() {
		YCHXAct host = startAsGuest();
		tap(host, R.id.bt_text4);
		return bodyIs(host, UserSpace.class);
	}

	/**
	 * Fills both fields before tapping login, so each attempt overwrites the text left by the
	 * previous one.
	 */
	private void login(UserSpace login, String phone, String pwd) {
		type(login, R.id.et_uesrLogin_name, phone);
		type(login, R.id.et_uesrLogin_pwd, pwd);
		tap(login, R.id.bt_uesrLogin_login);
	}

	@Test
	public void loginRefusesBadNumbersAndEmptyFields() {
		UserSpace login = loginScreen();
		// An empty phone and an empty password give the same message, so either empty field alone
		// triggers it.
		login(login, "", "pw1");
		assertEquals("用户名或密码不能为空，请重新输入！", ShadowToast.getTextOfLatestToast());
		login(login, PHONE, "");
		assertEquals("用户名或密码不能为空，请重新输入！", ShadowToast.getTextOfLatestToast());
		// Ten digits, a plus prefix and the various separators all fail the format check. Each bad
		// number is passed as the assertion message, so a failure names the case that failed.
		for (String bad : new String[] { "1331234567", "+8613312345", "133-1234567", "133.1234567",
				"133 1234567" }) {
			// Resetting keeps a toast left from the previous case from satisfying this case's
			// check.
			ShadowToast.reset();
			login(login, bad, "pw1");
			assertEquals(bad, "请正确输入手机号码!", ShadowToast.getTextOfLatestToast());
		}
		// Another carrier's prefix ends the tap without a message or a request.
		ShadowToast.reset();
		login(login, "13812345678", "pw1");
		// Settling before the checks means a toast raised later by background work would still be
		// caught.
		settle();
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(User.getInstance().isLogin());
	}

	@Test
	public void wrongPasswordIsRefusedAndNothingIsSaved() throws Exception {
		UserSpace login = loginScreen();
		login(login, PHONE, "nope");
		waitForToast("登录失败，请重新尝试！");
		assertFalse(User.getInstance().isLogin());
		// A refused login must leave no saved credentials, and UserFile reports this through
		// isExist.
		assertFalse(new UserFile(login).isExist());
	}

	@Test
	public void findPasswordChecksTheNumberFirst() {
		UserSpace login = loginScreen();
		// Seven digits fail the format check, while a well-formed number with the 138 prefix fails
		// the carrier check; the two messages differ.
		type(login, R.id.et_uesrLogin_name, "1331234");
		tap(login, R.id.tv_uesrLogin_findPwd);
		assertEquals("请正确输入手机号码!", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_uesrLogin_name, "13812345678");
		tap(login, R.id.tv_uesrLogin_findPwd);
		assertEquals("请正确输入电信号码!", ShadowToast.getTextOfLatestToast());
		settle();
		// Neither refusal may send an SMS.
		assertTrue(backend.sms.isEmpty());
	}

	private UserRegister registerScreen() {
		YCHXAct host = startAsGuest();
		tap(bodyIs(host, MainView.class), R.id.bt_mvuserinfono_register);
		return bodyIs(host, UserRegister.class);
	}

	@Test
	public void registerChecksNumberPasswordsAndCode() {
		UserRegister register = registerScreen();
		// On this screen, the code button gives a 138 number the same message as a malformed one.
		type(register, R.id.et_register_name, "13812345678");
		tap(register, R.id.bt_register_getVerification);
		assertEquals("请正确输入手机号码!", ShadowToast.getTextOfLatestToast());
		// The register button checks the number first, then the two passwords, then the code. Each
		// tap gives one message, and the test corrects each field before the next tap.
		type(register, R.id.et_register_name, "1891234567");
		tap(register, R.id.bt_registerAndLogin);
		assertEquals("请正确输入手机号码!", ShadowToast.getTextOfLatestToast());
		type(register, R.id.et_register_name, "18912345678");
		type(register, R.id.et_register_pwd, "a");
		type(register, R.id.et_register_pwd2, "b");
		tap(register, R.id.bt_registerAndLogin);
		assertEquals("密码不能为空，且两次输入的密码必须一致,请重新输入!", ShadowToast.getTextOfLatestToast());
		type(register, R.id.et_register_pwd2, "a");
		tap(register, R.id.bt_registerAndLogin);
		assertEquals("验证码不能为空，请重新输入!", ShadowToast.getTextOfLatestToast());
		settle();
		// None of these refusals may request a code.
		assertTrue(backend.sms.isEmpty());
	}

	@Test
	public void wrongSmsCodeTakenNumberAndNoReplyAreRefused() {
		UserRegister register = registerScreen();
		type(register, R.id.et_register_name, PHONE);
		// PHONE is already registered, so asking for a code opens a dialog telling the user to log
		// in, which is closed with the positive button.
		tap(register, R.id.bt_register_getVerification);
		click(dialog("该号码已注册，请直接登录"), DialogInterface.BUTTON_POSITIVE);
		type(register, R.id.et_register_name, "18912345678");
		tap(register, R.id.bt_register_getVerification);
		click(dialog("验证码已发送至18912345678，请注意查收"), DialogInterface.BUTTON_POSITIVE);
		type(register, R.id.et_register_pwd, "a");
		type(register, R.id.et_register_pwd2, "a");
		// A code that cannot match the one sent makes registration fail, and the backend must hold
		// no password for the new number afterwards.
		type(register, R.id.et_register_verification, "000000x");
		tap(register, R.id.bt_registerAndLogin);
		waitForToast(" 抱歉，注册未能成功，可能是您输入的校验码不正确或当前系统繁忙，请稍等片刻再试试!");
		assertNull(backend.password("18912345678"));
		// No reply to either request.
		backend.replyOverride = "";
		tap(register, R.id.bt_register_getVerification);
		click(dialog("获取验证码失败，请重试！"), DialogInterface.BUTTON_POSITIVE);
		// The second refusal has the same text as the first, so clearing the toasts stops the
		// earlier one from being the latest.
		ShadowToast.reset();
		tap(register, R.id.bt_registerAndLogin);
		waitForToast(" 抱歉，注册未能成功，可能是您输入的校验码不正确或当前系统繁忙，请稍等片刻再试试!");
	}

	@Test
	public void registerWithoutSimIsRefused() throws Exception {
		// With no subscriber id, the code button is refused before any request is made.
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(null);
		UserRegister register = registerScreen();
		type(register, R.id.et_register_name, "18912345678");
		tap(register, R.id.bt_register_getVerification);
		assertEquals("请插入sim卡或手机处于飞行模式!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void changePasswordChecksAndAWrongOldPasswordClearsIt() {
		YCHXAct host = startAsGuest();
		tap(logIn(host, PHONE, "pw1", false), R.id.bt_userInfo_changepwd);
		ChangePWD change = bodyIs(host, ChangePWD.class);
		// Each row holds the old password, the new one, the confirmation and the expected message.
		// The rows cover an empty old password, a new password equal to the old one, and a
		// confirmation that does not match, checked in that order.
		String[][] cases = { { "", "x", "x", "密码不能为空，请重新输入！" }, { "pw1", "pw1", "pw1", "新旧密码不能相同，请重新输入！" },
				{ "pw1", "x", "y", "密码两次输入不相同，请重新输入!" } };
		for (String[] c : cases) {
			type(change, R.id.et_pwd_oldpwd, c[0]);
			type(change, R.id.et_pwd_newpwd, c[1]);
			type(change, R.id.et_pwd_newpwd2, c[2]);
			tap(change, R.id.bt_pwd_change);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// A wrong old password clears only the old field and keeps the new entries for another
		// try, while the server's password stays pw1.
		type(change, R.id.et_pwd_oldpwd, "wrong");
		type(change, R.id.et_pwd_newpwd, "pw2");
		type(change, R.id.et_pwd_newpwd2, "pw2");
		tap(change, R.id.bt_pwd_change);
		waitForToast("原密码不正确，修改失败");
		assertEquals("", text(change, R.id.et_pwd_oldpwd));
		assertEquals("pw2", text(change, R.id.et_pwd_newpwd));
		assertEquals("pw1", backend.password(PHONE));
	}

	@Test
	public void feedbackNeedsTextAndStars() {
		YCHXAct host = startAsGuest();
		tap(logIn(host, PHONE, "pw1", false), R.id.bt_userInfo_report);
		UserReport report = bodyIs(host, UserReport.class);
		// Text made only of spaces counts as empty.
		type(report, R.id.et_report_detail, "   ");
		tap(report, R.id.bt_report_submit);
		assertEquals("写点什么吧！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// With text entered but no rating given, the star prompt appears instead.
		type(report, R.id.et_report_detail, "好");
		tap(report, R.id.bt_report_submit);
		assertEquals("给个星星吧！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		settle();
		// Neither refusal may record a survey.
		assertTrue(backend.surveys.isEmpty());
	}

	@Test
	public void refreshFailsAfterThePasswordChangedOnTheServer() {
		YCHXAct host = startAsGuest();
		UserInfo info = logIn(host, PHONE, "pw1", false);
		// Only the backend's copy of the password changes; the app keeps its earlier login, and
		// the refresh is expected to fail.
		backend.users.get(PHONE).put("pwd", "changed elsewhere");
		tap(info, R.id.bt_userInfo_refresh);
		waitForToast("获取信息失败，请稍后重新尝试！");
	}

	@Test
	public void accountServicesWithNoReply() {
		backend.replyOverride = "";
		// Each service must still return a response, because the casts and getters would otherwise
		// throw. Login and action-add report false, while the password and profile updates carry
		// their server-error texts.
		UserLoginResponse login = (UserLoginResponse) ServiceManager
				.getServiceResponse(new UserLoginRequest(PHONE, "pw1", IMSI), UserLoginService.class);
		assertFalse(login.isLoginStatus());
		UserPasswordUpdateResponse pwd = (UserPasswordUpdateResponse) ServiceManager.getServiceResponse(
				new UserPasswordUpdateRequest(PHONE, "pw1", "pw2"), UserPasswordUpdateService.class);
		assertFalse(pwd.isUpdateStatus());
		assertEquals("服务器错误，请稍候重试！", pwd.getDescribe());
		UserInfoUpdateResponse update = (UserInfoUpdateResponse) ServiceManager.getServiceResponse(
				new UserInfoUpdateRequest(PHONE, IMSI, new UserInfoData()), UserInfoUpdateService.class);
		assertEquals("服务器错误，清重试！", update.getDescribe());
		UserActionAddResponse action = (UserActionAddResponse) ServiceManager.getServiceResponse(
				new UserActionAddRequest(PHONE, IMSI, "1"), UserActionAddService.class);
		assertFalse(action.isAddStatus());
	}

	@Test
	public void accountServicesWithAMalformedReply() {
		// With an HTML page as the reply body, each service must build a failure response rather
		// than throw.
		backend.replyOverride = "<html>busy</html>";
		SmsCodeResponse sms = (SmsCodeResponse) ServiceManager.getServiceResponse(new SmsCodeRequest(IMSI, PHONE),
				SmsCodeService.class);
		assertFalse(sms.isResult());
		assertEquals("获取验证码失败，请重试！", sms.getDescribe());
		UserRegistResponse regist = (UserRegistResponse) ServiceManager.getServiceResponse(
				new UserRegistRequest(PHONE, "a", PHONE, "1", IMSI), UserRegistService.class);
		assertFalse(regist.isUserRegistStatus());
		assertEquals("发生错误，请重试！", regist.getDescribe());
		UserInfoResponse info = (UserInfoResponse) ServiceManager.getServiceResponse(new UserInfoRequest(PHONE, IMSI),
				UserInfoService.class);
		// The info service returns no profile data for this reply.
		assertNull(info.getUserInfoData());
		UserLoginResponse login = (UserLoginResponse) ServiceManager
				.getServiceResponse(new UserLoginRequest(PHONE, "pw1", IMSI), UserLoginService.class);
		assertFalse(login.isLoginStatus());
	}
}
