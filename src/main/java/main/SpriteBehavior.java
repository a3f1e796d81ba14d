/*
 * Declares the calls an implementation answers for a role's sprites: data setup, spawning,
 * per-frame update, collision and clearing.
 */
package main;

import javax.microedition.lcdui.Image;

/**
 * What a role's spawned sprites do; GameRole hands its perform* calls on to it.
 */
public interface SpriteBehavior {

	void setSpriteDatas(GameLogic gameLogic, byte nums, Image[] image, short[] modules, short[][] frames,
			short[] attackBoxes, short[] beatBoxes);

	void freeOffensive();

	void makeSprite(byte state, GameRole role, int x, int y, int z);

	void collision(GameRole role);

	void spriteUpDate();

	void cancelOff();
}
