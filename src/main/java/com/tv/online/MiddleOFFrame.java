/*
 * Two-byte frame length, read after skipping iReadBefore leading bytes and passed through
 * ChangeByteOrder before conversion to a short.
 */
package com.tv.online;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class MiddleOFFrame
{
	short	framelen;
	
	public static int GetStructSize()
	{
		return 2;
	}
	
	public static MiddleOFFrame deserialize(byte[] data, int iReadBefore) throws IOException 
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		MiddleOFFrame daHead = new MiddleOFFrame();
		MyUtil m_util = new MyUtil();

		dis.read(data, 0, iReadBefore);

		//framelen
		byte[] testbyte = new byte[4];
		
		// Only the first two bytes of the four-byte scratch array are filled.
		dis.read(testbyte, 0, 2);
		daHead.framelen = m_util.bytes2short(m_util.ChangeByteOrder(testbyte, 2));
		
		bais.close();
		dis.close();
		
		return daHead;
		
	}
}
