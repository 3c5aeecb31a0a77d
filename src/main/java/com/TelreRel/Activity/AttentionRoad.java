/*
 * Shows the signed-in user's favourite cameras in a list. On resume, when the user is logged in,
 * and on each refresh tap, a progress dialog is shown and r_list runs on a new thread. That thread
 * calls the favourites service synchronously and posts 1 to h when the list has entries, or 0
 * otherwise. h runs on the main thread: it binds the list to the adapter or shows a toast, then
 * dismisses the dialog. favoriteVideoList is written by the worker thread and read by h. init,
 * called from onCreate, must run before onResume uses u and pd.
 */
package com.TelreRel.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import cn.mirilix.service.ServiceManager;
import cn.mirilix.utils.TelUtil;
import cn.sh.yeshine.ycx.data.UserData;
import cn.sh.yeshine.ycx.data.VideoData;
import cn.sh.yeshine.ycx.request.FavoriteVideoListRequest;
import cn.sh.yeshine.ycx.response.FavoriteVideoListResponse;
import cn.sh.yeshine.ycx.service.FavoriteVideoListService;

import com.TelreRel.adapter.TrafficRoadListAdapter;
import com.TelreRel.instance.User;

import java.util.List;

public class AttentionRoad extends Activity implements View.OnClickListener{
	
	//界面控件
	private Button bt_attentionroad_back,// 返回按钮
	bt_attentionroad_refresh;//刷新按钮
	private ListView lv_attentionroad;//列表
	
	private ProgressDialog pd;
	
	private TelUtil telUtil;
	private UserData ud;
	private User u;
	
	private String userId,imsi;
	
	private List<VideoData> favoriteVideoList;
	
	private TrafficRoadListAdapter trla;
	
	
	private void init(){
		
		u=User.getInstance();
		
		telUtil=TelUtil.getInstance(this);
		imsi=telUtil.getImsi();
		
		this.bt_attentionroad_back=(Button)this.findViewById(R.id.bt_attentionroad_back);
		this.bt_attentionroad_refresh=(Button)this.findViewById(R.id.bt_attentionroad_refresh);
		
		this.lv_attentionroad=(ListView)this.findViewById(R.id.lv_attentionroad);
		this.lv_attentionroad.setDivider(null);
		// setDivider(null) resets the divider height to zero, so the 10-pixel gap between rows has
		// to be set after it.
		this.lv_attentionroad.setDividerHeight(10);
		
		bt_attentionroad_back.setOnClickListener(this);
		bt_attentionroad_refresh.setOnClickListener(this);
		
		pd=new ProgressDialog(this);
		pd.setMessage("正在加载数据，请稍后！");
		
		trla=new TrafficRoadListAdapter(this);
		
		ud=u.getUd();
		
	}
	
	private void getFavoriteVideoList(){
		// The phone number stands as the user id in the request.
		userId=ud.getPhoneNum();
		Log.e("getFavoriteVideoList", "userid=" + userId + ":imsi=" + imsi);
		FavoriteVideoListRequest fvlRequest = new FavoriteVideoListRequest(
				userId, imsi);
		FavoriteVideoListResponse fvlResponse = (FavoriteVideoListResponse) ServiceManager
				.getServiceResponse(fvlRequest, FavoriteVideoListService.class);
		// No response drops the list shown before, so it is not taken for a fresh one.
		favoriteVideoList = null;
		if (fvlResponse != null) {
			favoriteVideoList = fvlResponse.getResultArray();
			for(int i=0;i<favoriteVideoList.size();i++){
				Log.e("fvl",favoriteVideoList.get(i).getAcqName()+":"+favoriteVideoList.get(i).isCheck());
			}
			
		}
	}
	
	// 后台加载收藏列表，结果交给 h 在主线程处理
	Runnable r_list=new Runnable(){
		public void run(){
			getFavoriteVideoList();
			// An empty list takes the same path as no response: message 0 and a toast.
			if(favoriteVideoList!=null&&favoriteVideoList.size()!=0){
				h.sendMessage(h.obtainMessage(1));
			}else{
				h.sendMessage(h.obtainMessage(0));
			}
		}
	};
	
	/**
	 * Created during construction on the main thread, so its messages are handled there, where
	 * touching views is allowed.
	 */
	private Handler h=new Handler(){
		
		@Override
		public void handleMessage(Message msg) {

			if(msg.what==1){
				trla.setList(favoriteVideoList);
				lv_attentionroad.setAdapter(trla);
			}else if(msg.what==0){
				Toast.makeText(AttentionRoad.this, "目前列表没有内容", Toast.LENGTH_SHORT).show();
			}
			// Runs for message 1 and 0 alike, closing the dialog shown before the thread started.
			pd.dismiss();
		};
		
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.attentionroad);
		
		init();
		
	}
	
	
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.bt_attentionroad_back://返回按钮
			onBackPressed();
			break;
		case R.id.bt_attentionroad_refresh://刷新按钮
			pd.show();
			new Thread(r_list).start();
			break;
		}
		
	}


	@Override
	protected void onResume() {
		super.onResume();
		YCHXAct.ycxMain.flag=YCHXAct.FLAG_ATTENTIONROAD;
		if(u.isLogin()){
			pd.show();
			new Thread(r_list).start();
		}
	}

	@Override
	public void onBackPressed() {
		// Back does not finish this activity. It hands an intent for MainView to
		// ycxMain.changeView, with CLEAR_TOP so that activities above an existing MainView are
		// removed.
		Intent intent = new Intent(AttentionRoad.this, MainView.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		YCHXAct.ycxMain.changeView("主界面",intent);
	}
	
	
}
