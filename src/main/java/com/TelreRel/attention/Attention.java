/*
 * Wraps the add and delete favourite-video calls for the current user. The constructor reads the
 * phone number from the User singleton and the device IMSI once. Each call sends them with a video
 * id through ServiceManager, keeps the server's description text and returns the response's status
 * flag.
 */
package com.TelreRel.attention;

import android.app.Activity;
import android.util.Log;

import cn.mirilix.service.ServiceManager;
import cn.mirilix.utils.TelUtil;
import cn.sh.yeshine.ycx.request.FavoriteVideoAddRequest;
import cn.sh.yeshine.ycx.request.FavoriteVideoDelRequest;
import cn.sh.yeshine.ycx.response.FavoriteVideoAddResponse;
import cn.sh.yeshine.ycx.response.FavoriteVideoDelResponse;
import cn.sh.yeshine.ycx.service.FavoriteVideoAddService;
import cn.sh.yeshine.ycx.service.FavoriteVideoDelService;

import com.TelreRel.instance.User;

public class Attention {
	private String userId;
	private String imsi;
	/**
	 * Description from the most recent add or delete response; null until one of them has run.
	 */
	private String describe;
	public Attention(Activity ac){
		// Read once here, so a later change of user in the singleton is not seen. With no UserData
		// set, getUd supplies an empty one.
		userId=User.getInstance().getUd().getPhoneNum();
		imsi=TelUtil.getInstance(ac).getImsi();
	}
	public String getDescribe() {
		return describe;
	}
	public boolean addFavoriteVideo(String addAcqId){
		Log.e("addFavoriteVideo", userId+":"+imsi);
		FavoriteVideoAddRequest fvaRequest=new FavoriteVideoAddRequest(userId,imsi,addAcqId);
		FavoriteVideoAddResponse fvaResponse=(FavoriteVideoAddResponse) ServiceManager.getServiceResponse(fvaRequest,FavoriteVideoAddService.class);
		describe=fvaResponse.getDescribe();
		return fvaResponse.isAddStatus();
	}
	
	public boolean delFavoriteVideo(String delAcqId){
		Log.e("delFavoriteVideo", userId+":"+imsi);
		FavoriteVideoDelRequest fvdRequest=new FavoriteVideoDelRequest(userId,imsi,delAcqId);	
		FavoriteVideoDelResponse fvdResponse=(FavoriteVideoDelResponse) ServiceManager.getServiceResponse(fvdRequest,FavoriteVideoDelService.class);
		describe=fvdResponse.getDescribe();
		return fvdResponse.isDelStatus();
	}
}
