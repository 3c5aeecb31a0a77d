/*
 * Holds package-private integer tags for stream packet kinds, numbered consecutively from 0x61 to
 * 0x66.
 */
package com.tv.online;

class StreamPacketType
{
	static final	int SPT_SYSTEM = 0x61;
	static final	int	SPT_AUDIO = 0x62;
	static final	int SPT_VIDEO_I = 0x63;
	/**
	 * Each video kind's END tag is its base tag plus one.
	 */
	static final	int SPT_VIDEO_I_END = 0x64;
	static final	int SPT_VIDEO_P = 0x65;
	static final	int	SPT_VIDEO_P_END = 0x66;
}
