/*
 * The activity's screen. setCurrent stores the next Displayable at once and swaps the content view
 * on the UI thread, so it can be called from any thread.
 */
package javax.microedition.lcdui;

import javax.microedition.midlet.MIDlet;

/**
 * The screen of the running CwaActivity
 */
public class Display {

	private final CwaActivity activity;

	Display(CwaActivity activity) {
		this.activity = activity;
	}

	public static Display getDisplay(MIDlet m) {
		// The MIDlet argument is ignored; the display returned belongs to the latest created
		// activity.
		return CwaActivity.getActivity().display;
	}

	public void setCurrent(final Displayable nextDisplayable) {
		activity.current = nextDisplayable;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.setContentView(nextDisplayable.getView(activity));
			}
		});
	}
}
