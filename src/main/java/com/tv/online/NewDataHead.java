/*
 * Five-byte header variant holding a 4-byte length and a one-byte message code. serialize writes
 * it and deserialize reads it back.
 */
package com.tv.online;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class NewDataHead 
{
	int	length;
	byte message;
	public static int GetStructSize()
	{
		return 5;
	}
	public byte[] serialize() throws IOException 
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();
		dos.write(m_util.htonl(length));
		dos.writeByte(message);
		baos.close();
		dos.close();
		return baos.toByteArray();
	}
	public static NewDataHead deserialize(byte[] data, int iReadBefore) throws IOException 
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		NewDataHead daHead = new NewDataHead();
		MyUtil m_util = new MyUtil();

		dis.read(data, 0, iReadBefore);
		//length
		byte[] testbyte = new byte[4];

		dis.read(testbyte, 0, 4);
		// Here the length goes through ChangeByteOrder before bytes2int, while serialize writes
		// htonl(length); the single message byte needs no reordering.
		daHead.length = m_util.bytes2int(m_util.ChangeByteOrder(testbyte, 4));
		
		//message
		daHead.message =  dis.readByte();
		
		bais.close();
		dis.close();
		
		return daHead;
		
	}
}
