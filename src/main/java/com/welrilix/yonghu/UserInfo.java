/*
 * Shows the logged-in user's phone number, display name, points and coins from the shared User
 * singleton, and sends the screen's buttons to other screens through YCHXAct.ycxMain.changeView.
 * onResume re-reads the UserData from User each time the screen becomes visible and fills the text
 * views. A refresh runs r_fresh on a worker thread, which logs in again with the phone number and
 * password saved by UserFile, stores the new UserData back into User, and signals the main-thread
 * Handler h to redraw or to show a failure toast. Logging out clears User's data and login flag
 * before switching to the login screen.
 */
package com.welrilix.yonghu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.mirilix.utils.TelUtil;
import cn.sh.yeshine.ycx.data.UserData;

import com.TelreRel.Activity.MainView;
import com.TelreRel.Activity.R;
import com.TelreRel.Activity.UserConfig;
import com.TelreRel.Activity.UserSpace;
import com.TelreRel.Activity.YCHXAct;
import com.TelreRel.instance.User;
import com.TelreRel.login.UserAutoLogin;
import com.TelreRel.login.UserFile;
import com.TelreRel.recommend.Recommend;
import com.TelreRel.useraction.UserActionThread;

public class UserInfo extends Activity implements View.OnClickListener {

	private Button bt_userInfo_back;
	private Button bt_userInfo_refresh;
	private Button bt_userInfo_accountnumber;
	private Button bt_userInfo_changepwd;
	private Button bt_userInfo_report;
	private Button bt_userInfo_recommend;
	private Button bt_userInfo_action;
	private Button bt_userInfo_install;
	private Button bt_userInfo_exit;
	
	private TextView tv_userInfo_phonenumber;
	private TextView tv_userInfo_pegName;
	private TextView tv_userInfo_integral;
	private TextView tv_userInfo_gold;
	
	/**
	 * u is the User singleton and ud its current UserData; onResume sets both, and the button
	 * handlers and r_fresh use them after that.
	 */
	private User u;
	private UserData ud;
	private ProgressDialog pd;
	
	/**
	 * Read once in init and sent with the user action recorded after a successful share SMS.
	 */
	private String imsi;
	/**
	 * Lets onActivityResult tell the SMS share result apart from any other returned result.
	 */
	private static final int smsRequestCode = 111;
	
	/**
	 * Created as a field during construction, so it handles messages on the main thread. what 0
	 * means the refresh failed and 1 means ud was replaced. pd is dismissed first in both cases.
	 */
	private Handler h= new Handler(){

		@Override
		public void handleMessage(Message msg) {
			pd.dismiss();
			switch (msg.what){
			
			case 0:
				Toast.makeText(UserInfo.this, "获取信息失败，请稍后重新尝试！", 1).show();
				break;
			case 1:
				showUserInfo();
				break;
			}
		}	
	};
	/**
	 * Shared by the refresh and account-number buttons. It logs in with blocking calls, so it runs
	 * on its own thread. A missing saved file and a failed login both end in message 0.
	 */
	Runnable r_fresh= new Runnable(){

		@Override
		public void run() {
			
			UserFile uf= new UserFile(UserInfo.this);
			if(uf.isExist()){

				UserAutoLogin ual= new UserAutoLogin(UserInfo.this, uf.getPhoneNum(), uf.getPwd());
				if(ual.getLoginStatus()){
					// Writing the new data back into User means the next onResume shows the
					// refreshed values as well.
					ud= ual.getUd();
					u.setUd(ud);
					h.sendEmptyMessage(1);
				}
				else{
					h.sendEmptyMessage(0);
				}
			}
			else{
				h.sendEmptyMessage(0);
			}
		}
	};
	/**
	 * Must run after setContentView, because findViewById searches the inflated userinfo layout.
	 */
	private void init() {
		
		imsi= TelUtil.getInstance(this).getImsi();
		bt_userInfo_back= (Button) findViewById(R.id.bt_userInfo_back);
		bt_userInfo_refresh= (Button) findViewById(R.id.bt_userInfo_refresh);
		bt_userInfo_accountnumber=(Button) findViewById(R.id.bt_userInfo_accountnumber);
		bt_userInfo_changepwd= (Button) findViewById(R.id.bt_userInfo_changepwd);
		bt_userInfo_report= (Button) findViewById(R.id.bt_userInfo_report);
		bt_userInfo_recommend= (Button) findViewById(R.id.bt_userInfo_recommend);
		bt_userInfo_action= (Button) findViewById(R.id.bt_userInfo_action);
		bt_userInfo_install= (Button) findViewById(R.id.bt_userInfo_install);
		bt_userInfo_exit= (Button) findViewById(R.id.bt_userInfo_exit);
		
		tv_userInfo_phonenumber= (TextView) findViewById(R.id.tv_userInfo_phonenumber);
		tv_userInfo_pegName= (TextView) findViewById(R.id.tv_userInfo_pegName);
		tv_userInfo_integral= (TextView) findViewById(R.id.tv_userInfo_integral);
		tv_userInfo_gold= (TextView) findViewById(R.id.tv_userInfo_gold);
		
		// One dialog is reused for every refresh: onClick shows it and h dismisses it.
		pd= new ProgressDialog(this);//提示正在刷新
		pd.setMessage("正在刷新,请稍后...");
		
		new Recommend(UserInfo.this);
	}
	
	/**
	 * Registers this activity as the listener for all nine buttons; onClick(View) then tells them
	 * apart by view id.
	 */
	private void onClick() {
		bt_userInfo_back.setOnClickListener(this);
		bt_userInfo_refresh.setOnClickListener(this);
		bt_userInfo_accountnumber.setOnClickListener(this);
		bt_userInfo_changepwd.setOnClickListener(this);
		bt_userInfo_report.setOnClickListener(this);
		bt_userInfo_recommend.setOnClickListener(this);
		bt_userInfo_action.setOnClickListener(this);
		bt_userInfo_install.setOnClickListener(this);
		bt_userInfo_exit.setOnClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfo);
		init();
		onClick();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Marks this screen as the current one in the shared container's flag each time it becomes
		// visible.
		YCHXAct.ycxMain.flag= YCHXAct.FLAG_USER_INFO;
		u= User.getInstance();
		ud= u.getUd();
		showUserInfo();
	}

	/**
	 * The display name falls back to the phone number when the pet name is null or empty. For
	 * example, an empty name with phone 13300000000 shows 13300000000 in both views. Points and
	 * coins get unit suffixes, so 120 points become "120 分". Expects ud to be set.
	 */
	private void showUserInfo() {
		Log.e("getPegName",String.valueOf(ud.getPegName()));
		tv_userInfo_phonenumber.setText(ud.getPhoneNum());
		if(ud.getPegName()!=null&&!ud.getPegName().equals(""))
			tv_userInfo_pegName.setText(ud.getPegName());
		else
			tv_userInfo_pegName.setText(ud.getPhoneNum());
		tv_userInfo_integral.setText(ud.getIngetal()+" 分");
		tv_userInfo_gold.setText(ud.getGold()+" 枚");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		
		case R.id.bt_userInfo_back:
			onBackPressed();
			break;
		case R.id.bt_userInfo_refresh:
			// Each press starts another thread running r_fresh.
			pd.show();
			new Thread(r_fresh).start();
			break;
		case R.id.bt_userInfo_accountnumber:
			pd.show();
			new Thread(r_fresh).start();
			break;
		case R.id.bt_userInfo_changepwd:
			//修改密码
			Intent intent2= new Intent(this, ChangePWD.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			YCHXAct.ycxMain.changeView("修改密码", intent2);
			break;
		case R.id.bt_userInfo_report:
			//用户反馈
			Intent intent1= new Intent(this, UserReport.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			YCHXAct.ycxMain.changeView("用户反馈", intent1);
			break;
		case R.id.bt_userInfo_recommend:
			//推荐给好友
			Intent intent3=new Intent(Intent.ACTION_VIEW);  
			intent3.putExtra("sms_body", "我正在使用翼出行看交通，不如您也来试试吧！\nhttp://download.example/v.do?m=down&v=1");
			intent3.setType("vnd.android-dir/mms-sms");
			startActivityForResult(intent3, smsRequestCode);
			
			break;
		case R.id.bt_userInfo_action:
			//热门活动
			Intent intent4= new Intent(this, HotAction.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			YCHXAct.ycxMain.changeView("热门活动", intent4);
			break;
		case R.id.bt_userInfo_install:
			//个人设置
			Intent intent_config= new Intent(this, UserConfig.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			YCHXAct.ycxMain.changeView("个人设置", intent_config);
			break;
		case R.id.bt_userInfo_exit:
			//退出
			tv_userInfo_phonenumber.setText("");
			tv_userInfo_integral.setText("");
			tv_userInfo_gold.setText("");
			u.setLogin(false);
			u.setUd(null);
			YCHXAct.ycxMain.changeView("用户登录", new Intent(this, UserSpace.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			break;
		}
	}
	/**
	 * Does not finish the activity; it asks the shared container to show the main screen instead.
	 */
	public void onBackPressed() {
		Intent in= new Intent(this, MainView.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		YCHXAct.ycxMain.changeView("主界面", in);
	 }
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a share that returned RESULT_OK records an action. The action sends the phone
		// number, the IMSI and a fixed action code on its own thread.
		if(requestCode==smsRequestCode&&resultCode==RESULT_OK){
			Log.e("sms 行为","go");
			UserActionThread uat= new UserActionThread(ud.getPhoneNum(), imsi, "20111207164916764605");
			uat.start();
		}
	}
}
