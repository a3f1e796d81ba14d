/*
 * Checks the app's MIDP Graphics and Image port on native bitmaps. drawRegion is tested with a
 * transform and an anchor, and Image.createImage with assets read through Util.context.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.android.Util.Util;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import javax.microedition.MidpTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicsTest {

	@Test
	public void rotatedRegionIsPlacedByItsBottomRightAnchor() {
		Bitmap source = Bitmap.createBitmap(3, 1, Bitmap.Config.ARGB_8888);
		source.setPixel(0, 0, Color.GREEN);
		source.setPixel(1, 0, Color.RED);
		source.setPixel(2, 0, Color.BLUE);
		Bitmap frame = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		Graphics g = new Graphics(new android.graphics.Canvas(frame));

		// the red and blue pixels, turned 90 degrees clockwise: one column, red on top
		g.drawRegion(new Image(source), 1, 0, 2, 1, 5, 10, 10, 8 | 32);

		assertEquals(Color.RED, frame.getPixel(9, 8));
		assertEquals(Color.BLUE, frame.getPixel(9, 9));
		assertEquals(0, frame.getPixel(10, 10));
		assertEquals(0, frame.getPixel(9, 7));
	}

	@Test(expected = IOException.class)
	public void createImageReadsAssetsAndThrowsForAMissingOne() throws IOException {
		// createImage reads assets through Util.context, so the context is set first. The leading
		// slash still finds loading.png, and the missing file's IOException is the expected end of
		// the test.
		Util.context = RuntimeEnvironment.getApplication();
		Image loading = Image.createImage("/loading.png");
		assertEquals(640, loading.getWidth());
		assertEquals(360, loading.getHeight());
		Image.createImage("/no/such.png");
	}
}
