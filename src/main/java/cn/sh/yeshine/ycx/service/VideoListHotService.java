/*
 * Fetches the list of hot video entries with a GET that uses no request fields. Each element of
 * the reply's "rows" array becomes a VideoData added to the response's result list.
 */
package cn.sh.yeshine.ycx.service;

import cn.mirilix.http.HttpClientToolkit;
import cn.mirilix.request.ServiceRequest;
import cn.mirilix.response.ServiceResponse;
import cn.mirilix.service.Service;
import cn.sh.yeshine.ycx.data.VideoData;
import cn.sh.yeshine.ycx.response.VideoListHostResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListHotService implements Service {

    @Override
    public ServiceResponse execute(ServiceRequest request) {
        
        String s_result = HttpClientToolkit.getResponseResultByGet(YcxConfig.url_VideoHostList);
        
        VideoListHostResponse response = new VideoListHostResponse();
        
        try {
            JSONObject jsonData = new JSONObject(s_result);
            JSONArray rows = jsonData.getJSONArray("rows");

            // Rows are appended one by one, so a failure part way through keeps the earlier rows
            // and drops the rest. An unparsable reply leaves the list as the response created it.
            for (int index = 0; index < rows.length(); index++) {
                JSONObject row = rows.getJSONObject(index);
                VideoData videoData = new VideoData();
                videoData.setAcqName(row.getString("acqName"));
                videoData.setIp(row.getString("ip"));
                // This list reads the id from the lowercase key "acqid", unlike the "acqId" used
                // by the paged video list.
                videoData.setAcqId(row.getString("acqid"));
                videoData.setAcqPort(row.getString("acqPort"));
                videoData.setAcqVideoId(row.getString("acqVideoId"));
                videoData.setPort1(row.getString("port1"));
                videoData.setPort2(row.getString("port2"));
                videoData.setChannelId(row.getString("channelId"));
                // The log information field is filled with the same acqName value as the name.
                videoData.setLogInformation(row.getString("acqName"));
                videoData.setType(row.getString("type"));
                videoData.setState(row.getString("state"));

                response.getResultArray().add(videoData);
            }
        } catch (JSONException | NullPointerException e) {
            // NullPointerException: no reply, the JSON parser is handed null
            e.printStackTrace();
        }
        
        return response;
    }

}
