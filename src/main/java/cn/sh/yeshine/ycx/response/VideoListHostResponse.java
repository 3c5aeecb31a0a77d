/*
 * Holds a list of VideoData entries; the list is created empty on construction, so callers can
 * append through getResultArray() unless setResultArray replaces it with null.
 */
package cn.sh.yeshine.ycx.response;

import cn.mirilix.response.ServiceResponse;
import cn.sh.yeshine.ycx.data.VideoData;

import java.util.ArrayList;

public class VideoListHostResponse extends ServiceResponse {

    private ArrayList<VideoData> resultArray = new ArrayList<VideoData>();

    public ArrayList<VideoData> getResultArray() {
        return resultArray;
    }

    public void setResultArray(ArrayList<VideoData> resultArray) {
        this.resultArray = resultArray;
    }

}
