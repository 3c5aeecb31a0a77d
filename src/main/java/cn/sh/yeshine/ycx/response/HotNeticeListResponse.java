/*
 * Holds the HotNeticeData items built by HotNeticeListService, which attaches a list before
 * parsing, so from that service the result is not null.
 */
package cn.sh.yeshine.ycx.response;

import cn.mirilix.response.ServiceResponse;
import cn.sh.yeshine.ycx.data.HotNeticeData;

import java.util.List;

public class HotNeticeListResponse extends ServiceResponse {

    private List<HotNeticeData> result;

    public List<HotNeticeData> getResult() {
        return result;
    }

    public void setResult(List<HotNeticeData> result) {
        this.result = result;
    }

}
