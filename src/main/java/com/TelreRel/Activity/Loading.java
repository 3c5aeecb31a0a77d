/*
 * Startup screen that shows the installed version name and, when a network connection is active,
 * checks for an app update on a worker thread. The result comes back to the main thread through
 * the handler as a NEW_VERSION message, which may lead to loginConnection. loginConnection reads
 * stored credentials and either auto-logs in on another worker thread or offers registration. The
 * login thread reports LOGIN_SUCCESS or LOGIN_FAULT to the handler. Each finished path records the
 * login state on the shared User instance, opens YCHXAct with a flag, and finishes this screen.
 */
package com.TelreRel.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import cn.mirilix.utils.TelUtil;
import cn.sh.yeshine.ycx.response.AppVersionUpdateResponse;

import com.TelreRel.instance.User;
import com.TelreRel.login.UserAutoLogin;
import com.TelreRel.login.UserFile;
import com.TelreRel.update.AppUpdate;
import com.TelreRel.useraction.UserActionThread;

/**
 * app启动的界面
 */
public class Loading extends Activity{
	/** 登录成功 **/
	private final int LOGIN_SUCCESS = 1;
	/** 登录失败 **/
	private final int LOGIN_FAULT = 0;
	/** 版本检查结果 **/
	private final int NEW_VERSION = 2;
	
	/** 用户实体对象 **/
	private User user;
	/**
	 * 用户自动登录
	 */
	private UserAutoLogin userAutoLogin;
	/**
	 * 更新版本
	 */
	private AppUpdate appUpdate;
	/** 当前版本 **/
	private TextView tv_loading_version;
	/** 登录提示框 **/
	private ProgressDialog loginDialog;
	/** 检测app版本 **/
	private ProgressDialog checkVersionDialog;

	/**
	 * Created while the activity is being built on the main thread, so handleMessage runs there.
	 * That is why both runnables post here instead of touching dialogs or starting activities
	 * themselves.
	 */
	private Handler handler = new Handler(){
		@Override
        public void handleMessage(Message msg) {
			switch (msg.what) {
				case LOGIN_SUCCESS:
					// LOGIN_SUCCESS is sent only by loginRunnable, which loginConnection starts
					// after assigning userAutoLogin, so the field is set by this point.
					Log.e("userid", userAutoLogin.getUd().getPhoneNum());
					//保存当前用户
					user.setUd(userAutoLogin.getUd());
					
					Log.e("Loading", "userdata.getPhoneNum():" + userAutoLogin.getUd().getPhoneNum());
					//登录成功
					user.setLogin(true);
					Log.e("Loading", "login is success");
					//提交启动的动作
					UserActionThread acThread = new UserActionThread(
							userAutoLogin.getUd().getPhoneNum(), TelUtil
									.getInstance(Loading.this).getImsi(),
							"20111207164609472637");
					// Reports the launch with the phone number, the IMSI and a fixed id string, on
					// its own thread so the handler is not held up.
					acThread.start();
					startActivity(new Intent(Loading.this,YCHXAct.class).putExtra("flag", YCHXAct.FLAG_MAIN));
					Loading.this.finish();
					// finish() only schedules teardown, so this dismiss still runs before the
					// activity goes away.
					loginDialog.dismiss();
					
					
					break;
					
				// A failed auto-login still goes to the main screen, only with the user marked as
				// logged out.
				case LOGIN_FAULT:
					Toast.makeText(Loading.this, "登录失败，请重新登录！", Toast.LENGTH_SHORT).show();
					Log.e("Loading", "login is fault");
					user.setLogin(false);
					startActivity(new Intent(Loading.this,YCHXAct.class).putExtra("flag", YCHXAct.FLAG_MAIN));
					Loading.this.finish();
					loginDialog.dismiss();
					
					break;
				case NEW_VERSION:
					checkVersionDialog.dismiss();
					AppVersionUpdateResponse response = (AppVersionUpdateResponse)msg.obj;
					Log.e("checkversion", response.isNew()+"");
					// With a new version, login goes ahead only after 暂不更新 in the update
					// prompt, which calls loginConnection. Otherwise it starts right away.
					if(response.isNew())
					{
						appUpdate.tipUpdate();
						// loginConnection runs here only if isGoToLogin is already true when
						// tipUpdate returns.
						if(appUpdate.isGoToLogin())
						{
							loginConnection();
						}
					}
					else
					{
						loginConnection();
					}
					break;
				default:
					break;
			}
		}
		
	};
	
	
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);
		tv_loading_version = (TextView)findViewById(R.id.tv_loading_version);
		try {
			// Flag 0 asks for no extra package data, since only versionName is read. If the lookup
			// fails, the label keeps its layout text.
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			String versionName = packageInfo.versionName;
			tv_loading_version.setText("当前版本:"+versionName);
			Log.e("versionName", versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} 
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
		
		//获取单一实例用户对象
		user = User.getInstance();
		//提供可用的实例
		appUpdate = new AppUpdate(this);
		/*登录提示*/
		loginDialog = new ProgressDialog(this);
		loginDialog.setMessage("正在登录，请稍后......");
		/*检测版本提示*/
		checkVersionDialog = new ProgressDialog(this);
		checkVersionDialog.setMessage("正在检查版本信息,请稍后...");
		// With no active connection, only the toast appears: no dialog is shown, no version check
		// or login starts, and the screen stays open.
		if(activeNetworkInfo!=null&&activeNetworkInfo.isConnected()){
			//检查app版本号
			checkVersionDialog.show();
			new Thread(checkVersionRunnable).start();
		}else {
			Toast.makeText(Loading.this, "网络连接错误，请检查网络是否可用！", Toast.LENGTH_LONG).show();
			
		}
		
	}	
	/**
	 * 如果还没有注册，那么就提示要去注册
	 */
	private void toTip(){
		// Both buttons open YCHXAct and finish this screen: the positive one with FLAG_REGISET,
		// the negative one with FLAG_MAIN.
		user.setLogin(false);
		new AlertDialog.Builder(Loading.this)
		.setMessage("诚邀您注册翼出行!")
		.setPositiveButton("马上注册!",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//跳到注册pager
				startActivity(new Intent(Loading.this,YCHXAct.class).putExtra("flag", YCHXAct.FLAG_REGISET));
				finish();
				
			}
		})
		.setNegativeButton("稍后注册", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startActivity(new Intent(Loading.this,YCHXAct.class).putExtra("flag", YCHXAct.FLAG_MAIN));
				finish();
				
			}
		})
		.show();
		
	}
	/**
	 * 检查app版本号
	 */
	Runnable checkVersionRunnable = new Runnable() {
		@Override
		public void run() {
			// Runs on the thread started in onCreate. The response is passed as msg.obj so that
			// dismissing the dialog and prompting happen on the main thread.
			AppVersionUpdateResponse response = appUpdate.checkVersion();
			handler.sendMessage(handler.obtainMessage(NEW_VERSION, response));
			
		}
	};
	/**
	 * 首先检查是否登陆过了，登录过了就要跳过登陆页面
	 */
	public void loginConnection() {
		
		/*首先检测是否登陆过了，如果登陆过了，第直接跳到主页pager*/
		
		Toast.makeText(Loading.this, "欢迎您使用翼出行！", Toast.LENGTH_SHORT).show();
		/*判断是否有记录*/
		UserFile userFile = new UserFile(this);
		// A stored record with isAuto_login equal to 1 starts a background login. Any other value,
		// or no record at all, leads to toTip.
		if(userFile.isExist())
		{
			Log.e("Loading", "data is exit?"+userFile.isExist());
			//获取user的信息
			String phoneNum = userFile.getPhoneNum();//获取手机号
            String pwd = userFile.getPwd();//获取手机号密码
            int isAuto_login = userFile.getIsAuto_login();
            Log.e("Loading", "phoneNum:"+phoneNum);
            //判断是否自动登录
			if(isAuto_login==1)
			{
				//开启登陆的线程 处理登录
				userAutoLogin = new UserAutoLogin(this,phoneNum,pwd);
				// Shown before the thread starts; the handler dismisses it for either login
				// outcome.
				loginDialog.show();
				new Thread(loginRunnable).start();
			}
			else
			{
				toTip();
			}
			

		}
		else //如果本地没有用户信息，那么就提示注册
		{
			toTip();
		}
	}
	/**
	 * 用户自动登录
	 */
	Runnable loginRunnable = new Runnable() {
		@Override
		public void run() {
			// Called on the worker thread. true becomes LOGIN_SUCCESS (1) and false becomes
			// LOGIN_FAULT (0), each handled in the handler.
			boolean loginStatus = userAutoLogin.getLoginStatus();
			if(loginStatus)
			{//登录成功
				handler.sendEmptyMessage(LOGIN_SUCCESS);
			}
			else
			{
				handler.sendEmptyMessage(LOGIN_FAULT);
			}
		}
	};
}
