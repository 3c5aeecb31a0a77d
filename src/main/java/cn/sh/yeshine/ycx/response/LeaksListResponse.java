/*
 * Holds the LeaksData rows parsed by LeaksListService; result stays null when the reply can't be
 * parsed, because the list is set only after every row is read.
 */
package cn.sh.yeshine.ycx.response;

import cn.mirilix.response.ServiceResponse;
import cn.sh.yeshine.ycx.data.LeaksData;

import java.util.List;

public class LeaksListResponse extends ServiceResponse {

    private List<LeaksData> result;

    public List<LeaksData> getResult() {
        return result;
    }

    public void setResult(List<LeaksData> result) {
        this.result = result;
    }

}
