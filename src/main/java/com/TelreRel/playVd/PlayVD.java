/*
 * Copies a video device's address, port, id, channel and caption into static GlobalUtil fields,
 * where later playback code reads them.
 */
package com.TelreRel.playVd;

import cn.sh.yeshine.ycx.data.VideoData;

import com.tv.online.GlobalUtil;

public class PlayVD {
	
	public static void PlayDevice(VideoData device)
	{
		String strAddress;
        int iPort;
        int iID;
        int iChannelID;
        String strCaption;
        
        strCaption = device.getAcqName();
        strAddress = device.getIp();
        // Every numeric string goes through Integer.parseInt first, so a null or non-numeric value
        // throws NumberFormatException before any GlobalUtil field is written.
        iPort = Integer.parseInt(device.getAcqPort());
        iID = Integer.parseInt(device.getAcqVideoId());
        // port1/port2 are only validated as numbers, their values are not used
        Integer.parseInt(device.getPort1());
        Integer.parseInt(device.getPort2());
        iChannelID = Integer.parseInt(device.getChannelId());
        
        GlobalUtil.m_strPointAddress = strAddress;
        GlobalUtil.m_iPointPort = iPort;
        GlobalUtil.m_iPointID = iID;
        GlobalUtil.m_iPointChannel = iChannelID;
        GlobalUtil.m_strPointCaption = strCaption;
	}
}
