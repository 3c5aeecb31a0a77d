/*
 * Login screen shown inside the YCHXAct activity group, with links to registration and password
 * recovery. A click checks the phone number on the UI thread, shows the progress dialog and starts
 * r_login or r_findPwd on a worker thread. The worker passes back only a status code through h or
 * h_findPwd, which run on the UI thread, update the widgets and close the dialog. Screen changes
 * go through YCHXAct.ycxMain.changeView, so that activity must already exist. The fields phoneNum
 * and pwd carry the checked input from the click to the worker and the handlers.
 */
package com.TelreRel.Activity;

import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.mirilix.service.ServiceManager;
import cn.mirilix.utils.TelUtil;
import cn.sh.yeshine.ycx.request.UserPasswordSearchRequest;
import cn.sh.yeshine.ycx.response.UserPasswordSearchResponse;
import cn.sh.yeshine.ycx.service.UserPasswordSearchService;

import com.TelreRel.instance.User;
import com.TelreRel.login.UserAutoLogin;
import com.TelreRel.login.UserFile;
import com.TelreRel.recommend.Recommend;
import com.TelreRel.useraction.UserActionThread;
import com.welrilix.yonghu.UserInfo;
import com.welrilix.yonghu.UserRegister;

public class UserSpace extends ActivityGroup implements View.OnClickListener
{
	private EditText et_uesrLogin_name, et_uesrLogin_pwd;
	private CheckBox cb_uesrLogin_autoLogin;
	private Button bt_uesrLogin_refresh, bt_uesrLogin_register,
			bt_uesrLogin_login, bt_uesrLogin_back;
	private TextView tv_uesrLogin_findPwd;
	private ProgressDialog pd;
	/**
	 * Set from the input fields on each login or recovery click, then read by the worker thread
	 * and by h.
	 */
	private String phoneNum, pwd;
	private String imsi;
	private User u;

	/**
	 * Created anew on each login attempt in isAutoLogin. h reads it only on the success path,
	 * which runs after it has been assigned.
	 */
	private UserAutoLogin ual;

	/**
	 * Runs on the Looper of the thread that builds the activity, so the widget and dialog calls
	 * here happen on the UI thread. A what of 1 means success and any other value means failure;
	 * the dialog is dismissed in both cases.
	 */
	private Handler h = new Handler()
	{
		public void handleMessage(Message msg)
		{
			if (msg.what == 1)
			{
				// The checkbox state is saved with the credentials as 1 or 0; for example, a
				// checked box saves phoneNum, pwd and 1.
				int auto_login;
				if (cb_uesrLogin_autoLogin.isChecked())
					auto_login = 1;
				else
					auto_login = 0;
				UserFile uf = new UserFile(UserSpace.this, phoneNum, pwd,
						auto_login);
				uf.saveInfo();
				// Marks the shared User singleton as logged in and copies the login data from ual.
				// YCHXAct reads isLogin to decide which screen its tabs open.
				u.setLogin(true);
				u.setUd(ual.getUd());
				Log.e("UserSpace", "ual.getUd():" + ual.getUd().getPhoneNum());
				// Reports a user action on its own thread, using the phone number, the IMSI and a
				// fixed action code.
				new UserActionThread(phoneNum, imsi, "20111207164609472637")
						.start();

				YCHXAct.ycxMain.changeView(
						"用户信息",
						new Intent(UserSpace.this, UserInfo.class)
								.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
			} else
				Toast.makeText(UserSpace.this, "登录失败，请重新尝试！",
						Toast.LENGTH_SHORT).show();
			pd.dismiss();
		}
	};

	/**
	 * Worker-thread body: it builds the recovery request from phoneNum and imsi, blocks on
	 * ServiceManager and only posts 1001 or 1002, so no view is touched off the UI thread.
	 */
	Runnable r_findPwd = new Runnable()
	{
		public void run()
		{
			UserPasswordSearchRequest upsRequest = new UserPasswordSearchRequest(
					phoneNum, imsi);
			UserPasswordSearchResponse upsResponse = (UserPasswordSearchResponse) ServiceManager
					.getServiceResponse(upsRequest,
							UserPasswordSearchService.class);
			if (upsResponse.isStatus())
			{
				h_findPwd.sendEmptyMessage(1001);
			} else
			{
				h_findPwd.sendEmptyMessage(1002);
			}
		}
	};

	private Handler h_findPwd = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// Dismissed before the switch so the dialog closes for any message, including codes
			// that have no case.
			pd.dismiss();
			switch (msg.what)
			{
			case 1001:
				Toast.makeText(UserSpace.this, "密码已发送，请注意查收！",
						Toast.LENGTH_SHORT).show();
				break;
			case 1002:
				Toast.makeText(UserSpace.this, "密码找回失败,请重新尝试!",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	Runnable r_login = new Runnable()
	{
		@Override
		public void run()
		{
			// Blocking call into UserAutoLogin; its result is turned into 1 or 0 for h.
			boolean loginStatus = ual.getLoginStatus();
			if (loginStatus)
			{
				h.sendEmptyMessage(1);
			} else
			{
				h.sendEmptyMessage(0);
			}
		}
	};

	/**
	 * Must run after setContentView, because each findViewById here looks in the inflated
	 * userlogin layout.
	 */
	public void initMainView()
	{
		u = User.getInstance();
		imsi = TelUtil.getInstance(this).getImsi();
		bt_uesrLogin_back = (Button) findViewById(R.id.bt_uesrLogin_back);
		bt_uesrLogin_refresh = (Button) findViewById(R.id.bt_uesrLogin_refresh);
		bt_uesrLogin_register = (Button) findViewById(R.id.bt_uesrLogin_register);
		bt_uesrLogin_login = (Button) findViewById(R.id.bt_uesrLogin_login);
		et_uesrLogin_name = (EditText) findViewById(R.id.et_uesrLogin_name);
		et_uesrLogin_pwd = (EditText) findViewById(R.id.et_uesrLogin_pwd);
		cb_uesrLogin_autoLogin = (CheckBox) findViewById(R.id.cb_uesrLogin_autoLogin);
		tv_uesrLogin_findPwd = (TextView) findViewById(R.id.tv_uesrLogin_findPwd);
		pd = new ProgressDialog(this);

		new Recommend(this);// 推荐类

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userlogin);
		initMainView();
		bt_uesrLogin_back.setOnClickListener(this);
		bt_uesrLogin_refresh.setOnClickListener(this);
		bt_uesrLogin_register.setOnClickListener(this);
		bt_uesrLogin_login.setOnClickListener(this);
		cb_uesrLogin_autoLogin.setOnClickListener(this);
		tv_uesrLogin_findPwd.setOnClickListener(this);
		// Each creation of this screen resets the shared login state to logged out until h records
		// a success.
		u.setLogin(false);
	}

	private void findPwd()
	{
		new Thread(r_findPwd).start();
	}

	private void isAutoLogin()
	{
		// ual is assigned before the thread starts, so r_login and h see the object built from the
		// current phoneNum and pwd.
		ual = new UserAutoLogin(this, phoneNum, pwd);
		new Thread(r_login).start();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// changeView does not update the group's flag, so this screen records its own section when
		// it resumes.
		YCHXAct.ycxMain.flag = YCHXAct.FLAG_USER_SPACE;
		et_uesrLogin_name.setText("");
		et_uesrLogin_pwd.setText("");
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.bt_uesrLogin_back:
			onBackPressed();
			break;
		case R.id.bt_uesrLogin_refresh:
			et_uesrLogin_name.setText("");
			et_uesrLogin_pwd.setText("");
			break;
		case R.id.bt_uesrLogin_register:
			YCHXAct.ycxMain.changeView("用户注册", new Intent(this,
					UserRegister.class)
					.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
			break;
		case R.id.tv_uesrLogin_findPwd:
			phoneNum = et_uesrLogin_name.getText().toString();
			// Only an 11-character string without +, -, . or spaces passes. For example, 189 1234
			// 5678 written with spaces is rejected.
			if ((phoneNum.length() == 0) || (phoneNum.length() != 11)
					|| phoneNum.contains("+") || phoneNum.contains("-")
					|| phoneNum.contains(".") || phoneNum.contains(" "))
			{
				Toast.makeText(this, "请正确输入手机号码!", Toast.LENGTH_SHORT).show();
				return;
			}
			// Recovery goes ahead only for numbers that start with 133 or 189. For example,
			// 18912345678 gives the prefix 189 and starts findPwd, while 13812345678 shows the
			// carrier-number toast.
			String prefix = phoneNum.substring(0, 3);
			if (prefix.equals("133") || prefix.equals("189"))
			{
				pd.setMessage("密码找回中......");
				pd.show();
				findPwd();
			} else
			{
				Toast.makeText(this, "请正确输入电信号码!", Toast.LENGTH_SHORT).show();
				return;
			}

			break;
		case R.id.bt_uesrLogin_login:
			phoneNum = et_uesrLogin_name.getText().toString();
			pwd = et_uesrLogin_pwd.getText().toString();
			if ((phoneNum.length() == 0) || (pwd.length() == 0))
			{
				Toast.makeText(this, "用户名或密码不能为空，请重新输入！", Toast.LENGTH_LONG)
						.show();
				return;
			}
			if ((phoneNum.length() != 11) || phoneNum.contains("+")
					|| phoneNum.contains("-") || phoneNum.contains(".")
					|| phoneNum.contains(" "))
			{
				Toast.makeText(this, "请正确输入手机号码!", Toast.LENGTH_SHORT).show();
				return;
			}
			// The same prefix rule as recovery applies; for any other prefix the login click ends
			// here without a message or a dialog.
			prefix = phoneNum.substring(0, 3);
			if (prefix.equals("133") || prefix.equals("189"))
			{
				pd.setMessage("正在登录，请稍候...");
				pd.show();

				isAutoLogin();
			}
			break;
		}
	}

	@Override
	public void onBackPressed()
	{
		// Back returns to MainView through the group instead of finishing this child; YCHXAct
		// passes its own back presses on to here.
		Intent intent = new Intent(this, MainView.class)
				.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		YCHXAct.ycxMain.changeView("主界面", intent);
	}
}
