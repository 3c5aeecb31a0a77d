/*
 * Sixteen-byte video description holding codec ID, bitrate, frame rate, color depth, width, height
 * and a reserve field. The fields are read in that order after skipping iReadBefore leading bytes.
 */
package com.tv.online;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class VideoDataFormat 
{
	int codecId;
	int bitrate;			// 码流量
	byte framerate;			// 帧速
	byte colorDepth;		// 显示颜色
	short width;			// 帧宽
	short height;			// 帧高
	short reserve;
	
	public static int GetStructSize()
	{
		// 4 + 4 + 1 + 1 + 2 + 2 + 2 = 16, matching the fields read below.
		return 16;
	}
	
	public static VideoDataFormat deserialize(byte[] data, int iReadBefore) throws IOException 
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		VideoDataFormat daHead = new VideoDataFormat();
		MyUtil m_util = new MyUtil();

		dis.read(data, 0, iReadBefore);
		//CODECID
		byte[] testbyte = new byte[4];

		dis.read(testbyte, 0, 4);
		daHead.codecId = m_util.bytes2int(testbyte);
		
		//bitrate
		dis.read(testbyte, 0, 4);
		daHead.bitrate = m_util.bytes2int(testbyte);
		
		daHead.framerate = dis.readByte();
		daHead.colorDepth = dis.readByte();
		
		dis.read(testbyte, 0, 2);
		// Width and height are signed shorts, so values above 32767 come out negative;
		// VideoShow.SetVideoInformation takes the same short types.
		daHead.width = m_util.bytes2short(testbyte);
		
		dis.read(testbyte, 0, 2);
		daHead.height = m_util.bytes2short(testbyte);
		
		dis.read(testbyte, 0, 2);
		daHead.reserve = m_util.bytes2short(testbyte);
		
		bais.close();
		dis.close();
		
		return daHead;
		
	}
}
