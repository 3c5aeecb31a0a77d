/*
 * Plays a live traffic-camera stream in an activity and reports viewing status over HTTP. On
 * creation it opens a CMonitor socket to the point described in GlobalUtil, sends a one-time Live
 * report and loads scrolling road-condition text on background threads. Each frame handed to
 * StartDecode is decoded under mutex into GlobalUtil.Buffer, and Handler H then redraws the
 * VideoView on the main thread. The GlobalUtil flags m_zoom and m_bFull drive the picture size:
 * setVideoWAndH turns them into pixels and setZoom applies them by rebuilding the view. RealClose
 * ends playback, either when the optional viewing limit in timeHandler runs out or from the menu,
 * by sending an Exit report, stopping the reader, closing the socket and freeing the decoder.
 */
package com.TelreRel.Activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.mirilix.service.ServiceManager;
import cn.mirilix.tool.Sentence;
import cn.mirilix.tool.VerticalScrollTextView;
import cn.mirilix.utils.TelUtil;
import cn.sh.yeshine.ycx.data.RealRoadInfoData;
import cn.sh.yeshine.ycx.response.RealRoadInfoResponse;
import cn.sh.yeshine.ycx.service.RealRoadInfoService;

import com.TelreRel.attention.Attention;
import com.TelreRel.instance.User;
import com.TelreRel.tip.ToTip;
import com.TelreRel.useraction.UserActionThread;
import com.tv.online.BMPImage;
import com.tv.online.BitmapNotify;
import com.tv.online.CMonitor;
import com.tv.online.GlobalUtil;
import com.tv.online.TVOnlineH264Decode;
import com.tv.online.VideoShow;
import com.tv.online.VideoView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CopyOfTrafficAttention extends VideoShow implements View.OnClickListener, BitmapNotify {
	public static CopyOfTrafficAttention traffica;
	private ImageView iv_collect, iv_fullscreen;
	private Button bt_back, bt_fresh;
	public static final int MENU_PREVIOUS = 0;
	TextView m_TipInformation;
	private Timer m_MessageTimer, m_PtzTimer;
	private TimerTask m_MessageTimerTask, m_PtzTimerTask;
	public static int m_iVideoFPS = 3; // 显示帧数
	private Attention att;
	private User u;

	/**
	 * Runs on a worker thread because addFavoriteVideo is called synchronously; the outcome is
	 * passed to h_addFV as 101 (added) or 102 (failed), so the toast is shown on the main thread.
	 */
	Runnable r_addFV = new Runnable() {
		@Override
		public void run() {
			boolean isAddFV = att.addFavoriteVideo(u.getVd().getAcqId());
			Log.e("u acqid", u.getVd().getAcqId());
			if (isAddFV) {
				h_addFV.sendEmptyMessage(101);
			} else {
				h_addFV.sendEmptyMessage(102);
			}
		}
	};

	Handler h_addFV = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 101:
				Toast.makeText(CopyOfTrafficAttention.this, "收藏路况成功", Toast.LENGTH_LONG).show();
				break;
			case 102:
				Toast.makeText(CopyOfTrafficAttention.this, "收藏路况失败", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}

	};

	ViewFlipper mFlipper;
	CMonitor m_monitor = null;
	private TVOnlineH264Decode Decode = null;
	private int m_iVideoWidth = 0;
	private int m_iVideoHeight = 0;
	private Handler H = null;
	private boolean m_bPlaying = false;
	private RelativeLayout layout = null;
	private RelativeLayout topToolBar = null;
	TextView title;
	private RelativeLayout titleToolBar = null;
	boolean isExit = false;
	private VerticalScrollTextView lkTextView = null;

	public int m_iHeight = 352; // 视频大小
	public int m_iWidth = 288;

	public int m_iVideoBitrate = 20; // 视频码率

	private Object mutex = new Object();

	private VideoView m_Video = null;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Adding a favorite needs a logged-in user; a camera already marked as checked only gets a
		// notice, otherwise the request runs on r_addFV's thread.
		case R.id.shoucanglukuang:
			if (u.isLogin()) {
				if (u.getVd().isCheck()) {
					Toast.makeText(this, "您已收藏", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, "正在为您添加关注，请稍候！", Toast.LENGTH_LONG).show();
					// 收藏路况线程的开始
					new Thread(r_addFV).start();
				}
			} else {
				ToTip.tip(this);
			}
			break;
		case R.id.quanpingchakan:
			// Full view is zoom plus m_bFull; setZoom recomputes the size from these flags and
			// swaps in a new video view.
			GlobalUtil.m_zoom = true;
			GlobalUtil.m_bFull = true;
			setZoom();
			break;
		case R.id.shiping_back_toout:
			onBackPressed();
			break;
		}

	}

	/**
	 * Must run before anything else in onCreate reads u or imsi, since both are set only here.
	 */
	private void init() {
		u = User.getInstance();
		iv_collect = (ImageView) findViewById(R.id.shoucanglukuang);
		iv_fullscreen = (ImageView) findViewById(R.id.quanpingchakan);
		bt_back = (Button) findViewById(R.id.shiping_back_toout);
		bt_fresh = (Button) findViewById(R.id.shiping_back_tozjm);

		iv_collect.setOnClickListener(this);
		iv_fullscreen.setOnClickListener(this);
		bt_back.setOnClickListener(this);
		bt_fresh.setOnClickListener(this);

		att = new Attention(this);

		imsi = TelUtil.getInstance(this).getImsi();

	}

	String imsi;

	public void onCreate(Bundle savedInstanceState) {
		System.out.println("CVideoShow");

		super.onCreate(savedInstanceState);
		Window win = getWindow();
		// requestWindowFeature has to come before setContentView, or Android throws.
		win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.trafficact);

		// init binds the views and the user, so the login check and UserActionThread below depend
		// on it running first.
		init();
		// 发送消息
		if (u.isLogin()) {
			new UserActionThread(u.getUd().getPhoneNum(), imsi, "20111205150631975469").start();
		} else {
			new UserActionThread(null, imsi, "20111205150631975469").start();
		}

		title = (TextView) findViewById(R.id.gzlk_tv1);

		title.setText(GlobalUtil.m_strPointCaption.toCharArray(), 0, GlobalUtil.m_strPointCaption.length());
		Log.e("title", title.getText().toString());

		m_TipInformation = (TextView) findViewById(R.id.gzlk_tv2);
		layout = (RelativeLayout) findViewById(R.id.videoLayout);

		// Sizes must be set in GlobalUtil before the VideoView's layout params are built from
		// them.
		GlobalUtil.m_zoom = true;
		GlobalUtil.m_bFull = false;
		setVideoWAndH();

		m_Video = new VideoView(this);
		m_Video.SetNotify(this);
		RelativeLayout.LayoutParams rtlp = new RelativeLayout.LayoutParams(GlobalUtil.m_iVideoWidth,
				GlobalUtil.m_iVideoHeight);
		rtlp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

		layout.addView(m_Video, rtlp);

		m_Video.setOnTouchListener(videoDoubleListent);

		lkTextView = (VerticalScrollTextView) findViewById(R.id.realLkTextView);
		// Any message, whatever its what value, triggers a redraw of the current view once a
		// monitor exists; StartDecode posts one after each decoded frame.
		H = new Handler() {
			public void handleMessage(Message msg) {
				if (m_monitor == null) {
					return;
				}
				m_Video.invalidate();
			}
		};

		// A value of -1 means no viewing limit, so the per-second timer is not started.
		if (GlobalUtil.m_SeePointTime != -1) {
			mRecordingStartTime = SystemClock.uptimeMillis();
			timeHandler.sendEmptyMessage(UPDATATIME);
		}
		Connect();
		// 报活
		Thread thread = new Thread(r_sendLogin);
		thread.start();
		realLkRequest();
	}

	private View.OnClickListener VideoListen = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (topToolBar.getVisibility()) {
			case View.VISIBLE:
				topToolBar.setVisibility(View.INVISIBLE);
				titleToolBar.setVisibility(View.INVISIBLE);
				break;
			case View.INVISIBLE:
				topToolBar.setVisibility(View.VISIBLE);
				topToolBar.getBackground().setAlpha(100);
				topToolBar.bringToFront();
				titleToolBar.setVisibility(View.VISIBLE);
				titleToolBar.bringToFront();
				break;
			default:
				break;
			}

		}
	};
	// 传屏的时候要重新设宽高去绘图
	private View.OnTouchListener videoDoubleListent = new View.OnTouchListener() {
		// State for double-tap detection, kept across touch events by this single listener
		// instance.
		int count = 0;
		long firClick = 0;
		long secClick = 0;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				count++;
				// The 200 ms sleep blocks the thread delivering touch events after the first tap
				// of a pair.
				if (count == 1) {
					firClick = System.currentTimeMillis();
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else if (count == 2) {
					secClick = System.currentTimeMillis();
					// Example: taps at 0 ms and 600 ms toggle the zoom; taps at 0 ms and 1500 ms
					// only reset the counter, so the later tap does not begin a new pair.
					if (secClick - firClick < 1000) {
						// Double-tap from full view returns to the normal zoomed view; otherwise
						// it flips between zoomed and the fixed 352x288 size.
						if (GlobalUtil.m_bFull) {
							GlobalUtil.m_bFull = false;
							GlobalUtil.m_zoom = true;
						} else {
							GlobalUtil.m_zoom = !GlobalUtil.m_zoom;
						}
						setZoom();
						count = 0;
						firClick = 0;
						secClick = 0;
					} else {
						count = 0;
						firClick = 0;
						secClick = 0;
					}
				}
			}
			// Returning false leaves the event unconsumed, so other handlers on the view still
			// receive it.
			return false;
		}

	};

	void setVideoWAndH() {
		if (GlobalUtil.m_zoom) {
			int width = this.getWindow().getWindowManager().getDefaultDisplay().getWidth();
			int height = this.getWindow().getWindowManager().getDefaultDisplay().getHeight();

			// h is the shorter screen side. Example in portrait with h = 480: 480 wide and
			// 480*288/352 = 392 high after integer truncation; in full view 480 high and
			// 480*352/288 = 586 wide.
			int h = width < height ? width : height;
			Configuration cf = getResources().getConfiguration();
			if (cf.orientation == Configuration.ORIENTATION_PORTRAIT) {
				GlobalUtil.m_iVideoWidth = h;

				GlobalUtil.m_iVideoHeight = h * 288 / 352;
				if (GlobalUtil.m_bFull) {
					GlobalUtil.m_iVideoHeight = h;
					GlobalUtil.m_iVideoWidth = h * 352 / 288;
				}
			}
			// 横屏
			else if (cf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				// Landscape always fits the height to the short side and keeps the 352:288 ratio,
				// whatever m_bFull says.
				GlobalUtil.m_iVideoHeight = h;
				GlobalUtil.m_iVideoWidth = h * 352 / 288;
			}

		} else {
			// Without zoom the video is drawn at the fixed 352x288 size.
			GlobalUtil.m_iVideoHeight = 288;
			GlobalUtil.m_iVideoWidth = 352;
		}

	}

	private long mRecordingStartTime; // 开始计时时间
	final int UPDATATIME = 1024;
	final int UPDATAINFO = 1;
	int index = 0;
	Handler timeHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATATIME:

				long now = SystemClock.uptimeMillis();
				long delta = now - mRecordingStartTime;

				// Adding 500 ms rounds to the nearest second. Example: delta 3725400 ms gives 3725
				// s, 62 min, 1 h, so minutes becomes 2, the limit test uses 62 and seconds becomes
				// 5.
				long deltaAdjusted = delta + 500;
				long seconds = (deltaAdjusted) / 1000;
				long minutes = seconds / 60;
				long hours = minutes / 60;
				// From here minutes is only the part within the current hour; the viewing limit
				// is compared against the whole time, hours included.
				minutes = minutes - hours * 60;
				// 长度判断
				if (hours * 60 + minutes >= GlobalUtil.m_SeePointTime) {
					RealClose();
					break;
				}
				seconds = seconds - minutes * 60 - hours * 60 * 60;
				String secondsString = Long.toString(seconds);
				if (secondsString.length() < 2) {
					secondsString = "0" + secondsString;
				}
				String minuteString = Long.toString(minutes);
				if (minuteString.length() < 2) {
					minuteString = "0" + minuteString;
				}
				String hoursString = minuteString + ":" + secondsString;
				if (hours > 0) {
					String houerString = Long.toString(hours);
					if (houerString.length() < 2) {
						houerString = "0" + houerString;
					}
					hoursString = houerString + ":" + hoursString;
				}
				// The timer reposts itself each second only while the monitor's socket is running.
				if (m_monitor.isSocketRunning)
					timeHandler.sendEmptyMessageDelayed(UPDATATIME, 1000);
				break;
			// Posted by realLkRequest once realLkList is filled, so the scrolling view is updated
			// on the main thread.
			case 99999:
				if (realLkList != null) {
					lkTextView.setList(realLkList);
					lkTextView.updateUI();
				}
				break;
			default:
				break;
			}
		}

	};

	private void realLkRequest() {
		// The service call runs off the main thread; each info string becomes a Sentence numbered
		// from 0 in list order.
		Thread realLkThread = new Thread() {
			@Override
			public void run() {
				super.run();
				RealRoadInfoResponse realRoadInfoResponse = (RealRoadInfoResponse) ServiceManager.getServiceResponse(
						null, RealRoadInfoService.class);
				List<RealRoadInfoData> realRoadInfoList = realRoadInfoResponse.getResult();
				realLkList = new ArrayList<Sentence>();
				Sentence sentence;
				int i = 0;
				String info;
				for (RealRoadInfoData data : realRoadInfoList) {
					info = data.getInfo();
					sentence = new Sentence(i, info);
					realLkList.add(sentence);
					i++;
				}
				timeHandler.sendEmptyMessage(99999);
			}
		};
		realLkThread.start();
	}

	List<Sentence> realLkList = null;
	String realLkString = "";

	void Connect() {

		UpdateTipInformation("正在连接服务器...");
		// The connection is opened in onCreate on the main thread, and the tip text reports
		// success or failure of that call.
		m_monitor = new CMonitor(this);
		if (m_monitor.CreatSocketConnection(GlobalUtil.m_strPointAddress, GlobalUtil.m_iPointPort,
				GlobalUtil.m_strServerUserName, GlobalUtil.m_strServerPassword)) {
			System.out.println("Create connection succeed\r\n");
			UpdateTipInformation("连接服务器成功...");
		} else {
			System.out.println("Create connection failed\r\n");
			UpdateTipInformation("连接服务器失败...");
		}
	}

	/** init decoder , return true if this operation succeed */
	public boolean InitDecoder() {
		// Returns false if a decoder already exists, so a second call never replaces it.
		if (Decode != null)
			return false;
		Decode = new TVOnlineH264Decode();
		int iReturn = Decode.InitDecode();
		// A nonzero result from InitDecode is treated as success; m_bPlaying must be true for
		// StartDecode to decode anything.
		if (iReturn != 0) {
			System.out.println("Decode Init Succeed");
			m_bPlaying = true;
			return true;
		}

		System.out.println("Decode Init Failed");
		return false;
	}

	void setZoom() {

		setVideoWAndH();
		layout.removeView(m_Video);
		// The view is replaced rather than resized, so notify and the touch listener have to be
		// attached again.
		m_Video = new VideoView(this);

		m_Video.SetNotify(this);
		if (!GlobalUtil.m_bFull) {
			RelativeLayout.LayoutParams rtlp = new RelativeLayout.LayoutParams(GlobalUtil.m_iVideoWidth,
					GlobalUtil.m_iVideoHeight);
			rtlp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			layout.addView(m_Video, rtlp);
		} else {
			// In full view width and height are passed swapped. Example: portrait full with h =
			// 480 gives a view 480 wide and 586 tall.
			RelativeLayout.LayoutParams rtlp = new RelativeLayout.LayoutParams(GlobalUtil.m_iVideoHeight,
					GlobalUtil.m_iVideoWidth);
			rtlp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			layout.addView(m_Video, rtlp);
		}
		m_Video.setOnTouchListener(videoDoubleListent);
	}

	/** release decoder */
	public void ReleaseDecoder() {
		// Decode is dropped after Cleanup, so a second close does not free the decoder again.
		if (Decode != null) {
			Decode.Cleanup();
			Decode = null;
		}

	}

	/**
	 * decode a single frame of image
	 * 
	 * @param iSourceBuffer
	 *            buffer contains the frame data
	 * @param iSourceLength
	 *            frame data size
	 */
	public boolean StartDecode(byte[] iSourceBuffer, int iSourceLength) {
		// real decode in this function
		System.out.println("StartDecode.............." + GlobalUtil.decodeCount++);

		// mutex keeps RealClose from releasing the decoder while a frame is being decoded.
		synchronized (mutex) {
			if (Decode == null || m_bPlaying == false) {
				return false;
			}

			// Three bytes per pixel at the stream size from SetVideoInformation; for 352x288 that
			// is 304128 bytes.
			byte iOutBuffer[] = new byte[m_iVideoWidth * m_iVideoHeight * 3];
			Decode.DecodeOneFrame(iSourceBuffer, iSourceLength, m_iVideoWidth, m_iVideoHeight, iOutBuffer);

			// A frame is used only when the decoder reports it consumed the whole input length.
			if (Decode.GetDecodeResult() == iSourceLength) {
				BMPImage bmp = new BMPImage(iOutBuffer, m_iVideoWidth, m_iVideoHeight);
				// The bitmap bytes are shared through GlobalUtil.Buffer; the message to H causes
				// the view to redraw them.
				GlobalUtil.Buffer = bmp.getByte();

				H.sendMessage(H.obtainMessage());
			}
		}
		// At this decode count H receives message 250, which H handles like any other message, and
		// the call returns false.
		if (GlobalUtil.decodeCount == 1022) {
			H.sendEmptyMessage(250);
			return false;
		}
		return true;
	}

	Runnable r_sendLogin = new Runnable() {
		@Override
		public void run() {
			SendLoginInformation();
		}
	};

	Runnable r_sendExit = new Runnable() {
		public void run() {
			SendExitInfomation();
		}
	};

	private void SendExitInfomation() {
		// Reports Exit for the point, login and channel; the name is passed through
		// GlobalUtil.Base64_rc4_encoder before it goes into the query.
		String url = String.format(
				"http://%s:%d/ps_video.aspx?Name=%s&CqdName=%d&LoginID=%s&channelID=%s&Status=Exit", // exit方法
				GlobalUtil.m_strPointAddress, GlobalUtil.m_iPointPort, GlobalUtil.Base64_rc4_encoder(GlobalUtil.m_Name),
				GlobalUtil.m_iPointID, GlobalUtil.m_LoginID, GlobalUtil.m_iPointChannel);
		try {
			URL u = new URL(url);
			HttpURLConnection http = (HttpURLConnection) u.openConnection();
			http.connect();
			// getResponseCode makes the GET request actually go out; the response body is never
			// read and errors are only printed.
			http.getResponseCode();

			http.disconnect();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private boolean bStart = false;

	public void SendLoginInformation() {

		// bStart makes the Live report go out at most once per activity instance.
		if (!bStart) {
			bStart = true;
			String url = String.format(
					"http://%s:%d/ps_video.aspx?Name=%s&CqdName=%d&LoginID=%s&channelID=%s&Status=Live", // login方法
					GlobalUtil.m_strPointAddress, GlobalUtil.m_iPointPort,
					GlobalUtil.Base64_rc4_encoder(GlobalUtil.m_Name), GlobalUtil.m_iPointID, GlobalUtil.m_LoginID,
					GlobalUtil.m_iPointChannel);
			System.out.println("the check url is:" + url);
			try {
				URL u = new URL(url);
				HttpURLConnection http = (HttpURLConnection) u.openConnection();
				http.connect();
				http.getResponseCode();
				http.disconnect();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void RealClose() {
		// The Exit report runs on its own thread so the network call stays off the calling thread.
		Thread thread = new Thread(r_sendExit);
		thread.start();

		if (m_monitor != null) {
			// 销毁接受socket流的线程
			m_monitor.stopRead();
			synchronized (mutex) {
				// With m_bPlaying false and the decoder released, later StartDecode calls return
				// false at once.
				m_bPlaying = false;
				GlobalUtil.Buffer = null;
				GlobalUtil.m_bFull = true;
				m_monitor.CloseSocketConnection();
				ReleaseDecoder();

			}
		}

	}

	void PtzStop() {
		if (m_monitor != null) {
			if (GlobalUtil.m_bPointSupportPtz) {
				// Moving with a speed or direction of 0 stops the pan-tilt motion, sent only if
				// the point supports it.
				m_monitor.SendPtzMove(GlobalUtil.m_iPointChannel, 0);
			}
		}
	}

	/**
	 * capture picture to sdcard
	 * 
	 * @return the picture path
	 */
	String Capture() {
		// Capture is available only while both a view and a monitor exist; otherwise it returns
		// null.
		if (m_Video != null && m_monitor != null) {
			return m_Video.Capture();
		}
		return null;
	}

	public void CreateMessageTimer() {
		// A one-shot timer that calls PtzStop on the timer's thread 500 ms after scheduling.
		m_PtzTimer = new Timer();
		m_PtzTimerTask = new TimerTask() {
			public void run() {
				PtzStop();
			}
		};
		m_PtzTimer.schedule(m_PtzTimerTask, 500); // the time delayed
	}

	public void UpdateTipInformation(String strMessage) {
		// Touches a view, so this must be called on the main thread.
		m_TipInformation.setText(strMessage.toCharArray(), 0, strMessage.length());
		m_TipInformation.invalidate();
	}

	public void CreateUpdateMessageTimer() {
		m_MessageTimer = new Timer();
		// One-shot, 100 ms after scheduling; the text update is posted back to the main thread.
		m_MessageTimerTask = new TimerTask() {
			public void run() {
				// The tip is a view, so it is updated on the main thread.
				runOnUiThread(new Runnable() {
					public void run() {
						UpdateFPSMessage();
					}
				});
			}
		};
		m_MessageTimer.schedule(m_MessageTimerTask, 100); // the time delayed
	}

	public void UpdateFPSMessage() {
		if (m_monitor == null)
			return;
		// The bitrate is divided by 1000 in integer arithmetic, so any value under 1000 shows as 0
		// kb/s.
		String strMessage = String.format("FPS=%d Size=%dx%d bitrate=%d kb/s", m_iVideoFPS, m_iWidth, m_iHeight,
				(m_iVideoBitrate / 1000));
		m_TipInformation.setText(strMessage.toCharArray(), 0, strMessage.length());
		m_TipInformation.invalidate();
	}

	public void CaptureNotify() {
		String strCapturePath = String.format("%s", GlobalUtil.CAPTUREPATH);

		UpdateTipInformation("抓取图片到 " + strCapturePath + " 目录下成功！");

	}

	// 菜单按钮创建
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_PREVIOUS, 0, "返回列表");
		return true;
	}

	// 判断菜单按钮
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean rc = false;
		switch (item.getItemId()) {
		// Choosing the single menu item stops playback through RealClose and marks the event
		// handled.
		case MENU_PREVIOUS: {
			RealClose();
			rc = true;
			break;
		}
		}
		return rc;
	}

	/**
	 * Sets the stream frame size StartDecode uses for its output buffer and bitmap; the shorts are
	 * widened to int.
	 */
	public void SetVideoInformation(short width, short height) {
		m_iVideoWidth = width;
		m_iVideoHeight = height;
	}

	// 返回按键
	@Override
	public void onBackPressed() {

		// Navigation goes through YCHXAct.ycxMain.changeView with CLEAR_TOP, and super is not
		// called, so the default finish does not run.
		Intent intent=new Intent(CopyOfTrafficAttention.this, TrafficView.class).setFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		YCHXAct.ycxMain.changeView("交通视频列表",intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Marks the traffic-info section as current in the host YCHXAct each time this screen
		// comes back to the front.
		YCHXAct.ycxMain.flag = YCHXAct.FLAG_TRAFFIC_INFO;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.d("xin", "退出");
	}

}
