/*
 * Reports a login attempt: loginStatus tells success, describe carries the message text, and user
 * holds the UserData of the account.
 */
package cn.sh.yeshine.ycx.response;

import cn.mirilix.response.ServiceResponse;
import cn.sh.yeshine.ycx.data.UserData;

public class UserLoginResponse extends ServiceResponse {

    private boolean loginStatus;
    private String describe;
    /**
     * Starts null and is filled only through setUser, so read it only after checking loginStatus
     * or null.
     */
    private UserData user;

    public boolean isLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(boolean loginStatus) {
        this.loginStatus = loginStatus;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public UserData getUser() {
        return user;
    }

    public void setUser(UserData user) {
        this.user = user;
    }

}
