/*
 * Runs a TCP client that logs in to a video server, requests one channel and feeds received video
 * frames to a VideoShow for decoding. A connect thread started by CreatSocketConnection opens the
 * socket in CreateSocketThread. That method then starts a reader thread running
 * backgroundThreadProcessing and sends the encrypted login. The reader appends bytes to m_Databuf3
 * through OnReceive, and onReceiveDataPackage splits them into packets whose total size is the
 * header's length plus 4. A login reply triggers SendChannelRequse, and data packets go to
 * ServerData, which sets up the decoder from the system packet and assembles frame pieces in
 * m_OneFrameBuffer. Status reaches VideoShow only as numbered messages on myHandler, and a
 * 12-second timer reports failure if no system packet arrives.
 */
package com.tv.online;

import android.os.Handler;
import android.os.Message;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.util.Timer;
import java.util.TimerTask;

public   class  CMonitor
{
	

	
	/**
	 * Base unit for the buffer sizes below: m_Databuf3 holds 10 units (110240 bytes) and
	 * m_OneFrameBuffer holds 5 units (55120 bytes).
	 */
	static final int MAX_UDP_SIZEX = 11024 ;

	private Socket m_Socket = null ;
	private InputStream m_Reader = null ;
	private DataOutputStream m_DataOut = null ;
	
	private Timer m_ConnectTimer;
	private TimerTask m_ConnectTimerTask;

	private  Thread thread = null ; 
	public boolean isSocketRunning = false ;
	/**
	 * Receives every status update and decoded frame; the uses in the handler and in ServerData
	 * check it for null first.
	 */
	VideoShow m_App ;
	
	// 用于接收数据讯息
	byte[] m_Databuf1 = new byte[ 5 *MAX_UDP_SIZEX ] ;
	/**
	 * Assembly buffer: the bytes between m_DataBufferReadIndex and m_DataBufferWriteIndex have
	 * been received but not yet parsed into packets.
	 */
	byte[] m_Databuf3 = new byte[ 10 *MAX_UDP_SIZEX ] ;
	/**
	 * Collects the pieces of one frame until an end piece hands it to StartDecode; m_iOneFrameLen
	 * is its filled length.
	 */
	byte[] m_OneFrameBuffer = new byte[ 5 * MAX_UDP_SIZEX ] ;
	int m_iOneFrameLen = 0 ;
	int m_DataBufferReadIndex = 0 ;
	int m_DataBufferWriteIndex = 0 ;
	
	/**
	 * Scratch buffer for each socket read; OnReceive copies out of it before the next read
	 * overwrites it.
	 */
	byte [] test = new byte[ 31024 ] ;
	
	/**
	 * Set by the first system packet; frame pieces are ignored until then, because the decoder is
	 * set up from that packet.
	 */
	boolean m_bGetSystemPacket = false ;
	/**
	 * Set by the first 0x64 end piece; 0x65 and 0x66 pieces are ignored until it is true.
	 */
	boolean m_bGetIFrame = false ;
	
	FileOutputStream m_out = null ;
	/**
	 * Cleared at each connect attempt and set once a system packet has set up the decoder; the
	 * connect timer reads it to decide whether to post 10088.
	 */
	boolean m_bConnectCheck = false ;

	/*
	 * 公有类定义
	 * 
	 * 传入一个VideoShow对象construct
	 */
	
	public CMonitor(VideoShow app)	{
		m_App = app ;
	}

	/**
	 * Runs on the "Background" thread and makes blocking reads, handing each chunk to OnReceive
	 * until isSocketRunning is cleared or a read fails.
	 */
	public void backgroundThreadProcessing() {
		
	    // 更新标志，该标志即反映当前线程是否在运行
	    isSocketRunning=true;
	    
	    while (isSocketRunning) {
	    	try {
				// Blocks for up to the 10-second SO_TIMEOUT set in CreateSocketThread; a silent
				// server makes read throw SocketTimeoutException, which ends the loop below.
				int iReadLenght = m_Reader.read(test);
				// -1 is the end of the stream: the server closed the connection.
				if ( iReadLenght < 0 ) {
					throw new IOException( "Connection closed" );
				}
				// A count of 0 carries no data and is skipped.
				if ( iReadLenght  <=   0 ) { 
					Thread.sleep( 0 ) ;
					continue ;
				}
			
				OnReceive( test, iReadLenght ) ;
				
				Thread.sleep( 2 ) ;
				
			} catch (Exception e) {
				// Any failure, including the socket being closed by CloseSocketConnection, posts
				// 10092 and ends the thread; nothing here reconnects.
				e.printStackTrace();
				System. out .println( "Receive Error: "+ e.toString() );
				myHandler.sendEmptyMessage( 10092 );
				break ;
			}
	    }
	    
	    System. out .println( "Socket Client Exit" );
	}

	/**
	 * Built without a Looper argument, so it binds to the Looper of the thread that constructs
	 * CMonitor, and handleMessage runs there. On a thread with no Looper, this constructor throws.
	 */
	Handler myHandler = new Handler() {
		
	     public void handleMessage(Message msg) {
	    	 
	           // Each code posted in this class maps to one VideoShow call: 10089 refreshes the
	           // FPS display, and the others set a fixed tip text.
	           switch (msg.what) {
	           
	           case   10089 :
	          
	        	   if (  m_App != null  ) {
	        		  m_App.UpdateFPSMessage();
	        	   }
	        	   break ;
	        	   
	           case   10090 :
		          
	        	   if (  m_App != null  ) {
	        		  m_App.UpdateTipInformation("连接服务器成功");
	        	   }
	        	   break ;
	        	  
	           case  10091 :
		          
	        	   if (  m_App != null  ) {
	        		  m_App.UpdateTipInformation("采集点离线或者网络断开");
	        	   }
	        	   break;
	        	   
	           case  10088 :
		          
	        	   if (  m_App != null  ) {
	        		  m_App.UpdateTipInformation("服务器或者采集点离线");
	        	   }
	        	   break;
	        	  
	           case  10092 :
			          
	        	   if (  m_App != null  ) {
	        		  m_App.UpdateTipInformation("与服务器连接断开 ");
	        	   }
	        	   break ;
	        	 
	           case  10093 :
			          
	        	   if (  m_App != null  ) {
	        		  m_App.UpdateTipInformation("开始请求视频数据 ");
	        	   }
	        	   break ;
	          
	           case  10094 :
			          
	        	   if (  m_App != null  ) {
	        		  m_App.UpdateTipInformation("登陆服务器失败 ");
	        	   }
	        	   break ;
	        	   
	           default:
	                   break;
	           }
	           super.handleMessage(msg);
	   }
	};
	
	/**
	 * Runs on the "connetground" thread so the blocking connect stays off the caller's thread;
	 * posts 10090 if CreateSocketThread returns true, 10091 if not.
	 */
	public Runnable doConnectThreadProcessing= new Runnable() {  
		  
	        public void run() {  
	          
	        	if( CreateSocketThread() ) {
	        		   
    		       myHandler.sendEmptyMessage( 10090 );
    		    } else {
    		       myHandler.sendEmptyMessage( 10091 );
    		    }
	        	 
	        }  
	    };  
	    public Runnable doBackgroundThreadProcessing = new Runnable() {  
	    	  
	        public void run() {  
	        	backgroundThreadProcessing();
	    
	        }  
	    };  
	
	/**
	 * Clearing the flag stops the read loop at its next check, and closing the socket wakes a read
	 * that is blocked. Cancelling the timer keeps 10088 from firing after the close.
	 */
	public void CloseSocketConnection(){
		try
		{
			isSocketRunning=false;
			if( m_ConnectTimer != null ) m_ConnectTimer.cancel() ;
			try {
				m_Socket.shutdownInput();
				m_Socket.shutdownOutput();
				m_Socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// If m_Socket is already null, the shutdown call throws NullPointerException, which
			// the outer catch only prints.
			m_Socket = null ;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}
	
	/**
	 * Starts the connect thread only when GlobalUtil.m_strPointAddress equals one of two fixed
	 * values, and returns false otherwise. True means the thread started, not that the connection
	 * succeeded; the host and port dialled come from GlobalUtil in CreateSocketThread.
	 */
	public  boolean CreatSocketConnection( String strServerIP ,int iPort
			, String strUserName , String strPassword,
			byte iChannelIndex ){

		if  (  GlobalUtil.m_strPointAddress .equals( "203.0.113.18")  || 
				GlobalUtil.m_strPointAddress.equals( "203.0.113.21")   ) {
			Connect = new Thread(null,doConnectThreadProcessing,"connetground");
			Connect.start();
		    
		    return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Returns true once the socket is open and the reader thread is running, even if sending the
	 * login failed; any exception yields false. The login reply is handled later on the reader
	 * thread.
	 */
	public boolean CreateSocketThread(){
		
		boolean bResult = false ;
		try
		{
			// Reset before the timer starts, so a system packet from an earlier connection cannot
			// satisfy this attempt's 12-second check.
			m_bConnectCheck = false ;
			
			CreateConnectTimer() ;
			
				m_Socket = new Socket() ;
				SocketAddress socketAddress = new InetSocketAddress(  GlobalUtil.m_strPointAddress 
						,  GlobalUtil.m_iPointPort);
				// Waits at most 10000 ms to connect; a timeout throws, and the method returns
				// false.
				m_Socket.connect(socketAddress, 10000);
		 
				m_Socket.setSoTimeout(10000);
				System.out.println ("Connect Ok!") ;
			
			m_Reader = m_Socket .getInputStream();
			m_DataOut =  new DataOutputStream(m_Socket .getOutputStream());
			
			thread = new Thread(null, doBackgroundThreadProcessing, "Background" );
			thread.start();
			
			if( Authentication( GlobalUtil.m_strServerUserName, GlobalUtil.m_strServerPassword) )
			{
				System.out.println ("Send Login Succeed");
			}
			else
			{
				System.out.println ("Send Login failed");
				
			}
			
			bResult = true ;
			
			
		} catch (UnknownHostException e) {
			
		} catch (IOException e) {
		}
		catch (Exception e)
		{
		}
		
		return bResult ;
	}


	/**
	 * Starts the connect thread every time and returns true; the outcome arrives later as message
	 * 10090 or 10091.
	 */
	public  boolean CreatSocketConnection( String strServerIP ,int strPort
			, String strUserName , String strPassword ){
		
		Connect  = new Thread(null,doConnectThreadProcessing,"connetground");
		Connect.start();
		
		return true ;
	}
	
	
	/**
	 * Converts the message to ISO-8859-1 bytes, lowers each key byte by its index modulo 255, and
	 * XORs each input byte with the key byte at iKeyIndex. The result returns as an ISO-8859-1
	 * String, so each byte value survives as one char for SendMessage.
	 */
	public String Encrypt( String  strMessage ) {
		
		  byte [] m_Input = null ;
	 	  // Counted in chars; ISO-8859-1 gives one byte per char up to 0xFF, so this matches
	 	  // m_Input's length for such text.
	 	  int m_iInputLen = strMessage.length() ;
	 	  try {
	  	     m_Input = strMessage.getBytes("ISO-8859-1");
	 	  } catch (UnsupportedEncodingException e) {
	  	     e.printStackTrace();
	  	  }

	 	 String strEncryKey = "ENCRYPTION_KEY_PLACEHOLDER"  ;
	 	 int m_iEncryKeyLen = strEncryKey.length() ;
   //数据加密
	 	byte[] m_Key = null ;
	 	try {
	  	   m_Key = strEncryKey.getBytes("ISO-8859-1");
	 	} catch (UnsupportedEncodingException e) {
	  	   e.printStackTrace();
	  	}
	 	
	 	for( int i = 0 ; i < m_iEncryKeyLen ; i++ ) {
	 		int iTempLen = i%255 ;
	 		// Example: key byte 3 loses 3, while key byte 256 loses 1 (256 % 255); the byte cast
	 		// wraps values below -128.
	 		m_Key[i] = (byte) (m_Key[i] - iTempLen);
	 	}
		
	 	byte[] szResult = new byte[m_iInputLen] ;
		int iKeyIndex = 0 ;
		
		// For i below the key length n, iKeyIndex equals i. From i = n on, the reset runs on every
		// pass, so every later byte uses key byte 0: with n = 4, input bytes 0 to 3 use key bytes
		// 0 to 3, and bytes 4, 5 and 6 all use key byte 0.
		for( int i = 0 ; i < m_iInputLen ; i++  ) {
	 		
			if( i > m_iEncryKeyLen-1 ) {
	 			iKeyIndex = 0 ;
	 		}
			
			szResult[i] = (byte)(m_Key[iKeyIndex]^m_Input[ i]);
			
	 		iKeyIndex++ ;
	 	} 
	 
		String strReturn = null ;
		try {
			strReturn = new String( szResult,  "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return strReturn ;
	}
	/**
	 * Writes the string's ISO-8859-1 bytes, so strings built from byte arrays with that charset go
	 * out byte for byte. Returns false if m_DataOut is not set yet or the write fails.
	 */
	public boolean SendMessage( String strMessage ) {
		
		
		boolean bResult = false ;
	    
      try {
    	 m_DataOut.write(strMessage.getBytes("ISO-8859-1"));
    	 bResult = true ;
      }catch(Exception e){
         e.printStackTrace();
      }
      
 	 return bResult ;
	 	
	}
	
	/**
	 * Gives two uppercase hex digits for a byte; for example, (byte)0xA7 gives "A7".
	 */
	public static String byteToString( byte b  ){
		
		byte high;
	    byte low;
		byte maskHigh = ( byte )0xf0;
	    byte maskLow = 0x0f ;

	    // The mask and shift act on sign-extended ints: for 0xA7 the result is 0xFFFFFFFA, which
	    // casts to byte -6 and is corrected by findHex.
	    high = ( byte ) (( b  & maskHigh ) >> 4);
	    low = ( byte ) (b  & maskLow);     
	    
	    StringBuffer buf = new StringBuffer();     
	    buf.append(findHex(high));     
	    buf.append(findHex(low));     
	    return buf.toString(); 	
	}
	 
	private static char findHex( byte b ) {     
		 int t = 1 << 4;     
		 int t1 = b;     
		 // Adding 16 undoes the sign extension: -6 becomes 10, giving 'A'.
		 if (t1<0) {     
		      t1 = t1 + t;     
		 }     
		     
		 if (t1 >= 0 && t1 <= 9)     
		      return (char)(t1 + 0x30);     
		 else{     
		     // Values 10 to 15 map to 'A' to 'F', since 0x41 is 'A'.
		     return (char)(t1 - 0xA +  0x41);     
		 }     
	}
	 
	 /**
	  * Builds and sends the login packet: a header with message 0x01, then userName, password and
	  * flag encrypted together, then deviceID and reserve in clear. Each name must leave room in
	  * its array for the zero written right after its bytes.
	  */
	 public boolean Authentication( String strUserName , String strPassword  ) {
		 
		 LoginStruct m_login = new LoginStruct() ;
		 
		 byte [] m_temp  ;
		 String strDeviceID = "000000" ;
		 
		 try {
			   m_temp = strUserName.getBytes("ISO-8859-1");
			} catch (UnsupportedEncodingException e1) {
			  e1.printStackTrace();
			  return false ;
			}	  
		
		 for( int i = 0 ; i < strUserName.length() ; i++ ) {
			 m_login.userName[i] =m_temp[i] ;
		 }
		 m_login.userName[strUserName.length()] = 0 ;

		 try {
			  m_temp = strPassword.getBytes("ISO-8859-1");
			} catch (UnsupportedEncodingException e1) {
			  e1.printStackTrace();
			  return false ;
			}	
		 
		 for( int i = 0 ; i < strPassword.length() ; i++ ) {
			 m_login.password[i] =m_temp[i] ;
		 }
		 m_login.password[strPassword.length()] = 0 ;
		 
		 try {
			  m_temp  = strDeviceID.getBytes("ISO-8859-1");
			} catch (UnsupportedEncodingException e1) {
			  e1.printStackTrace();
			  return false ;
			}
		
		 for( int i = 0 ; i < strDeviceID.length() ; i++ ) {
			 m_login.deviceID[i] = m_temp[i];
		 }
		 m_login.deviceID[strDeviceID.length()] = 0 ;
		 
		 m_login.flag[0] = 1 ;

		 String strEncpy = null ;
		 try {
			 strEncpy =   new String(m_login.userName, "ISO-8859-1") + 
				 new String(m_login.password, "ISO-8859-1") +  
				 new String (m_login.flag, "ISO-8859-1");
		} catch   (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		  
		 // Only userName, password and flag pass through Encrypt; deviceID and reserve are
		 // appended unchanged in strLeft.
		 String strReturn = Encrypt( strEncpy ) ;
		 String strLeft = null ;
		 try {
			strLeft =  new String( m_login.deviceID, "ISO-8859-1") +
			new String( m_login.reserve, "ISO-8859-1");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		 
		 NewDataHead m_head = new NewDataHead() ;
		 // The length field is the body size plus one, the same rule SendChannelRequse uses.
		 m_head.length = LoginStruct.GetStructSize() + 1 ;
		 m_head.message = 0x01;
		 
		 byte[]  bHead ;
		 try {
			bHead = m_head.serialize();
		 } catch ( IOException e ) {
			   System.out.println( "Serialize error" ); 
			   return false ;
		 }
		 
		 String strSendMsg = null ;
		 try {
			strSendMsg = new String( bHead, "ISO-8859-1")
			 						+ strReturn +  strLeft;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return false ;
		}
		
		return SendMessage(strSendMsg) ;
	}
	 
	/**
	 * Runs on the reader thread: appends the chunk at m_DataBufferWriteIndex, then parses as many
	 * complete packets as are buffered. The indices and frame state live in fields, so a packet
	 * split across reads is finished on a later call.
	 */
	public void OnReceive( byte[] dataBuffer  , int iLength ) {
		
		int iLen = iLength;
		
		if( iLen > 0 ) {
			
			//更新数据索引
			if( ( m_DataBufferWriteIndex + iLen )   > 10 *MAX_UDP_SIZEX) {
				System. out .println( "Change" );
				//拷贝数据到前面
				int iTailen = m_DataBufferWriteIndex - m_DataBufferReadIndex ;
				if( iTailen+ iLen >  10 *MAX_UDP_SIZEX ) {
					try {
						Thread.sleep(1);
			    	}  catch (InterruptedException e1) {
						e1.printStackTrace();
			    	}
				}
				System.arraycopy( m_Databuf3,  m_DataBufferReadIndex
						,m_Databuf3, 0 , iTailen);
				m_DataBufferWriteIndex = 0 ;
				m_DataBufferReadIndex = 0 ;
			  
				//更新数据
				m_DataBufferWriteIndex += iTailen ;
				System. arraycopy ( dataBuffer, 0, m_Databuf3,
						m_DataBufferWriteIndex, iLen);
				m_DataBufferWriteIndex += iLen ;
			} else {
				System. arraycopy ( dataBuffer, 0, m_Databuf3,
						m_DataBufferWriteIndex, iLen);
				m_DataBufferWriteIndex += iLen ;
			}
			
			
	   		// Each true result means one packet was consumed; the loop ends at the first
	   		// incomplete packet or once the socket is stopped.
	   		while (  onReceiveDataPackage() ) {
	   			
	   			if( isSocketRunning == false )
	   				break ;
	   			
	   		}
		}
	   	
	}

	/**
	 * Parses at most one packet at m_DataBufferReadIndex and returns true when it consumed one. It
	 * returns false when nothing, or no more than a header, is buffered, or when the packet is
	 * incomplete; the read index only moves past whole packets of head.length + 4 bytes.
	 */
	boolean onReceiveDataPackage() {
		
		boolean bResult = false ;
		
		if(  m_DataBufferWriteIndex ==  m_DataBufferReadIndex )	{
			bResult =   false ;
		} else if( m_DataBufferReadIndex < m_DataBufferWriteIndex ) {
			   
			//如果存在头部信息
			 if( m_DataBufferWriteIndex - m_DataBufferReadIndex > NewDataHead.GetStructSize() ) {
			
				 bResult = false ;
				 NewDataHead m_head = null ;
				 try
				 {
					 m_head = NewDataHead.deserialize(  m_Databuf3,  m_DataBufferReadIndex  ) ;
				 }
				 catch(IOException e)
				 {
					 return bResult ;
				 }
				
				 // A length that cannot fit in m_Databuf3 discards everything buffered, since the
				 // next packet boundary can no longer be found.
				 if( m_head.length < 0 || m_head.length > m_Databuf3.length - 0x4 ) {
					 System. out .println( "Invalid packet length" );
					 m_DataBufferReadIndex = m_DataBufferWriteIndex ;
					 return false ;
				 }
				
				 if( m_head.message == 0x02 ){
					 
					 //登陆返回
					 System. out .println("Get login response");
					 if(  m_DataBufferWriteIndex - m_DataBufferReadIndex >=
							 m_head.length + 4 )
					 {
						 // The byte right after the header holds the login result: 0x01 goes on to
						 // request the channel, and anything else posts 10094.
						 if(  m_Databuf3 [  m_DataBufferReadIndex + NewDataHead.GetStructSize() ] == 0x01 )
						 {
							 SendChannelRequse(  GlobalUtil.m_iPointID, GlobalUtil.m_iPointChannel) ;
						     System. out .println("Login succeed"); 
						 }
						 else
						 {
							 
							 myHandler.sendEmptyMessage( 10094 );
							
						 }
						 
						 m_DataBufferReadIndex += (  m_head.length + 0x4 ) ;
						 bResult = true ;
	
					 } else bResult = false ;
				   
				 } else if( m_head.message == 0x04 ) { //用户数据		
					
					 if(  m_DataBufferWriteIndex - m_DataBufferReadIndex >=
							 m_head.length + 0x4 ) {
						 
						 // ServerData reads this packet from the current read index, so the index
						 // advances only after it returns.
						 ServerData() ;
						 m_DataBufferReadIndex += (  m_head.length + 0x4 ) ;
						 bResult = true ;
  
					 } else  bResult = false ;
					    
				 } else {
					 
					 // Any other type, such as a keepalive, is skipped once it is all buffered.
					 System. out .println( "Unkonwn response" );
					 if(  m_DataBufferWriteIndex - m_DataBufferReadIndex >=
							 m_head.length + 0x4 ) {
						 m_DataBufferReadIndex += (  m_head.length + 0x4 ) ;
						 bResult = true ;
					 } else  bResult = false ;
				 }
			 } else bResult = false ;
			
		} else {
			bResult = true ;
		} 
		
		return bResult ;
	}
		
	/**
	 * Handles one complete 0x04 packet, choosing by the tag byte at offset 7. Tag 0x61 sets up the
	 * decoder, 0x63 and 0x65 append a frame piece, 0x64 and 0x66 append the last piece and start
	 * decoding, and 0x62 is only logged.
	 */
	void ServerData() {
		 
		NewDataHead head=null ;
		 
		try
		{
			head = NewDataHead.deserialize(  m_Databuf3,  m_DataBufferReadIndex  ) ;
		}
		catch(IOException e)
		{
			return ;
		}
		
		// A total size of 6 (head.length 2) is skipped without reading a tag.
		if(  head.length + 0x4  == 0x06 ) {
			
			System. out .println( "UnUse data" );
		} else {
 
			byte tag = m_Databuf3 [ m_DataBufferReadIndex + 0x7 ] ;
			
			if( tag == 0x61 ) {
		        	
				System.out.println("Get system packet");
				
				StreamDataFormat streamdata = null ;
				
				try
				{
					// The stream description starts at offset 8, right after the tag byte.
					streamdata = StreamDataFormat.deserialize( m_Databuf3,  m_DataBufferReadIndex + 8 ) ;
				}
				catch(IOException e)
				{
					return ;
				}
				
				if(  streamdata.dataType == 0 || streamdata.dataType == 2 ) {
					 
					 VideoDataFormat videodata ;
					 try {
						 // The video description sits at offset 8 plus the stream description's
						 // size minus one.
						 videodata = VideoDataFormat.
								 deserialize(  m_Databuf3,  
							  m_DataBufferReadIndex + 8 +
							  StreamDataFormat.GetStructSize () -1 ) ;
					 } catch (IOException e) {
						 return ;
					 }
		        	 
					 if(  m_App != null  ){
						 m_App .m_iVideoBitrate = videodata.bitrate ;
						 m_App .m_iWidth = videodata.width ;
						 m_App.m_iHeight = videodata.height ; 
						 VideoShow. m_iVideoFPS = videodata.framerate ;
			    			 
						 myHandler.sendEmptyMessage( 10089 );
			    		 
			    		//解码器初始化
			    		 m_App. SetVideoInformation( videodata.width, videodata.height ) ;
			    		 m_App. InitDecoder() ;
			    		 // Keeps the connect timer from posting 10088.
			    		 m_bConnectCheck = true ;
			    	}
		        	 
					 if( streamdata.dataType == 2 ) {
						 AudioDataFormat audiodata ;
						 
						 try {
							 audiodata = AudioDataFormat.
									 deserialize(  m_Databuf3,  
									  m_DataBufferReadIndex + 8 +
									  StreamDataFormat.GetStructSize () + 
									  VideoDataFormat.GetStructSize(  ) -1 ) ;
						 } catch (IOException e) {
							 return ;
						 }
		        	 }
		        	 
					 m_bGetSystemPacket = true ;
					 
				 }
		         
			} else if ( tag == 0x63 || tag == 0x64 || tag == 0x65 || tag ==0x66 )  {
		   		   
		   	      if( m_bGetSystemPacket ) {
		   		   
		   	    	  if(  tag == 0x64 || tag == 0x66  ) {
		   	    		  
		   	    		  // 0x66 pieces are dropped until a 0x64 has been seen; 0x65 follows the
		   	    		  // same rule below.
		   	    		  if( tag == 0x66 && m_bGetIFrame == false  ) {
		   	    			//do nothing
		   	    		  } else {
		   	    		  
		   	    			  if( tag == 0x64 )
		   	    				m_bGetIFrame = true ;
		   	    		   
		   	    			  //一帧数据
		   	    			  EndOFFrame m_endFrame = null ;
		   	    			  try
		   	    			  {
		   	    				 // The piece header starts at offset 0x12 (18), and the piece data
		   	    				 // follows it.
		   	    				 m_endFrame = EndOFFrame.
			   	    				deserialize(  m_Databuf3,  m_DataBufferReadIndex  + 0x12 ) ;
		   	    			  }
		   	    			  catch(IOException e)
		   	    			  {
		   	    				  return ;
		   	    			  }
		   	    		   
		   	    			  // Rejects a piece whose length is negative, would overflow
		   	    			  // m_OneFrameBuffer or runs past this packet, and drops the partial
		   	    			  // frame too. Example: with 50000 bytes collected, a 6000-byte piece
		   	    			  // exceeds the 5120 left of 55120.
		   	    			  if( m_endFrame.framelen < 0
		   	    					  || m_endFrame.framelen > m_OneFrameBuffer.length - m_iOneFrameLen
		   	    					  || 0x12 + EndOFFrame.GetStructSize () + m_endFrame.framelen > head.length + 0x4 ) {
		   	    				  m_iOneFrameLen = 0 ;
		   	    				  return ;
		   	    			  }
		   	    		   
		   	    			  System. arraycopy( m_Databuf3, 
		   	    					  m_DataBufferReadIndex  +  0x12 +
		   	    					  EndOFFrame.GetStructSize (), 
		   	    					  m_OneFrameBuffer, 
		   	    					  m_iOneFrameLen, m_endFrame.framelen ) ;
		   	    		  
		   	    			  m_iOneFrameLen += m_endFrame.framelen ;
		   	    		   
		   	    			  if(  m_App != null ) {
		   	    				 myHandler.sendEmptyMessage( 10089 );
		   	    				 m_App.StartDecode( m_OneFrameBuffer, m_iOneFrameLen ) ;
		   	    			  }
		   	    				  // The next frame is written over the same buffer from offset 0.
		   	    				  m_iOneFrameLen = 0 ;
		   	    		   }
		   	    		  } else if(  tag == 0x63 || tag ==0x65 ) {
		   	    			  if( tag == 0x65 && m_bGetIFrame == false  ) {
		   	    			  } else {
		   	    				  //中间帧数据
		   	    				  MiddleOFFrame m_middleFrame = null ;
		   	    				 try
		   	    				 {
		   	    					m_middleFrame = MiddleOFFrame.
			   	    					   deserialize(  m_Databuf3,  m_DataBufferReadIndex  + 0x12 ) ;
		   	    				 }
		   	    				 catch(IOException e)
		   	    				 {
		   	    					 return ;
		   	    				 }
		   	    				
		   	    				 if( m_middleFrame.framelen < 0
		   	    						 || m_middleFrame.framelen > m_OneFrameBuffer.length - m_iOneFrameLen
		   	    						 || 0x12 + MiddleOFFrame.GetStructSize () + m_middleFrame.framelen > head.length + 0x4 ) {
		   	    					 m_iOneFrameLen = 0 ;
		   	    					 return ;
		   	    				 }
		   	    				
		   	    				 System. arraycopy( m_Databuf3,  m_DataBufferReadIndex +
		   	    						 0x12 + MiddleOFFrame.GetStructSize (), 
		   	    						 m_OneFrameBuffer, m_iOneFrameLen, 
		   	    						 m_middleFrame.framelen ) ;
		   	    				 // Middle pieces only accumulate; decoding waits for an end piece.
		   	    				 m_iOneFrameLen += m_middleFrame.framelen ;
		   	    		     }
		   	    			  
		   	    		  }
		   	    		  
		  
		   	      }
			    	
			} else if ( tag == 0x62 ) {
				System. out .println( "Audio Frame" );
			}
		}
	}
	 
	/**
	 * Sends message 0x0b with a two-byte PtzCommand body of channel and command code; the header
	 * length is fixed at 5.
	 */
	public void SendPtzMove( int iCurChannel , int iPtzCommand ) {
		
		NewDataHead m_head = new NewDataHead() ;
		m_head.length = 0x5 ;
		m_head.message = 0x0b;
		
		PtzCommand m_request = new PtzCommand() ;
		// Byte.parseByte accepts only -128 to 127; any other value throws NumberFormatException,
		// which this method does not catch.
		m_request.channel = Byte.parseByte(Integer.toString(iCurChannel)) ;
		m_request.cmdCode = Byte.parseByte(Integer.toString(iPtzCommand)) ;
		 
		byte[]  bHead ;
		byte[]  bRequest;
		try {
			bHead = m_head.serialize();
			bRequest = m_request.serialize();
		} catch ( IOException e ) {
			   System.out.println( "Serialize error" ); 
			   return ;
		}
		 
		String strSendMsg = null ;
		try {
			strSendMsg = new String( bHead, "ISO-8859-1")
						 + new String( bRequest, "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
		 e.printStackTrace();
		 return ;
		}
		
		if( SendMessage( strSendMsg ) == false ) {
		}
	}
	
	/**
	 * Called after a login reply of 0x01: posts 10093, then sends message 0x03 with the point ID
	 * and one channel byte.
	 */
	void SendChannelRequse( int iAID, int iChannel ) {
		
		 myHandler.sendEmptyMessage( 10093 );
		
		 NewDataHead m_head = new NewDataHead() ;
		 // Gives 6 with the 5-byte ChannelRequest.
		 m_head.length = ChannelRequest.GetStructSize() + 1 ;
		 m_head.message = 0x03;
		 
		 ChannelRequest m_request = new ChannelRequest() ;
		 m_request.iID = iAID ;
		 m_request.iChannel[0] = Byte.parseByte(Integer.toString(iChannel)) ;
		 
		 byte[]  bHead ;
		 byte[]  bRequest;
		 try {
			bHead = m_head.serialize();
			bRequest = m_request.serialize();
		 } catch ( IOException e ) {
			   System.out.println( "Serialize error" ); 
			   return ;
		 }
		 
		 String strSendMsg = null ;
		 try {
			strSendMsg = new String( bHead, "ISO-8859-1")
						 + new String( bRequest, "ISO-8859-1");
		 } catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return ;
		 }
		
		if( SendMessage( strSendMsg ) == false ) {
		}
	}
	
	
	/**
	 * Schedules a single check for 12000 ms after the attempt starts: if no system packet has set
	 * m_bConnectCheck by then, it posts 10088. The task runs on the Timer's own thread, so it
	 * reaches VideoShow only through myHandler.
	 */
	public void CreateConnectTimer() {
		
			// A reconnect replaces the timer of the attempt before.
			if( m_ConnectTimer != null ) m_ConnectTimer.cancel() ;
			m_ConnectTimer = new Timer();
			m_ConnectTimerTask = new TimerTask() {
				@Override
				public void run() {
					
					if( m_bConnectCheck == false )
					{
						myHandler.sendEmptyMessage( 10088 );
					}
				}
			};
		m_ConnectTimer.schedule(m_ConnectTimerTask, 12000);
		}
	
	Thread Connect = null;
	
	/**
	 * Only clears the flag; a read that is already blocked waits for data or the 10-second
	 * timeout.
	 */
	public void stopRead(){
		
		isSocketRunning  = false;
	}

	
}
