/*
 * Holds the view's world position and screen offset. setWorld and setCameraSize must come before
 * setCameraPosition, which clamps against them; getX and getY then map world points to the screen
 * for drawing through tg.
 */
package tool;

/**
 * The view onto the world: CameraX/CameraY is the world point at the view's top-left corner, shown
 * at CameraXInScreen/CameraYInScreen on the screen. Positions are clamped so the view stays in the
 * world.
 */
public class Camera {
	public int CameraX, CameraY, CameraW, CameraH;
	public int CameraXInScreen, CameraYInScreen;
	public int WorldX, WorldY, WorldW, WorldH;
	public TGraphics tg;

	public void setCameraSize(int w, int h) {
		CameraW = w;
		CameraH = h;
	}

	public void setCameraPositionInScreen(int x, int y) {
		CameraXInScreen = x;
		CameraYInScreen = y;
	}

	public void setWorld(int x, int y, int w, int h) {
		WorldX = x;
		WorldY = y;
		WorldW = w;
		WorldH = h;
	}

	public void setCameraPosition(int x, int y) {
		CameraX = filmValidateCameraX(x, WorldW);
		CameraY = filmValidateCameraY(y, WorldH);
	}

	/** Moves by dx, dy and keeps the view inside 0..w, 0..h */
	public void moveCamera(int dx, int dy, int w, int h) {
		// Unlike setCameraPosition, this clamps to 0..w-CameraW and ignores WorldX; Math.max runs
		// last, so a view wider than w sits at 0.
		CameraX = Math.max(Math.min(CameraX + dx, w - CameraW), 0);
		CameraY = Math.max(Math.min(CameraY + dy, h - CameraH), 0);
	}

	/** x as far as the view fits in a world of width worldW from WorldX; a narrow world keeps its left edge */
	public int filmValidateCameraX(int x, int worldW) {
		// With WorldX 0, worldW 960 and CameraW 640, x is held to 0..320. With worldW 500, the min
		// gives -140 and the max brings it back to 0.
		return Math.max(Math.min(x, WorldX + worldW - CameraW), WorldX);
	}

	public int filmValidateCameraY(int y, int worldH) {
		return Math.max(Math.min(y, WorldY + worldH - CameraH), WorldY);
	}

	/** World to screen */
	public int getX(int x) {
		// For example, CameraX 100 and CameraXInScreen 4 put world x 150 at screen x 54.
		return x - CameraX + CameraXInScreen;
	}

	public int getY(int y) {
		return y - CameraY + CameraYInScreen;
	}

	/**
	 * Whether a region drawn at world point x, y with the transform (placed as TGraphics.drawRegion
	 * places it) meets the view.
	 */
	public boolean drawAble(int x, int y, int w, int h, int trans) {
		// Transforms 4..7 swap width and height; then, for the listed transforms, the box starts w
		// to the left of x or h above y.
		if (trans >= 4) {
			int t = w;
			w = h;
			h = t;
		}
		if (trans == 2 || trans == 3 || trans == 5 || trans == 7) {
			x -= w;
		}
		if (trans == 1 || trans == 3 || trans == 6 || trans == 7) {
			y -= h;
		}
		return Util.crashAble(x, y, x + w, y + h, CameraX, CameraY, CameraX + CameraW, CameraY + CameraH);
	}

	/** Text in colour c1 with a one-pixel outline in c2, at screen point x, y */
	public void drawDoubleString(String s, int x, int y, int anchor, int c1, int c2) {
		// The outline is the text drawn four times in c2, one pixel off each way, with c1 drawn on
		// top.
		tg.g.setColor(c2);
		tg.g.drawString(s, x - 1, y, anchor);
		tg.g.drawString(s, x + 1, y, anchor);
		tg.g.drawString(s, x, y - 1, anchor);
		tg.g.drawString(s, x, y + 1, anchor);
		tg.g.setColor(c1);
		tg.g.drawString(s, x, y, anchor);
	}
}
