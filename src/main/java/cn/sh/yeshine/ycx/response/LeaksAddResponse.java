/*
 * Carries the outcome of a LeaksAddService upload: addStatus starts false with a failure message
 * and becomes true only when the upload request succeeds.
 */
package cn.sh.yeshine.ycx.response;

import cn.mirilix.response.ServiceResponse;

public class LeaksAddResponse extends ServiceResponse {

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
