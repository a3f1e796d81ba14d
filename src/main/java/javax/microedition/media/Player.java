/*
 * Maps MIDP player states onto one MediaPlayer that Manager has already prepared, so realize and
 * prefetch only change the state number. state is volatile because the completion listener can run
 * on a different thread from the game's calls.
 */
package javax.microedition.media;

import android.media.MediaPlayer;

import javax.microedition.media.control.VolumeControl;

/**
 * A prepared MediaPlayer with the MIDP player states. stop, and the end of a finite loop, go back
 * to PREFETCHED; start plays on from there.
 */
public class Player implements VolumeControl {

	public static final int CLOSED = 0;
	public static final int UNREALIZED = 100;
	public static final int REALIZED = 200;
	public static final int PREFETCHED = 300;
	public static final int STARTED = 400;

	private final MediaPlayer mediaPlayer;
	/**
	 * Starts at UNREALIZED even though the MediaPlayer is already prepared.
	 */
	private volatile int state = UNREALIZED;

	Player(MediaPlayer mediaPlayer) {
		this.mediaPlayer = mediaPlayer;
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				// Only a STARTED player moves back; a looping player never completes, so it stays
				// STARTED.
				if (state == STARTED) {
					state = PREFETCHED;
				}
			}
		});
	}

	public int getState() {
		return state;
	}

	public void realize() {
		if (state == UNREALIZED) {
			state = REALIZED;
		}
	}

	public void prefetch() {
		if (state == UNREALIZED || state == REALIZED) {
			state = PREFETCHED;
		}
	}

	/** -1 loops for ever; any other count plays once */
	public void setLoopCount(int count) {
		// MediaPlayer can only loop forever or play once, so a count of 3, for example, plays
		// once.
		mediaPlayer.setLooping(count == -1);
	}

	public void start() {
		// From UNREALIZED or REALIZED it prefetches first; from CLOSED nothing happens, since both
		// prefetch and the check fail.
		prefetch();
		if (state == PREFETCHED) {
			mediaPlayer.start();
			state = STARTED;
		}
	}

	public void stop() {
		if (state == STARTED) {
			// pause rather than stop keeps the MediaPlayer prepared, so a later start resumes
			// where it paused.
			mediaPlayer.pause();
			state = PREFETCHED;
		}
	}

	/** Back to REALIZED, rewound */
	public void deallocate() {
		if (state == PREFETCHED) {
			// Only from PREFETCHED; a playing player has to be stopped first.
			mediaPlayer.seekTo(0);
			state = REALIZED;
		}
	}

	public void close() {
		if (state != CLOSED) {
			mediaPlayer.release();
			state = CLOSED;
		}
	}

	/** "VolumeControl" is the only control */
	public Control getControl(String controlType) {
		// Player itself implements VolumeControl.
		return "VolumeControl".equals(controlType) ? this : null;
	}

	public int setLevel(int level) {
		// Clamped to 0..100, so for example 150 becomes 100 (volume 1.0) and -5 becomes 0.
		level = Math.max(0, Math.min(100, level));
		mediaPlayer.setVolume(level / 100f, level / 100f);
		return level;
	}
}
