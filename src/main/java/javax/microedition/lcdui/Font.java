/*
 * One shared default font whose metrics come from a Paint set to Graphics.TEXT_SIZE, so widths
 * measured here match the text Graphics draws.
 */
package javax.microedition.lcdui;

import android.graphics.Paint;

/**
 * The one font Graphics draws with: its metrics
 */
public class Font {

	private static final Font DEFAULT = new Font();

	private final Paint paint = new Paint();

	private Font() {
		paint.setTextSize(Graphics.TEXT_SIZE);
	}

	public static Font getDefaultFont() {
		return DEFAULT;
	}

	public int stringWidth(String str) {
		// Rounded up, so a string always fits in the width reported.
		return (int) Math.ceil(paint.measureText(str));
	}

	public int getHeight() {
		return paint.getFontMetricsInt(null);
	}
}
