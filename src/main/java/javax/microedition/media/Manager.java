/*
 * Builds a Player by opening a sound asset through Util.context and preparing a MediaPlayer
 * synchronously, so createPlayer blocks until the sound is ready to play.
 */
package javax.microedition.media;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.android.Util.Util;

import java.io.IOException;

/**
 * Players for sounds in assets: the path is the asset's name with a leading "/"
 */
public class Manager {

	/**
	 * Returns the same list whatever the protocol.
	 */
	public static String[] getSupportedContentTypes(String protocol) {
		return new String[] {"audio/midi", "audio/x-wav", "audio/mpeg"};
	}

	/** Throws IOException when the file is missing or cannot be played */
	public static Player createPlayer(String path, String type) throws IOException {
		MediaPlayer mediaPlayer = new MediaPlayer();
		try {
			// substring(1) drops the leading "/", so "/a.mid" opens the asset a.mid; openFd only
			// works for assets stored uncompressed.
			AssetFileDescriptor fd = Util.context.getAssets().openFd(path.substring(1));
			mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			fd.close();
			mediaPlayer.prepare();
		} catch (IOException e) {
			// The MediaPlayer is released on every failure. Runtime errors such as
			// IllegalStateException reach the caller as IOException.
			mediaPlayer.release();
			throw e;
		} catch (RuntimeException e) {
			mediaPlayer.release();
			throw new IOException(e.toString());
		}
		return new Player(mediaPlayer);
	}
}
