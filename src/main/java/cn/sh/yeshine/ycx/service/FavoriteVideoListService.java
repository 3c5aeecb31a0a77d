/*
 * Fetches one page of the user's favorite cameras: it posts IMSI, user ID, page number and page
 * size, then turns each element of the reply's rows array into a VideoData appended to a
 * FavoriteVideoListResponse. On a JSON failure it returns null instead of a response object, so
 * callers must check for null.
 */
package cn.sh.yeshine.ycx.service;

import cn.mirilix.http.BasicParams;
import cn.mirilix.http.HttpClientToolkit;
import cn.mirilix.request.ServiceRequest;
import cn.mirilix.response.ServiceResponse;
import cn.mirilix.service.Service;
import cn.sh.yeshine.ycx.data.VideoData;
import cn.sh.yeshine.ycx.request.FavoriteVideoListRequest;
import cn.sh.yeshine.ycx.response.FavoriteVideoListResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：收藏视频列表请求
 * 
 */
public class FavoriteVideoListService implements Service
{

    @Override
    public ServiceResponse execute(ServiceRequest request)
    {

        FavoriteVideoListRequest fvlr = (FavoriteVideoListRequest) request;

        String userId = fvlr.getUserId();
        String imsi = fvlr.getImsi();
        int pageNo = fvlr.getPageNo();
        int pageSize = fvlr.getPageSize();

        BasicParams params = new BasicParams();
        params.addParam("imsi", imsi);
        params.addParam("userId", userId);
        // Page values are sent as decimal strings, e.g. pageNo 2 and pageSize 10 become "2" and
        // "10"; a page of 0 is passed as is, unlike in LeaksListService.
        params.addParam("pageNo", pageNo + "");
        params.addParam("pageSize", pageSize + "");
        String s_result = HttpClientToolkit.getResponseResultByPost(YcxConfig.url_FavoriteVideoList, params);
        FavoriteVideoListResponse response = new FavoriteVideoListResponse();
        try
        {
            JSONObject data = new JSONObject(s_result);
            JSONArray rows = data.getJSONArray("rows");

            for (int index = 0; index < rows.length(); index++)
            {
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
                // The log information field is filled from acqName again, not from a separate key.
                videoData.setLogInformation(row.getString("acqName"));

                videoData.setType(row.getString("type"));
                videoData.setState(row.getString("state"));
                // Every favorite row is marked as checked.
                videoData.setCheck(true);
                response.getResultArray().add(videoData);

            }
            // One missing key in any row aborts the whole page: rows already added are lost
            // because null is returned below.
            return response;
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
