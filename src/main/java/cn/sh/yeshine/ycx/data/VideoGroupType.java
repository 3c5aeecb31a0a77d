/*
 * Four video group keys; VideoListRequest stores one of them to select a group.
 */
package cn.sh.yeshine.ycx.data;

public enum VideoGroupType
{
	wc,
	hk,
	hy,
	lqys
	;
}
