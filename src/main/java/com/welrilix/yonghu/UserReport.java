/*
 * Collects a free-text opinion and a star rating and sends them as a survey request on a
 * background thread. Submit checks both inputs, shows a progress dialog and starts the runnable.
 * The runnable builds the request from the shared userId, imsi, idea and grade fields, then posts
 * message 1001 to the handler, which dismisses the dialog and shows the response's description as
 * a toast. Back, from the button or the system key, switches the host view to the user info
 * screen.
 */
package com.welrilix.yonghu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import cn.mirilix.service.ServiceManager;
import cn.mirilix.utils.TelUtil;
import cn.sh.yeshine.ycx.request.UserSurveyRequest;
import cn.sh.yeshine.ycx.response.UserSurveyResponse;
import cn.sh.yeshine.ycx.service.UserSurveyService;

import com.TelreRel.Activity.R;
import com.TelreRel.Activity.YCHXAct;
import com.TelreRel.instance.User;
import com.TelreRel.recommend.Recommend;
import com.TelreRel.useraction.UserActionThread;

public class UserReport extends Activity implements View.OnClickListener {

	private Button bt_report_back;
	private EditText et_report_detail;
	private Button bt_report_refresh;
	private Button bt_report_submit;
	private RatingBar rb_report_1;
	private ProgressDialog pd;
	String imsi;
	String userId;
	private String grade;
	private String idea;
	String describe;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userreportact);
		bt_report_back = (Button) findViewById(R.id.bt_report_back);
		bt_report_refresh = (Button) findViewById(R.id.bt_report_refresh);
		bt_report_submit = (Button) findViewById(R.id.bt_report_submit);
		et_report_detail = (EditText) findViewById(R.id.et_report_detail);
		rb_report_1 = (RatingBar) findViewById(R.id.rb_report_1);
		bt_report_back.setOnClickListener(this);
		bt_report_refresh.setOnClickListener(this);
		bt_report_submit.setOnClickListener(this);
		imsi = TelUtil.getInstance(this).getImsi();
		pd = new ProgressDialog(this);
		Recommend rec = new Recommend(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_report_back:
			onBackPressed();
			break;
		case R.id.bt_report_submit:
			idea = et_report_detail.getText().toString().trim();
			if (idea.equals("")) {
				new AlertDialog.Builder(this).setMessage("写点什么吧！").setNegativeButton(
						"确定", null).show();
				break;
			}
			// getRating returns a float, so an unrated bar becomes "0.0" and is caught by the
			// string check below, while three stars gives "3.0".
			grade = String.valueOf(rb_report_1.getRating());
			if (grade.equals("0.0")) {
				new AlertDialog.Builder(this).setMessage("给个星星吧！").setNegativeButton(
						"确定", null).show();
				break;
			}
			upSurvey();
			// This runs after upSurvey has set userId on the UI thread, so the action thread gets
			// the phone number rather than null.
			new UserActionThread(userId, imsi, "20111207164857001867").start();
			break;
		}
	}

	private void upSurvey() {
		// userId is set before the worker thread starts because the runnable reads it from this
		// field.
		userId = User.getInstance().getUd().getPhoneNum();
		pd.setMessage("正在提交,请稍等......");
		pd.show();
		new Thread(r_upSurvey).start();
	}

	Runnable r_upSurvey = new Runnable() {
		@Override
		public void run() {
			UserSurveyRequest usrRequest = new UserSurveyRequest(
					userId, imsi, idea, grade);
			UserSurveyResponse usrResponse = (UserSurveyResponse) ServiceManager
					.getServiceResponse(usrRequest,
							UserSurveyService.class);
			// On a null response, describe keeps its earlier value (null on the first submit), but
			// message 1001 is still sent so the dialog is dismissed.
			if (usrResponse != null) {
				describe = usrResponse.getDescribe();
				Log.e("问卷", usrResponse.isStatus() + ":" + describe);
			}

			h_upSurvey.sendEmptyMessage(1001);
		}
	};

	@SuppressLint("HandlerLeak")
	Handler h_upSurvey = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed for any message, before the what check.
			pd.dismiss();
			if (msg.what == 1001) {
				Toast.makeText(UserReport.this, describe, Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	// 返回按钮
	public void onBackPressed() {
		// Back does not finish this activity; it asks the static host to swap in the user info
		// view, with FLAG_ACTIVITY_CLEAR_TOP set on the intent.
		YCHXAct.ycxMain.changeView("用户信息", new Intent(this, UserInfo.class)
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}
	

}
