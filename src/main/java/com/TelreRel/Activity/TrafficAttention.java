/*
 * Plays a live camera stream and shows scrolling real-time road text. onCreate builds the layout,
 * optionally starts a viewing-time tick, opens the video socket through CMonitor, and on worker
 * threads sends a "Live" HTTP notice and fetches road info. Each call to StartDecode decodes one
 * H.264 frame into GlobalUtil.Buffer and posts to H, which redraws the VideoView. RealClose sends
 * an "Exit" notice, then stops the socket and frees the decoder. The mutex object keeps decoding
 * and teardown from overlapping, and the display mode is shared with other code through
 * GlobalUtil's static fields.
 */
package com.TelreRel.Activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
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
import com.TelreRel.useraction.UserActionThread;
import com.tv.online.BMPImage;
import com.tv.online.BitmapNotify;
import com.tv.online.CMonitor;
import com.tv.online.GlobalUtil;
import com.tv.online.TVOnlineH264Decode;
import com.tv.online.VideoShow;
import com.tv.online.VideoView;
import com.welrilix.yonghu.UserInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Also acts as the click listener for the toolbar and bottom bar, and as the BitmapNotify target
 * for each VideoView it creates.
 */
public class TrafficAttention extends VideoShow implements View.OnClickListener,BitmapNotify{
	public static final int MENU_PREVIOUS = 0;
	public static TrafficAttention traffica;
	//用来显示提示信息
	TextView m_TipInformation;
	TextView t1, t2, t3, t4;
	TextView title;
	String imsi;
	ViewFlipper mFlipper;
	private Timer m_PtzTimer;
	private TimerTask m_PtzTimerTask;
	private Timer m_MessageTimer;
	private TimerTask m_MessageTimerTask;
	private long mRecordingStartTime;
	private ImageView jtspTextImage;
	private ImageView gzlkTextImage;
	private ImageView fxblTextImage;
	private ImageView yhkjTextImage;
	private ImageView homeTextImage;
	private User u;
	private ImageView iv_collect;
	private ImageView iv_fullscreen;
	private Button bt_back;
	private Button bt_fresh;
	private Attention att;
	/**
	 * Runs on a worker thread started from onClick and adds the current video's acquisition id to
	 * favourites. It reports the result as message 101 or 102 to h_addFV, so the views are only
	 * touched on the main thread.
	 */
	Runnable r_addFV = new Runnable() {
		
		@Override
		public void run() {
			boolean isAddFV = att.addFavoriteVideo(u.getVd().getAcqId());
			Log.e("u acqid", u.getVd().getAcqId());
			if (isAddFV) {
				h_addFV.sendEmptyMessage(101);
			}
			else{
				h_addFV.sendEmptyMessage(102);
			}
		}
	};
	/**
	 * Both outcomes re-enable iv_collect, which onClick disabled before starting r_addFV. Only
	 * success marks the video as checked, so a later tap shows the already-collected toast instead
	 * of sending another request.
	 */
	Handler h_addFV = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch(msg.what){
			case 101:
				u.getVd().setCheck(true);
				iv_collect.setEnabled(true);
				Toast.makeText(TrafficAttention.this, "收藏路况成功", Toast.LENGTH_LONG).show();
				break;
			case 102:
				iv_collect.setEnabled(true);
				Toast.makeText(TrafficAttention.this, "收藏路况失败", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	
	
	
	/**
	 * Created in Connect and kept even when the connection fails; until then it is null, which H,
	 * RealClose, PtzStop, Capture and UpdateFPSMessage all check for.
	 */
	CMonitor m_monitor = null;
	/**
	 * Created once by InitDecoder and set back to null by ReleaseDecoder; StartDecode and
	 * RealClose read and change it only while holding mutex.
	 */
	private TVOnlineH264Decode Decode = null;
	/**
	 * Frame size reported by the stream through SetVideoInformation, used to size the decode
	 * output. It differs from GlobalUtil.m_iVideoWidth/Height, which hold the on-screen view size,
	 * and it stays 0 until the stream reports a size.
	 */
	private int m_iVideoWidth = 0;
	private int m_iVideoHeight = 0;
	private Handler H = null;
	private boolean m_bPlaying = false;
	private RelativeLayout layout = null;
	private RelativeLayout topToolBar =null;
	private RelativeLayout titleToolBar =null;
	boolean isExit=false;
	private VerticalScrollTextView lkTextView=null;
	/**
	 * Lock shared by StartDecode and RealClose, so the decoder cannot be cleaned up while a frame
	 * is being decoded.
	 */
	private Object mutex = new Object();
	private VideoView m_Video = null;
	
	final int UPDATATIME = 1024;
	final int UPDATAINFO = 1;
	int index=0;
	/**
	 * Handles two messages: UPDATATIME, the once-a-second viewing-time tick, and 99999, which
	 * realLkRequest's worker thread posts when the road list is ready.
	 */
	Handler timeHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATATIME:
				long now = SystemClock.uptimeMillis();
				long millis = now - mRecordingStartTime;
				// Rounds to the nearest second and splits the result. For example, 3,725,400 ms
				// gives 3726 s, so seconds is 6, millis becomes 62 minutes, hour is 1 and minutes
				// is 2.
				millis = (millis + 500) / 1000;
				long seconds = millis % 60;
				millis /= 60;
				long hour = millis / 60;
				long minutes = millis % 60;
                
               // When the viewing limit in minutes (hours included) is reached, the stream closes
               // and the tick is not rescheduled. This tick only starts when m_SeePointTime is not -1.
               if(hour * 60 + minutes >= GlobalUtil.m_SeePointTime){
            	   RealClose();
                   break;
               }
				String secondsString = Long.toString(seconds);
				if (secondsString.length() < 2) {
					secondsString = "0" + secondsString;
				}
				String minutesString = Long.toString(minutes);
				if (minutesString.length() < 2) {
					minutesString = "0" + minutesString;
				}
				String recordTime = minutesString + ":" + secondsString;
				if (hour > 0) {
					String hourString = Long.toString(hour);
					if (hourString.length() < 2) {
						hourString = "0" + hourString;
					}
					recordTime = hourString + ":" + recordTime;
				}
				// The tick schedules itself again only while the socket is running, so it stops on
				// its own once the connection ends.
				if (m_monitor.isSocketRunning) {
					timeHandler.sendEmptyMessageDelayed(UPDATATIME, 1000);
				}
				break;
			case 99999:
				// The worker thread fills realLkList before it posts 99999, and the list is handed
				// to the scrolling view here on the main thread.
				if (realLkList!=null) {
					lkTextView.setList(realLkList);
					lkTextView.updateUI();
				}
				break;
			default:
				break;
			}
		}
	};
	
	List<Sentence> realLkList=null;
	String realLkString="";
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

	/**
	 * Double-tap detector for the video view; count and the two timestamps persist in this
	 * listener between touches. A second ACTION_DOWN within 1000 ms of the first toggles zoom. For
	 * example, taps at 0 and 700 ms toggle it, while taps at 0 and 1500 ms only reset the
	 * counters, so the next tap starts a new pair. Returning false leaves the event unconsumed.
	 */
	private View.OnTouchListener videoDoubleListent = new View.OnTouchListener() {
		int count = 0;
		long firClick = 0;
		long secClick = 0;

		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				count++;
				if (count == 1) {
					firClick = System.currentTimeMillis();

					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else if (count == 2) {
					secClick = System.currentTimeMillis();
					if (secClick - firClick < 1000) {
						// Leaving full screen always lands in zoomed windowed mode; otherwise the
						// tap flips between the screen-fitted size and the native 352x288.
						if (GlobalUtil.m_bFull) {
							GlobalUtil.m_bFull = false;
							GlobalUtil.m_zoom = true;
						} else
							GlobalUtil.m_zoom = !GlobalUtil.m_zoom;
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
			return false;
		}
	};

	public TrafficAttention() {
		super();
	}
	
	
	/**
	 * Dispatches by view id. Navigation buttons call RealClose before asking the main container to
	 * show another screen with CLEAR_TOP, and then finish, so the stream is torn down before
	 * leaving.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.shoucanglukuang:
			// Favouriting needs a logged-in user and an unchecked video. The button stays disabled
			// until h_addFV reports back, which blocks duplicate requests.
			if(u.isLogin()){
				if(u.getVd().isCheck()){
					Toast.makeText(this, "您已收藏", Toast.LENGTH_SHORT).show();
				}
				else {
					Log.e("iv_collect", "iv_collect");
					Toast.makeText(TrafficAttention.this, "正在为您添加关注，请稍候！", Toast.LENGTH_LONG).show();
					iv_collect.setEnabled(false);
					
					new Thread(r_addFV).start();
				}
			}
			else{
				Toast.makeText(this, "该功能只对注册用户开放！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.quanpingchakan:
			GlobalUtil.m_zoom = true;
			GlobalUtil.m_bFull = true;
			setZoom();
			break;
		case R.id.bt_trafficplay_back:
			onBackPressed();
			break;
		case R.id.trafficplay_bottom_home:
			RealClose();
			YCHXAct.ycxMain.changeView("主界面", new Intent(this, MainView.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			finish();
			break;
		case R.id.trafficplay_bottom_text2:
			// When not logged in, the stream is left playing and only a toast is shown.
			if(User.getInstance().isLogin()){
			RealClose();
			YCHXAct.ycxMain.changeView("关注路况", new Intent(this, AttentionRoad.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			finish();
			}
			else{
				Toast.makeText(this, "该功能只对注册用户开放！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.trafficplay_bottom_text4:
			// The stream closes in either case, and the target screen depends on login state: user
			// info or the login screen.
			RealClose();
			if(User.getInstance().isLogin()){
				YCHXAct.ycxMain.changeView("用户信息", new Intent(this, UserInfo.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
			else{
				YCHXAct.ycxMain.changeView("用户登录", new Intent(this, UserSpace.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
			finish();
			break;
		case R.id.trafficplay_bottom_text3:
			RealClose();
			YCHXAct.ycxMain.changeView("分享爆料", new Intent(this, ShareInfo.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			finish();
			break;
		}
		
	}

	/**
	 * Must run after setContentView because it looks up views from the layout. The first bottom
	 * tab gets the highlighted image for the current screen and no click listener. init also
	 * creates the Attention helper and reads the IMSI used by onCreate.
	 */
	private void init(){
		u = User.getInstance();
		
		jtspTextImage=(ImageView)findViewById(R.id.trafficplay_bottom_text1);
		gzlkTextImage=(ImageView)findViewById(R.id.trafficplay_bottom_text2);
		fxblTextImage=(ImageView)findViewById(R.id.trafficplay_bottom_text3);
		yhkjTextImage=(ImageView)findViewById(R.id.trafficplay_bottom_text4);
		homeTextImage=(ImageView)findViewById(R.id.trafficplay_bottom_home);
		iv_collect = (ImageView)findViewById(R.id.shoucanglukuang);
		iv_fullscreen = (ImageView)findViewById(R.id.quanpingchakan);
		bt_back = (Button)findViewById(R.id.bt_trafficplay_back);
		bt_fresh = (Button)findViewById(R.id.bt_trafficplay_refresh);
		
		iv_collect.setOnClickListener(this);
		iv_fullscreen.setOnClickListener(this);
		bt_back.setOnClickListener(this);
		bt_fresh.setOnClickListener(this);
		
		att = new Attention(this);
		
		imsi = TelUtil.getInstance(this).getImsi();
		//修改图片颜色，监听事件
		jtspTextImage.setImageResource(R.drawable.a0_03);
		gzlkTextImage.setOnClickListener(this);
		fxblTextImage.setOnClickListener(this);
		yhkjTextImage.setOnClickListener(this);
		homeTextImage.setOnClickListener(this);
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		System.out.println("CVideoShow");
    	super.onCreate(savedInstanceState);
    	
    	 Window win = getWindow(); 
         win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
         
         // Android requires window features to be requested before setContentView.
         requestWindowFeature(Window.FEATURE_NO_TITLE);
		 
		setContentView(R.layout.trafficaplay);
		
		init();
		
		
		if(u.isLogin()){
			// Records a user action with the phone number when logged in, otherwise with a null
			// number; the IMSI comes from init.
			new UserActionThread(u.getUd().getPhoneNum(), imsi, "20111205150631975469").start();
		}
		else{
			new UserActionThread(null, imsi, "20111205150631975469").start();
		}

		title = (TextView) findViewById(R.id.trafficplay_acqName);
		title.setText(GlobalUtil.m_strPointCaption.toCharArray(), 0, GlobalUtil.m_strPointCaption.length());
		Log.e("title", title.getText().toString());
		m_TipInformation = (TextView) findViewById(R.id.trafficplay_tipInformation);
		layout = (RelativeLayout) findViewById(R.id.videoLayout);
		// Each visit starts in zoomed windowed mode, and setVideoWAndH must run before the
		// VideoView is sized from GlobalUtil.
		GlobalUtil.m_zoom = true;
		GlobalUtil.m_bFull = false;
		setVideoWAndH();
		m_Video = new VideoView(this);
		m_Video.SetNotify(this);
		RelativeLayout.LayoutParams rtlp = new RelativeLayout.LayoutParams(
				GlobalUtil.m_iVideoWidth, GlobalUtil.m_iVideoHeight);
		rtlp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		layout.addView(m_Video, rtlp);
		m_Video.setOnTouchListener(videoDoubleListent);
		
		lkTextView = (VerticalScrollTextView)findViewById(R.id.realLkTextView);
		// Any message redraws m_Video while a monitor exists. StartDecode posts an empty message
		// per decoded frame and message 250 at count 1022, and both are handled the same way. H is
		// created before Connect, so it already exists when frames arrive.
		H = new Handler() {
			public void handleMessage(Message msg) {
				if (m_monitor != null) {
					
						m_Video.invalidate();
				}
			}
		};


		/*在界面初始化并且加载完成后的额外动作*/
		//设置定时器
		if (GlobalUtil.m_SeePointTime != -1) {
			// The tick only runs when a viewing limit is set; the start time is the reference for
			// the elapsed minutes.
			mRecordingStartTime = SystemClock.uptimeMillis();
			timeHandler.sendEmptyMessage(UPDATATIME);
		}
		
		//连接服务器
		Connect();
		
		  // The Live notice is an HTTP request, so it runs on its own thread rather than the main
		  // thread.
		  Thread  thread=new Thread(r_sendLogin);
		  thread.start();
		  
		  //实时路况数据请求
		  realLkRequest();
	}
	
	/**
	 * Writes the on-screen view size to GlobalUtil, based on the shorter screen side. On a 480x800
	 * portrait screen, windowed mode gives 480x392 (480*288/352, truncated) and full mode gives
	 * 480 wide by 586 tall (480*352/288). In landscape with 800x480, the result is 586x480.
	 * Without zoom the size is the native 352x288, and any other orientation leaves the values
	 * unchanged.
	 */
	void setVideoWAndH() {
		if (GlobalUtil.m_zoom) {
			int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
			int height = getWindow().getWindowManager().getDefaultDisplay().getHeight();

			int base = width < height ? width : height;

			Configuration cf = this.getResources().getConfiguration(); // 获取设置的配置信息
			int ori = cf.orientation; // 获取屏幕方向
			if (ori == Configuration.ORIENTATION_PORTRAIT) {
				GlobalUtil.m_iVideoWidth = base;
				GlobalUtil.m_iVideoHeight = base * 288 / 352;
				if (GlobalUtil.m_bFull) {
					GlobalUtil.m_iVideoWidth = base;
					GlobalUtil.m_iVideoHeight = base * 352 / 288;
				}
			} else if (ori == Configuration.ORIENTATION_LANDSCAPE) {
				GlobalUtil.m_iVideoHeight = base;
				GlobalUtil.m_iVideoWidth = base * 352 / 288;
			}
		} else {
			GlobalUtil.m_iVideoHeight = 288;
			GlobalUtil.m_iVideoWidth = 352;
		}
		Log.i("xin", "GlobalWidth:" + GlobalUtil.m_iVideoWidth + "    height:" + GlobalUtil.m_iVideoHeight);
	}
	
	
	/**
	 * 实时路况数据请求
	 */
	private void realLkRequest()
	{
		// Fetches the road info through ServiceManager on a worker thread and turns each entry
		// into a Sentence numbered from 0 in list order, then posts 99999 to timeHandler.
		Thread realLkThread=new Thread(){
			@Override
			public void run() {
				super.run();
				RealRoadInfoResponse realRoadInfoResponse= (RealRoadInfoResponse) ServiceManager.getServiceResponse(null, RealRoadInfoService.class);
				List<RealRoadInfoData> realRoadInfoList= realRoadInfoResponse.getResult();
				realLkList=new ArrayList<Sentence>();
				int infoIndex=0;
				for (RealRoadInfoData realRoadInfo : realRoadInfoList) {
					String info=realRoadInfo.getInfo();
					Sentence sentence=new Sentence(infoIndex, info);
					realLkList.add(sentence);
					
					infoIndex++;
				}
				timeHandler.sendEmptyMessage(99999);
				
			}
		};
		realLkThread.start();
	}

	// 连接服务器
	void Connect() {
		UpdateTipInformation("正在连接服务器...");
		m_monitor = new CMonitor(this);
		boolean bLoginResult = m_monitor.CreatSocketConnection(
				GlobalUtil.m_strPointAddress, GlobalUtil.m_iPointPort,
				GlobalUtil.m_strServerUserName, GlobalUtil.m_strServerPassword);
		if (bLoginResult) {
			System.out.println("Create connection succeed\r\n");
			UpdateTipInformation("连接服务器成功...");
		} else {
			System.out.println("Create connection failed\r\n");
			UpdateTipInformation("连接服务器失败...");
		}
	}

	/**
	 * Returns false without doing anything if a decoder already exists. A nonzero InitDecode
	 * return counts as success and sets m_bPlaying, which StartDecode requires before it will
	 * decode.
	 */
	@Override
	public boolean InitDecoder() {
		if (Decode != null) {
			return false;
		}
		Decode = new TVOnlineH264Decode();
		int iReturn = Decode.InitDecode();
		if (iReturn != 0) {
			System.out.println("Decode Init Succeed");
			m_bPlaying = true;
			return true;
		}
		System.out.println("Decode Init Failed");
		return false;
	}

	/**
	 * Replaces the VideoView with a new one sized by setVideoWAndH, so the notify target and the
	 * double-tap listener are attached again. Windowed mode centres the view at the computed size,
	 * clears the background and shows the road text. Full mode swaps width and height in the
	 * layout params, sets a background drawable and hides the text.
	 */
	void setZoom() {
		setVideoWAndH();
		layout.removeView(m_Video);
		m_Video = new VideoView(this);
		m_Video.SetNotify(this);
		if (!GlobalUtil.m_bFull) {
			RelativeLayout.LayoutParams rtlp = new RelativeLayout.LayoutParams(
					GlobalUtil.m_iVideoWidth, GlobalUtil.m_iVideoHeight);
			rtlp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			layout.addView(m_Video, rtlp);
			RelativeLayout slayout = (RelativeLayout) findViewById(R.id.vplayLayout);
			slayout.setBackgroundDrawable(null);
			//显示滚动文本框
			lkTextView.setVisibility(View.VISIBLE);
			
		} else {
			RelativeLayout.LayoutParams rtlp = new RelativeLayout.LayoutParams(
					GlobalUtil.m_iVideoHeight, GlobalUtil.m_iVideoWidth);
			rtlp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			layout.addView(m_Video, rtlp);
			Drawable dra = getResources().getDrawable(R.drawable.videoBkcolor);
			RelativeLayout vplay = (RelativeLayout) findViewById(R.id.vplayLayout);
			vplay.setBackgroundDrawable(dra);
			lkTextView.setVisibility(View.INVISIBLE);
		}
		m_Video.setOnTouchListener(videoDoubleListent);
	}

	/**
	 * Called by RealClose while it holds mutex.
	 */
	public void ReleaseDecoder() {
		if (Decode != null) {
			Decode.Cleanup();
			// A second close (time limit, then back) must not free the decoder again.
			Decode = null;
		}
	}

	/**
	 * Returns false when there is no decoder or playback has stopped. The output buffer holds 3
	 * bytes per pixel of the stream size, for example 352*288*3 = 304,128 bytes. A frame is
	 * published only when the decoder consumed the whole input. GlobalUtil.decodeCount is static,
	 * so it keeps counting across visits, and when it reaches 1022 the method posts 250 and
	 * returns false.
	 */
	@Override
	public boolean StartDecode(byte[] iSourceBuffer, int iSourceLength) {
		System.out.println("StartDecode.............." + (GlobalUtil.decodeCount++));
		synchronized (mutex) {
			if (Decode == null || !m_bPlaying) {
				return false;
			}
			byte[] iOutBuffer = new byte[m_iVideoWidth * m_iVideoHeight * 3];
			Decode.DecodeOneFrame(iSourceBuffer, iSourceLength, m_iVideoWidth,
					m_iVideoHeight, iOutBuffer);

			if (Decode.GetDecodeResult() == iSourceLength) {
				BMPImage bmp = new BMPImage(iOutBuffer, m_iVideoWidth,
						m_iVideoHeight);
				GlobalUtil.Buffer = bmp.getByte();
				H.sendMessage(H.obtainMessage());
			}
		}
		if (GlobalUtil.decodeCount == 1022) {
			H.sendEmptyMessage(250);
			return false;
		}
		return true;
	}
	
	/**
	 * Builds the same query as the Live notice but with Status=Exit, and passes the name through
	 * GlobalUtil.Base64_rc4_encoder. It reads the response code to complete the request, ignores
	 * the body, and only prints errors. Runs on a thread started by RealClose.
	 */
	private void SendExitInfomation() {
		
		String url = String
				.format("http://%s:%d/ps_video.aspx?Name=%s&CqdName=%d&LoginID=%s&channelID=%s&Status=Exit",
						GlobalUtil.m_strPointAddress,
						GlobalUtil.m_iPointPort,
						GlobalUtil.Base64_rc4_encoder(GlobalUtil.m_Name),
						GlobalUtil.m_iPointID,
						GlobalUtil.m_LoginID,
						GlobalUtil.m_iPointChannel);

		URL u;
		try {
			u = new URL(url);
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
	
	Runnable r_sendExit=new Runnable()
			{	
				@Override
				 public void run() {
				SendExitInfomation();				
				}
	};
	
	Runnable r_sendLogin=new Runnable()
		{	
			@Override
			 public void run() {
			SendLoginInformation();				
			}
		   };

	/**
	 * 实时视频登陆通知视频服务器上次处理
	 */
	private boolean bStart=false;
	/**
	 * bStart limits the Live notice to one send per activity instance; it is set before the
	 * request, so a failed send is not retried.
	 */
	public void SendLoginInformation(){
		if(bStart)
			return;
		else
			bStart=true;
		 String url=String.format("http://%s:%d/ps_video.aspx?Name=%s&CqdName=%d&LoginID=%s&channelID=%s&Status=Live",
				 GlobalUtil.m_strPointAddress,
				 GlobalUtil.m_iPointPort,
				 GlobalUtil.Base64_rc4_encoder(GlobalUtil.m_Name),
				 GlobalUtil.m_iPointID,
				 GlobalUtil.m_LoginID,
				 GlobalUtil.m_iPointChannel);			 
			 System.out.println("the check url is:"+url);
			 URL u;
			try {
				u = new URL(url);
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
	
	/**
	 * Can run more than once, for example when the time limit fires and then Back is pressed; each
	 * call sends another Exit notice. stopRead is called before taking mutex. Inside the lock,
	 * m_bPlaying is cleared first, so a StartDecode waiting on the lock returns false instead of
	 * using the released decoder. Without a monitor, only the Exit notice is sent.
	 */
	public void RealClose() {
		
		 Thread  thread=new Thread(r_sendExit);
		  thread.start();
		if (m_monitor != null) {
			m_monitor.stopRead();
			synchronized (mutex) {
				m_bPlaying = false;
				GlobalUtil.Buffer = null;
				GlobalUtil.m_bFull=true;
				m_monitor.CloseSocketConnection();
				ReleaseDecoder();
			}
		}
	}

	/**
	 * Sends a PTZ move of 0 on the point's channel, only when a monitor exists and the point
	 * supports PTZ.
	 */
	void PtzStop() {
		if (m_monitor != null && GlobalUtil.m_bPointSupportPtz) {
			m_monitor.SendPtzMove(GlobalUtil.m_iPointChannel, 0);
		}
	}

	String Capture() {
		if (m_Video != null && m_monitor != null) {
			return m_Video.Capture();
		}
		return null;
	}

	/**
	 * Each call creates a new Timer that runs PtzStop once, 500 ms later, on the timer's thread.
	 */
	public void CreateMessageTimer() {
		m_PtzTimer = new Timer();
		m_PtzTimerTask = new TimerTask() {
			@Override
			public void run() {
				PtzStop();
			}
		};
		m_PtzTimer.schedule(m_PtzTimerTask, 500);
	}

	/**
	 * Changes a view directly, so callers must be on the main thread; Connect calls it from
	 * onCreate.
	 */
	@Override
	public void UpdateTipInformation(String strMessage) {
		m_TipInformation
				.setText(strMessage.toCharArray(), 0, strMessage.length());
		m_TipInformation.invalidate();
	}

	/**
	 * Each call creates a new Timer that refreshes the FPS tip once, after 100 ms.
	 */
	public void CreateUpdateMessageTimer() {
		m_MessageTimer = new Timer();
		m_MessageTimerTask = new TimerTask() {
			@Override
			public void run() {
				// The tip is a view, so it is updated on the main thread.
				runOnUiThread(new Runnable() {
					public void run() {
						UpdateFPSMessage();
					}
				});
			}
		};
		m_MessageTimer.schedule(m_MessageTimerTask, 100);
	}

	@Override
	public void UpdateFPSMessage() {
		if (m_monitor != null) {
			String strMessage = String.format(
					"FPS=%d Size=%dx%d bitrate=%d kb/s", m_iVideoFPS,
					m_iWidth, m_iHeight, m_iVideoBitrate / 1000);
			m_TipInformation.setText(strMessage.toCharArray(), 0,
					strMessage.length());
			m_TipInformation.invalidate();
		}
	}

	@Override
	public void CaptureNotify() {
		UpdateTipInformation("抓取图片到 " + GlobalUtil.CAPTUREPATH + " 目录下成功！");
	}

	/* Creates the menu items */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_PREVIOUS, 0, "返回列表");
		return true;
	}

	/* Handles item selections */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_PREVIOUS:
			RealClose();
			return true;
		}
		return false;
	}

	@Override
	public void SetVideoInformation(short videoWidth, short videoHeight) {
		m_iVideoWidth = videoWidth;
		m_iVideoHeight = videoHeight;
	}
	
	@Override
	public void onBackPressed() {
		RealClose();
		finish();
	}

	@Override
	protected void onResume() {
		// Sets the shared main container's flag to FLAG_TRAFFIC_INFO each time this screen
		// resumes.
		super.onResume();
		YCHXAct.ycxMain.flag = YCHXAct.FLAG_TRAFFIC_INFO;

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.d("xin", "退出");

	}
	@Override
	protected void onDestroy() {
	super.onDestroy();
	// Back and the bottom bar close the stream before finishing; any other end closes it here.
	if (!isFinishing()) {
		RealClose();
	}
	}

	
}
