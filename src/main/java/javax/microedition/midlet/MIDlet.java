/*
 * The base of the game's MIDlet. CwaActivity creates it and drives its lifecycle, and
 * notifyDestroyed finishes that same activity.
 */
package javax.microedition.midlet;

import javax.microedition.lcdui.CwaActivity;

/**
 * A MIDlet runs inside the CwaActivity that creates it
 */
public abstract class MIDlet {

	/**
	 * Captured at construction, so a MIDlet must be created while CwaActivity.onCreate runs, after
	 * the static activity has been set.
	 */
	private final CwaActivity activity = CwaActivity.getActivity();

	public abstract void startApp();

	public abstract void pauseApp();

	public abstract void destroyApp(boolean unconditional);

	/** Ends the activity, once */
	public final void notifyDestroyed() {
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}
}
