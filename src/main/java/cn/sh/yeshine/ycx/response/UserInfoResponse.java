/*
 * Wraps one UserInfoData object; the field is package-private and starts null until
 * setUserInfoData is called.
 */
package cn.sh.yeshine.ycx.response;

import cn.mirilix.response.ServiceResponse;
import cn.sh.yeshine.ycx.data.UserInfoData;

public class UserInfoResponse extends ServiceResponse {

    UserInfoData userInfoData = null;

    public UserInfoData getUserInfoData() {
        return userInfoData;
    }

    public void setUserInfoData(UserInfoData userInfoData) {
        this.userInfoData = userInfoData;
    }

}
