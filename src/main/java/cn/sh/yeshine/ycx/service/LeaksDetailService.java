/*
 * Accepts any request and returns null without contacting the server, so callers get no response
 * object.
 */
package cn.sh.yeshine.ycx.service;

import cn.mirilix.request.ServiceRequest;
import cn.mirilix.response.ServiceResponse;
import cn.mirilix.service.Service;

public class LeaksDetailService implements Service {

    @Override
    public ServiceResponse execute(ServiceRequest request) {
        return null;
    }

}
