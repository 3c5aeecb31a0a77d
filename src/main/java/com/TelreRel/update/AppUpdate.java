/*
 * Checks the server for a newer app version, asks the user, then downloads the APK and hands it to
 * the package installer. tipUpdate gets the response from checkVersion, which reads the installed
 * version through getCurrentVersion and sends it with the IMSI. tipUpdate stores that response in
 * avurs and shows either a mandatory or an optional dialog. Choosing to update runs updateNow,
 * which reads the URL and version name from avurs and starts a worker thread that downloads the
 * file, checks its package name and signatures against the installed app, and posts a result code
 * to handler. goToLogin records whether the user put off the optional update.
 */
package com.TelreRel.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.mirilix.service.ServiceManager;
import cn.mirilix.utils.TelUtil;
import cn.sh.yeshine.ycx.request.AppVersionUpdateRequest;
import cn.sh.yeshine.ycx.response.AppVersionUpdateResponse;
import cn.sh.yeshine.ycx.service.AppVersionUpdateService;

import com.TelreRel.Activity.Loading;
import com.TelreRel.Activity.YCHXAct;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AppUpdate {
	private Activity activity;
	private String currVersionName;
	private int currVersionCode;
	private AppVersionUpdateResponse avurs;
	private String url;
	private String newVersionName;
	private File apkFile;
	private ProgressDialog pd;
	/**
	 * Message codes the download thread posts to handler; handleMessage switches on them, so each
	 * result needs its own value.
	 */
	private final int DOWNLOAD_SUCCESS = 3;
	private final int DOWNLOAD_NO = 21;
	private final int SDCARD_NULL = 8213;
	/**
	 * True only after the optional update is put off; it is false after choosing to update or
	 * cancelling the mandatory dialog.
	 */
	private boolean goToLogin;

	public boolean isGoToLogin() {
		return goToLogin;
	}

	private TelUtil telUtil;

	/**
	 * Must be built on a thread with a Looper, normally the UI thread, because the handler field
	 * is created during construction and binds to that thread.
	 */
	public AppUpdate(Activity activity) {
		this.activity = activity;
		telUtil = TelUtil.getInstance(activity);
		pd = new ProgressDialog(activity);
		pd.setMessage("正在下载最新版本，请稍后...");
	}

	/** 得到当前版本版本号 */
	private void getCurrentVersion() {
		// If the package lookup fails, the version fields keep their earlier values, null and 0 on
		// a new object, and those values are sent to the server.
		try {
			PackageInfo pinfo = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0);
			currVersionName = pinfo.versionName;
			currVersionCode = pinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 检查最新版本号
	 */
	public AppVersionUpdateResponse checkVersion() {
		getCurrentVersion();
		Log.e("Loading", "currVersionName+currVersionCode:"
				+ currVersionName + ":" + currVersionCode);
		// Sends the IMSI with the installed version name and code; the response is only returned,
		// and tipUpdate stores it for updateNow.
		AppVersionUpdateRequest avur = new AppVersionUpdateRequest(telUtil
				.getImsi(), currVersionName, currVersionCode);
		AppVersionUpdateResponse avurs = (AppVersionUpdateResponse) ServiceManager
				.getServiceResponse(avur, AppVersionUpdateService.class);
		return avurs;
	}

	/**
	 * 提示用户升级
	 */
	public void tipUpdate() {

		avurs = checkVersion();
		boolean isNeed = avurs.isNeed();
		// Mandatory update: cancelling finishes the activity without going on into the app, and
		// the back key can't close the dialog.
		if (isNeed) {
			Log.e("是否必须", "yes");
			new AlertDialog.Builder(activity).setCancelable(false).setTitle("版本更新提示").setMessage(
					"最新版:" + avurs.getNewVersionName() + "\n"
							+ avurs.getUpdateLog()).setPositiveButton("立即更新",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							goToLogin = false;
							updateNow();
						}

					}).setNegativeButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							goToLogin = false;
							activity.finish();
						}
					}).show();
		} else {
			Log.e("是否必须", "no");
			// This dialog is cancelable, so the back key dismisses it with no callback and
			// goToLogin keeps its previous value.
			new AlertDialog.Builder(activity).setTitle("版本更新提示").
			setMessage("最新版:" + avurs.getNewVersionName() + "\n"
					+ avurs.getUpdateLog()).
					setPositiveButton("马上更新",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							goToLogin = false;
							updateNow();
						}
					}).
					setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							goToLogin = true;
							// At the start, Loading goes on to its login step.
							if (activity instanceof Loading) {
								((Loading) activity).loginConnection();
								return;
							}
							// Callers other than Loading open YCHXAct on its main screen and then
							// close themselves.
							activity.startActivity(new Intent(activity,
									YCHXAct.class).putExtra("flag", YCHXAct.FLAG_MAIN));
							activity.finish();
						}
					}).show();
		}
	}

	/** 立即更新 */
	private void updateNow() {
		// Reads the avurs that tipUpdate stored, so this runs only after a choice in one of its
		// dialogs.
		url = avurs.getUpdateUrl();
		newVersionName = avurs.getNewVersionName();
		Log.e("updateNow", url + ":" + newVersionName);
		if (url.length() == 0 || newVersionName.length() == 0) {
			// 1 is Toast.LENGTH_LONG; in this case no download starts and the progress dialog is
			// never shown.
			Toast.makeText(activity, "连接错误，请稍后重新尝试！", 1).show();
			return;
		}
		pd.show();
		// 弹出下载进度显示框，从网络下载apk
		new Thread(r_downloadApk).start();
	}

	// -----------------------------------------------------------------------------------------

	Runnable r_downloadApk = new Runnable() {

		@Override
		public void run() {
			apkDownload();
		}

	};

	/**
	 * Runs on the constructing thread's Looper, so results from the worker thread are handled
	 * there; every message dismisses the progress dialog first, whatever its code.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			pd.dismiss();

			switch (msg.what) {
			case DOWNLOAD_SUCCESS:
				Toast.makeText(activity, "下载已完成！", Toast.LENGTH_SHORT).show();

				// 开启intent（安装应用程序）
				Intent in = new Intent();
				in.setAction(Intent.ACTION_VIEW);
				in.setDataAndType(Uri.fromFile(apkFile),
						"application/vnd.android.package-archive");
				activity.startActivity(in);
				break;

			case DOWNLOAD_NO:
				Toast.makeText(activity, "下载失败！", Toast.LENGTH_LONG).show();
				break;

			case SDCARD_NULL:
				Toast.makeText(activity, "您尚未成功挂载内存卡，请重新尝试！",
						Toast.LENGTH_LONG).show();
				break;
			}
		}

	};

	/** apk下载 */
	private void apkDownload() {

		try {
			FileOutputStream fos = null;
			HttpGet hg;
			HttpClient hc;
			InputStream is;
			if (Environment.getExternalStorageState()
					.equals(Environment.MEDIA_MOUNTED)) {
				// The name carries the new version, e.g. "2.1" gives updateYCHX2.1.apk in this
				// app's own files folder, where no other app can swap it after the check. An
				// existing file of that name is overwritten.
				apkFile = new File(activity.getFilesDir(),
						"updateYCHX" + newVersionName + ".apk");
				fos = new FileOutputStream(apkFile);
				hg = new HttpGet(url);
				hc = new DefaultHttpClient();
				HttpResponse httpResponse = hc.execute(hg);
				is = httpResponse.getEntity().getContent();
				// Each pass writes only the bytes just read, so a 2500-byte file is written as
				// 1024, 1024 and 452 bytes, with no padding.
				byte[] b = new byte[1024];
				int read;
				while ((read = is.read(b)) != -1) {
					fos.write(b, 0, read);
				}
				fos.flush();
				fos.close();
				is.close();
				// A file that fails the check is deleted and reported as a failed download, so the
				// installer never receives it.
				if (!isSignedLikeThisApp(apkFile)) {
					apkFile.delete();
					handler.sendEmptyMessage(DOWNLOAD_NO);
					return;
				}
				// Read-only for others, so the installer can open the checked file.
				apkFile.setReadable(true, false);
				handler.sendEmptyMessage(DOWNLOAD_SUCCESS);
			} else {
				handler.sendEmptyMessage(SDCARD_NULL);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(DOWNLOAD_NO);
		} catch (IOException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(DOWNLOAD_NO);
		}
	}

	/** 校验下载的apk与当前应用包名及签名一致 */
	private boolean isSignedLikeThisApp(File file) {
		// Rejects an archive whose info can't be read, that has no signatures, or that names
		// another package; otherwise the installed app's signature array must equal the archive's
		// element by element, in the same order.
		PackageManager pm = activity.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !activity.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(
					activity.getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null
					&& Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			// If the installed package can't be found, the file is treated as unverified.
			e.printStackTrace();
			return false;
		}
	}
	// -----------------------------------------------------------------------------------------
}
