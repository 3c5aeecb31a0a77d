/*
 * Twelve-byte stream header holding a file label, size, two version bytes, video and audio channel
 * masks, data type and packet type. The fields are read in that order after skipping iReadBefore
 * bytes.
 */
package com.tv.online;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class StreamDataFormat 
{
	int	fileLabel;
	short size;
	byte versionMajor;
	byte versionMinor;
	byte videoChannelMask;
	byte audioChannelMask;
	byte dataType;
	byte packetType;
	
	public static int GetStructSize()
	{
		return 4 + 2 + 1 + 1 + 1 + 1 + 1 + 1;
	}
	
	public static StreamDataFormat deserialize(byte[] data, int iReadBefore) throws IOException 
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		StreamDataFormat daHead = new StreamDataFormat();
		MyUtil m_util = new MyUtil();

		dis.read(data, 0, iReadBefore);
		//fileLabel
		byte[] testbyte = new byte[4];

		dis.read(testbyte, 0, 4);
		// No ChangeByteOrder is applied here; the bytes go straight to bytes2int and bytes2short.
		daHead.fileLabel = m_util.bytes2int(testbyte);
		
		//size
		dis.read(testbyte, 0, 2);
		// The scratch array is reused, so after this two-byte read its last two bytes still hold
		// bytes from the label.
		daHead.size = m_util.bytes2short(testbyte);
		
		daHead.versionMajor = dis.readByte();
		daHead.versionMinor = dis.readByte();
		daHead.videoChannelMask = dis.readByte();
		daHead.audioChannelMask = dis.readByte();
		daHead.dataType = dis.readByte();
		daHead.packetType = dis.readByte();
		
		bais.close();
		dis.close();
		
		return daHead;
		
	}
}
