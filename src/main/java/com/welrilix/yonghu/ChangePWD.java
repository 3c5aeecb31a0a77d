/*
 * Changes the password for a phone number. A change click trims four fields and checks them in
 * order: empty, same as old, the two new entries differ, then phone format (11 characters,
 * starting 133 or 189). Only the first failure is shown. It then runs r_change on a worker thread,
 * which sends the request through ServiceManager and posts the response to h. On the main thread
 * the handler shows the server's text. On success it rewrites the saved login file with the new
 * password and switches to PWDOK. name, oldpwd and newpwd are set by the click and read by the
 * worker and the handler.
 */
package com.welrilix.yonghu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.mirilix.service.ServiceManager;
import cn.sh.yeshine.ycx.data.UserData;
import cn.sh.yeshine.ycx.request.UserPasswordUpdateRequest;
import cn.sh.yeshine.ycx.response.UserPasswordUpdateResponse;
import cn.sh.yeshine.ycx.service.UserPasswordUpdateService;

import com.TelreRel.Activity.R;
import com.TelreRel.Activity.YCHXAct;
import com.TelreRel.instance.User;
import com.TelreRel.login.UserFile;
import com.TelreRel.recommend.Recommend;

public class ChangePWD extends Activity implements View.OnClickListener {
	private Button bt_pwd_back;
	private Button bt_pwd_refersh;
	private Button bt_pwd_change;
	private TextView et_pwd_name;
	private EditText et_pwd_oldpwd;
	private EditText et_pwd_newpwd;
	private EditText et_pwd_newpwd2;
	private User u;
	UserData ud;
	private ProgressDialog pd;
	private String oldpwd;
	private String newpwd;
	private String newpwd2;
	private String name;
	private Handler h = new Handler() {
		public void handleMessage(Message msg) {
			// Dismissed first so the dialog closes on both outcomes. r_change is the only sender,
			// so msg.obj is always its response.
			pd.dismiss();
			UserPasswordUpdateResponse upurs = (UserPasswordUpdateResponse) msg.obj;
			Toast.makeText(ChangePWD.this, upurs.getDescribe(),
					Toast.LENGTH_LONG).show();
			if (upurs.isUpdateStatus()) {
				// 更改密码后，重新保存密码到文件中
				UserFile uf = new UserFile(ChangePWD.this);
				uf.isExist();
				// The auto-login choice read from the current file is written back unchanged next
				// to the new password.
				UserFile uf2 = new UserFile(ChangePWD.this, name, newpwd,
						uf.getIsAuto_login());
				uf2.saveInfo();
				YCHXAct.ycxMain.changeView("修改成功提示", new Intent(
						ChangePWD.this, PWDOK.class)
						.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
			} else {
				// Only the old password is cleared, so the user can retype it and keep the new
				// entries.
				et_pwd_oldpwd.setText("");
			}
		};
	};

	/**
	 * Reads the fields that onClick set just before starting this thread. The service call blocks,
	 * so it must not run on the main thread.
	 */
	Runnable r_change = new Runnable() {

		@Override
		public void run() {
			UserPasswordUpdateRequest upur = new UserPasswordUpdateRequest(
					name, oldpwd, newpwd);
			UserPasswordUpdateResponse upurs = (UserPasswordUpdateResponse) (ServiceManager
					.getServiceResponse(upur, UserPasswordUpdateService.class));
			// what is left at 0, and the handler does not check it.
			Message msg = h.obtainMessage();
			msg.obj = upurs;
			h.sendMessage(msg);
		}
	};

	private void init() {
		bt_pwd_back = (Button) findViewById(R.id.bt_pwd_back);
		bt_pwd_refersh = (Button) findViewById(R.id.bt_pwd_refresh);
		bt_pwd_change = (Button) findViewById(R.id.bt_pwd_change);
		et_pwd_name = (TextView) findViewById(R.id.et_pwd_name);
		et_pwd_oldpwd = (EditText) findViewById(R.id.et_pwd_oldpwd);
		et_pwd_newpwd = (EditText) findViewById(R.id.et_pwd_newpwd);
		et_pwd_newpwd2 = (EditText) findViewById(R.id.et_pwd_newpwd2);
		bt_pwd_back.setOnClickListener(this);
		bt_pwd_refersh.setOnClickListener(this);
		bt_pwd_change.setOnClickListener(this);
		u = User.getInstance();
		// Read once here, and again on each onResume.
		ud = u.getUd();
		
		Recommend rd = new Recommend(this);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepwdact);
		init();
		// When ud is null the name field keeps the layout's text.
		if (ud != null) {
			et_pwd_name.setText(ud.getPhoneNum());
		}
		pd = new ProgressDialog(this);
		pd.setMessage("正在发送请求，请稍后。。。");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_pwd_back:
			onBackPressed();
			break;
		// Refresh resets the form: it refills the phone number and clears all three password
		// fields.
		case R.id.bt_pwd_refresh:
			if (ud != null) {
				et_pwd_name.setText(ud.getPhoneNum());
			}
			et_pwd_oldpwd.setText("");
			et_pwd_newpwd.setText("");
			et_pwd_newpwd2.setText("");
			break;
		case R.id.bt_pwd_change:
			// Values are trimmed before the checks, so " 18912345678 " passes as 11 characters.
			name = et_pwd_name.getText().toString().trim();
			oldpwd = et_pwd_oldpwd.getText().toString().trim();
			newpwd = et_pwd_newpwd.getText().toString().trim();
			newpwd2 = et_pwd_newpwd2.getText().toString().trim();
			if (oldpwd.length() == 0 || newpwd.length() == 0
					|| newpwd2.length() == 0) {
				Toast.makeText(this, "密码不能为空，请重新输入！", Toast.LENGTH_SHORT)
						.show();
			} else if (oldpwd.equals(newpwd)) {
				Toast.makeText(this, "新旧密码不能相同，请重新输入！", Toast.LENGTH_SHORT)
						.show();
			} else if (!newpwd.equals(newpwd2)) {
				Toast.makeText(this, "密码两次输入不相同，请重新输入!", Toast.LENGTH_SHORT)
						.show();
			} else if (name.length() != 11 || name.contains("+")
					|| name.contains("-") || name.contains(".")
					|| name.contains(" ")) {
				Toast.makeText(this, "请正确输入手机号码!", Toast.LENGTH_SHORT).show();
			} else {
				// Safe here because name has exactly 11 characters. "18912345678" gives "189" and
				// passes; "13812345678" gives "138" and gets the same toast.
				String substring = name.substring(0, 3);
				if (!(substring.equals("133") || substring.equals("189"))) {
					Toast.makeText(this, "请正确输入手机号码!", Toast.LENGTH_SHORT)
							.show();
				} else {
					// The dialog stays open until the handler receives the response.
					pd.show();
					new Thread(r_change).start();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs each time the screen returns: it re-reads the user data and clears every password
		// field, so no earlier typing remains.
		ud = u.getUd();
		if (ud != null) {
			et_pwd_name.setText(ud.getPhoneNum());
		}
		et_pwd_newpwd.setText("");
		et_pwd_newpwd2.setText("");
		et_pwd_oldpwd.setText("");
	}

	@Override
	public void onBackPressed() {
		// Back does not finish this activity; it asks the main screen to show UserInfo.
		YCHXAct.ycxMain.changeView("用户信息", new Intent(ChangePWD.this,
				UserInfo.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
	}
}
