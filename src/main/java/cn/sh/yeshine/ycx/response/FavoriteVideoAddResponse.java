/*
 * Carries the outcome of adding a camera to favorites: a success flag plus the server's info text,
 * or a fixed network-error message when the reply can't be parsed.
 */
package cn.sh.yeshine.ycx.response;

import cn.mirilix.response.ServiceResponse;

/**
* 描述：收藏视频返回类
* 
*/
public class FavoriteVideoAddResponse extends ServiceResponse {

    private boolean addStatus;
    private String describe;

    public boolean isAddStatus() {
        return addStatus;
    }

    public void setAddStatus(boolean addStatus) {
        this.addStatus = addStatus;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

}
