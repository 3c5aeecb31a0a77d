/*
 * Login request made of fixed-size byte fields (user name, password, flag, device ID, reserve),
 * written in that order as 63 bytes.
 */
package com.tv.online;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class LoginStruct 
{
	byte[] userName = new byte[30];	
	byte[] password = new byte[20];		
	byte[] flag = new byte[1];
	byte[] deviceID = new byte[8];
	byte[] reserve = new byte[4];

	public static int GetStructSize()
	{
		int iSize = 0;
		iSize = 30 + 20 + 1 + 8 + 4;
		return iSize;
	}		
	public byte[] serialize() throws IOException 
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		// Each array is written at its declared length, so an array replaced by a shorter one
		// makes write throw IndexOutOfBoundsException.
		dos.write(userName, 0, 30);
		dos.write(password, 0, 20);
		dos.write(flag, 0, 1);
		new MyUtil();
		dos.write(deviceID, 0, 8);
		dos.write(reserve, 0, 4);
		baos.close();
		dos.close();
		return baos.toByteArray();
	}
}
