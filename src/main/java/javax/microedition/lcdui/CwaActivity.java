/*
 * Hosts a MIDlet as an Android activity. onCreate instantiates the class named in the meta-data by
 * reflection. onResume, onPause and onDestroy then drive startApp, pauseApp and destroyApp.
 * Display.setCurrent writes the shown Displayable into current, and key events reach it only when
 * it is a Canvas.
 */
package javax.microedition.lcdui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;

import javax.microedition.midlet.MIDlet;

/**
 * Runs the MIDlet named by the activity's meta-data "MIDlet-1" in the manifest: it shows the
 * current Displayable, turns Android keys into MIDP key codes for the current Canvas, and hands
 * pause, resume and destroy to the MIDlet.
 */
public class CwaActivity extends Activity {

	/**
	 * Static so that MIDlet's field initializer and Display.getDisplay can reach the activity; it
	 * always points at the most recently created instance.
	 */
	private static CwaActivity activity;

	final Display display = new Display(this);
	Displayable current;
	private MIDlet midlet;

	/** The activity whose MIDlet is running or being created */
	public static CwaActivity getActivity() {
		return activity;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before the MIDlet is constructed, because MIDlet's field initializer reads
		// getActivity().
		activity = this;
		try {
			ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(),
					PackageManager.GET_META_DATA);
			midlet = (MIDlet) Class.forName(info.metaData.getString("MIDlet-1")).newInstance();
		} catch (Exception e) {
			// A missing meta-data entry or class makes the start fail outright instead of leaving
			// midlet null.
			throw new RuntimeException(e);
		}
	}

	protected void onResume() {
		super.onResume();
		// onResume also follows the first onCreate, so startApp is called both on the first start
		// and on every return.
		midlet.startApp();
	}

	protected void onPause() {
		super.onPause();
		midlet.pauseApp();
	}

	protected void onDestroy() {
		super.onDestroy();
		midlet.destroyApp(true);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int code = midpKeyCode(keyCode);
		if (code == 0 || !(current instanceof Canvas)) {
			return super.onKeyDown(keyCode, event);
		}
		// Android repeats onKeyDown while a key is held; only the first event reaches the Canvas,
		// giving one keyPressed per press.
		if (event.getRepeatCount() == 0) {
			((Canvas) current).keyPressed(code);
		}
		return true;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		int code = midpKeyCode(keyCode);
		if (code == 0 || !(current instanceof Canvas)) {
			return super.onKeyUp(keyCode, event);
		}
		((Canvas) current).keyReleased(code);
		return true;
	}

	/** MIDP codes: -1..-4 up, down, left, right; -5 fire; -6, -7 left and right soft; '0'..'9', '*', '#' */
	private static int midpKeyCode(int keyCode) {
		// Digits map to their characters, for example KEYCODE_5 gives '0' + 5 = '5' (53). Unmapped
		// keys give 0, which both handlers pass on to Android.
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			return -1;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			return -2;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			return -3;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			return -4;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			return -5;
		case KeyEvent.KEYCODE_SOFT_LEFT:
		case KeyEvent.KEYCODE_MENU:
			return -6;
		case KeyEvent.KEYCODE_SOFT_RIGHT:
		case KeyEvent.KEYCODE_BACK:
			// Back maps to the right soft key, so while a Canvas is current Back goes to the game
			// and does not reach Android's default handling.
			return -7;
		case KeyEvent.KEYCODE_STAR:
			return '*';
		case KeyEvent.KEYCODE_POUND:
			return '#';
		}
		if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
			return '0' + keyCode - KeyEvent.KEYCODE_0;
		}
		return 0;
	}
}
