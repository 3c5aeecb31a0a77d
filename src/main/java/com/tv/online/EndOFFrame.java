/*
 * Six-byte frame trailer holding a 4-byte timestamp and a 2-byte frame length. It is read from a
 * byte array after skipping iReadBefore leading bytes.
 */
package com.tv.online;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class EndOFFrame
{
	int		timestamp;
	short	framelen;
	
	public static int GetStructSize()
	{
		return 6;
	}
	
	public static EndOFFrame deserialize(byte[] data, int iReadBefore) throws IOException 
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		EndOFFrame daHead = new EndOFFrame();
		MyUtil m_util = new MyUtil();

		dis.read(data, 0, iReadBefore);
		//timestamp
		byte[] testbyte = new byte[4];

		dis.read(testbyte, 0, 4);
		// ChangeByteOrder is applied before conversion here, as in NewDataHead and MiddleOFFrame
		// but not in DataHead.
		daHead.timestamp = m_util.bytes2int(m_util.ChangeByteOrder(testbyte, 4));
		
		//framelen
		dis.read(testbyte, 0, 2);
		daHead.framelen = m_util.bytes2short(m_util.ChangeByteOrder(testbyte, 2));
		
		bais.close();
		dis.close();
		
		return daHead;
		
	}
}
