/*
 * Fetches the live road-condition list with a GET to the configured address and turns each row of
 * the JSON "rows" array into one RealRoadInfoData holding the road name and a status word. No
 * request fields are read, so the argument is ignored.
 */
package cn.sh.yeshine.ycx.service;

import cn.mirilix.http.HttpClientToolkit;
import cn.mirilix.request.ServiceRequest;
import cn.mirilix.response.ServiceResponse;
import cn.mirilix.service.Service;
import cn.sh.yeshine.ycx.data.RealRoadInfoData;
import cn.sh.yeshine.ycx.response.RealRoadInfoResponse;

import java.util.ArrayList;

import org.apache.http.ParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RealRoadInfoService implements Service {

    @Override
    public ServiceResponse execute(ServiceRequest request) {
        
        RealRoadInfoResponse response = new RealRoadInfoResponse();
        
        String s_result = HttpClientToolkit.getResponseResultByGet(YcxConfig.url_RealRoadInfo);
        
        try {
            // The list is handed to the response only after every row parses. If any row fails,
            // setResult is never called and the response goes back without a result.
            ArrayList<RealRoadInfoData> result = new ArrayList<RealRoadInfoData>();
            JSONObject s_jsp = new JSONObject(s_result);
            JSONArray rows = s_jsp.getJSONArray("rows");
            
            for (int index = 0; index < rows.length(); index++) {
                JSONObject row = rows.getJSONObject(index);
                String roadName = row.getString("road");
                int i_RoadStatus = row.getInt("roadStatus");
                String roadStatusName = "";
                // Codes 0 and 1 and any unknown value all map to the same free-flowing word, 2
                // maps to crowded and 3 to blocked.
                switch (i_RoadStatus) {
                    case 0:
                        roadStatusName = "通畅";
                        break;
                    case 1:
                        roadStatusName = "通畅";
                        break;
                    case 2:
                        roadStatusName = "拥挤";
                        break;
                    case 3:
                        roadStatusName = "堵塞";
                        break;
                    default:
                        roadStatusName = "通畅";
                        break;
                }
                
                // Name and status word are joined with a single space, so road "A" with roadStatus
                // 2 becomes "A 拥挤" and road "A" with roadStatus 7 becomes "A 通畅".
                RealRoadInfoData data = new RealRoadInfoData(roadName + " " + roadStatusName);
                result.add(data);
            }
            
            response.setResult(result);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return response;
    }

}
