/*
 * Drives an app under Robolectric for a command-line run. launch builds the chosen activity. For
 * each step, play sends input to the window on top, follow brings up the services and activities
 * the app started and unwinds finished ones, and record writes a PNG and the visible texts of that
 * window. below holds paused activities as a stack, services keeps one controller per class, and
 * toasts counts the toasts already written. Time passes only through waitFor, which runs the main
 * looper in 20 ms slices while real time elapses.
 */
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.microedition.MidpTestRunner;

import com.ixrotix.util.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start command's host, not a test: it starts one Activity under Robolectric and plays the
 * given steps, writing after each step a screenshot and the visible texts to target/launch/.
 *
 *   mvn -q test -Dtest=Launch -Dlaunch.activity=CLASS [-Dlaunch.steps="STEP;STEP;..."]
 *
 * An Activity that the app starts comes on top; when it finishes, the one below resumes. A Service
 * that the app starts is created and started, and destroyed at the end. A toast shown since the last
 * step is one more line of that step's texts.
 * Steps: wait:MS, key:ANDROID_KEYCODE[,MS] (pressed, held 200 or MS ms, released), tap:X,Y (window pixels),
 * click:VIEW_ID_NAME, type:VIEW_ID_NAME=TEXT. Each step is followed by a short wait. Steps and
 * records go to the window on top: a showing dialog's, else the activity's.
 * -Dlaunch.qualifiers sets the screen (default: 640x360 landscape for the game, else 360x640).
 * For the earn app (any activity but the game's) it first starts the server stand-in on loopback.
 */
@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	private Activity activity;
	private ActivityController<?> controller;
	/**
	 * The most recently paused controller is resumed when the one on top finishes.
	 */
	private final ArrayDeque<ActivityController<?>> below = new ArrayDeque<ActivityController<?>>();
	/**
	 * Keyed by class name, so a second start reaches the service already created.
	 */
	private final Map<String, ServiceController<?>> services = new HashMap<String, ServiceController<?>>();
	private int toasts;

	@Test
	public void launch() throws Exception {
		String name = System.getProperty("launch.activity", "com.ixrotix.ActivityWKZ2");
		RuntimeEnvironment.setQualifiers(System.getProperty("launch.qualifiers",
				name.equals("com.ixrotix.ActivityWKZ2") ? "w640dp-h360dp-land-mdpi" : "w360dp-h640dp-port-mdpi"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		if (!name.equals("com.ixrotix.ActivityWKZ2")) {
			AppServer.useFor(RuntimeEnvironment.getApplication());
		}
		File out = new File("target/launch");
		out.mkdirs();
		// Clears earlier runs' files, so only this run's records remain.
		for (File old : out.listFiles()) {
			old.delete();
		}
		// setup takes the activity through create, start and resume before the first wait.
		show(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup());
		waitFor(1000);
		follow();
		record(out, 0, "start");
		// An empty property gives one empty step, which the trim check skips; records are numbered
		// by position, so blank steps leave gaps.
		String[] steps = System.getProperty("launch.steps", "").split(";");
		for (int i = 0; i < steps.length; i++) {
			if (steps[i].trim().length() > 0) {
				play(steps[i].trim());
				follow();
				record(out, i + 1, steps[i].trim());
			}
		}
		// Only the activity on top is torn down here; paused ones left in below are not.
		controller.pause().stop().destroy();
		for (ServiceController<?> service : services.values()) {
			service.destroy();
		}
		ShadowLooper.idleMainLooper();
	}

	private void show(ActivityController<?> next) {
		controller = next;
		activity = (Activity) next.get();
	}

	/** Runs the services that the app started, brings up its activities, and goes back below what finished */
	private void follow() throws Exception {
		Intent next;
		// Services are handled before activities, so a service started during a new activity's
		// setup is handled only by the next follow.
		while ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (next.getComponent() == null) {
				continue;
			}
			String name = next.getComponent().getClassName();
			if (!services.containsKey(name)) {
				services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), next).create());
			}
			// The start id is the number of known services, and each start delivers its own
			// intent.
			services.get(name).withIntent(next).startCommand(0, services.size());
			waitFor(500);
		}
		while ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (next.getComponent() == null) {
				continue;
			}
			// The current activity is paused and kept beneath the new one, which is built from the
			// started intent.
			controller.pause();
			below.push(controller);
			show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup());
			waitFor(500);
		}
		// Finished activities are destroyed one at a time and the one below resumed; the first
		// activity is never popped.
		while (activity.isFinishing() && !below.isEmpty()) {
			controller.pause().stop().destroy();
			show(below.pop().resume());
			waitFor(500);
		}
	}

	private void play(String step) {
		// The verb ends at the first colon; a step without a colon throws from substring.
		String verb = step.substring(0, step.indexOf(':'));
		String arg = step.substring(step.indexOf(':') + 1);
		View root = top();
		if (verb.equals("wait")) {
			waitFor(Integer.parseInt(arg));
			return;
		} else if (verb.equals("key")) {
			String[] hold = arg.split(",");
			int code = Integer.parseInt(hold[0]);
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			// The key is held for 200 ms unless a second value is given.
			waitFor(hold.length > 1 ? Integer.parseInt(hold[1]) : 200);
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		} else if (verb.equals("tap")) {
			String[] xy = arg.split(",");
			float x = Float.parseFloat(xy[0]), y = Float.parseFloat(xy[1]);
			long now = SystemClock.uptimeMillis();
			// Both events share one down time, and the up event comes 200 ms after it.
			root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
			waitFor(200);
			root.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, x, y, 0));
		} else if (verb.equals("click")) {
			root.findViewById(id(arg)).performClick();
		} else if (verb.equals("type")) {
			// The limit of 2 lets the text itself contain '='.
			String[] field = arg.split("=", 2);
			((TextView) root.findViewById(id(field[0]))).setText(field[1]);
		} else {
			throw new IllegalArgumentException("unknown step " + step);
		}
		waitFor(500);
	}

	/** The window on top: a showing dialog's of the activity on top, else the activity's */
	private View top() {
		// Only the most recent dialog is considered.
		Dialog dialog = ShadowDialog.getLatestDialog();
		Context owner = dialog == null ? null : dialog.getContext();
		// The dialog's context is unwrapped until an Activity is reached, so a wrapped context
		// still matches its activity.
		while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
			owner = ((ContextWrapper) owner).getBaseContext();
		}
		// If the latest dialog belongs to another activity, or is not showing, the activity's own
		// window is used.
		return owner == activity && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
	}

	private int id(String name) {
		// An unknown name gives id 0, findViewById then returns null, and the click or type step
		// throws NullPointerException.
		return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
	}

	/** Real time passes for the app's own threads while the main looper runs, its clock going along */
	private static void waitFor(int ms) {
		// waitFor(500) runs about 25 slices of looper time and sleep; an interrupt ends the wait
		// early and skips the final idle.
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
		// A last idle runs whatever tasks are due at the end.
		ShadowLooper.idleMainLooper();
	}

	private void record(File out, int n, String step) throws Exception {
		Activity top = activity;
		View root = top();
		// A window not yet laid out is skipped, so that step writes no files.
		if (top.getWindow().peekDecorView() == null || root.getWidth() == 0) {
			return;
		}
		Bitmap shot = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(shot));
		String base = String.format("%02d", n);
		FileOutputStream png = new FileOutputStream(new File(out, base + ".png"));
		shot.compress(Bitmap.CompressFormat.PNG, 100, png);
		png.close();
		PrintWriter texts = new PrintWriter(new File(out, base + ".txt"), "UTF-8");
		texts.println("# " + step + " -> " + top.getClass().getName());
		writeTexts(root, texts);
		List<android.widget.Toast> shown = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toasts < shown.size(); toasts++) {
			// The toast's text is read from its shadow's field by reflection.
			texts.println("toast: " + ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text"));
		}
		texts.close();
	}

	private static void writeTexts(View view, PrintWriter texts) {
		// An invisible view hides its whole subtree from the texts.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				writeTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
