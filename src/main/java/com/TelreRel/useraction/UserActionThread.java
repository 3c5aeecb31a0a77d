/*
 * Reports one user action to the server off the calling thread: start() runs run, which calls
 * addUserAction. That method builds a request from the user id, IMSI and action string, sends it
 * through ServiceManager, and only logs the outcome.
 */
package com.TelreRel.useraction;

import android.util.Log;

import cn.mirilix.service.ServiceManager;
import cn.sh.yeshine.ycx.request.UserActionAddRequest;
import cn.sh.yeshine.ycx.response.UserActionAddResponse;
import cn.sh.yeshine.ycx.service.UserActionAddService;

/** 
 * 统计用户行为线程
 */
public class UserActionThread extends Thread {

	String userId;
	String imsi; 
	String userAction;
	
	@Override
	public void run() {
		super.run();
		addUserAction();
	}

	public UserActionThread(String userId, String imsi, String userAction) {
		this.userId = userId;
		this.imsi = imsi;
		this.userAction = userAction;
	}
	
	/**
	 * Public, so it can also be called directly, but then the network request blocks the caller's
	 * thread.
	 */
	public void addUserAction() {
		UserActionAddRequest uaaRequest;
		if (userId == null) {
			uaaRequest = new UserActionAddRequest(null, imsi, userAction);
		} else {
			uaaRequest = new UserActionAddRequest(userId, imsi, userAction);
		}
		UserActionAddResponse uuaResponse = (UserActionAddResponse) ServiceManager
				.getServiceResponse(uaaRequest, UserActionAddService.class);
		// With no response nothing is logged, and the result is neither returned nor retried.
		if (uuaResponse != null) {
			Log.e("用户行为", uuaResponse.isAddStatus() + ":"
					+ uuaResponse.getDescribe());
		}
	}
}
