package cn.sh.yeshine.ycx.data;

public enum VideoListType
{
	/**
	 * Renaming a constant changes the text given by name() and accepted by valueOf().
	 */
	hot,//最新视频或者热播视频
	group;//分组
	
}
