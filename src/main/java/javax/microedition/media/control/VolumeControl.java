/*
 * The one control Player exposes: the volume on MIDP's 0..100 scale.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;

public interface VolumeControl extends Control {

	/** level 0..100; returns the level set */
	int setLevel(int level);
}
