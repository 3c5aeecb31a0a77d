/*
 * Runs a home screen that shows the signed-in user's details or login and register buttons, a
 * weather panel, a compass image that turns with the device, up to three videos and a list of
 * LeaksData entries. Network fetches run on worker threads and post their results to the Handler h
 * with a message code. The handler stores each result in a shared field on the main thread and
 * tells the matching adapter to redraw, and the adapters read those fields directly. onCreate
 * wires the views and starts the weather and leaks fetches; onResume registers the orientation
 * sensor and picks the video list by login state. Weather, the hot list and user data sit in
 * static fields, so they outlive this activity and a new instance reuses cached weather without
 * fetching.
 */
package com.TelreRel.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.mirilix.pub.data.SimpleCityWeather;
import cn.mirilix.pub.request.WeatherRequest;
import cn.mirilix.pub.response.WeatherResponse;
import cn.mirilix.pub.service.WeatherService;
import cn.mirilix.service.ServiceManager;
import cn.mirilix.utils.TelUtil;
import cn.sh.yeshine.ycx.data.LeaksData;
import cn.sh.yeshine.ycx.data.UserData;
import cn.sh.yeshine.ycx.data.VideoData;
import cn.sh.yeshine.ycx.request.FavoriteVideoListRequest;
import cn.sh.yeshine.ycx.request.LeaksListRequest;
import cn.sh.yeshine.ycx.response.FavoriteVideoListResponse;
import cn.sh.yeshine.ycx.response.LeaksListResponse;
import cn.sh.yeshine.ycx.response.VideoListHostResponse;
import cn.sh.yeshine.ycx.service.FavoriteVideoListService;
import cn.sh.yeshine.ycx.service.LeaksListService;
import cn.sh.yeshine.ycx.service.VideoListHotService;

import com.TelreRel.instance.User;
import com.TelreRel.playVd.PlayVD;
import com.TelreRel.service.RadioStatus;
import com.TelreRel.tip.ToTip;
import com.TelreRel.weathericon.GetWeatherIcon;
import com.obveza.baoliao.MyShare;
import com.obveza.baoliao.Radio;
import com.obveza.baoliao.UserShare;
import com.welrilix.yonghu.UserRegister;

import java.util.List;

/**
 * Serves as its own click listener for the five tappable views and as its own sensor listener for
 * the compass.
 */
public class MainView extends Activity implements SensorEventListener,
		View.OnClickListener {
	private TextView tv_name, tv_integral, tv_gold, tv_temp, tv_time,
			tv_weather;
	private Button bt_myNews, bt_login, bt_register;
	private ImageView iv_trafficMSG, iv_radio, iv_compass, iv_weather;
	private ListView lv_traffic, lv_share;
	private User u;
	private ProgressDialog pd;
	private SensorManager sm;
	/**
	 * Angle in degrees that the compass image was last turned to, starting at 0; each animation in
	 * move begins here, so rotation carries on from the previous reading.
	 */
	private float before = 0.0f;
	private RotateAnimation ra;
	/**
	 * Set from User only on the logged-in path of setMainViewUserState, just before
	 * getFavoriteVideoList, whose worker thread reads it.
	 */
	private static UserData ud;
	private TelUtil tu;
	private View v_no, v_ok;
	/**
	 * Rows that ShiPingAdapter shows, holding either the hot list or the favorites; the handler
	 * writes it on the main thread.
	 */
	private static List<VideoData> list;
	private static List<VideoData> favoriteList;
	/**
	 * Hot list cache, written by the worker thread; guests reuse it on later resumes instead of
	 * fetching again.
	 */
	private static List<VideoData> hostListViewData;
	ShiPingAdapter hostVideoAdapter;
	/**
	 * Last non-null weather; while it is set, onCreate skips the fetch and the progress dialog.
	 */
	private static SimpleCityWeather cityWeather;
	private AlphaAnimation aa;
	/**
	 * Null until the 9001 message arrives, and until then FxAdapter reports no rows.
	 */
	private List<LeaksData> newLeaksViewData;
	FxAdapter newLeaksAdapter;

	/**
	 * Must run after setContentView, because every lookup here reads the inflated mainview layout.
	 */
	private void init() {
		tv_name = (TextView) findViewById(R.id.tv_mvuserinfo_name);
		tv_integral = (TextView) findViewById(R.id.tv_mvuserinfo_integral);
		tv_gold = (TextView) findViewById(R.id.tv_mvuserinfo_gold);
		bt_myNews = (Button) findViewById(R.id.bt_mainview_doshare);
		iv_trafficMSG = (ImageView) findViewById(R.id.iv_mainview_trafficmsg);
		iv_radio = (ImageView) findViewById(R.id.iv_mainview_radio);
		lv_traffic = (ListView) findViewById(R.id.lv_mainview_traffic);
		lv_share = (ListView) findViewById(R.id.lv_mainview_share);
		bt_login = (Button) findViewById(R.id.bt_mvuserinfono_login);//jiegouqiehuan
		iv_compass = (ImageView) findViewById(R.id.iv_mainview_compass);
		bt_register = (Button) findViewById(R.id.bt_mvuserinfono_register);//jiegouqiehuan
		tv_temp = (TextView) findViewById(R.id.tv_mainview_temp);
		tv_time = (TextView) findViewById(R.id.tv_mainview_time);
		tv_weather = (TextView) findViewById(R.id.tv_mainview_weather);
		iv_weather = (ImageView) findViewById(R.id.iv_mainview_weather);
		v_no = findViewById(R.id.mvuserinfo_no);//jiegouqiehuan
		v_ok = findViewById(R.id.mvuserinfo_ok);//jiegouqiehuan
		pd = new ProgressDialog(this);
		pd.setMessage("正在获取数据，请稍后!");
		u = User.getInstance();
		tu = TelUtil.getInstance(this);
	}

	private void onClick() {
		bt_login.setOnClickListener(this);
		bt_register.setOnClickListener(this);
		bt_myNews.setOnClickListener(this);
		iv_trafficMSG.setOnClickListener(this);
		iv_radio.setOnClickListener(this);
	}

	/** 异步更新界面操作对象 */
	Handler h = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismissed on every message, though only the weather fetch in onCreate shows it.
			pd.dismiss();
			// 7000 and 9000 both swap list for the one a worker thread fetched (obj) and redraw
			// the video list; 7001 means the favorites request got no response; 8000 carries the
			// weather in obj, possibly null; 9001 swaps in and redraws the leaks list.
			switch (msg.what) {
			case 7000:
				list = (List<VideoData>) msg.obj;
				hostVideoAdapter.notifyDataSetChanged();
				break;
			case 7001:
				Toast.makeText(MainView.this, "获取列表失败!", Toast.LENGTH_LONG)
						.show();
				break;
			case 8000:
				SimpleCityWeather scw = (SimpleCityWeather) msg.obj;
				if (scw == null) {
					break;
				}
				tv_temp.setText("温度：" + scw.getHightTemp() + "~"
						+ scw.getLowTemp());
				Time t = new Time();
				t.setToNow();
				int year = t.year;
				// Time.month counts from zero, so January (0) is shown as 1.
				int month = t.month+1;
				int day = t.monthDay;
				tv_time.setText(year+"年"+month+"月\t"+day+"日");
				tv_weather.setText("天气：" + scw.getWeather());
				iv_weather.setImageResource(GetWeatherIcon.getWeatherIcon(scw
						.getWeather()));
				// aa is created later in onCreate than the cached-weather post, but that message
				// is handled only after onCreate returns, so aa is already set.
				tv_time.startAnimation(aa);
				tv_weather.startAnimation(aa);
				tv_temp.startAnimation(aa);
				break;
			case 9000:
				list = (List<VideoData>) msg.obj;
				hostVideoAdapter.notifyDataSetChanged();
				break;
			case 9001:
				newLeaksViewData = (List<LeaksData>) msg.obj;
				newLeaksAdapter.notifyDataSetChanged();
				break;				
			}
		}
	};

	Runnable r_cityWeather = new Runnable() {

		@Override
		public void run() {
			WeatherRequest wr = new WeatherRequest("武汉");
			WeatherResponse response = (WeatherResponse) ServiceManager
					.getServiceResponse(wr, WeatherService.class);
			// A null result leaves the cache untouched, yet the message is still sent so the
			// handler dismisses the progress dialog.
			SimpleCityWeather scw = response.getSimpleCityWeather();
			if (scw != null) {
				cityWeather = scw;
			}
			Message msg = h.obtainMessage();
			msg.what = 8000;
			msg.obj = scw;
			h.sendMessage(msg);
		}
	};

	private void getVideoHostList() {
		Thread videoHostlistThread = new Thread() {

			@Override
			public void run() {
				super.run();
				// 发送请求信息
				VideoListHostResponse hostResponse = (VideoListHostResponse) ServiceManager
						.getServiceResponse(null, VideoListHotService.class);
				// The reply is used without a null check, so hostListViewData takes whatever list
				// the service returns.
				List<VideoData> hostList = hostResponse.getResultArray();
				hostListViewData = hostList;
				// list is what ShiPingAdapter shows, set on the main thread by 9000. Guests get the
				// hot list and logged-in users their favorites, and whichever reply comes last wins.
				Log.e("getVideoHostList", "in");
				Log.e("getVideoHostList", hostListViewData.size() + "");
				h.sendMessage(h.obtainMessage(9000, hostListViewData));
			}
		};
		videoHostlistThread.start();
	}

	private void getNewLeaksList() {
		Thread newLeaksListThread = new Thread() {

			@Override
			public void run() {
				super.run();
				// 发送请求信息
				LeaksListRequest leaksListRequest = new LeaksListRequest(1,3);
				LeaksListResponse leaksListResponse = (LeaksListResponse) ServiceManager
						.getServiceResponse(leaksListRequest,
								LeaksListService.class);
				List<LeaksData> leaksListData = leaksListResponse.getResult();
				// Handed to the main thread, which sets it and calls notifyDataSetChanged on 9001.
						h.sendMessage(h.obtainMessage(9001, leaksListData));
			}

		};
		newLeaksListThread.start();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainview);
		init();
		onClick();
		// The compass is registered in onResume, which follows at once.
		sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// Only an instance with no cached weather fetches; otherwise the cached value goes
		// straight to the handler through the same 8000 path.
		if (cityWeather == null) {
			pd.show();
			new Thread(r_cityWeather).start();
		} else {
			Message msg = h.obtainMessage();
			msg.what = 8000;
			msg.obj = cityWeather;
			h.sendMessage(msg);
		}
		aa = new AlphaAnimation(0.0f, 1.0f);
		aa.setDuration(1000);
		// The worker starts before the adapters exist, but its 9001 message is handled on the main
		// thread after onCreate returns, when newLeaksAdapter is set.
		getNewLeaksList();
		hostVideoAdapter = new ShiPingAdapter();
		newLeaksAdapter = new FxAdapter();
		lv_traffic.setAdapter(hostVideoAdapter);
		lv_traffic.setDivider(null);
		lv_share.setAdapter(newLeaksAdapter);
		lv_share.setDivider(null);

		// position indexes newLeaksViewData, the same list FxAdapter drew, so the tapped row's
		// entry is stored in User for UserShare.
		lv_share.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
		        u.setLeaksData(newLeaksViewData.get(position));
		        Intent intent_radio = new Intent(MainView.this, UserShare.class)
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        // Opens the screen through the shared ycxMain host with a title instead of
		        // startActivity.
		        YCHXAct.ycxMain.changeView("爆料详情", intent_radio);
			}
		});
	}

	/**
	 * Runs on every onResume, so a login or logout made on another screen shows up on return.
	 */
	private void setMainViewUserState() {
		if (u.isLogin()) {
			v_ok.setVisibility(View.VISIBLE);
			v_no.setVisibility(View.INVISIBLE);// jiegouqiehuan
			ud = u.getUd();
			Log.e("getPegName", String.valueOf(ud.getPegName()));
			// Falls back to the phone number when the name is null or empty.
			if (ud.getPegName() == null || ud.getPegName().equals("")) {
				tv_name.setText(ud.getPhoneNum());
			} else {
				tv_name.setText(ud.getPegName());
			}
			tv_integral.setText(ud.getIngetal() + "分");
			tv_gold.setText(ud.getGold() + "枚");
			// Favorites are fetched again on every resume while logged in, and they replace list
			// through message 7000.
			getFavoriteVideoList();
		} else {
			// Guests fetch the hot list once; later resumes redraw from the cache.
			if (hostListViewData != null){
				list = hostListViewData;
				Log.e("hostListViewData",hostListViewData.size() +"");
				hostVideoAdapter.notifyDataSetChanged();
			}else{
			getVideoHostList();
			}
			v_ok.setVisibility(View.INVISIBLE);
			v_no.setVisibility(View.VISIBLE);// jiegouqiehuan
		}
	}

	private void getFavoriteVideoList() {
		Thread t = new Thread() {

			@Override
			public void run() {
				super.run();
				// Reads the static ud, so this must start only after setMainViewUserState has set
				// it.
				String phoneNum = ud.getPhoneNum();
				FavoriteVideoListRequest fvlRequest = new FavoriteVideoListRequest(
						phoneNum, tu.getImsi());
				FavoriteVideoListResponse fvlResponse = (FavoriteVideoListResponse) ServiceManager
						.getServiceResponse(fvlRequest,
								FavoriteVideoListService.class);
				// On a null reply, list keeps its old rows and only the 7001 toast appears.
				if (fvlResponse != null) {
					favoriteList = fvlResponse.getResultArray();
					h.sendMessage(h.obtainMessage(7000, favoriteList));
				} else {// 无数据
					h.sendEmptyMessage(7001);
				}
			}

		};
		t.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_mainview_doshare:
			if (u.isLogin()) {
				Intent intent_doshare = new Intent(this, MyShare.class)
						.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				YCHXAct.ycxMain.changeView("我要爆料", intent_doshare);
			} else {
				// Guests get ToTip's prompt instead of the share screen.
				ToTip.tip(this);
			}
			break;
		// Passes an action name and a page address as extras and opens YInfoTempView with
		// startActivity directly, unlike the other cases, which go through ycxMain.
		case R.id.iv_mainview_trafficmsg:
			Bundle bundle = new Bundle();
			bundle.putString("actionName", "jtxx");
			bundle.putString("actionUrl",
					"http://wap.wuhan.net.cn/traffic_sltx/");
			Intent intent_msg = new Intent();
			intent_msg.setClass(this, YInfoTempView.class);
			intent_msg.putExtras(bundle);
			startActivity(intent_msg);
			// 交通信息
			break;
		case R.id.iv_mainview_radio:
			Intent intent_radio = new Intent(this, Radio.class).setFlags(
					Intent.FLAG_ACTIVITY_SINGLE_TOP);
			YCHXAct.ycxMain.changeView("语音电台", intent_radio);
			break;
		case R.id.bt_mvuserinfono_login:
			Intent intent_login = new Intent(this, UserSpace.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			YCHXAct.ycxMain.changeView("用户登录", intent_login);
			break;
		case R.id.bt_mvuserinfono_register:
			Intent intent_register = new Intent(this,UserRegister.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						YCHXAct.ycxMain.changeView("用户注册",intent_register);
			break;
		}

	}

	/**
	 * Turns the image about its centre from before to tDegress over 100 ms and keeps the end pose,
	 * then stores tDegress as the next start; for example, with before at -10 and a heading of 90,
	 * it animates from -10 to -90.
	 */
	private void move(float tDegress) {
		synchronized (this) {
			ra = new RotateAnimation(before, tDegress, Animation.RELATIVE_TO_SELF,
					0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			ra.setFillAfter(true);
			ra.setDuration(100);
			iv_compass.startAnimation(ra);
			before = tDegress;
		}

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// values[0] is the azimuth in degrees; negating it turns the image against the device's
		// heading.
		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
			move(-event.values[0]);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Marks the main screen as current in the shared host on each resume.
		YCHXAct.ycxMain.flag = YCHXAct.FLAG_MAIN;
		// SENSOR_DELAY_UI limits event rate to a pace suited to the animation; each event starts a
		// new 100 ms rotation.
		sm.registerListener(this, sm.getDefaultSensor(Sensor.TYPE_ORIENTATION),
				SensorManager.SENSOR_DELAY_UI);
		setMainViewUserState();
	}

	/** The compass listens only while the screen is shown. */
	@Override
	protected void onPause() {
		super.onPause();
		sm.unregisterListener(this);
	}
	
	@Override
	public void onBackPressed() {
		// Confirming stops the radio service if one is running and then finishes; cancelling only
		// closes the dialog.
		new AlertDialog.Builder(this)
			.setTitle("是否退出")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if(RadioStatus.radioService!=null){
						RadioStatus.radioService.stop();
					}
					MainView.this.finish();
				}
			})
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			})
			.show();
	}

	/**
	 * Shows the first rows of list, each with a play image that opens that video.
	 */
	class ShiPingAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Caps the row count at three: five videos give 3, two give 2, and a null list gives
			// 0.
			return list == null ? 0 : list.size() > 3 ? 3 : list.size(); // 三个item
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row on each call rather than reusing convertView.
			View v = getLayoutInflater().inflate(R.layout.mainviewlist, null);
			TextView tv = (TextView) v.findViewById(R.id.zyl_tv);
			// Captured as final so each row's listener plays its own video, not the one at the
			// current position when tapped.
			final VideoData hostVideoData = list.get(position);
			String hostAcqName = hostVideoData.getAcqName();
			tv.setText(hostAcqName);
			ImageView play = (ImageView) v.findViewById(R.id.zyl_iv5);
			play.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Stores the video in User, starts playback and then opens TrafficAttention.
					u.setVd(hostVideoData);						
					PlayVD.PlayDevice(hostVideoData);
					Intent intent = new Intent(MainView.this, TrafficAttention.class);
					startActivity(intent);
				}
			});
			return v;
		}

	}
	
	/**
	 * Shows every entry of newLeaksViewData, with no cap.
	 */
	class FxAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return newLeaksViewData==null?0:newLeaksViewData.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = getLayoutInflater().inflate(R.layout.sharelist, null);
			TextView tv_didian = (TextView) v.findViewById(R.id.fxl_tv1_didian);
			// Each row shows the entry's context text and its publish time.
			LeaksData leaksItem = newLeaksViewData.get(position);
			String itemTitle = leaksItem.getContext();
			String itemTime = leaksItem.getPublicTime();
			tv_didian.setText(itemTitle);
			TextView tv_shijian = (TextView) v.findViewById(R.id.fxl_tv2_shijian);
			tv_shijian.setText(itemTime);
			return v;
		}
		
	}

}
