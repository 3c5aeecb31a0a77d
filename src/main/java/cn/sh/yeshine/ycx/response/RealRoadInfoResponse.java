/*
 * Holds a list of RealRoadInfoData entries under result; the field starts null and is filled only
 * through setResult.
 */
package cn.sh.yeshine.ycx.response;

import cn.mirilix.response.ServiceResponse;
import cn.sh.yeshine.ycx.data.RealRoadInfoData;

import java.util.List;

public class RealRoadInfoResponse extends ServiceResponse {

    private List<RealRoadInfoData> result;

    public List<RealRoadInfoData> getResult() {
        return result;
    }

    public void setResult(List<RealRoadInfoData> result) {
        this.result = result;
    }

}
