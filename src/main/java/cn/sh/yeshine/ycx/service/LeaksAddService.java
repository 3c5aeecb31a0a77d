/*
 * Uploads a leak report with the user's text, ID and IMSI: with an existing image file it sends a
 * multipart post carrying the file as a JPEG and type 2, otherwise a plain form post with type 1.
 * The response starts as failed with a retry message, and an exception before a result is set
 * leaves those defaults.
 */
package cn.sh.yeshine.ycx.service;

import cn.mirilix.http.FormFile;
import cn.mirilix.http.SocketHttpRequester;
import cn.mirilix.http.SocketHttpResponse;
import cn.mirilix.request.ServiceRequest;
import cn.mirilix.response.ServiceResponse;
import cn.mirilix.service.Service;
import cn.sh.yeshine.ycx.request.LeaksAddRequest;
import cn.sh.yeshine.ycx.response.LeaksAddResponse;

import java.io.File;
import java.util.HashMap;

public class LeaksAddService implements Service {

    @Override
    public ServiceResponse execute(ServiceRequest request) {
        LeaksAddRequest lar = (LeaksAddRequest) request;

        String context = lar.getContext();
        String userId = lar.getUserId();
        String imsi = lar.getImsi();
        File imageFile = lar.getImageFile();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phoneTitle", context);
        params.put("IMSI", imsi);
        // The user ID is sent twice, under phoneNumbe and under userId.
        params.put("phoneNumbe", userId);
        params.put("method", "upload");
        params.put("areasign", "wuhan");
        params.put("userId", userId);
        LeaksAddResponse response = new LeaksAddResponse();
        response.setAddStatus(false);
        response.setDescribe("爆料失败，请重试！");
        try {
            // A null file and a path that doesn't exist both fall through to the text-only branch.
            if (imageFile != null && imageFile.exists()) {
                FormFile photoFile = new FormFile(imageFile.getName(), imageFile, imageFile.getName(), "image/jpeg");
                params.put("type", "2");
                SocketHttpResponse socketResponse = SocketHttpRequester.post(YcxConfig.url_LeaksAdd, params,
                        photoFile);
                // With an image, success is judged by HTTP status 200 alone; the reply body is not
                // read.
                if (socketResponse.getResponseCode() == 200) {
                    response.setAddStatus(true);
                    response.setDescribe("爆料成功！");
                } else {
                    response.setAddStatus(false);
                    response.setDescribe("爆料失败！");
                }
            } else {
                // 没有图直接上传
                params.put("type", "1");
                byte[] uploadResponse = SocketHttpRequester.post(YcxConfig.url_LeaksAdd, params, "UTF-8");
                // Without an image, any non-null reply counts as success, whatever its content.
                if (uploadResponse != null) {
                    response.setAddStatus(true);
                    response.setDescribe("爆料成功！");
                } else {
                    response.setAddStatus(false);
                    response.setDescribe("爆料失败！");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
}
