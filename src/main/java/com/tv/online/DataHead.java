/*
 * Eight-byte message header holding a 4-byte length and a 4-byte message code. serialize turns it
 * into bytes and deserialize reads it back, each passing the values through MyUtil byte-order
 * helpers.
 */
package com.tv.online;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class DataHead 
{
	int	length;
	int message;
	public static int GetStructSize()
	{
		return 8;
	}
	public byte[] serialize() throws IOException 
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();
		dos.write(m_util.htonl(length));
		// Swapped into a copy, so a second call sends the same code.
		int wireMessage = m_util.ntohl(message);
		dos.writeInt(wireMessage);
		baos.close();
		dos.close();
		return baos.toByteArray();
	}
	public static DataHead deserialize(byte[] data, int iReadBefore) throws IOException 
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		DataHead daHead = new DataHead();
		MyUtil m_util = new MyUtil();

		// Reading the first iReadBefore bytes back into data copies them onto their own positions,
		// so data is unchanged and the stream now sits where the header starts.
		dis.read(data, 0, iReadBefore);
		//length
		byte[] testbyte = new byte[4];

		dis.read(testbyte, 0, 4);
		// Unlike NewDataHead, these bytes go to bytes2int without ChangeByteOrder.
		daHead.length = m_util.bytes2int(testbyte);
		
		//message
		dis.read(testbyte, 0, 4);
		daHead.message = m_util.bytes2int(testbyte);
		
		bais.close();
		dis.close();
		
		return daHead;
		
	}
}
