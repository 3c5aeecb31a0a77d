/*
 * Wires five TextViews in the given Activity to open an info screen for one of five apps, passing
 * the app name and URL in a Bundle. A second path asks for confirmation and downloads the APK to
 * external storage on a background thread. That thread reports through a Handler, which closes the
 * progress dialog and shows a toast. The Activity's layout with these views must be set before
 * construction.
 */
package com.TelreRel.recommend;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.TelreRel.Activity.R;
import com.TelreRel.Activity.YInfoTempView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Recommend {
	private Activity ac;
	private File f;
	private ProgressDialog pd;
	/**
	 * Message codes the download thread sends to h_downApk; only their distinctness matters here.
	 */
	private static final int SDCARD_NULL=4113;
	private static final int DOWN_NO=0x33;
	private static final int DOWN_OK=0x1022;
	/**
	 * Display names, paired one-to-one with the URL constants below and passed as actionName.
	 */
	public static final String APKNAME_ITV="ITV";
	public static final String APKNAME_NET="上网遥控器";
	public static final String APKNAME_MUSIC="爱音乐";
	public static final String APKNAME_READ="天翼阅读";
	public static final String APKNAME_ZONE="天翼空间";
	public static final String URL_ITV="http://itv.wuhan.net.cn/ITV/iTV.apk ";
	public static final String URL_NET="http://play3g.wuhan.net.cn/swykq.apk ";
	public static final String URL_MUSIC="http://uf.ctmus.cn/cpkg/ImusicV4.303.001.696_Android.apk";
	public static final String URL_READ="http://61.130.247.183/static/www/file/TYYD_Android_WWW018_JAVA_2_5_1_02_12.apk";
	public static final String URL_ZONE="http://118.123.248.95:8513/dl?CID=835133713689285315438&Item-id=900133713689296987741&PID=935133713689237313946&SPID=35100095&ISMPID=&DLType=2&T=20120605164104969532&CH=13800000000&SD=webismpportal&CFM=0&RPT=0&NC=0&PJ=0&PN=0&UID=100000000&S=YOUR_SIGNATURE";
	/**
	 * Maps each view id to its name and URL pair; clicks from any other view do nothing.
	 */
	private View.OnClickListener onClickListener=new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tj_tv_itv:	
				openWebView(APKNAME_ITV, URL_ITV);
				break;
				
			case R.id.tj_tv_net:
				openWebView(APKNAME_NET, URL_NET);
				break;
				
			case R.id.tj_tv_music:
				openWebView(APKNAME_MUSIC, URL_MUSIC);
				break;
				
			case R.id.tj_tv_read:
				openWebView(APKNAME_READ, URL_READ);
				break;
				
			case R.id.tj_tv_zone:
				openWebView(APKNAME_ZONE, URL_ZONE);
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Bound to the thread that constructs this object, so construction must happen on the main
	 * thread for the toasts and dismiss to run there.
	 */
	Handler h_downApk=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Dismissed for every outcome, before the result toast.
			pd.dismiss();
			switch (msg.what) {
			case DOWN_OK:
				Toast.makeText(ac, "下载成功！",Toast.LENGTH_LONG).show();
				break;
			case DOWN_NO:
				Toast.makeText(ac, "下载失败！", Toast.LENGTH_LONG).show();
				break;
			case SDCARD_NULL:
				Toast.makeText(ac,"您尚未成功挂载内存卡，请重新尝试！",Toast.LENGTH_LONG).show();
			default:
				break;
			}
		}
	};
	private TextView iv_itv,iv_music,iv_net,iv_read,iv_zone;
	/**
	 * All five views are looked up at once; if any id is missing, setOnClickListener throws
	 * NullPointerException.
	 */
	public Recommend(Activity ac) {
		super();
		this.ac=ac;
		initRecommend();
		
	}
	
	public void initRecommend(){	
		iv_itv=(TextView) ac.findViewById(R.id.tj_tv_itv);
		iv_music=(TextView) ac.findViewById(R.id.tj_tv_music);
		iv_net=(TextView) ac.findViewById(R.id.tj_tv_net);
		iv_read=(TextView) ac.findViewById(R.id.tj_tv_read);
		iv_zone=(TextView) ac.findViewById(R.id.tj_tv_zone);
		
		iv_itv.setOnClickListener(onClickListener);
		iv_music.setOnClickListener(onClickListener);
		iv_net.setOnClickListener(onClickListener);
		iv_read.setOnClickListener(onClickListener);
		iv_zone.setOnClickListener(onClickListener);
		
		// One dialog is reused for every download; its message is reset each time.
		pd=new ProgressDialog(ac);
	}
	
	private void tiTopDialog(final String apkName,final String apkUrl){
		new AlertDialog.Builder(ac)
		.setTitle("下载提示")
		.setMessage("是否立即下载  "+apkName)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {				
				// Shown on the UI thread before the worker starts, so the handler's dismiss comes
				// after the show.
				pd.setMessage("正在下载 "+apkName+",请稍候......");
				pd.show();
				new Thread(new Runnable() {	
					@Override
					public void run() {				
						downAPK(apkName,apkUrl);
					}
				}).start();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		}).show();
	}
	
	/**
	 * Starts YInfoTempView with actionName and actionUrl extras; nothing is downloaded here.
	 */
	private void openWebView(String apkName,String apkUrl){
		Bundle bundle = new Bundle();
		bundle.putString("actionName", apkName);
		bundle.putString("actionUrl",apkUrl);
		Intent intent_msg=new Intent();
		intent_msg.setClass(ac, YInfoTempView.class);
		intent_msg.putExtras(bundle);
		ac.startActivity(intent_msg);
	}
	private void downAPK(String apkName, String apkUrl) {
		try {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// Saved as the app name plus .apk in the external storage root, replacing any file
				// with that name.
				f = new File(Environment.getExternalStorageDirectory(),
						apkName+".apk");
				FileOutputStream fos = new FileOutputStream(f);
				HttpGet hg = new HttpGet(apkUrl);
				HttpClient hc = new DefaultHttpClient();
				HttpResponse hr = hc.execute(hg);
				HttpEntity he = hr.getEntity();
				InputStream is = he.getContent();
				// Copies in 1 KB chunks. read returns -1 at the end of the stream, and only the
				// count actually read is written.
				byte[] b = new byte[1024];
				int i = -1;
				while ((i = is.read(b)) != -1) {
					fos.write(b, 0, i);
				}
				fos.flush();
				fos.close();
				is.close();
				// Sent only after the whole body is written and both streams are closed.
				h_downApk.sendEmptyMessage(DOWN_OK);
				return;
			} else {
				h_downApk.sendEmptyMessage(SDCARD_NULL);
			}
		} catch (ClientProtocolException e) {
			// Protocol errors and other I/O failures both end as DOWN_NO.
			e.printStackTrace();
			
			h_downApk.sendEmptyMessage(DOWN_NO);
		} catch (IOException e) {
			e.printStackTrace();
			h_downApk.sendEmptyMessage(DOWN_NO);
		}
	}
}
