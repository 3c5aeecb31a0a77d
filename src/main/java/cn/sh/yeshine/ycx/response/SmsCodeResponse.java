/*
 * Reports whether a verification code was sent, with a message in describe. After a malformed
 * reply, AccountRulesTest expects result to be false and describe to hold a retry message.
 */
package cn.sh.yeshine.ycx.response;

import cn.mirilix.response.ServiceResponse;

public class SmsCodeResponse extends ServiceResponse {

    private boolean result;
    private String describe;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

}
