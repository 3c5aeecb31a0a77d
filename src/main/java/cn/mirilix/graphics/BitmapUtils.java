package cn.mirilix.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理
 */
public class BitmapUtils {
	/**
	 * Rewrites the image file scaled so that its longer side is at most maxSide. A file that is
	 * small enough, or can't be decoded, is left as it is.
	 */
	public static void ResizeImageFile2File(File imageFile, int maxSide) {
		if (imageFile == null || !imageFile.exists()) {
			return;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
		if (bitmap == null) {
			return;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int longer = width > height ? width : height;
		if (longer <= maxSide) {
			return;
		}
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, width * maxSide / longer),
				Math.max(1, height * maxSide / longer), true);
		try {
			FileOutputStream out = new FileOutputStream(imageFile);
			scaled.compress(Bitmap.CompressFormat.JPEG, 85, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
