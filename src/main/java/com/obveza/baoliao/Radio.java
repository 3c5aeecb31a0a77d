/*
 * Plays one of three fixed audio streams through RadioService and keeps the play button's state in
 * playBtStatus. init builds the station list, shows the first station's frequency and stores its
 * URL in radioUrl. If RadioStatus reports playback already running, init reuses that service.
 * Playing from the stopped state starts and binds the service, and the connection callback plays
 * radioUrl once binding completes. Later taps toggle pause, and stop stops and unbinds the
 * service. The station dialog stores the chosen URL and either plays it through the bound service
 * or goes through play().
 */
package com.obveza.baoliao;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.TelreRel.Activity.MainView;
import com.TelreRel.Activity.R;
import com.TelreRel.Activity.YCHXAct;
import com.TelreRel.adapter.RadioAdapter;
import com.TelreRel.instance.Music;
import com.TelreRel.service.RadioService;
import com.TelreRel.service.RadioStatus;

import java.util.ArrayList;

/**
 * 收听广播
 */
public class Radio extends Activity implements View.OnClickListener {
	private Button bt_radio_back, bt_radio_refresh;
	private Runnable r_getRadioDetail;
	private ImageView bt_play, bt_stop, bt_open;
	private TextView tv_radio_fmName;
	private ProgressDialog pd;
	/**
	 * Static, so the URL outlives this activity instance; onServiceConnected reads it when binding
	 * completes.
	 */
	static String radioUrl = "";
	// 播放按钮状态: 1 停止, 2 播放中, 3 暂停
	int playBtStatus = 1;
	private ArrayList<Music> list;
	private TextView tv_radio_detail;

	/**
	 * Null until the service connects or is reused from RadioStatus; the pause branches of play()
	 * and the station dialog check for null.
	 */
	RadioService radioService;
	ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			radioService=null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			((RadioService.RadioBinder) service).setServiceUiActivity(Radio.this);
			radioService = ((RadioService.RadioBinder) service).getRadioService();
			// 播放网络音乐
			radioService.play(radioUrl);
		}
	};

	// 初始化
	private void init() {
		tv_radio_fmName = (TextView) findViewById(R.id.tv_radio_fmName);
		bt_radio_back = (Button) findViewById(R.id.bt_radio_back);
		bt_radio_refresh = (Button) findViewById(R.id.bt_radio_refresh);
		tv_radio_detail = (TextView) findViewById(R.id.tv_radio_detail);
		bt_play = (ImageView) findViewById(R.id.play);
		bt_open = (ImageView) findViewById(R.id.open);
		bt_stop = (ImageView) findViewById(R.id.stop);
		bt_radio_back.setOnClickListener(this);
		bt_radio_refresh.setOnClickListener(this);

		bt_open.setOnClickListener(this);
		bt_play.setOnClickListener(this);
		bt_stop.setOnClickListener(this);

		pd = new ProgressDialog(this);
		pd.setMessage("正在缓冲，请稍候...");
		list = new ArrayList<Music>();
		Music m1 = new Music();
		m1.setName("楚天交通体育(FM 92.7)");
		m1
				.setUrl("http://file.ihou.com/Resource20/KTV/mp3/%E5%B0%8F%E6%98%9F%E6%98%9F.mp3");

		Music m2 = new Music();
		m2.setName("楚天音乐广播(FM 105.8)");
		m2
				.setUrl("http://music.example/downloads/audio/track08.mp3");

		Music m3 = new Music();
		m3.setName("楚天交通广播(FM 107.8)");
		m3
				.setUrl("http://97.media.v4.skyrock.net/music/97e/73a/97e73a17b60564b71315b353c6f7b91a.mp3");

		list.add(m1);
		list.add(m2);
		list.add(m3);

		// The label is what follows "M", trimmed, with its last character dropped: "楚天交通体育(FM
		// 92.7)" splits into "楚天交通体育(F" and " 92.7)", which trims to "92.7)" and is shown as
		// "92.7". Names must contain "M" and end with ")".
		String[] split = list.get(0).getName().split("M");
		String trim = split[1].trim();
		tv_radio_fmName.setText(trim.subSequence(0, trim.length() - 1));

		radioUrl = list.get(0).getUrl();
		// 服务已在播放时沿用现有服务
		if (RadioStatus.currStatus == 2) {
			radioService = RadioStatus.radioService;
			playBtStatus = 2;
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.radioact);
		init();
		new Thread(r_getRadioDetail).start();
		r_getRadioDetail = new Runnable() {
			@Override
			public void run() {
			}
		};
	}

	// 点击事件处理
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_radio_back:
			this.onBackPressed();
			break;
		case R.id.play:
			play();
			break;
		case R.id.stop:
			stop();
			break;
		case R.id.open:
			Log.e("open", "open");
			// 打开对话框
			RadioAdapter ra = new RadioAdapter(this);
			ra.setList(list);

			new AlertDialog.Builder(this).setAdapter(ra,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// 播放选中歌曲
							String[] split = list.get(which).getName()
									.split("M");
							String trim = split[1].trim();
							tv_radio_fmName.setText(trim.subSequence(0, trim
									.length() - 1));
							// The pick is stored in radioUrl either way. Without a bound service it
							// is played once play() binds; with one, the station switches directly.
							radioUrl = list.get(which).getUrl();
							if(radioService==null){
								play();
							}else{
								radioService.play(list.get(which).getUrl());
							}
						}
						
					}).show();
           break;	
		default:
			break;
		}
	}

	/**
	 * Walks the button states: from 1 it starts and binds the service, and from 2 or 3 it toggles
	 * pause on a connected service.
	 */
	private void play() {
		Intent radioServiceIntent = new Intent();
		radioServiceIntent.setClass(this, RadioService.class);
		if (playBtStatus == 1) {
			playBtStatus = 2;
			try {
				// The service is started as well as bound, so it keeps running on its own
				// lifecycle. Using the application context ties the binding to the application
				// rather than this activity.
				this.getApplicationContext().startService(radioServiceIntent);
				this.getApplicationContext().bindService(radioServiceIntent,
						conn, Context.BIND_AUTO_CREATE);
			} catch (Exception e) {
				System.err.print(e.toString());
			}

		} else if (playBtStatus == 2 && radioService != null) {
			// Both 2→3 and 3→2 call pause(); playBtStatus alone records which state the button
			// shows. Until the service is connected a tap changes nothing.
			playBtStatus = 3;
			try {
				radioService.pause();
			} catch (Exception e) {
			}
		} else if (playBtStatus == 3 && radioService != null) {
			playBtStatus = 2;
			try {
				radioService.pause();
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Resets to stopped even when unbinding throws, for instance when conn is not currently bound;
	 * the exception is swallowed.
	 */
	private void stop() {
		Intent radioServiceIntent = new Intent();
		radioServiceIntent.setClass(this, RadioService.class);
		playBtStatus = 1;
		try {
			this.getApplicationContext().stopService(radioServiceIntent);
			this.getApplicationContext().unbindService(conn);
		} catch (Exception e) {
		}
		// unbindService does not call onServiceDisconnected, so the stopped service is dropped here.
		radioService = null;

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Marks the radio screen as the current one in the host.
		YCHXAct.ycxMain.flag = YCHXAct.FLAG_RADIO;
	}

	@Override
	public void onBackPressed() {
		// Leaving returns to MainView through the host without stopping the service, so playback
		// continues.
		Intent intent = new Intent(this, MainView.class).setFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		YCHXAct.ycxMain.changeView("主界面",
				intent);
	}

	/**
	 * Shows the buffering dialog created in init.
	 */
	public void showWaiting() {
		pd.show();
	}

	/**
	 * Closes the buffering dialog.
	 */
	public void hideWaiting() {
		pd.dismiss();
	}

}
