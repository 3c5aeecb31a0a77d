/*
 * Holds a channel request body, an int ID and one channel byte, and converts it to and from the 5
 * bytes that GetStructSize reports. The ID's four bytes pass through MyUtil.ChangeByteOrder in
 * both directions.
 */
package com.tv.online;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class ChannelRequest {
	
	int  iID ;
	byte[] iChannel = new byte[1] ;
	
	  public  static int  GetStructSize( )  {
	    	return 5 ;
	 }
	  
	 public  byte [] serialize() throws IOException
	   {
	        ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        DataOutputStream dos = new DataOutputStream(baos);
	        MyUtil m_util = new MyUtil() ;
	       
	        // Writes the ID first as four reordered bytes, then the channel byte, matching the
	        // 5-byte size.
	        dos.write( m_util.ChangeByteOrder(m_util.int2bytes( iID ) , 4 ));
	        
	        dos.write( iChannel, 0, 1 ) ;
	   
	        baos.close();
	        dos.close();
	        return baos.toByteArray(); 
	   }
	  
	 public static ChannelRequest deserialize( byte[] data , int iReadBefore ) throws IOException
	   {
		 ByteArrayInputStream bais = new ByteArrayInputStream(data);
		 DataInputStream dis = new DataInputStream(bais);
		
		 ChannelRequest daHead = new ChannelRequest() ;
		 
		 MyUtil m_util = new MyUtil() ;
		
		 // Skips iReadBefore bytes by reading them back onto the same positions of data, which
		 // leaves the array's contents unchanged.
		 dis.read( data, 0, iReadBefore) ;
		 byte[]  testbyte = new byte[4] ;
		 
		 dis.read( testbyte, 0, 4 ) ;
		 // Applies the same ChangeByteOrder as serialize before bytes2int.
		 daHead.iID =  m_util.bytes2int(m_util.ChangeByteOrder( testbyte, 4 )) ;
		 
		 dis.read( daHead.iChannel,0, 1 );    
		 bais.close();
		 dis.close();
	
		 return daHead;
	}
	   
}
