/*
 * Shows one shared report taken from the User singleton: its author id, text and publish time,
 * plus its picture when it has an image path. The picture comes from a static map shared by every
 * instance of this screen and keyed by that path. On a miss, or on refresh, a worker thread
 * downloads the base url plus the path and caches the picture if it decodes. It then posts message
 * 1 so the handler, on the main thread, shows bm and closes the progress dialog. Back hands the
 * share list to the main screen's changeView.
 */
package com.obveza.baoliao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sh.yeshine.ycx.data.LeaksData;
import cn.sh.yeshine.ycx.service.YcxConfig;

import com.TelreRel.Activity.R;
import com.TelreRel.Activity.ShareInfo;
import com.TelreRel.Activity.YCHXAct;
import com.TelreRel.instance.User;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UserShare extends Activity implements View.OnClickListener {
	/**
	 * Written by the download thread and read by the handler after message 1. It is null when the
	 * reply did not decode, and setImageBitmap(null) then leaves the view empty.
	 */
	private Bitmap bm;
	private Button bt_shareDetail_back;
	private Button bt_shareDetail_refresh;
	private TextView tv_shareDetail_name;
	private ImageView rl_shareDetail_rl2_img1;
	private TextView tv_shareDetail_time;
	private TextView tv_shareDetail_detail;
	private User u;
	private LeaksData ld;
	/**
	 * Static, so it lives as long as the class does and every opening of this screen sees the same
	 * entries. The key is the bare image path, not the full url built in setDetail.
	 */
	private static Map<String, Bitmap> hashMap;
	private ProgressDialog pd;
	/**
	 * getImage blocks on the network, so setDetail is always started on a new thread, never on the
	 * main thread.
	 */
	Runnable r = new Runnable() {

		@Override
		public void run() {
			setDetail();
		}

	};

	/**
	 * A Handler built with no looper binds to the thread that creates it. Activity fields are set
	 * up on the main thread, so handleMessage may touch views.
	 */
	private Handler h = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				rl_shareDetail_rl2_img1.setImageBitmap(bm);
				pd.dismiss();
			}
		}
	};

	/**
	 * Must run after setContentView, because findViewById searches the layout it set.
	 */
	private void init() {
		bt_shareDetail_back=(Button)findViewById(R.id.bt_shareDetail_back);
		bt_shareDetail_refresh=(Button)findViewById(R.id.bt_shareDetail_refresh);
		rl_shareDetail_rl2_img1=(ImageView)findViewById(R.id.rl_shareDetail_rl2_img1);
		tv_shareDetail_name = (TextView) findViewById(R.id.tv_shareDetail_name);
		tv_shareDetail_time = (TextView) findViewById(R.id.tv_shareDetail_time);
		tv_shareDetail_detail = (TextView) findViewById(R.id.tv_shareDetail_detail);
		bt_shareDetail_back.setOnClickListener(this);
		bt_shareDetail_refresh.setOnClickListener(this);
		pd = new ProgressDialog(this);
		pd.setMessage("正在加载,请稍候......");
		u = User.getInstance();
	}

	/**
	{@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sharedetailact);
		init();
		// When ld is null only the toast shows, and refresh does nothing.
		ld = u.getLeaksData();
		if (hashMap == null) {
			// Download threads write it while the main thread reads it.
			hashMap = Collections.synchronizedMap(new HashMap<String, Bitmap>());
		}
		if (ld != null) {
			pd.show();
			tv_shareDetail_name.setText(ld.getUserId());
			tv_shareDetail_detail.setText(ld.getContext());
			tv_shareDetail_time.setText(ld.getPublicTime());
			// 当ImageUrl不为空时,加载图片,否则,隐藏图片
			if (ld.getImageUrl() != null && !ld.getImageUrl().equals("")) {
				if (hashMap.containsKey(ld.getImageUrl())) {
					rl_shareDetail_rl2_img1.setImageBitmap(hashMap.get(ld
							.getImageUrl()));
					pd.dismiss();
				} else {
					// On a cache miss the dialog stays open until the handler gets message 1.
					new Thread(r).start();
				}
			} else {
				Log.e("ld.getImageUrl()", "=" + ld.getImageUrl());
				rl_shareDetail_rl2_img1.setVisibility(View.GONE);
				pd.dismiss();
			}
		} else {
			Toast.makeText(this, "加载出错,Sorry", Toast.LENGTH_SHORT).show();
		}
	}

	private void setDetail() {
		// The request uses the joined url, but getImage caches under the bare path from ld.
		String url = YcxConfig.baseLeaksImageUrl + ld.getImageUrl();
		if (url != null) {
			Log.e("url", url);
			getImage(url);
		}
		// Sent whether or not the download worked, so the dialog always closes. After a network
		// exception bm keeps whatever an earlier run set.
		h.sendMessage(h.obtainMessage(1));
	}

	private void getImage(String url) {
		Log.e("url", "url=" + url);
		HttpClient hc = new DefaultHttpClient();
		HttpGet hg = new HttpGet(url);
		try {
			HttpResponse re = hc.execute(hg);
			HttpEntity en = re.getEntity();
			InputStream is = en.getContent();
			// decodeStream returns null when the body is not a picture, for example an error page.
			bm = BitmapFactory.decodeStream(is);
			is.close();
			// Only a decoded picture is cached, so a bad reply is fetched again next time.
			if (bm != null) {
				hashMap.put(ld.getImageUrl(), bm);
			}
		} catch (ClientProtocolException e1) {
			// Both exceptions are only printed; bm and the cache stay as they were.
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_shareDetail_back:
			onBackPressed();
			break;
		case R.id.bt_shareDetail_refresh:
			// With no report there is nothing to load again.
			if (ld == null) {
				break;
			}
			pd.show();
			// Refresh skips the cache check and downloads again, replacing the cached entry for
			// this path when the new picture decodes.
			new Thread(r).start();
			break;
		default:
			break;
		}
	}
	/**
	{@inheritDoc}
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Run each time the screen comes to the front, so the main screen's flag names this screen
		// while it is shown.
		YCHXAct.ycxMain.flag = YCHXAct.FLAG_USER_SHARE;
	}
	/**
	{@inheritDoc}
	 */
	@Override
	public void onBackPressed() {
		// The back key does not finish this activity. It passes the share list intent with
		// CLEAR_TOP, under its title, to the main screen.
		Intent intent = new Intent(UserShare.this, ShareInfo.class)
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		YCHXAct.ycxMain.changeView("分享爆料列表", intent);
	}

}
