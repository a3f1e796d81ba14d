/*
 * Manages one MIDI background track and a table of WAV effect players through the MIDP media API,
 * with the volume field gating all playback. createMusic closes any earlier track, then realizes
 * and prefetches the new one so playMusic or playMusicOnce can start it at once. A volume of zero
 * or less makes those calls close the track instead of playing it. Effects are prefetched one at a
 * time by createSound and started by slot index through playSound, which skips empty slots.
 */
package tool;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class Sound {
	/**
	 * Static, so one switch covers every instance; when true, createMusic applies setVolume to
	 * each new track.
	 */
	public static boolean sound_tiaojie=false;
	Player music = null;
	public String musicStr;
	public int volume;
	public boolean wavAble = false;
	Player[] sounds;
	public VolumeControl vc=null;
	
	/**
	 * 判断系统声音格式是否支持wav
	 * @return boolean
	 */
	public boolean waveAble() {
		String ftypes[] = Manager.getSupportedContentTypes(null);
		for (int i = 0; i < ftypes.length; i++) {
			if ("audio/x-wav".equals(ftypes[i])) {
				wavAble = true;
				return true;
			}
		}
		wavAble = false;
		return false;
	}

	/**
	 * Initialize the music
	 */
	public void createMusic(String path) {
// This must run before musicStr is set, because closeMusic clears musicStr. The path parameter
// restores it afterwards, which is also what lets musicPlay pass musicStr back in.
closeMusic();
		try {
			musicStr = path;// 记住当前的音乐 
			music = Manager.createPlayer(path, "audio/midi");
			if (music != null && music.getState() != Player.CLOSED) {
				music.realize();
				music.prefetch();
			}
			if(sound_tiaojie){
			setVolume();}
		} catch (Exception e) {
		}
		
		
	}
	
	public void setVolume(){
		if(music!=null){
			vc=(VolumeControl)music.getControl("VolumeControl");
			// The level is volume times 40, so volume 2 asks for 80; VolumeControl clamps levels
			// to the range 0 to 100.
			vc.setLevel(volume*40);
		}
	}

	/**
	 * Play the music
	 */
	public void playMusic() {
		if (volume <= 0) {
			closeMusic();
		} else {
			try {
				if (music != null && music.getState() == Player.PREFETCHED) {
					// A loop count of -1 repeats the track until it is stopped.
					music.setLoopCount(-1);
					music.start();
				}
			} catch (Exception e) {
			}
		}

	}

	public void playMusicOnce() {
		if (volume <= 0) {
			closeMusic();
		} else {
			try {
				if (music != null && music.getState() == Player.PREFETCHED) {
					music.setLoopCount(1);
					music.start();
				}
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Initialize the sounds
	 */
	public void createSounds(int length) {
		sounds = new Player[length];
	}

	public Player createSound(String path) {
		Player sound = null;
		try {
			sound = Manager.createPlayer(path, "audio/x-wav");
			if (sound != null && sound.getState() != Player.CLOSED) {
				sound.realize();
				sound.prefetch();
			}
		} catch (Exception e) {
			// A failed wav load clears wavAble, closes the player and the slot receives null.
			wavAble = false;
			if (sound != null) {
				sound.close();
			}
			sound = null;
		}
		return sound;
	}

	/**
	 * Play the sounds
	 */
	public void playSound(int i) {
		if(volume > 0)
		{
				try {
					if (sounds[i] != null) {
						vc=(VolumeControl)sounds[i].getControl("VolumeControl");
						vc.setLevel(volume*25);
						// A playing effect is stopped, deallocated and prefetched again so that
						// start begins it from the top rather than resuming where it stopped.
						if (sounds[i].getState() == Player.STARTED) {
							sounds[i].stop();
							sounds[i].deallocate();
							sounds[i].prefetch();
						}
						if (sounds[i].getState() == Player.PREFETCHED) {
								sounds[i].start();
						}
					}
				} catch (Exception e) {
					System.out.println("play sound error");
				}
		}

	}

	/**
	 * Pause the music
	 */
	public void pauseMusic() {
		try {
			if (music != null && music.getState() == Player.STARTED) {
				music.stop();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Close the music
	 */
	public void closeMusic() {
		if (music != null) {
			music.close();
			music = null;
			System.gc();
			musicStr = null;
		}
	}

	/**
	 * Recreate the current music if it is not playing
	 */
	public void musicPlay() {
		if (music != null) {
			if (music.getState() != Player.STARTED) {
				if (volume > 0) {
					System.out.println("do create music");
					createMusic(musicStr);
				}
			}
		}
	}

}
