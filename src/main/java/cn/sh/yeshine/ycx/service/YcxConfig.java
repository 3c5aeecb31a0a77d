/*
 * Holds the client's server addresses as static strings. A base address is read from the system
 * property ycx.baseUrl, with a default, and each service endpoint or file location is that base
 * plus a path and query. Road-condition queries instead use the host from ycx.roadInfoUrl. All
 * values are computed once, when the class is initialized, so changing the properties afterwards
 * has no effect.
 */
package cn.sh.yeshine.ycx.service;

public class YcxConfig {
    // 服务器基地址
    private static String baseUrl = System.getProperty("ycx.baseUrl", "http://ycx.example/");
    // 下户爆料图基地址
    public static String baseLeaksImageUrl = baseUrl + "files/";
    // 下户热点信息图基地址
    public static String baseHotNeticeImageUrl = baseUrl + "neticeimage/";
    // 版本升级时，下载地址
    public static String baseAppUrl = baseUrl + "clientversion/";
    // 实时路况接口地址
    public static final String url_RealRoadInfo = System.getProperty("ycx.roadInfoUrl", "http://203.0.113.10:9900") + "/platformServer/getlkService.do?method=querylist";

    // 版本升级检测接口地址
    public static final String url_AppUpdate = baseUrl + "versionsService.do?method=checkversions";
    // 用户验证码获取地址
    public static final String url_SmsCode = baseUrl + "phoneuserService.do?method=getcode";
    // 用户注册接口地址
    public static final String url_UserRegist = baseUrl + "phoneuserService.do?method=activation";
    // 用户登陆接口地址
    public static final String url_UserLogin = baseUrl + "phoneuserService.do?method=login";
    // 用户信息查询接口地址
    public static final String url_UserInfo = baseUrl + "phoneuserService.do?method=forupdate";
    // 用户信息更新地址
    public static final String url_UserInfoUpdate = baseUrl + "phoneuserService.do?method=updatephone";
    // 用户信息密码修改地址
    public static final String url_UserPwdUpdate = baseUrl + "phoneuserService.do?method=updatepwd";
    // 用户密码短信找回接口地址
    public static final String url_UserPassSearch = baseUrl + "phoneuserService.do?method=getpass";
    // 用户行为记录地址
    public static final String url_UserActionAdd = baseUrl + "useractivityService.do?method=save";
    // 用户调查接口
    public static final String url_UserSurvey = baseUrl + "researchService.do?method=addResearch";
    // 按菜单查询摄像头列表地址
    public static final String url_Videolist = baseUrl + "acqService.do?method=getAllAcqByMenuId";
    // 按数量查询摄像头列表地址
    public static final String url_VideoHostList = baseUrl + "acqService.do?method=queryacqcount&count=3";
    // 添加收藏摄像头地址
    public static final String url_FavoriteVideoAdd = baseUrl + "acqcollectionService.do?method=save";
    // 查阅收藏摄像头列表地址
    public static final String url_FavoriteVideoList = baseUrl + "acqcollectionService.do?method=querycollection";
    // 删除收藏的摄像头地址
    public static final String url_FavoriteVideoDel = baseUrl + "acqcollectionService.do?method=del";
    // 爆料列表地址
    public static final String url_LeaksList = baseUrl + "phoneService.do?method=getALLPhone";
    // 上传爆料信息地址
    public static final String url_LeaksAdd = baseUrl + "moreFileUpload.do?method=upload";
    // 热点信息地址
    public static final String url_HotNetice = baseUrl + "noticeService.do?dispath=querynetice";
}
