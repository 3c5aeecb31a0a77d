/*
 * Shows live traffic video lists for four area groups plus a keyword search, and caches each
 * group's list in static fields so the lists outlive this activity instance. A group button sets
 * currvideosType and calls getVideosList, which highlights that button and either shows the cached
 * list or shows the progress dialog and starts r_list on a new thread. r_list posts its result to
 * h, which fills the cache and the list view on the main thread. A search runs r_keysearch on a
 * worker thread, which stores its result in list and signals h_keySearch. onResume drops the
 * current group's cache and fetches it again, so returning to the screen reloads that group.
 */
package com.TelreRel.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import cn.sh.yeshine.ycx.data.UserData;
import cn.sh.yeshine.ycx.data.VideoData;
import cn.sh.yeshine.ycx.data.VideoGroupType;

import com.TelreRel.adapter.TrafficViewAdapter;
import com.TelreRel.instance.User;
import com.TelreRel.video.VideoGroup;

import java.util.List;

public class TrafficView extends Activity implements OnClickListener {
    private ListView lv;
    private EditText et_search;
    private ImageButton ib_search;
    private Button bt_return, bt_fresh,bt_wuchang,bt_hankou,bt_hanyang,bt_liangqiao;
    /**
     * Static, so the cached lists are shared by every instance of this activity and outlive it;
     * null means not fetched yet, or cleared by refresh or onResume.
     */
    private static List<VideoData> list_wuchang;
    private static List<VideoData> list_hankou;
    private static List<VideoData> list_hanyang;
    private static List<VideoData> list_liangqiao;
	private User u;
	private UserData ud;
    /**
     * Written on the main thread just before r_list starts, and read once by the worker when it
     * starts, so it selects which group that fetch requests.
     */
    private VideoGroupType place = VideoGroupType.wc;
    private ProgressDialog pd;
    private TrafficViewAdapter tva ;
    private String key;
    /**
     * The list currently shown; it also carries results from r_keysearch to h_keySearch, and
     * points at a group's cached list after a cache hit.
     */
    private static List<VideoData> list;
    /**
     * The selected group, 1 to 4 in button order; h shows a result only when the group's ordinal
     * equals this value minus one, e.g. 3 matches ordinal 2.
     */
    private int currvideosType=1;
    
    /**
     * Runs on the main thread. Only a nonempty list (what == 1) is cached, in the slot of the group
     * it was fetched for (arg1, obj), and shown only while that group is still selected. An empty
     * result is never cached, so that group is fetched again next time.
     */
    private Handler h = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// arg1 carries the ordinal sent by r_list, which maps back to the group that was
				// requested even if the user switched groups in the meantime.
				VideoGroupType fetched = VideoGroupType.values()[msg.arg1];
				List<VideoData> fetchedList = (List<VideoData>) msg.obj;
				if (fetched==VideoGroupType.wc) {
					list_wuchang=fetchedList;
				} else if (fetched==VideoGroupType.hk) {
					list_hankou=fetchedList;
				} else if (fetched==VideoGroupType.hy) {
					list_hanyang=fetchedList;
				} else if (fetched==VideoGroupType.lqys) {
					list_liangqiao=fetchedList;
				}
				if (fetched.ordinal() == currvideosType - 1) {
					list = fetchedList;
					tva.setList(list);
					lv.setAdapter(tva);
				}
			}else{
				Toast.makeText(TrafficView.this, "获取列表失败！", Toast.LENGTH_SHORT)
				.show();
			}
			// Closed for either outcome, including a result for a group that is no longer
			// selected.
			pd.dismiss();
		};
	};

	/**
	 * A failed search (null) or an empty result only shows a toast and leaves the shown list as it
	 * was. Otherwise the results replace the list, and every group button is reset because search
	 * results belong to no group.
	 */
	private Handler h_keySearch = new Handler() {
		public void handleMessage(Message msg) {
			if (list == null || list.size()==0) {
				Toast.makeText(TrafficView.this, "暂无该路段实时视频。。。", Toast.LENGTH_SHORT)
				.show();
			}else{
				tva.setList(list);
				lv.setAdapter(tva);
				bt_hankou.setTextColor(Color.WHITE);
				bt_wuchang.setTextColor(Color.WHITE);
				bt_hanyang.setTextColor(Color.WHITE);
				bt_liangqiao.setTextColor(Color.WHITE);
				bt_hankou.setBackgroundResource(R.drawable.a3_07);
				bt_wuchang.setBackgroundResource(R.drawable.a3_07);
				bt_hanyang.setBackgroundResource(R.drawable.a3_07);
				bt_liangqiao.setBackgroundResource(R.drawable.a3_07);
			}
			pd.dismiss();
		};
	};
    
	/**
	 * Runs on a worker thread and fetches the list for whatever place holds when it starts; the
	 * group and its list go to the handler with the message. No reply or a size of zero is
	 * reported as failure (0), not as an empty list.
	 */
	Runnable r_list = new Runnable() {
		@Override
		public void run() {
			// Copied once, so the result is stored under the group actually fetched even if place
			// changes while the request runs.
			VideoGroupType fetching = place;
			List<VideoData> fetchedList = new VideoGroup(TrafficView.this, fetching).videoListByGroup(); 
			if (fetchedList == null || fetchedList.size() == 0) {
				h.sendMessage(h.obtainMessage(0));
			}
			else {
				// arg1 holds the group ordinal, which h maps back through VideoGroupType.values().
				h.sendMessage(h.obtainMessage(1, fetching.ordinal(), 0, fetchedList));
			}
		}
	};
	
	/**
	 * When the search returns null, list is set to null and the handler still runs, so the dialog
	 * is always dismissed.
	 */
	Runnable r_keysearch = new Runnable(){

		@Override
		public void run() {
			VideoGroup vg=new VideoGroup(ud.getPhoneNum(), TrafficView.this, key);
			if(vg.videoListKeySearch()==null){
				Log.e("search", "return null");
				list = null;
			}else{
				list = vg.videoListKeySearch();
			}
			h_keySearch.sendEmptyMessage(0);
		}
		
	};
    /**
     * Must run before onClick() and before any fetch, since the other methods use these views, the
     * adapter and the dialog.
     */
    private void init() {
        lv = (ListView) findViewById(R.id.ship_lv1);
        et_search = (EditText) findViewById(R.id.ship_et);
        ib_search = (ImageButton) findViewById(R.id.ship_shousuo);
        bt_wuchang=(Button)findViewById(R.id.ship_tv1);
        bt_hankou=(Button)findViewById(R.id.ship_tv2);
        bt_hanyang=(Button)findViewById(R.id.ship_tv3);
        bt_fresh=(Button)findViewById(R.id.but_shiping_tozjm);
        bt_return=(Button)findViewById(R.id.but_shiping_toup);
        bt_liangqiao=(Button)findViewById(R.id.ship_tv4);
        // The shared User singleton; its login state gates search, and it supplies ud in onResume.
        u=User.getInstance();
        tva=new TrafficViewAdapter(this);
        pd=new ProgressDialog(this);
    	pd.setMessage("正在加载数据，请稍后！");
    	// With the divider drawable removed and a height of 10, the rows are separated by empty
    	// gaps.
    	lv.setDivider(null);
        lv.setDividerHeight(10);
    }

    /**
     * Registers this activity as the listener for all seven controls; onCreate replaces the
     * backgrounds set here right after this runs.
     */
    private void onClick() {
    	bt_return.setOnClickListener(this);
        bt_fresh.setOnClickListener(this);
        ib_search.setOnClickListener(this);
        bt_wuchang.setOnClickListener(this);
        bt_hankou.setOnClickListener(this);
        bt_hanyang.setOnClickListener(this);
        bt_liangqiao.setOnClickListener(this);
        bt_hankou.setBackgroundResource(R.drawable.a0);
        bt_wuchang.setBackgroundResource(R.drawable.a0);
        bt_hanyang.setBackgroundResource(R.drawable.a0);
        bt_liangqiao.setBackgroundResource(R.drawable.a0);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trafficview);
        init();
        onClick();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_IS_FORWARD_NAVIGATION);

        // Marks the first group as selected, since currvideosType starts at 1 and onResume loads
        // that group.
        bt_hankou.setTextColor(Color.WHITE);
		bt_wuchang.setTextColor(Color.BLUE);
		bt_hanyang.setTextColor(Color.WHITE);
		bt_liangqiao.setTextColor(Color.WHITE);
        
        bt_hankou.setBackgroundResource(R.drawable.a3_07);
        bt_wuchang.setBackgroundResource(R.drawable.a0);
        bt_hanyang.setBackgroundResource(R.drawable.a3_07);
        bt_liangqiao.setBackgroundResource(R.drawable.a3_07);
        
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_shiping_toup:
			this.onBackPressed();
			break;
		case R.id.but_shiping_tozjm://刷新
			// Refresh drops every cached group and the shown list, then selects the first group
			// again so it is fetched anew.
			if(list_hankou!=null)list_hankou=null;
			if(list_hanyang!=null)list_hanyang=null;
			if(list_liangqiao!=null)list_liangqiao=null;
			if(list_wuchang!=null)list_wuchang=null;
			if(list!=null)list=null;
			
			currvideosType=1;
        	getVideosList(currvideosType);
			
			break;
		case R.id.ship_shousuo://搜索list
			key=et_search.getText().toString().trim();
			// Search is offered only to logged-in users; ud, whose phone number r_keysearch reads,
			// is set in onResume only when the user is logged in.
			if(u.isLogin()){
				// The key was trimmed, so input made only of whitespace is rejected here.
				if(key.length()==0){
					Toast.makeText(TrafficView.this, "关键字不能为空，请重新输入!", Toast.LENGTH_SHORT)
					.show();
				}else{
					pd.show();
					new	Thread(r_keysearch).start();
				}
			}else{
				Toast.makeText(TrafficView.this, "该功能只对注册用户开放！", Toast.LENGTH_SHORT)
				.show();
			}
			break;
		case R.id.ship_tv4:
			currvideosType=4;
        	getVideosList(currvideosType);
			break;
		case R.id.ship_tv3:
        	currvideosType=3;
        	getVideosList(currvideosType);
			break;
		case R.id.ship_tv2:
        	currvideosType=2;
        	getVideosList(currvideosType);
			break;
		case R.id.ship_tv1:
        	currvideosType=1;
        	getVideosList(currvideosType);
			break;

		default:
			break;
		}

	}
	/**
	 * Does not call super; it hands an intent for MainView to the container's changeView, and
	 * SINGLE_TOP reuses a MainView that is already on top.
	 */
	@Override
	public void onBackPressed() {

		Intent intent = new Intent(TrafficView.this, MainView.class)
		.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		YCHXAct.ycxMain.changeView("主界面", intent);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Tells the container which screen is active.
		YCHXAct.ycxMain.flag=YCHXAct.FLAG_TRAFFIC_VIEW;
		if(u.isLogin()){
			ud=u.getUd();
		}
		Log.e("currvideosType", "="+currvideosType);
		// Clearing only the current group's cache forces getVideosList to fetch it, so the current
		// group is reloaded on every resume while the other groups keep their cached lists.
		switch (currvideosType) {
		case 1:
			list_wuchang=null;
			getVideosList(currvideosType);
			break;
		case 2:
			list_hankou=null;
			getVideosList(currvideosType);
			break;
		case 3:
			list_hanyang=null;
			getVideosList(currvideosType);
			break;
		case 4:
			list_liangqiao=null;
			getVideosList(currvideosType);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Highlights the selected group's button (blue text on a0, the others white on a3_07), then
	 * shows its cached list or shows the dialog and fetches it. The case is chosen by
	 * currvideosType, which every caller sets to the same value it passes.
	 */
	private void getVideosList(int type){
		switch (currvideosType) {
		case 1://武昌
			bt_hankou.setTextColor(Color.WHITE);
			bt_wuchang.setTextColor(Color.BLUE);
			bt_hanyang.setTextColor(Color.WHITE);
			bt_liangqiao.setTextColor(Color.WHITE);
			
			bt_hankou.setBackgroundResource(R.drawable.a3_07);
			bt_wuchang.setBackgroundResource(R.drawable.a0);
			bt_hanyang.setBackgroundResource(R.drawable.a3_07);
			bt_liangqiao.setBackgroundResource(R.drawable.a3_07);
			
			if(list_wuchang!=null){
				list=list_wuchang;
				tva.setList(list);
				// On a cache hit no dialog is shown and no thread starts.
				tva.notifyDataSetChanged();
			}else{
				pd.show();
				// place must be set before the thread starts, since r_list reads it once when it
				// begins.
				place=VideoGroupType.wc;
				new Thread(r_list).start();
			}
			break;
		case 2://汉口
			bt_hankou.setTextColor(Color.BLUE);
			bt_wuchang.setTextColor(Color.WHITE);
			bt_hanyang.setTextColor(Color.WHITE);
			bt_liangqiao.setTextColor(Color.WHITE);
			
			bt_hankou.setBackgroundResource(R.drawable.a0);
			bt_wuchang.setBackgroundResource(R.drawable.a3_07);
			bt_hanyang.setBackgroundResource(R.drawable.a3_07);
			bt_liangqiao.setBackgroundResource(R.drawable.a3_07);
			
			if(list_hankou!=null){
				list=list_hankou;
				tva.setList(list);
				tva.notifyDataSetChanged();
			}else{
				place=VideoGroupType.hk;
				pd.show();
				new Thread(r_list).start();
			}
			break;
		case 3://汉阳
			bt_hankou.setTextColor(Color.WHITE);
			bt_wuchang.setTextColor(Color.WHITE);
			bt_hanyang.setTextColor(Color.BLUE);
			bt_liangqiao.setTextColor(Color.WHITE);
			
			bt_hankou.setBackgroundResource(R.drawable.a3_07);
			bt_wuchang.setBackgroundResource(R.drawable.a3_07);
			bt_hanyang.setBackgroundResource(R.drawable.a0);
			bt_liangqiao.setBackgroundResource(R.drawable.a3_07);
			
			if(list_hanyang!=null){
				list=list_hanyang;
				tva.setList(list);
				tva.notifyDataSetChanged();
			}else{
				pd.show();
				place=VideoGroupType.hy;
				new Thread(r_list).start();
			}
			break;
		case 4:
			bt_hankou.setTextColor(Color.WHITE);
			bt_wuchang.setTextColor(Color.WHITE);
			bt_hanyang.setTextColor(Color.WHITE);
			bt_liangqiao.setTextColor(Color.BLUE);
			
			bt_hankou.setBackgroundResource(R.drawable.a3_07);
			bt_wuchang.setBackgroundResource(R.drawable.a3_07);
			bt_hanyang.setBackgroundResource(R.drawable.a3_07);
			bt_liangqiao.setBackgroundResource(R.drawable.a0);
			
			if(list_liangqiao!=null){
				list=list_liangqiao;
				tva.setList(list);
				tva.notifyDataSetChanged();
			}else{
				pd.show();
				place=VideoGroupType.lqys;
				new Thread(r_list).start();
			}
			break;
			
		default:
			break;
		}
		
	}
	
}
