/*
 * Custom View that shows the frame in GlobalUtil.Buffer and can save it to a file. Each onDraw
 * decodes the buffer, rotates it a quarter turn when GlobalUtil.m_bFull is set, and scales it to
 * the global video size, which onMeasure also reports. CaptureImage writes the raw buffer to a
 * time-named file under CAPTUREPATH and returns the path, or null.
 */
package com.tv.online;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public class VideoView extends View {

	int iVideoWidth = 0;
	int iVideoHeight = 320;
	boolean	m_bCapture = false;
	BitmapNotify	m_Notify = null;

	Bitmap resizedBitmap = null;
	
	public VideoView(Context context) {
		super(context);
	}
	
	public	void	SetNotify(BitmapNotify iNotify)
	{
		m_Notify = iNotify;
	}	
	
	@Override
	protected void onDraw(Canvas canvas) {
		if(GlobalUtil.Buffer != null)
		{
			// BitmapFactory decodes compressed formats such as JPEG or PNG, so the buffer must
			// hold one whole encoded image.
			Bitmap bitmap = BitmapFactory.decodeByteArray(GlobalUtil.Buffer, 0, GlobalUtil.Buffer.length);
			if (GlobalUtil.m_bFull)
			{
				Matrix matrix = new Matrix();
				matrix.postScale(1, 1);
				matrix.postRotate(90);
				Bitmap temp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				// resizedBitmap lives across draws, so the previous one is recycled before it is
				// replaced, which frees its pixel memory.
				if(resizedBitmap!=null)
				{
					resizedBitmap.recycle();
				}
				resizedBitmap = Bitmap.createScaledBitmap(temp, GlobalUtil.m_iVideoWidth, GlobalUtil.m_iVideoHeight, true);
				canvas.drawBitmap(resizedBitmap, 0, 0, null);
				Log.i("xin", "scaledWidth:" + GlobalUtil.m_iVideoWidth + " height:" + GlobalUtil.m_iVideoHeight);
				temp.recycle();
			} else {
				if(resizedBitmap!=null)
				{
					resizedBitmap.recycle();
				}
				resizedBitmap = Bitmap.createScaledBitmap(bitmap, GlobalUtil.m_iVideoWidth, GlobalUtil.m_iVideoHeight, false);
				canvas.drawBitmap(resizedBitmap, 0, 0, null);
			}
			if (m_bCapture)
				CaptureImage();
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored.
        setMeasuredDimension(GlobalUtil.m_iVideoWidth, GlobalUtil.m_iVideoHeight);
        setBackgroundColor(Color.TRANSPARENT);
	}
	
	public String Capture()
	{
		m_bCapture = true;
		return CaptureImage();
	}
	String	GetCaptureBmpName()
	{
		String	strFilePath = null;
		File	pFileDir = new File(GlobalUtil.CAPTUREPATH);
		if (!pFileDir.exists())
		{
			if (!pFileDir.mkdirs())
				return null;
		}
		Calendar c = Calendar.getInstance(); 
		Date date = c.getTime();
		// getYear counts from 1900 and getMonth from 0, hence the offsets. The name has
		// second-level precision, so two captures in the same second overwrite each other.
		String		strTimeString = String.format("%04d%02d%02d%02d%02d%02d", date.getYear() + 1900, date.getMonth() + 1, date.getDate(), date.getHours(),
				date.getMinutes(), date.getSeconds());
		strFilePath = String.format("%s/%s.bmp", GlobalUtil.CAPTUREPATH, strTimeString);
		return strFilePath;
	}
	public String CaptureImage()
	{
		if (m_Notify != null)
		{
			m_Notify.CaptureNotify();
		}
		m_bCapture = false;
		FileOutputStream fw = null;
		String	strFilePath = null;
		try {
			strFilePath = GetCaptureBmpName();
			if (strFilePath == null)
				return null;
			fw = new FileOutputStream(strFilePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			// The bytes are written as they are under the .bmp name; the path is returned only
			// when this write succeeds.
			if (fw != null && GlobalUtil.Buffer != null && GlobalUtil.Buffer.length != 0)
			{
				fw.write(GlobalUtil.Buffer);
				fw.close();
			} else {
				strFilePath = null;
				if (fw != null)
					fw.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			strFilePath = null;
		}
		return strFilePath;
	}
}
