/*
 * Reports a registration attempt as a userRegistStatus flag plus a describe message; the flag is
 * false, the Java default, until setUserRegistStatus is called.
 */
package cn.sh.yeshine.ycx.response;

import cn.mirilix.response.ServiceResponse;

public class UserRegistResponse extends ServiceResponse {

    private boolean userRegistStatus;
    private String describe;

    public boolean isUserRegistStatus() {
        return userRegistStatus;
    }

    public void setUserRegistStatus(boolean userRegistStatus) {
        this.userRegistStatus = userRegistStatus;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

}
