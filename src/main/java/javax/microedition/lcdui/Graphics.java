/*
 * Implements the MIDP drawing calls on one Android Canvas and one reused Paint. The current clip
 * lives in its own saved layer above the base, so setClip can replace it, and reset drops back to
 * the base for each frame. drawRegion turns the transform table and the anchor into one affine
 * matrix, so flipped and rotated sprites need a single drawBitmap. Coordinates are frame pixels
 * and nothing is scaled here.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * MIDP Graphics over an Android Canvas. Anchors: HCENTER 1, VCENTER 2, LEFT 4, RIGHT 8, TOP 16,
 * BOTTOM 32, BASELINE 64 (0 is TOP|LEFT). Transforms use the MIDP Sprite numbering 0..7.
 */
public class Graphics {

	/** Per transform, {a, b, c, d} with x' = a*x + b*y and y' = c*x + d*y */
	private static final int[][] TRANSFORMS = {
		{1, 0, 0, 1}, {1, 0, 0, -1}, {-1, 0, 0, 1}, {-1, 0, 0, -1},
		{0, 1, 1, 0}, {0, -1, 1, 0}, {0, 1, -1, 0}, {0, -1, -1, 0}};

	/**
	 * In pixels of the 640x360 frame.
	 */
	static final int TEXT_SIZE = 18;

	private final android.graphics.Canvas canvas;
	private final Paint paint = new Paint();
	private final Matrix matrix = new Matrix();
	private final Rect srcRect = new Rect();
	private final Rect dstRect = new Rect();
	/**
	 * The save count of the layer that holds the current clip; restoring to it removes that clip
	 * and nothing below it.
	 */
	private int clipBase;

	Graphics(android.graphics.Canvas canvas) {
		this.canvas = canvas;
		paint.setAntiAlias(false);
		paint.setFilterBitmap(false);
		paint.setTextSize(TEXT_SIZE);
		reset();
	}

	/** Full clip and black, as MIDP hands Graphics to each paint */
	void reset() {
		// Count 1 is the canvas before any save, so this drops every clip and transform left over
		// from the last frame.
		canvas.restoreToCount(1);
		clipBase = canvas.save();
		setColor(0);
	}

	public void setColor(int rgb) {
		// MIDP colours are 0xRRGGBB; forcing alpha to 0xFF makes them opaque, for example 0x00FF00
		// becomes 0xFF00FF00.
		paint.setColor(0xFF000000 | rgb);
	}

	/** Replaces the clip; it does not intersect with the old one */
	public void setClip(int x, int y, int width, int height) {
		// Without this restore, clipRect would only ever narrow the clip across calls within a
		// frame.
		canvas.restoreToCount(clipBase);
		clipBase = canvas.save();
		canvas.clipRect(x, y, x + width, y + height);
	}

	public void fillRect(int x, int y, int width, int height) {
		paint.setStyle(Paint.Style.FILL);
		// Fills exactly width by height pixels, from x to x + width - 1.
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	/** Outlines width+1 by height+1 pixels */
	public void drawRect(int x, int y, int width, int height) {
		paint.setStyle(Paint.Style.STROKE);
		// Stroke width 0 is Android's hairline, one pixel wide.
		paint.setStrokeWidth(0);
		// The half-pixel shift puts the hairline on pixel centres, so the outline lights the
		// columns x and x + width.
		canvas.drawRect(x + 0.5f, y + 0.5f, x + width + 0.5f, y + height + 0.5f, paint);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(0);
		// The same half-pixel shift lights both end pixels, as a MIDP line does.
		canvas.drawLine(x1 + 0.5f, y1 + 0.5f, x2 + 0.5f, y2 + 0.5f, paint);
	}

	/** Angles run counter-clockwise from three o'clock */
	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		paint.setStyle(Paint.Style.FILL);
		// MIDP angles grow counter-clockwise and Android's clockwise, so both are negated; for
		// example, start 0 and arc 90 fill the top-right quarter.
		canvas.drawArc(new RectF(x, y, x + width, y + height), -startAngle, -arcAngle, true, paint);
	}

	public void drawString(String str, int x, int y, int anchor) {
		paint.setStyle(Paint.Style.FILL);
		// HCENTER (1) takes precedence over RIGHT (8); with neither, the text starts at x.
		paint.setTextAlign((anchor & 1) != 0 ? Paint.Align.CENTER
				: (anchor & 8) != 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		if ((anchor & 32) != 0) {
			// BOTTOM puts the lowest descender on y and BASELINE keeps y as the baseline.
			// Everything else, VCENTER included, counts as TOP: ascent is negative, so subtracting
			// it moves the baseline down.
			y -= fm.descent;
		} else if ((anchor & 64) == 0) {
			y -= fm.ascent;
		}
		canvas.drawText(str, x, y, paint);
	}

	/** ARGB pixels, row r starting at offset + r * scanlength; alpha is kept when processAlpha */
	public void drawRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height,
			boolean processAlpha) {
		// A temporary bitmap is made for each call and recycled once drawn.
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		for (int r = 0; r < height; r++) {
			// Each row is copied from offset + r * scanlength, so with scanlength 0, as
			// gradualChange passes, every row repeats the same width pixels.
			b.setPixels(rgbData, offset + r * scanlength, width, 0, r, width, 1);
		}
		// When processAlpha is false the bitmap is marked opaque and the alpha bytes are ignored.
		b.setHasAlpha(processAlpha);
		canvas.drawBitmap(b, x, y, paint);
		b.recycle();
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		// The whole image, untransformed.
		drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 0, x, y, anchor);
	}

	/** The anchor places the transformed region, whose width and height swap for transforms 4..7 */
	public void drawRegion(Image src, int x_src, int y_src, int width, int height,
			int transform, int x_dest, int y_dest, int anchor) {
		// transform must be 0..7; any other value throws ArrayIndexOutOfBoundsException.
		int[] t = TRANSFORMS[transform];
		// Transforms 4..7 swap the axes, so the footprint is height by width; for example, a 20x40
		// region under transform 5 covers 40x20.
		int w = transform < 4 ? width : height;
		int h = transform < 4 ? height : width;
		// Anchor bits shift the footprint's top-left corner; VCENTER (2) and BOTTOM (32) do the
		// same vertically, while TOP and LEFT leave it in place.
		if ((anchor & 1) != 0) {
			x_dest -= w / 2;
		} else if ((anchor & 8) != 0) {
			x_dest -= w;
		}
		if ((anchor & 2) != 0) {
			y_dest -= h / 2;
		} else if ((anchor & 32) != 0) {
			y_dest -= h;
		}
		// a negative factor maps a source edge at 0 onto the far edge of the destination
		float tx = x_dest + (t[0] < 0 || t[1] < 0 ? w : 0);
		float ty = y_dest + (t[2] < 0 || t[3] < 0 ? h : 0);
		// The matrix is row-major 3x3. For transform 2, t is {-1, 0, 0, 1}, so x' = -x + x_dest +
		// w, which maps source x 0 to the right edge and source x w to x_dest.
		matrix.setValues(new float[] {t[0], t[1], tx, t[2], t[3], ty, 0, 0, 1});
		// Saved and restored around the matrix, so neither it nor anything else leaks into later
		// calls or into the clip layer.
		canvas.save();
		canvas.concat(matrix);
		srcRect.set(x_src, y_src, x_src + width, y_src + height);
		// The destination is the region's own size at the origin; the matrix alone places it and
		// turns it.
		dstRect.set(0, 0, width, height);
		canvas.drawBitmap(src.bitmap, srcRect, dstRect, paint);
		canvas.restore();
	}
}
