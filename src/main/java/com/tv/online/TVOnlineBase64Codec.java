/*
 * Java front for a native codec library that is loaded once when the class initializes. Each
 * instance method passes the stored handle to its static native counterpart.
 */
package com.tv.online;

public class TVOnlineBase64Codec {
    private long TVOnlineBase64CodecHandle = 0 ;
    
    public void Cleanup()
    {
    	Destroy(TVOnlineBase64CodecHandle);
    }
    
    public byte[] DecodeOneFrame(byte[] pInputBuffer, int iInputLength)
    {
    	return DecodeOneFrame(TVOnlineBase64CodecHandle, pInputBuffer, iInputLength);
    }
    
    public int GetDecodeResult()
    {
    	return GetDecodeResult(TVOnlineBase64CodecHandle);
    }
    
    private static native void Destroy(long handle);
    private static native byte[] DecodeOneFrame(long handle, byte[] inputBuffer, int inputLength);
    
    private static native int GetDecodeResult(long handle);
    
    static{
        // loadLibrary throws UnsatisfiedLinkError when the library is missing, and then the class
        // cannot be used at all.
        System.loadLibrary("TVOnlineBase64Codec");
    }
}
