package com.tv.online;

/**
 * Stream content codes: 0 video only, 1 audio only, 2 both.
 */
class StreamDataType
{
	static final	int		SDT_VIDEO = 0;
	static final	int		SDT_AUDIO = 1;
	static final	int		SDT_VIDEO_AUDIO = 2;
}
