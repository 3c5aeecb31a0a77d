/*
 * Video search runs the paged video list with the same request, so the request must be a
 * VideoListRequest and the result may be null.
 */
package cn.sh.yeshine.ycx.service;

import cn.mirilix.request.ServiceRequest;
import cn.mirilix.response.ServiceResponse;
import cn.mirilix.service.Service;

public class VideoSerchService implements Service {
    
    @Override
    public ServiceResponse execute(ServiceRequest request) {
        
        VideoListService vlService = new VideoListService();
        
        return vlService.execute(request);
    }

}
