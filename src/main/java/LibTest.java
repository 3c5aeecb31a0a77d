/*
 * Sample client calls to the remote services. Each method fills a request from local strings (all
 * empty here), passes it with a service class to ServiceManager.getServiceResponse, casts the
 * result to the matching response type and calls its getters, discarding the values. The cast only
 * holds if the response returned for that service class has that type; otherwise it throws
 * ClassCastException.
 */
import cn.mirilix.service.ServiceManager;
import cn.sh.yeshine.ycx.data.UserData;
import cn.sh.yeshine.ycx.data.VideoGroupType;
import cn.sh.yeshine.ycx.request.SmsCodeRequest;
import cn.sh.yeshine.ycx.request.UserLoginRequest;
import cn.sh.yeshine.ycx.request.UserRegistRequest;
import cn.sh.yeshine.ycx.request.VideoListRequest;
import cn.sh.yeshine.ycx.response.SmsCodeResponse;
import cn.sh.yeshine.ycx.response.UserLoginResponse;
import cn.sh.yeshine.ycx.response.UserRegistResponse;
import cn.sh.yeshine.ycx.response.VideoListResponse;
import cn.sh.yeshine.ycx.service.SmsCodeService;
import cn.sh.yeshine.ycx.service.UserLoginService;
import cn.sh.yeshine.ycx.service.UserRegistService;
import cn.sh.yeshine.ycx.service.VideoListService;
import cn.sh.yeshine.ycx.service.VideoSerchService;

public class LibTest {

	
	//获取验证码远程调用
	public void smscodetest (){
		//需要调用的相应参数
		String imsi = "";
		String telNumber = "";
		
		//初始化请求参数
		SmsCodeRequest request = new SmsCodeRequest(imsi,telNumber);
		//开始请求获取服务返回结果
		SmsCodeResponse response = (SmsCodeResponse) ServiceManager.getServiceResponse(request,
				SmsCodeService.class);
		//服务器返回的信息
		response.getDescribe();
		//服务器返回的处理成功或者失败结果
		response.isResult();
	}
	
	//用户注册远程调用
	public void userRegistTest(){
		//需要调用的相应参数
		String userName = "";
		String password = "";
		String imsi = "";
		String phoneNo = "";
		String code = "";
		
		//初始化请求参数
		UserRegistRequest request = new UserRegistRequest(userName,password,phoneNo,code,imsi);
		//开始请求获取服务返回结果
		UserRegistResponse response = (UserRegistResponse) ServiceManager.getServiceResponse(request,
				UserRegistService.class);
		//服务器返回的处理成功或者失败结果
		response.isUserRegistStatus();
		//服务器返回的信息
		response.getDescribe();
	}
	
	//用户登录远程调用
	public void userLoginTest(){
		//需要调用的相应参数
		String userId = "";
		String userPwd = "";
		String imsi = "";
		String deviceId = "";
		
		//初始化请求参数
		UserLoginRequest request = new UserLoginRequest(userId,userPwd,imsi);
		// The device id is not a constructor argument, so it is set after construction and before
		// the request is sent.
		request.setDeviceId(deviceId);
		
		//开始请求获取服务返回结果
		UserLoginResponse response = (UserLoginResponse) ServiceManager.getServiceResponse(request,
				UserLoginService.class);
		
		//服务器返回结果
		boolean loginStatus = response.isLoginStatus();
		// User data is read only after a successful login; when loginStatus is false the user
		// object is not touched.
		if (loginStatus) {
			//获取登陆用户相关信息
			UserData user = response.getUser();
			user.getPegName();
			user.getPhoneNum();
			user.getIngetal();
			user.getGold();
		}
		
	}
	
	//按照类别请求影院列表
	public void videoListByGroupTest(){
		//需要调用的相应参数
		String userId = "";
		String imsi = "";
		
		//初始化请求参数
		VideoListRequest rvlr = new VideoListRequest(userId, imsi, VideoGroupType.wc);
		// This request form carries the user id along with the imsi and group type wc.
		VideoListResponse rresponse = (VideoListResponse) ServiceManager.getServiceResponse(rvlr,VideoListService.class);
		//返回的影院列表
		rresponse.getResultArray();
		
		// This is the same service called through the constructor without a user id, here for
		// group hk.
		VideoListRequest vlr = new VideoListRequest(imsi, VideoGroupType.hk);
		VideoListResponse serviceResponse = (VideoListResponse) ServiceManager.getServiceResponse(vlr,VideoListService.class);
		//返回的影院列表
		serviceResponse.getResultArray();
	}
	
	//根据关键字进行搜索影院
	public void videoListSerchTest(){		
		//需要调用的相应参数
		String userId = "";
		String imsi = "";
		String acqName = "";
		
		//初始化请求参数
		VideoListRequest vlr = new VideoListRequest(userId,imsi,acqName);
		// The search reuses VideoListRequest, built with a keyword string in place of a group
		// type, but sends it to VideoSerchService.
		VideoListResponse response = (VideoListResponse) ServiceManager.getServiceResponse(vlr,VideoSerchService.class);
		//返回的影院列表
		response.getResultArray();
	}
}
