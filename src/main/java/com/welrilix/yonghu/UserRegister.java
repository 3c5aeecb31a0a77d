/*
 * Registration screen: it checks a phone number and password, asks the server for an SMS
 * verification code, submits the registration and then logs the new user in automatically. Each
 * network call runs as a Runnable on a new thread and passes its result to a main-thread Handler:
 * r_code goes to h_sms, r_regiset to h, and r_login to h_login. The form-value fields are written
 * on the main thread, by the click handler and the text watcher, just before a worker starts, and
 * the workers read them from there. After a successful login the credentials are saved through
 * UserFile and the container switches to UserInfo.
 */
package com.welrilix.yonghu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.mirilix.service.ServiceManager;
import cn.mirilix.utils.TelUtil;
import cn.sh.yeshine.ycx.request.SmsCodeRequest;
import cn.sh.yeshine.ycx.request.UserRegistRequest;
import cn.sh.yeshine.ycx.response.SmsCodeResponse;
import cn.sh.yeshine.ycx.response.UserRegistResponse;
import cn.sh.yeshine.ycx.service.SmsCodeService;
import cn.sh.yeshine.ycx.service.UserRegistService;

import com.TelreRel.Activity.MainView;
import com.TelreRel.Activity.R;
import com.TelreRel.Activity.UserSpace;
import com.TelreRel.Activity.YCHXAct;
import com.TelreRel.instance.User;
import com.TelreRel.login.UserAutoLogin;
import com.TelreRel.login.UserFile;
import com.TelreRel.recommend.Recommend;
import com.TelreRel.useraction.UserActionThread;

/**
 * 点击返回按钮，进入“用户登录”界面；
 * 点击刷新按钮，刷新界面；
 * 点击注册按钮，按照填写的信息向服务器注册，成功后自动登录。
 *
 */
public class UserRegister extends Activity implements View.OnClickListener{

	private Button bt_register_back;
	private Button bt_register_refresh;
	private Button bt_register_getVerification;
	private Button bt_registerAndLogin;
	
	private EditText et_register_name;
	private EditText et_register_phonenumber;
	private EditText et_register_pwd;
	private EditText et_register_pwd2;
	private EditText et_register_verification;
	
	private ProgressDialog pd;
	
	private User u;
	/**
	 * Null means no SIM is readable; the code request checks this before anything else.
	 */
	private String imsi;//获取imsi;
	
	/**
	 * Copied from the inputs when a button is pressed and read later by r_code, r_regiset and
	 * r_login.
	 */
	private String phoneNum;
	private String code;
	private String pwd1;
	private String pwd2;
	private String name;
	
	/**
	 * Must run after setContentView, because findViewById searches the inflated userregister
	 * layout.
	 */
	private void init() {
		imsi= TelUtil.getInstance(this).getImsi();
		
		bt_register_back= (Button) findViewById(R.id.bt_register_back);
		bt_register_refresh= (Button) findViewById(R.id.bt_register_refresh);
		bt_register_getVerification= (Button) findViewById(R.id.bt_register_getVerification);
		bt_registerAndLogin= (Button) findViewById(R.id.bt_registerAndLogin);
		
		et_register_name= (EditText) findViewById(R.id.et_register_name);
		et_register_phonenumber= (EditText) findViewById(R.id.et_register_phonenumber);
		et_register_pwd= (EditText) findViewById(R.id.et_register_pwd);
		et_register_pwd2= (EditText) findViewById(R.id.et_register_pwd2);
		et_register_verification= (EditText) findViewById(R.id.et_register_verification);
		pd= new ProgressDialog(this);
	
		new Recommend(UserRegister.this);
	
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userregister);
		Toast.makeText(this, "诚邀您注册翼出行!", Toast.LENGTH_SHORT).show();
		init();
		bt_register_back.setOnClickListener(this);
		bt_register_refresh.setOnClickListener(this);
		bt_register_getVerification.setOnClickListener(this);
		bt_registerAndLogin.setOnClickListener(this);
		
		// One watcher serves both the name and phone fields. Any change in either copies the
		// trimmed name text into phoneNum and posts 1288 to h_auto, which mirrors it into the
		// phone field. For example, typing 13312345678 into the name field fills the phone field
		// with the same number.
		TextWatcher textWatcher= new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//获取输入框里的内容
				phoneNum= temp();
				h_auto.sendEmptyMessage(1288);
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
			
			//输入框里的内容
			private String temp(){
				return et_register_name.getText().toString().trim();
			}
		};
		et_register_name.addTextChangedListener(textWatcher);
		et_register_phonenumber.addTextChangedListener(textWatcher);
		
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		YCHXAct.ycxMain.flag= YCHXAct.FLAG_REGISET;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		
		case R.id.bt_register_back://返回
			onBackPressed();
			break;
		case R.id.bt_register_refresh://刷新
			et_register_name.setText("");
			et_register_pwd.setText("");
			et_register_pwd2.setText("");
			et_register_phonenumber.setText("");
			et_register_verification.setText("");
			break;
		case R.id.bt_register_getVerification://获取验证码
			// The request carries the IMSI, so without one it stops here with a SIM or
			// airplane-mode hint.
			if(imsi==null){
				Toast.makeText(this, "请插入sim卡或手机处于飞行模式!", Toast.LENGTH_SHORT).show();
				return;
			}
			
			name= et_register_name.getText().toString().trim();
			// The prefix is taken only when there are at least three characters, so substring
			// cannot throw. Shorter input is rejected by the length test anyway.
			String substring= name.length()>=3 ? name.substring(0, 3) : "";
			// Accepts exactly 11 characters with no +, -, . or space, starting with 133 or 189.
			// For example, 18912345678 passes, while 13812345678 fails the prefix test.
			if(name.length()!=11||name.contains("+")||name.contains("-")||name.contains(".")||name.contains(" ")){//不是11位，或含有+、-、.、空格
				Toast.makeText(this, "请正确输入手机号码!", Toast.LENGTH_SHORT).show();
				return;
			}
			else if(!(substring.equals("133")||substring.equals("189"))){
				Toast.makeText(this, "请正确输入手机号码!", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The checked number becomes phoneNum for r_code and is shown in the phone field.
			phoneNum= name;
			et_register_phonenumber.setText(name);
			pd.setMessage("正在获取验证码,请稍候......");
			pd.show();
			new Thread(r_code).start();
			break;
		case R.id.bt_registerAndLogin://注册并登录
			// Registration checks only that the name has 11 characters, that both passwords are
			// non-empty and equal, and that a code was entered.
			name= et_register_name.getText().toString().trim();
			pwd1= et_register_pwd.getText().toString().trim();
			pwd2= et_register_pwd2.getText().toString().trim();
			code= et_register_verification.getText().toString().trim();
			
			if(name.length()!=11){
				Toast.makeText(this, "请正确输入手机号码!", Toast.LENGTH_SHORT).show();
				return;
			}
			if(pwd1.length()==0||!pwd1.equals(pwd2)){
				Toast.makeText(this, "密码不能为空，且两次输入的密码必须一致,请重新输入!", Toast.LENGTH_SHORT).show();
				return;
			}
			if(code.length()==0){
				Toast.makeText(this, "验证码不能为空，请重新输入!", Toast.LENGTH_SHORT).show();
				return;
			}
			
			pd.setMessage("正在注册，请稍后!");
			pd.show();
			
			// A new h is built on the main thread for each registration press, before the worker
			// starts, so r_regiset always finds it set.
			h= new Handler(){

				@Override
				public void handleMessage(Message msg) {
					pd.dismiss();//已经得到返回结果，取消对话框
					
					UserRegistResponse response = (UserRegistResponse) msg.obj;
					// On success, login waits until the user confirms the dialog shown by
					// registMsg.
					if(response.isUserRegistStatus()){
						//如果注册成功了!
						Log.e("UserRegister", "register is success?"+response.isUserRegistStatus());
						registMsg();
					}
					else{
						Toast.makeText(UserRegister.this, " 抱歉，注册未能成功，可能是您输入的校验码不正确或当前系统繁忙，请稍等片刻再试试!", Toast.LENGTH_SHORT).show();
					}
				}
				
			};
			new Thread(r_regiset).start();
			break;
			
		}
		
	}
	/**
	 * Shows the server's description for the code request in a dialog; its OK button only closes
	 * it.
	 */
	private Handler h_sms= new Handler(){

		@Override
		public void handleMessage(Message msg) {
			pd.dismiss();
			SmsCodeResponse scrs= (SmsCodeResponse) msg.obj;
			new AlertDialog.Builder(UserRegister.this)
			.setTitle("提示")
			.setMessage(scrs.getDescribe())
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			})
			.show();
		}
	};
	
	private Handler h;
	private Runnable r_code= new Runnable(){

		@Override
		public void run() {
			//请求验证码并返回描述，不同的情况，返回不同的描述
			SmsCodeRequest scr= new SmsCodeRequest(imsi, phoneNum);
			// Blocking service call. The response object becomes msg.obj for h_sms.
			SmsCodeResponse scrs= (SmsCodeResponse) ServiceManager.getServiceResponse(scr, SmsCodeService.class);
			Message msg= h_sms.obtainMessage(0, scrs);
			h_sms.sendMessage(msg);
		}
		
	};
	private Runnable r_regiset= new Runnable(){

		@Override
		public void run() {
			// Sends the values stored on the main thread just before this thread started.
			UserRegistRequest request= new UserRegistRequest(name, pwd1, phoneNum, code,imsi);
			UserRegistResponse response=(UserRegistResponse) ServiceManager.getServiceResponse(request, UserRegistService.class);
			Message msg= h.obtainMessage(0);
			msg.obj= response;
			h.sendMessage(msg);
		}
		
	};
	Handler h_auto= new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Skipped when the text is already there: setting it fires the shared watcher again.
			if(msg.what==1288&&!phoneNum.equals(et_register_phonenumber.getText().toString())){
				//自动填上手机号码
				et_register_phonenumber.setText(phoneNum);
			}
		}
		
	};
	/**
	 * Pressing OK records a registration action on its own thread and starts r_login.
	 */
	private void registMsg() {
		//注册成功了!，提示
		new AlertDialog.Builder(UserRegister.this)
		.setTitle("提示")
		.setMessage("祝贺，您已成功注册成为翼出行用户.")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// u is assigned only here, so r_login depends on this line having run first.
				u= User.getInstance();
				//添加一笔行为（注册的）
				UserActionThread uat= new UserActionThread(name, imsi, "20111205150443578841");
				uat.start();
				
				//开启登录线程，并进入用户信息页面
				new Thread(r_login).start();
			}
		})
		.show();
	}
	
	Runnable r_login= new Runnable(){
		
		@Override
		public void run() {
			// On success it sets User's data and login flag before saving the credentials with
			// UserFile, so the info screen finds a logged-in User.
			UserAutoLogin ual= new UserAutoLogin(UserRegister.this, phoneNum, pwd1);
			boolean isLogin= ual.getLoginStatus();
			if(isLogin){
				u.setUd(ual.getUd());
				u.setLogin(true);//登录
				Log.e("UserRegister", "name:"+name);
				UserFile uf= new UserFile(UserRegister.this, phoneNum, pwd1,0);//第一时间保存信息
				uf.saveInfo();
				
				h_login.sendMessage(h_login.obtainMessage(1));
			}
			else{
				h_login.sendMessage(h_login.obtainMessage(0));
			}
		}
	};
	/**
	 * what 1 opens the info screen with a toast. Any other value, including 0 from a failed login,
	 * returns to the main screen.
	 */
	private Handler h_login= new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
			
			case 1://登录成功，进入用户信息页面
				YCHXAct.ycxMain.changeView("用户信息", new Intent(UserRegister.this,UserInfo.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
				Toast.makeText(UserRegister.this, "登录成功！", Toast.LENGTH_SHORT).show();
				break;
			default://登录失败，进入主界面
				Toast.makeText(UserRegister.this, "登录失败，请尝试手动登录！", Toast.LENGTH_SHORT).show();
				YCHXAct.ycxMain.changeView("主界面",new Intent(UserRegister.this,MainView.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
				break;
			}
		}
		
	};
	
	/**
	 * Back does not finish the activity; the container shows the login screen instead.
	 */
	public void onBackPressed() {
		Intent in= new Intent(this, UserSpace.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		YCHXAct.ycxMain.changeView("用户登录", in);
	 }

	
}
