/*
 * Robolectric tests cover the report list, paging and refresh, the own-reports filter, and posting
 * with an album, camera, passed or unreadable picture. They also cover the detail screen's picture
 * cache, MMS sharing, the hot activities list and the traffic web page. A BackendStub from
 * newDevice() serves reports and records every request path and action, which the tests count
 * through requests(). Posting needs a logged-in account, so most tests log in as PHONE first.
 * Pictures are generated as blank PNGs; the app must scale them to 320 pixels wide.
 */
package com.TelreRel.Activity;

import static com.TelreRel.Activity.AccountTest.PHONE;
import static com.TelreRel.Activity.AccountTest.logIn;
import static com.TelreRel.Activity.AccountTest.text;
import static com.TelreRel.Activity.AppDriver.*;
import static com.TelreRel.Activity.CameraTest.name;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import backend.BackendStub;


import com.obveza.baoliao.MyShare;
import com.obveza.baoliao.UserShare;
import com.welrilix.yonghu.HotAction;
import com.welrilix.yonghu.UserInfo;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** 爆料: the list, the detail, posting, MMS sharing; hot activities; the web page screen. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
	/**
	 * Fresh stub for each test; it holds the reports, users, request log and action log.
	 */
	BackendStub backend;

	@Before
	public void setUp() throws Exception {
		backend = newDevice();
		// The account that tests log in to with logIn(host, PHONE, "pw1", false).
		backend.addUser(PHONE, "pw1", "老王");
	}

	/**
	 * Encodes a blank RGB image of the given size as PNG bytes, so decoders see a real picture of
	 * known width.
	 */
	static byte[] photo(int width, int height) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	/**
	 * Registers a 640x480 PNG under a media content URI, so the content resolver opens that stream
	 * for it as if it came from the album.
	 */
	static Uri albumPhoto() throws Exception {
		Uri uri = Uri.parse("content://media/external/images/media/7");
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri,
				new ByteArrayInputStream(photo(640, 480)));
		return uri;
	}

	/**
	 * Counts logged backend request paths that start with the prefix, e.g. "/files/" for picture
	 * downloads.
	 */
	private long requests(String prefix) {
		return backend.requests.stream().filter(r -> r.startsWith(prefix)).count();
	}

	/**
	 * The third tab opens the report list screen.
	 */
	private ShareInfo reports(YCHXAct host) {
		tap(host, R.id.bt_text3);
		return bodyIs(host, ShareInfo.class);
	}

	private ListView list(ShareInfo share) {
		return share.findViewById(R.id.lv_shareMaterial_list);
	}

	/** Lays the list out at a new size, not measured again: it fails if its rows changed unannounced. */
	private static void layOut(ListView list) {
		list.layout(0, 0, list.getWidth() + 1, list.getHeight() + 1);
	}

	/**
	 * A file URI to a path that does not exist, so any read of the picture fails.
	 */
	private static Uri missingPicture() {
		return Uri.fromFile(new File("/nonexistent/ycx.png"));
	}

	/** Picks an item of the 我要分享 menu. */
	private void shareMenu(ShareInfo share, int item) {
		tap(share, R.id.bt_shareMaterial_wantToShare);
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/**
	 * Succeeds only once the success toast appears, so the post was sent and acknowledged.
	 */
	private void submit(YCHXAct host, MyShare post, String words) {
		type(post, R.id.tv_myshare_detail, words);
		tap(post, R.id.bt_myshare_submit);
		waitForToast("爆料成功，感谢您的参与！");
	}

	@Test
	public void listPagesFifteenAtATimeUntilTheLastPage() throws Exception {
		// Twenty reports from two numbers; the first page holds the 15 newest, newest first.
		for (int i = 1; i <= 20; i++) {
			backend.addLeak(i % 2 == 0 ? PHONE : "18900000000", AppDriver.IMSI, "路况" + i, "");
		}
		ShareInfo share = reports(startAsGuest());
		ListView list = list(share);
		waitFor(() -> list.getAdapter().getCount() >= 15);
		assertEquals("路况20", name(list, 0, R.id.fxl_tv1_didian));
		// The listener is read from AbsListView's private field, so the test can call it with
		// chosen positions.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		// First visible 10 plus 5 visible equals the 15 loaded, so the bottom is reached and page
		// 2 is requested.
		scroll.onScroll(list, 10, 5, 15);
		// The list lays out while page 2 is on its way.
		while (requests("/phoneService.do") < 3) {
			Thread.sleep(10);
		}
		Thread.sleep(300);
		layOut(list);
		waitFor(() -> list.getAdapter().getCount() == 20);
		// 15 + 5 reaches all 20 rows on the last page, so no further request may follow.
		scroll.onScroll(list, 15, 5, 20);
		settle();
		// The home screen's newest three, then pages 1 and 2.
		assertEquals(3, requests("/phoneService.do"));
	}

	@Test
	public void refreshThenTheSecondPageFollowsTheFirst() {
		// All reports come from one number, so the list shows every one of them.
		for (int i = 1; i <= 20; i++) {
			backend.addLeak("18900000000", AppDriver.IMSI, "路况" + i, "");
		}
		ShareInfo share = reports(startAsGuest());
		ListView list = list(share);
		waitFor(() -> list.getAdapter().getCount() == 15);
		// After refresh the list must hold page 1 again (15 rows), not 15 appended to the old 15.
		share.findViewById(R.id.bt_shareMaterial_refresh).performClick();
		layOut(list);
		waitFor(() -> list.getAdapter().getCount() == 15);
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		scroll.onScroll(list, 10, 5, 15);
		waitFor(() -> list.getAdapter().getCount() >= 20);
		settle();
		// Exactly 20 rows with the oldest report last shows page 2 followed the refreshed page 1
		// without duplicates.
		assertEquals(20, list.getAdapter().getCount());
		assertEquals("路况1", name(list, 19, R.id.fxl_tv1_didian));
	}

	@Test
	public void myReportsNeedAnAccountAndToggleBack() {
		backend.addLeak(PHONE, AppDriver.IMSI, "我的", "");
		backend.addLeak("18900000000", AppDriver.IMSI, "别人的", "");
		YCHXAct host = startAsGuest();
		ShareInfo share = reports(host);
		// A guest gets the account-required dialog instead of the filter.
		tap(share, R.id.bt_shareMaterial_myShare);
		assertTrue(dialog("注册用户可以使用该功能!").isShowing());
		logIn(host, PHONE, "pw1", false);
		share = reports(host);
		ListView list = list(share);
		waitFor(() -> list.getAdapter().getCount() == 2);
		tap(share, R.id.bt_shareMaterial_myShare);
		// The button's label flips while the list shows only the account's own report, and flips
		// back when all are shown.
		assertEquals("爆料社", text(share, R.id.bt_shareMaterial_myShare));
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("我的", name(list, 0, R.id.fxl_tv1_didian));
		tap(share, R.id.bt_shareMaterial_myShare);
		assertEquals("我的爆料", text(share, R.id.bt_shareMaterial_myShare));
		waitFor(() -> list.getAdapter().getCount() == 2);
		// Refresh in the all-reports mode must fetch the report added afterwards.
		backend.addLeak("18900000000", AppDriver.IMSI, "新的", "");
		tap(share, R.id.bt_shareMaterial_refresh);
		waitFor(() -> list.getAdapter().getCount() == 3);
	}

	@Test
	public void postWithAnAlbumPhotoThenTheDetailShowsIt() throws Exception {
		YCHXAct host = startAsGuest();
		logIn(host, PHONE, "pw1", false);
		// Menu item 0 picks a picture from the album.
		shareMenu(reports(host), 0);
		MyShare post = bodyIs(host, MyShare.class);
		Intent pick = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(albumPhoto()));
		assertNotNull(((ImageView) post.findViewById(R.id.iv_myshare_camera_img)).getDrawable());
		// The picked picture is copied into the temp folder while previewed, and the folder is
		// emptied after posting.
		File temp = new File(android.os.Environment.getExternalStorageDirectory(), "telrerel/temp");
		assertEquals(1, temp.list().length);
		submit(host, post, "长江大桥 堵车 100%");
		assertEquals(0, temp.list().length);
		// The backend logs actions as number, colon, action code; posting records one under the
		// account's number.
		assertTrue(backend.actions.contains(PHONE + ":20111207164916764606"));

		ShareInfo share = bodyIs(host, ShareInfo.class);
		ListView list = list(share);
		assertEquals("长江大桥 堵车 100%", name(list, 0, R.id.fxl_tv1_didian));
		shadowOf(list).performItemClick(0);
		UserShare detail = bodyIs(host, UserShare.class);
		// The poster's number appears masked in the detail.
		assertEquals("133*****678", text(detail, R.id.tv_shareDetail_name));
		ImageView picture = detail.findViewById(R.id.rl_shareDetail_rl2_img1);
		waitFor(() -> picture.getDrawable() != null);
		// The 640-pixel album photo comes back scaled to 320 pixels wide.
		assertEquals(320, picture.getDrawable().getIntrinsicWidth());
		assertEquals(1, requests("/files/"));
		// Opened again: the picture comes from the cache; 刷新 downloads it again.
		tap(detail, R.id.bt_shareDetail_back);
		ListView again = list(bodyIs(host, ShareInfo.class));
		waitFor(() -> again.getAdapter().getCount() == 1);
		shadowOf(again).performItemClick(0);
		UserShare second = bodyIs(host, UserShare.class);
		// A new detail screen is created, yet no second download happens, so the picture comes
		// from the cache.
		assertTrue(second != detail);
		settle();
		assertEquals(1, requests("/files/"));
		tap(second, R.id.bt_shareDetail_refresh);
		waitFor(() -> requests("/files/") == 2);
	}

	/** The camera MyShare asked for writes a photo where it was told to and returns. */
	private static Uri cameraPhoto(YCHXAct host, MyShare post) throws Exception {
		Intent camera = shadowOf(host).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes a 1280x960 PNG to the EXTRA_OUTPUT path and returns a null result intent, as
		// camera apps do when given an output.
		FileOutputStream out = new FileOutputStream(output.getPath());
		out.write(photo(1280, 960));
		out.close();
		shadowOf(post).receiveResult(camera, Activity.RESULT_OK, null);
		return output;
	}

	@Test
	public void postWithACameraPhoto() throws Exception {
		YCHXAct host = startAsGuest();
		logIn(host, PHONE, "pw1", false);
		shareMenu(reports(host), 1);
		MyShare post = bodyIs(host, MyShare.class);
		Uri output = cameraPhoto(host, post);
		// The 1280-pixel photo is rewritten in place at 320 pixels wide.
		assertEquals(320, BitmapFactory.decodeFile(output.getPath()).getWidth());
		submit(host, post, "雨天路滑");
		// The photo file is deleted after posting, and a non-empty content field shows the picture
		// was sent.
		assertFalse(new File(output.getPath()).exists());
		assertFalse(backend.leak(0).get("content").isEmpty());
	}

	@Test
	public void cameraAgainAfterAPreviewLetsGoOfTheShownPicture() throws Exception {
		YCHXAct host = startAsGuest();
		logIn(host, PHONE, "pw1", false);
		shareMenu(reports(host), 1);
		MyShare post = bodyIs(host, MyShare.class);
		cameraPhoto(host, post);
		ImageView preview = post.findViewById(R.id.iv_myshare_camera_img);
		tap(post, R.id.iv_myshare_camera);
		// Item 1 asks for the camera again; the cancelled result must leave the preview's bitmap
		// unrecycled, since drawing a recycled bitmap throws.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(post).receiveResult(shadowOf(host).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		Bitmap shown = ((BitmapDrawable) preview.getDrawable()).getBitmap();
		assertTrue(shown == null || !shown.isRecycled());
	}

	@Test
	public void aPictureThatCannotBeReadIsNeitherShownNorSent() throws Exception {
		YCHXAct host = startAsGuest();
		logIn(host, PHONE, "pw1", false);
		shareMenu(reports(host), 0);
		MyShare post = bodyIs(host, MyShare.class);
		shadowOf(post).receiveResult(shadowOf(host).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(missingPicture()));
		// The unreadable picture is neither previewed on return from the picker nor sent when
		// passed directly as intent data.
		assertNull(((ImageView) post.findViewById(R.id.iv_myshare_camera_img)).getDrawable());
		YCHXAct.ycxMain.changeView("我要分享", new Intent(host, MyShare.class).setData(missingPicture()));
		submit(host, bodyIs(host, MyShare.class), "看不到图");
		assertEquals("", backend.leak(0).get("content"));
	}

	@Test
	public void postFromAPassedUriAndTextOnly() throws Exception {
		YCHXAct host = startAsGuest();
		logIn(host, PHONE, "pw1", false);
		// A picture can also arrive as the data of the intent that opens the post screen.
		YCHXAct.ycxMain.changeView("我要分享", new Intent(host, MyShare.class).setData(albumPhoto()));
		submit(host, bodyIs(host, MyShare.class), "有图");
		assertFalse(backend.leak(0).get("content").isEmpty());
		tap(host, R.id.bt_home);
		tap(bodyIs(host, MainView.class), R.id.bt_mainview_doshare);
		MyShare post = bodyIs(host, MyShare.class);
		submit(host, post, "只有字");
		// A text-only post sends empty content and the text as the title, and shows first in the
		// list.
		assertEquals("", backend.leak(1).get("content"));
		assertEquals("只有字", backend.leak(1).get("phoneTitle"));
		ListView list = list(bodyIs(host, ShareInfo.class));
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("只有字", name(list, 0, R.id.fxl_tv1_didian));
	}

	@Test
	public void homeShowsTheThreeNewestReports() {
		// Four reports exist, but home lists only the newest three, newest first.
		for (int i = 1; i <= 4; i++) {
			backend.addLeak(PHONE, AppDriver.IMSI, "路况" + i, "");
		}
		YCHXAct host = startAsGuest();
		ListView newest = bodyIs(host, MainView.class).findViewById(R.id.lv_mainview_share);
		waitFor(() -> newest.getAdapter().getCount() == 3);
		shadowOf(newest).performItemClick(0);
		assertEquals("路况4", text(bodyIs(host, UserShare.class), R.id.tv_shareDetail_detail));
		tap(host, R.id.bt_home);
		// Clicks the list view found before, so this relies on the home screen showing the same
		// view again after the switch.
		shadowOf(newest).performItemClick(1);
		assertEquals("路况3", text(bodyIs(host, UserShare.class), R.id.tv_shareDetail_detail));
	}

	@Test
	public void postNeedsTextAndReportsAServerFailure() {
		YCHXAct host = startAsGuest();
		tap(bodyIs(host, MainView.class), R.id.bt_mainview_doshare);
		assertTrue(dialog("注册用户可以使用该功能!").isShowing());
		logIn(host, PHONE, "pw1", false);
		tap(host, R.id.bt_home);
		tap(bodyIs(host, MainView.class), R.id.bt_mainview_doshare);
		MyShare post = bodyIs(host, MyShare.class);
		// Whitespace-only text is rejected with a prompt and nothing is sent.
		type(post, R.id.tv_myshare_detail, "  ");
		tap(post, R.id.bt_myshare_submit);
		assertTrue(dialog("写点什么吧！").isShowing());
		// An empty backend reply makes the post fail, and the app keeps the post screen open with
		// a failure toast.
		backend.replyOverride = "";
		type(post, R.id.tv_myshare_detail, "堵车");
		tap(post, R.id.bt_myshare_submit);
		waitForToast("爆料失败，请检查网络后重试！");
		assertTrue(body(host) instanceof MyShare);
	}

	@Test
	public void shareAResizedAlbumPhotoByMms() throws Exception {
		YCHXAct host = startAsGuest();
		logIn(host, PHONE, "pw1", false);
		ShareInfo share = reports(host);
		// Menu item 2 shares a picture by MMS after picking it from the album.
		shareMenu(share, 2);
		Intent pick = shadowOf(host).getNextStartedActivity();
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		shadowOf(share).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(albumPhoto()));
		Intent mms = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mms.getAction());
		assertEquals("com.android.mms.ui.ComposeMessageActivity", mms.getComponent().getClassName());
		Uri photo = mms.getParcelableExtra(Intent.EXTRA_STREAM);
		// The shared file is the album photo scaled from 640 to 320 pixels wide.
		assertEquals(320, BitmapFactory.decodeFile(photo.getPath()).getWidth());
	}

	@Test
	public void mmsShareOfAnUnreadablePictureOrWithoutAMessagingApp() throws Exception {
		YCHXAct host = startAsGuest();
		logIn(host, PHONE, "pw1", false);
		ShareInfo share = reports(host);
		shareMenu(share, 2);
		shadowOf(share).receiveResult(shadowOf(host).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(missingPicture()));
		// An unreadable picture starts no MMS intent at all.
		assertNull(shadowOf(host).getNextStartedActivity());
		shareMenu(share, 2);
		Intent pick = shadowOf(host).getNextStartedActivity();
		// With activity checking on, Robolectric fails any intent that no activity resolves, so
		// the app reaches its no-messaging-app toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(share).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(albumPhoto()));
		waitForToast("未找到彩信应用，无法分享！");
	}

	@Test
	public void hotActivitiesFromTheServerThenFromTheCache() {
		YCHXAct host = startAsGuest();
		UserInfo info = logIn(host, PHONE, "pw1", false);
		// Two activities arrive, each with one image request. Refresh asks the notice service
		// again, but the images come from the cache, so the count stays at 2.
		tap(info, R.id.bt_userInfo_action);
		HotAction hot = bodyIs(host, HotAction.class);
		ListView list = hot.findViewById(R.id.lv_hotaction);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals(2, requests("/neticeimage/"));
		tap(hot, R.id.bt_action_refresh);
		waitFor(() -> requests("/noticeService.do") == 2);
		settle();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(2, requests("/neticeimage/"));
		// Clicking an activity opens the web page screen with its address in the actionUrl extra.
		shadowOf(list).performItemClick(0);
		Intent page = shadowOf(host).getNextStartedActivity();
		assertEquals(YInfoTempView.class.getName(), page.getComponent().getClassName());
		assertEquals("http://huodong.example/wenming", page.getStringExtra("actionUrl"));
	}

	@Test
	public void trafficInfoIconOpensTheTrafficPage() {
		YCHXAct host = startAsGuest();
		// The traffic icon opens the same web page screen with a fixed address.
		tap(bodyIs(host, MainView.class), R.id.iv_mainview_trafficmsg);
		Intent page = shadowOf(host).getNextStartedActivity();
		assertEquals(YInfoTempView.class.getName(), page.getComponent().getClassName());
		assertEquals("http://wap.wuhan.net.cn/traffic_sltx/", page.getStringExtra("actionUrl"));
	}
}
