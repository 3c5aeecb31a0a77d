/*
 * Backs video list replies, including FavoriteVideoListResponse, with a list created empty on
 * construction so services append rows through getResultArray() without setting a list first.
 */
package cn.sh.yeshine.ycx.response;

import cn.mirilix.response.ServiceResponse;
import cn.sh.yeshine.ycx.data.VideoData;

import java.util.ArrayList;

/**
* 描述：视频列表返回类
* 
*/
public class VideoListResponse extends ServiceResponse {

    private ArrayList<VideoData> resultArray = new ArrayList<VideoData>();

    public ArrayList<VideoData> getResultArray() {
        return resultArray;
    }

    public void setResultArray(ArrayList<VideoData> resultArray) {
        this.resultArray = resultArray;
    }

}
