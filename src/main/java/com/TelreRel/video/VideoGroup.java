/*
 * Fetches video lists from the server through ServiceManager, either by group type or by keyword
 * search, always sending the device IMSI from TelUtil. The first two constructors set a group type
 * for videoListByGroup; the third sets a search term for videoListKeySearch. videoListByGroup
 * picks an anonymous or a user request from the login state of User's shared instance. When the
 * user is logged in, it overwrites the userId field with the phone number. Both methods return the
 * response's result list, or null.
 */
package com.TelreRel.video;

import android.content.Context;
import android.util.Log;

import cn.mirilix.service.ServiceManager;
import cn.mirilix.utils.TelUtil;
import cn.sh.yeshine.ycx.data.VideoData;
import cn.sh.yeshine.ycx.data.VideoGroupType;
import cn.sh.yeshine.ycx.request.VideoListRequest;
import cn.sh.yeshine.ycx.response.VideoListResponse;
import cn.sh.yeshine.ycx.service.VideoListService;
import cn.sh.yeshine.ycx.service.VideoSerchService;

import com.TelreRel.instance.User;

import java.util.List;

/**
 * 视频列表查询
 */
public class VideoGroup {

	private VideoGroupType videoGroupType;
	private String userId;
	private String acqName;
	private Context context;

	public VideoGroup(String userId, Context context,
			VideoGroupType videoGroupType) {
		this.userId = userId;
		this.videoGroupType = videoGroupType;
		this.context = context;
	}

	public VideoGroup(Context context, VideoGroupType videoGroupType) {
		this.context = context;
		this.videoGroupType = videoGroupType;
	}

	/**
	 * Looked up again on each call through the TelUtil instance for the stored context.
	 */
	private String getImsi() {
		return TelUtil.getInstance(context).getImsi();
	}

	/**
	 * Sets no group type, so this object suits videoListKeySearch.
	 */
	public VideoGroup(String userId, Context context, String acqName) {
		this.userId = userId;
		this.acqName = acqName;
		this.context = context;
	}

	/**
	 * 根据视频组类型，获得视频列表信息; null when the service gives no response.
	 */
	public List<VideoData> videoListByGroup() {
		List<VideoData> videoList = null;
		VideoListResponse response = null;
		// A user who is not logged in gets a request without a user id.
		if (!User.getInstance().isLogin()) {
			VideoListRequest vlr = new VideoListRequest(getImsi(),
					videoGroupType);
			response = (VideoListResponse) ServiceManager.getServiceResponse(
					vlr, VideoListService.class);
			videoList = response == null ? null : response.getResultArray();
		} else {
			// Replaces the userId field with the logged-in phone number, so a later
			// videoListKeySearch on this object sends that number too.
			userId = User.getInstance().getUd().getPhoneNum();
			Log.e("vg userid",userId);
			VideoListRequest rvlr = new VideoListRequest(userId, getImsi(),
					videoGroupType);
			VideoListResponse rresponse = (VideoListResponse) ServiceManager
					.getServiceResponse(rvlr, VideoListService.class);
			videoList = rresponse == null ? null : rresponse.getResultArray();
		}
		return videoList;
	}

	/**
	 * 通过关键字搜索视频列表
	 */
	public List<VideoData> videoListKeySearch() {
		Log.e("videoListKeySearch", userId + acqName);
		VideoListRequest vlr = new VideoListRequest(userId, getImsi(), acqName);
		Log.e("VideoListRequest", "");
		VideoListResponse response = (VideoListResponse) ServiceManager
				.getServiceResponse(vlr, VideoSerchService.class);
		Log.e("VideoListResponse", "");
		// A null response and a null list both return null, so callers must check for it.
		List<VideoData> videoList = response == null ? null : response.getResultArray();
		if (videoList == null) {
			Log.e("videoListKeySearch", "null");
			return null;
		}
		return videoList;
	}
}
