/*
 * Loads one page of the video list, optionally filtered by group, user and name. Each element of
 * the reply's "rows" array becomes a VideoData that also carries a check flag. Unlike the hot
 * list, any parse failure makes the method return null instead of a response.
 */
package cn.sh.yeshine.ycx.service;

import cn.mirilix.http.BasicParams;
import cn.mirilix.http.HttpClientToolkit;
import cn.mirilix.request.ServiceRequest;
import cn.mirilix.response.ServiceResponse;
import cn.mirilix.service.Service;
import cn.mirilix.utils.Escape;
import cn.sh.yeshine.ycx.data.VideoData;
import cn.sh.yeshine.ycx.request.VideoListRequest;
import cn.sh.yeshine.ycx.response.VideoListResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListService implements Service {

    @Override
    public ServiceResponse execute(ServiceRequest request) {

        VideoListRequest vlr = (VideoListRequest)request;

        String userId = vlr.getUserId();
        String imsi = vlr.getImsi();
        // Page number and size are turned into text by string concatenation, so page 2 with size
        // 10 is posted as "2" and "10".
        String pageNo = "" + vlr.getPageNo();
        String pageSize = "" + vlr.getPageSize();
        // The group filter is the name() text of the request's group value, or null when none is
        // set.
        String acqGroupId = vlr.getVideoGroupType() == null ? null : vlr.getVideoGroupType().name();
        String acqName = vlr.getAcqName();

        BasicParams params = new BasicParams();
        // Group, user id and name are each added only when non-null, and the name passes through
        // Escape.escape first. The IMSI and paging values are always sent.
        if (acqGroupId != null)
            params.addParam("acqMenuId", acqGroupId);
        
        if (userId != null)
            params.addParam("userId", userId);
        
        if (acqName != null)
            params.addParam("acqName", Escape.escape(acqName));
        
        params.addParam("imsi", imsi);
        params.addParam("pageNo", pageNo);
        params.addParam("pageSize", pageSize);

        String s_result = HttpClientToolkit.getResponseResultByPost(YcxConfig.url_Videolist, params);

        VideoListResponse response = new VideoListResponse();

        try {
            JSONObject jsonData = new JSONObject(s_result);
            JSONArray rows = jsonData.getJSONArray("rows");

            for (int index = 0; index < rows.length(); index++) {
                JSONObject row = rows.getJSONObject(index);
                VideoData videoData = new VideoData();
                videoData.setAcqName(row.getString("acqName"));
                videoData.setIp(row.getString("ip"));
                videoData.setAcqId(row.getString("acqId"));
                videoData.setAcqPort(row.getString("acqPort"));
                videoData.setAcqVideoId(row.getString("acqVideoId"));
                videoData.setPort1(row.getString("port1"));
                videoData.setPort2(row.getString("port2"));
                videoData.setChannelId(row.getString("channelId"));
                videoData.setLogInformation(row.getString("acqName"));
                videoData.setType(row.getString("type"));
                // Each row must also carry a boolean "check", which the hot list does not read.
                videoData.setCheck(row.getBoolean("check"));
                videoData.setState(row.getString("state"));

                response.getResultArray().add(videoData);
            }

        } catch (JSONException | NullPointerException e) {
            // NullPointerException: no reply, the JSON parser is handed null
            e.printStackTrace();
            // Rows already collected are discarded together with the response, so callers receive
            // null and have to test for it.
            response = null;
        }

        return response;
    }

}
