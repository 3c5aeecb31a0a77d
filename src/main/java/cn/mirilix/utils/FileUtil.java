package cn.mirilix.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil
{
	/**
	 * Reads to end of stream, then closes both streams, including the ones the caller passed in,
	 * also when a read or write fails; neither can be used after this returns.
	 */
	public static void copy(InputStream in, OutputStream out) throws IOException
	{
		in = makeInputStreamBuffered(in);
		out = makeOutputStreamBuffered(out);
		// 1024 * 512 = 524288 bytes (512 KB) read per loop pass.
		byte[] willReadByte = new byte[1024 * 512];
		int readLength;
		try
		{
			while((readLength = in.read(willReadByte)) != -1)
			{
				out.write(willReadByte, 0, readLength);
				// Flushing after every chunk pushes each block through the output buffer before the
				// next read.
				out.flush();
			}
		}
		finally
		{
			in.close();
			out.close();
		}
	}
	
	public static OutputStream makeOutputStreamBuffered(OutputStream out)
	{
		// A stream that is already a BufferedOutputStream is returned unchanged, so it is not
		// wrapped twice.
		if(!(out instanceof BufferedOutputStream))
		{
			out = new BufferedOutputStream(out, 1024 * 512);
		}
		return out;
	}
	
	public static InputStream makeInputStreamBuffered(InputStream in)
	{
		// Same rule as the output side: an existing BufferedInputStream is returned as is.
		if(!(in instanceof BufferedInputStream))
		{
			in = new BufferedInputStream(in, 1024 * 512);
		}
		return in;
	}
	
	/**是否正常检测缓存文件夹*/
	public static boolean checkTempFile(File tempFile)
	{
		// mkdir creates only the last path level, so the parent directory must already exist.
		return tempFile.exists() || tempFile.mkdir();
	}
	
	public static boolean checkTempDir(File tempFile)
	{
		// mkdirs also creates any missing parent directories.
		return tempFile.exists() || tempFile.mkdirs();
	}
}
