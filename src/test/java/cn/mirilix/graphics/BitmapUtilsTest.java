package cn.mirilix.graphics;

import static org.junit.Assert.assertEquals;

import android.graphics.BitmapFactory;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static File png(File file, int width, int height) throws Exception {
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	@Test
	public void resizeKeepsTheLongerSideWithinTheBound() throws Exception {
		File big = png(tmp.newFile("big.png"), 640, 480);
		BitmapUtils.ResizeImageFile2File(big, 320);
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(big.getPath(), o);
		System.out.println("GRAPHICS " + o.outWidth + "x" + o.outHeight + " " + big.length());
		assertEquals(320, o.outWidth);
		assertEquals(240, o.outHeight);
		File small = png(tmp.newFile("small.png"), 200, 300);
		long before = small.length();
		BitmapUtils.ResizeImageFile2File(small, 320);
		assertEquals(before, small.length());
	}
}
