/*
 * Wraps a native decoder loaded from the TVOnlineH264Decode library. InitDecode stores the handle
 * returned by Initialize, and DecodeOneFrame and GetDecodeResult pass that handle to native code.
 * Cleanup releases it, so InitDecode must run first.
 */
package com.tv.online;

public class TVOnlineH264Decode {
    private long H264DecodeHandle = 0 ;
    
    /* 
     * Creates the native decoder; returns 1 on success, 0 on failure.
     * */
    public int InitDecode()
    {
    	 H264DecodeHandle = Initialize();
    	 if( H264DecodeHandle == 0)
    	 {
    		 return 0;
    	 }else{
    		 return 1;
    	 }
    }
    
    public void Cleanup()
    {
    	// The field keeps its old value after Destroy; only InitDecode replaces it.
    	Destroy( H264DecodeHandle);
    }
    
    public int DecodeOneFrame(byte[] pInputBuffer, int iInputLength, int iVideoWidth, int iVideoHeight, byte[] pOutBuffer)
    {
    	// pOutBuffer is supplied by the caller and passed to native code together with the frame
    	// size; the int result is returned unchanged.
    	return DecodeOneFrame( H264DecodeHandle, pInputBuffer, iInputLength, iVideoWidth, iVideoHeight, pOutBuffer);
    }
    
    public int GetDecodeResult()
    {
    	return GetDecodeResult( H264DecodeHandle);
    }
    
    private static native long Initialize();
    private static native void Destroy(long handle);
    private static native int DecodeOneFrame(long handle, byte[] inputBuffer, int inputLength, int videoWidth, int videoHeight,
    		                                   byte[] outBuffer);
    
    private static native int GetDecodeResult(long handle);
    
    static{
        System.loadLibrary("TVOnlineH264Decode");
    }
}
