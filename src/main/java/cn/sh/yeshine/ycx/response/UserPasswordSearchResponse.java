/*
 * Carries the outcome of a password recovery. The status flag can be read back, while the describe
 * message can only be set.
 */
package cn.sh.yeshine.ycx.response;

import cn.mirilix.response.ServiceResponse;

public class UserPasswordSearchResponse extends ServiceResponse {

    private boolean status;
    private String describe;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

}
