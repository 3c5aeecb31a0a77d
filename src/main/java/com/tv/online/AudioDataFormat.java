/*
 * Holds a fixed-size audio format header and parses it from a byte array after skipping a
 * caller-given prefix. GetStructSize gives the header length so callers can step past it, and
 * deserialize fills the fields in declaration order through MyUtil conversions.
 */
package com.tv.online;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class AudioDataFormat {
	short waveFormat;
	short channelSize;
	int    samplesSecond;
	int    bitrate;
	short  blockAlign;
	short  bitsSample;
	short  frameInterval;
	short  reserve;
	
	public static int GetStructSize()
	{
		// 2+2+4+4+2+2+2+2 = 20 bytes, matching the read sequence in deserialize.
		return 2+2+4+4+2+2+2+2;
	}
	public static AudioDataFormat deserialize(byte[] data,int iReadBefore) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);  
        DataInputStream dis = new DataInputStream(bais);  
        AudioDataFormat daHead = new AudioDataFormat();  
        MyUtil m_util = new MyUtil();

        //skip before
        dis.read(data, 0,iReadBefore);
        // Scratch buffer shared by every field; two-byte reads fill only indices 0 and 1, leaving
        // indices 2 and 3 from the previous four-byte read.
        byte[] testbyte = new byte[4];
        
        //waveFormat
        dis.read(testbyte, 0,2);
        daHead.waveFormat=m_util.bytes2short(testbyte);
        
        //channelSize
        dis.read(testbyte, 0,2);
        daHead.channelSize=m_util.bytes2short(testbyte);
        
        //samplesSecond
        dis.read(testbyte, 0,4);
        daHead.samplesSecond=m_util.bytes2int(testbyte);
        
        //bitrate
        dis.read(testbyte, 0,4);
        daHead.bitrate=m_util.bytes2int(testbyte);
        
        //blockAlign
        dis.read(testbyte, 0,2);
        daHead.blockAlign=m_util.bytes2short(testbyte);
        
        //bitsSample
        dis.read(testbyte, 0,2);
        daHead.bitsSample=m_util.bytes2short(testbyte);
        
        //frameInterval
        dis.read(testbyte, 0,2);
        daHead.frameInterval=m_util.bytes2short(testbyte);
        
        //reserve
        dis.read(testbyte, 0,2);
        daHead.reserve=m_util.bytes2short(testbyte);

        
		bais.close();  
        dis.close();  

		return daHead;
	}
}
