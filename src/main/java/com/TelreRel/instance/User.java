/*
 * Process-wide session store reached through getInstance, which creates the single instance lazily
 * under the class lock. It keeps the login flag, a URL and the user, video and leaks data that
 * other code sets.
 */
package com.TelreRel.instance;

import cn.sh.yeshine.ycx.data.LeaksData;
import cn.sh.yeshine.ycx.data.UserData;
import cn.sh.yeshine.ycx.data.VideoData;

public class User {
	private static User instance=null;
	private boolean isLogin;
	private String url;
	private UserData ud;
	private VideoData vd_isLogin;
	private LeaksData leaksData;
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	public LeaksData getLeaksData() {
		return leaksData;
	}

	public void setLeaksData(LeaksData leaksData) {
		this.leaksData = leaksData;
	}

	public VideoData getVd() {
		return vd_isLogin;
	}

	public void setVd(VideoData vd) {
		this.vd_isLogin = vd;
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public static synchronized User getInstance(){
		if(instance==null){
			instance=new User();
		}
		return instance;
	}

	public UserData getUd() {
		// Never returns null: with no user set, each call returns a new empty UserData, so changes
		// made to it are not kept.
		return ud==null?new UserData():this.ud;
	}

	public void setUd(UserData ud) {
		this.ud = ud;
	}
	private User(){
		
	}
}
