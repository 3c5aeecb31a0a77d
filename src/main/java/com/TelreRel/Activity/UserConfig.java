/*
 * Loads the logged-in user's profile (pet name, age and sex) from a remote service and lets the
 * user edit it and submit the changes. getUserInfo and updateInfo show the progress dialog and run
 * r_getUserInfo or r_updateInfo on a new thread. Those runnables store their results in fields and
 * post a code to h, which closes the dialog and updates the screen on the main thread. userId must
 * be set, as onResume does, before either request runs. A submit also needs the UserInfoData
 * object that the last fetch left in updateUserInfoData.
 */
package com.TelreRel.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Toast;

import cn.mirilix.service.ServiceManager;
import cn.mirilix.utils.TelUtil;
import cn.sh.yeshine.ycx.data.UserInfoData;
import cn.sh.yeshine.ycx.request.UserInfoRequest;
import cn.sh.yeshine.ycx.request.UserInfoUpdateRequest;
import cn.sh.yeshine.ycx.response.UserInfoResponse;
import cn.sh.yeshine.ycx.response.UserInfoUpdateResponse;
import cn.sh.yeshine.ycx.service.UserInfoService;
import cn.sh.yeshine.ycx.service.UserInfoUpdateService;

import com.TelreRel.instance.User;
import com.TelreRel.recommend.Recommend;
import com.welrilix.yonghu.UserInfo;

public class UserConfig extends Activity implements OnClickListener {
	
	private EditText et_userconfig_petName;
	private EditText et_userconfig_age;
	private RadioGroup rg_userconfig_sex;
	
	private Button bt_userconfig_back;
	private Button bt_userconfig_refersh;
	private Button bt_userconfig_submit;
	private Button bt_userconfig_quit;
	
	private ProgressDialog pd;
	private String userId;
	private String imsi;
	private String age;
	private String petname;
	/**
	 * Sex code: "0" for the radio button labelled 男 and "1" for 女. It is set by a fetch or by the
	 * radio listener, and sent on submit.
	 */
	private String sex;
	private String updateDescribe;
	
	/**
	 * The object from the last fetch. On submit it is edited in place and sent back, so any field
	 * the screen does not show keeps its fetched value.
	 */
	private UserInfoData updateUserInfoData;
	
	Runnable r_getUserInfo = new Runnable(){

		@Override
		public void run() {
			UserInfoRequest uiRequest = new UserInfoRequest(userId, imsi);
			UserInfoResponse uiResponse = (UserInfoResponse)ServiceManager.getServiceResponse(uiRequest, UserInfoService.class);
			UserInfoData userInfoData = uiResponse == null ? null : uiResponse.getUserInfoData();
			// Assigned even when null, so a failed refresh also blocks submit until a later fetch
			// succeeds.
			updateUserInfoData = userInfoData;
			if(userInfoData!=null){
				age = userInfoData.getAge();
				petname = userInfoData.getPetname();
				sex = userInfoData.getSex();
				// The fields are written before the message is sent, so h reads the new values.
				h.sendEmptyMessage(1001);
			}else{
				h.sendEmptyMessage(1000);
			}
		}
		
	};
		
	Runnable r_updateInfo = new Runnable(){

		@Override
		public void run() {
			UserInfoUpdateRequest uiuRequest = new UserInfoUpdateRequest(userId, imsi, updateUserInfoData);
			UserInfoUpdateResponse uiuResponse = (UserInfoUpdateResponse)ServiceManager.getServiceResponse(uiuRequest, UserInfoUpdateService.class);
			// A null response counts as failure; any other response counts as success, and its
			// describe text is shown.
			if(uiuResponse!=null){
				updateDescribe = uiuResponse.getDescribe();
				h.sendEmptyMessage(2001);
			}else{
				h.sendEmptyMessage(2000);
			}
		}
		
	};
	
	Handler h = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Closed first for every code, since each message ends a request that was started with
			// the dialog shown.
			pd.dismiss();
			switch(msg.what){
				case 1000:
					Toast.makeText(UserConfig.this, "获取用户信息异常,请重新获取!", Toast.LENGTH_SHORT).show();
					break;
				case 1001:
					et_userconfig_petName.setText(petname);
					et_userconfig_age.setText(age);
					// Checking a button fires the radio listener, which sets sex again from the
					// label; any value other than "0" or "1" leaves the group as it was.
					if("0".equals(sex)){
						rg_userconfig_sex.check(R.id.rg_userconfig_man);
					}else if("1".equals(sex)){
						rg_userconfig_sex.check(R.id.rg_userconfig_woman);
					}
					break;
				case 2000:
					Toast.makeText(UserConfig.this, "修改失败,请稍候尝试!", Toast.LENGTH_SHORT).show();
					break;
				case 2001:
					// On success the new pet name is copied into the shared user data, and the
					// screen returns to the user info view.
					Toast.makeText(UserConfig.this, updateDescribe, Toast.LENGTH_SHORT).show();
					//将用户名赋值
					User.getInstance().getUd().setPegName(petname);
					//跳转
					onBackPressed();
					break;
			}
		};
	};
	
	private void init() {
		// The IMSI goes with userId in both requests.
		imsi = TelUtil.getInstance(this).getImsi();
		et_userconfig_petName = (EditText)findViewById(R.id.et_userconfig_petName);
		et_userconfig_age = (EditText)findViewById(R.id.et_userconfig_age);
		rg_userconfig_sex = (RadioGroup)findViewById(R.id.rg_userconfig_sex);
		bt_userconfig_back = (Button)findViewById(R.id.bt_userconfig_back);
		bt_userconfig_refersh = (Button)findViewById(R.id.bt_userconfig_refresh);
		bt_userconfig_submit = (Button)findViewById(R.id.bt_userconfig_submit);
		bt_userconfig_quit = (Button)findViewById(R.id.bt_userconfig_quit);
		
		bt_userconfig_back.setOnClickListener(this);
		bt_userconfig_refersh.setOnClickListener(this);
		bt_userconfig_submit.setOnClickListener(this);
		bt_userconfig_quit.setOnClickListener(this);
		
		pd = new ProgressDialog(this);
		
		new Recommend(this);
		
	}
	
	private void getUserInfo(){
		pd.setMessage("正在获取用户信息,请稍等......");
		pd.show();
		new Thread(r_getUserInfo).start();
	}
	
	private void updateInfo(){
		pd.setMessage("正在上传信息,请稍等......");
		pd.show();
		new Thread(r_updateInfo).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userconfig);
		init();
		
		rg_userconfig_sex.setOnCheckedChangeListener(new OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Reads the label of the checked button; a label other than 男 or 女 leaves sex
				// unchanged.
				int rb_sex = group.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton)findViewById(rb_sex);
				String str = rb.getText().toString().trim();
				if("男".equals(str)){
					sex = "0";
				}else if("女".equals(str)){
					sex = "1";
				}
			}
			
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.bt_userconfig_back:
				onBackPressed();
				break;
			case R.id.bt_userconfig_submit:
				// no user info was loaded, nothing to update
				if(updateUserInfoData==null){
					Toast.makeText(UserConfig.this, "获取用户信息异常,请重新获取!", Toast.LENGTH_SHORT).show();
					break;
				}
				// The form values are copied into the fetched object. Sex is taken from the field,
				// not from the form, so it keeps whatever the fetch or the radio listener last
				// set.
				petname = et_userconfig_petName.getText().toString().trim();
				age = et_userconfig_age.getText().toString().trim();
				updateUserInfoData.setAge(age);
				updateUserInfoData.setPetname(petname);
				updateUserInfoData.setSex(sex);
				updateInfo();
				break;
			case R.id.bt_userconfig_quit:
				onBackPressed();
				break;
			case R.id.bt_userconfig_refresh:
				getUserInfo();
				break;
		}
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// userId is read from the shared user data on every resume, and the profile is fetched
		// again each time the screen comes back.
		userId = User.getInstance().getUd().getPhoneNum();
		getUserInfo();
	}

	@Override
	public void onBackPressed() {
		// Does not call super; it clears the form, then hands a UserInfo intent to the container,
		// and CLEAR_TOP removes activities above an existing UserInfo.
		et_userconfig_petName.setText("");
		et_userconfig_age.setText("");
		YCHXAct.ycxMain.changeView("用户信息", new Intent(this,
				UserInfo.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

}
