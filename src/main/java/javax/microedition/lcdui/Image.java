/*
 * Wraps a decoded Android Bitmap as a MIDP Image, and Graphics reads the bitmap field directly.
 * Both factory methods turn a failed decode into an exception, so neither ever returns an Image
 * with a null bitmap.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.Util.AndroidUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * MIDP 图片，内部是一张 Android Bitmap
 */
public class Image {

	final Bitmap bitmap;

	Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** 从 assets 读取，文件不存在或无法解码时抛出 IOException */
	public static Image createImage(String name) throws IOException {
		InputStream in = AndroidUtil.getResourceAsStream(name);
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null) {
				throw new IOException("cannot decode " + name);
			}
			return new Image(bitmap);
		} finally {
			// The stream is closed both after a successful decode and after a failed one.
			in.close();
		}
	}

	public static Image createImage(byte[] imageData, int imageOffset, int imageLength) {
		// decodeByteArray returns null for data it cannot decode, and that becomes an
		// IllegalArgumentException.
		Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, imageOffset, imageLength);
		if (bitmap == null) {
			throw new IllegalArgumentException("cannot decode image data");
		}
		return new Image(bitmap);
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}
}
