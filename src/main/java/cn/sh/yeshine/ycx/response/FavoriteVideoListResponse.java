package cn.sh.yeshine.ycx.response;

/**
 * 描述：收藏视频列表返回类
 * 
 */
public class FavoriteVideoListResponse extends VideoListResponse {

}
