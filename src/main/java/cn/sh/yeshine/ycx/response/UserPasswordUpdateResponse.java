/*
 * Reports a password change: updateStatus tells whether it succeeded and describe holds the
 * message. When the server gives no reply, AccountRulesTest expects false and a server-error text.
 */
package cn.sh.yeshine.ycx.response;

import cn.mirilix.response.ServiceResponse;

public class UserPasswordUpdateResponse extends ServiceResponse {

    private boolean updateStatus;
    private String describe;

    public boolean isUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(boolean updateStatus) {
        this.updateStatus = updateStatus;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

}
