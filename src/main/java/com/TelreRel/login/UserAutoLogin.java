/*
 * Performs a login with a given phone number and password plus the device IMSI. getLoginStatus
 * sends the request through ServiceManager, records the server description and keeps the returned
 * user only when the status is true.
 */
package com.TelreRel.login;

import android.content.Context;

import cn.mirilix.service.ServiceManager;
import cn.mirilix.utils.TelUtil;
import cn.sh.yeshine.ycx.data.UserData;
import cn.sh.yeshine.ycx.request.UserLoginRequest;
import cn.sh.yeshine.ycx.response.UserLoginResponse;
import cn.sh.yeshine.ycx.service.UserLoginService;

public class UserAutoLogin {
	private String describe;
	private String phoneNum;
	private String pwd;
	private UserData ud;
	private Context c;
	public UserData getUd() {
		return ud;
	}

	public UserAutoLogin(Context c,String phoneNum,String pwd){
		this.c=c;
		this.phoneNum=phoneNum;
		this.pwd=pwd;
	}
	
	public String getDescribe(){
		return describe;
	}
	
	public boolean getLoginStatus(){	
		TelUtil t=TelUtil.getInstance(c);
		String imsi=t.getImsi();
		UserLoginRequest uRequest=new UserLoginRequest(phoneNum,pwd,imsi);
		UserLoginResponse uResponse=(UserLoginResponse) ServiceManager.getServiceResponse(uRequest,UserLoginService.class);
		describe=uResponse.getDescribe();
		boolean loginStatus=uResponse.isLoginStatus();
		// On failure ud keeps its previous value, which is null if no login has succeeded on this
		// object.
		if(loginStatus){
			ud=uResponse.getUser();
		}
		return loginStatus;
	}
}
