/*
 * Carries the outcome of removing a favorite camera: delStatus is true only when the server's
 * status is "true", and describe holds its info text or a network-error message.
 */
package cn.sh.yeshine.ycx.response;

import cn.mirilix.response.ServiceResponse;

/**
 * 描述：收藏视频删除返回类
 * 
 */
public class FavoriteVideoDelResponse extends ServiceResponse {

    private boolean delStatus;
    private String describe;

    public boolean isDelStatus() {
        return delStatus;
    }

    public void setDelStatus(boolean delStatus) {
        this.delStatus = delStatus;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

}
