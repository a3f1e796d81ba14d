/*
 * Emulates the MIDP Canvas on Android. Everything is painted into one fixed 640x360 offscreen
 * bitmap, and an Android View scales that bitmap to its own size. repaint() runs the subclass's
 * paint on the calling thread while holding a lock on the bitmap. The view's onDraw takes the same
 * lock, so the screen never shows a half-painted frame.
 */
package javax.microedition.lcdui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * A 640x360 frame: repaint() paints it on the calling thread, and the view shows it scaled to the
 * screen. Touches reach the pointer callbacks in frame coordinates.
 */
public abstract class Canvas extends Displayable {

	private static final int WIDTH = 640;
	private static final int HEIGHT = 360;

	private final Bitmap frame = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
	private final Graphics graphics = new Graphics(new android.graphics.Canvas(frame));
	private View view;

	protected abstract void paint(Graphics g);

	/** The frame always fills the screen */
	public void setFullScreenMode(boolean mode) {
	}

	public int getWidth() {
		return WIDTH;
	}

	public int getHeight() {
		return HEIGHT;
	}

	public final void repaint() {
		synchronized (frame) {
			graphics.reset();
			paint(graphics);
		}
		if (view != null) {
			// Uses postInvalidate rather than invalidate, because repaint normally runs on the
			// game thread and not on the UI thread.
			view.postInvalidate();
		}
	}

	/** repaint() has already painted */
	public final void serviceRepaints() {
	}

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	View getView(Context context) {
		// Created once and then reused, so every setCurrent of this Canvas installs the same view.
		if (view == null) {
			view = new View(context) {
				private final Rect screen = new Rect();

				protected void onDraw(android.graphics.Canvas c) {
					screen.set(0, 0, getWidth(), getHeight());
					synchronized (frame) {
						c.drawBitmap(frame, null, screen, null);
					}
				}

				public boolean onTouchEvent(MotionEvent e) {
					// Scales view pixels back to frame pixels; for example, x 540 on a 1080-wide
					// view gives 540 * 640 / 1080 = 320.
					int x = (int) (e.getX() * WIDTH / getWidth());
					int y = (int) (e.getY() * HEIGHT / getHeight());
					switch (e.getActionMasked()) {
					case MotionEvent.ACTION_DOWN:
						pointerPressed(x, y);
						break;
					case MotionEvent.ACTION_MOVE:
						pointerDragged(x, y);
						break;
					case MotionEvent.ACTION_UP:
						pointerReleased(x, y);
						break;
					}
					// Every touch is consumed so the view keeps receiving the MOVE and UP of the
					// gesture; other actions, such as CANCEL, reach no callback.
					return true;
				}
			};
		}
		return view;
	}
}
