/*
 * Confirms a finished password change. The back and sure buttons, like the system back key, all go
 * through onBackPressed. It marks the shared User as logged out, then has the main screen show
 * UserSpace under the login title with CLEAR_TOP. The refresh button gets this listener, but
 * onClick ignores it.
 */
package com.welrilix.yonghu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.TelreRel.Activity.R;
import com.TelreRel.Activity.UserSpace;
import com.TelreRel.Activity.YCHXAct;
import com.TelreRel.instance.User;
import com.TelreRel.recommend.Recommend;

public class PWDOK extends Activity implements View.OnClickListener {

	private Button bt_pwdok_back;
	private Button bt_pwdok_refresh;
	private Button bt_pwdok_sure;

	private void init() {
		bt_pwdok_back = (Button) findViewById(R.id.bt_pwdok_back);
		bt_pwdok_refresh = (Button) findViewById(R.id.bt_pwdok_refresh);
		bt_pwdok_sure = (Button) findViewById(R.id.bt_pwdok_sure);
		bt_pwdok_back.setOnClickListener(this);
		bt_pwdok_refresh.setOnClickListener(this);
		bt_pwdok_sure.setOnClickListener(this);
		
		Recommend rd = new Recommend(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changeokact);
		init();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_pwdok_back:
			onBackPressed();
			break;
		case R.id.bt_pwdok_sure:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The logged-out flag is set before the switch, so the next screen sees the user as logged
		// out.
		User.getInstance().setLogin(false);
		YCHXAct.ycxMain.changeView("用户登录", new Intent(PWDOK.this,
				UserSpace.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}
}
