/*
 * Manages a fixed pool of spawned GameRole sprites that attack other roles, stepping each one
 * through frame rows in logic.manager.off_actions. setSpriteDatas must run first to build the
 * pool. makeSprite then claims the first idle slot, spriteUpDate advances every live sprite's
 * movement and animation each pass, and collision tests live sprites against a role and applies
 * the reaction chosen by the sprite's attackType. A slot is live while isSprite is true;
 * dieSprite, cancelOff and freeOffensive release slots and take them out of
 * logic.manager.roleVector. Twine and star-shower states share flags and counters on
 * logic.manager.player.
 */
package main;

import javax.microedition.lcdui.Image;

import tool.Util;

/**
 *衍生兵处理
 */
public class OffensiveSprite implements SpriteBehavior {

    /**
     * Game context saved by setSpriteDatas; every other method reaches the manager, player and
     * fight state through it.
     */
    GameLogic logic;
    /**
     * 衍生兵
     */
    GameRole[] off;

    /**
     * Allocates the pool only while off is null, so a later call with a different nums keeps the
     * existing length and only reloads image, module, frame and box data into every slot. Missing
     * slots are created once and reused by later calls.
     */
    @Override
    public void setSpriteDatas(GameLogic gameLogic, byte nums, Image[] image, short[] modules, short[][] frames, short[] attackBoxes, short[] beatBoxes) {
        logic = gameLogic;
        if (off == null) {
            off = new GameRole[nums];
        }
        for (int i = 0; i < off.length; i++) {
            if (off[i] == null) {
                off[i] = new GameRole(logic);
            }
            off[i].setSprite(image, modules, frames, attackBoxes, beatBoxes);
        }
    }

    /**
     * Releases the whole pool: each slot leaves roleVector, then the array itself is dropped and
     * Util.gameGC is invoked. Afterwards makeSprite, collision, spriteUpDate and cancelOff would
     * dereference a null off, so setSpriteDatas must run again before any of them. A second call
     * while off is already null does nothing.
     */
    @Override
    public void freeOffensive() {
        if (off != null) {
            for (int i = 0; i < off.length; i++) {
                logic.manager.roleVector.removeElement(off[i]);
                off[i] = null;
            }
            off = null;
            Util.gameGC();
        }

    }

    /**
     * Spawns at most one sprite: the first slot whose isSprite is false is filled from the owner
     * role and the break ends the search, so when every slot is live the call does nothing. The
     * new sprite shares the owner's abilitys array and takes its face, att, attackIndex and index,
     * so later hits and the state-6 ending refer back to that owner.
     */
    @Override
    public void makeSprite(byte state, GameRole role, int x, int y, int z) {
        for (int i = 0; i < off.length; i++) {
            if (!off[i].isSprite) {
                off[i].isDrawSprite = true;
                off[i].nonceState = state;
                off[i].face = role.face;
                off[i].loop = 0;
                off[i].abilitys = role.abilitys;
                off[i].att = role.att;
                off[i].attackIndex = role.attackIndex;
                // State 13 skips the ability lookup, so the slot keeps the attackType it already
                // had, which is -2 if dieSprite last released it.
                if (off[i].nonceState != 13) {
                    off[i].attackType = (byte) off[i].abilitys[off[i].attackIndex][13];
                }
                // actionRenewal arms the sprite for one hit; collision clears it on contact.
                off[i].isSprite = true;
                off[i].actionRenewal = true;
                off[i].index = role.index;
                off[i].setPosition(x, y, z);
                // State 11 drifts at a fixed 10 per pass along x with a z speed from
                // Util.getARandomInt(-5, 5); state 14 replaces the owner's facing with the
                // player's star-shower direction and keeps the star-shower id so spriteUpDate can
                // clear the matching entry when it lands.
                switch (off[i].nonceState) {
                    case 11: {
                        off[i].v_x = 10;
                        off[i].v_z = (byte) Util.getARandomInt(-5, 5);
                    }
                    break;
                    case 14: {
                        off[i].face = logic.manager.player.starShowerDir;
                        off[i].id = logic.manager.player.starShowerID;
                    }
                    break;
                }

                off[i].setA();
                off[i].setC();
                // Shows row 0 of the new state right away; spriteUpDate reads that same row 0 on
                // its first pass and applies its movement before advancing loop.
                off[i].frame = logic.manager.off_actions[off[i].nonceState][off[i].loop][0];
                logic.fight.gutVector.addElement(off[i]);
                logic.manager.roleVector.addElement(off[i]);
                break;
            }
        }
    }

    /**
     * For each live sprite, a hit needs the attack box to overlap the role's collision box in x
     * and y and their z spans, each z plus or minus az, to overlap, together with aAble, cAble and
     * actionRenewal and neither invincibility nor wudi on the role. The role's beatType is
     * overwritten with the sprite's attackType and the matching case applies the reaction; a type
     * with no case still gets setAttackingEffect but no setHited. The switches after the hit block
     * run for every live sprite whether or not it hit.
     */
    @Override
    public void collision(GameRole role) {
        for (int i = 0; i < off.length; i++) {
            if (off[i].isSprite) {
                if (off[i].aAble && role.cAble && !role.invincibility && Util.crashAble(off[i].al, off[i].at, off[i].ar, off[i].ab, off[i].z - off[i].az, off[i].z + off[i].az, role.cl, role.ct, role.cr, role.cb, role.z - role.az, role.z + role.az) && off[i].actionRenewal && !role.wudi) {
                    // A role still held by a type-101 hit (beatType 102) is first released through
                    // the boss enemy's performCancelOff.
                    if (role.beatType == 102) {
                        logic.manager.enemy[logic.manager.bossPlace].performCancelOff();
                        role.beatType = -2;
                    }
                    // Cleared on contact so the same sprite lands only once; type 109 re-arms it
                    // below.
                    off[i].actionRenewal = false;
                    // A role whose cease is 0 is turned to face back toward the sprite.
                    if (role.cease == 0) {
                        role.face = !off[i].face;
                    }
                    role.beatType = off[i].attackType;
                    switch (role.beatType) {
                        case 100: {
                            logic.manager.setHited(off[i], role);
                            off[i].nonceState = 2;
                            off[i].loop = 0;
                            // Pulls the role onto the sprite's position one unit lower in z, and
                            // eddy marks the sprite for the eddyRole call at the end of this pass.
                            role.setPosition(off[i].x, off[i].y, off[i].z - 1);
                            role.setAction((byte) 3, false, false);
                            off[i].eddy = true;
                            logic.manager.setDelay(off[i], role, 1, 1, 1);
                            break;
                        }
                        case 101: {
                            logic.manager.setHited(off[i], role);
                            off[i].nonceState = 5;
                            // Lifts the sprite to y -30 above the role; beatType 102 then keeps
                            // the role in action 3 on every later pass through the switch below
                            // until another hit replaces it.
                            off[i].setPosition(role.x, -30, role.z);
                            off[i].loop = 0;

                            role.beatType = 102;
                            role.setAction((byte) 3, false, false);
                            logic.manager.setDelay(off[i], role, 1, 1, 1);
                            break;
                        }
                        //缠绕
                        case 103: {
                            // The twine flags live on logic.manager.player, so only one twine is
                            // active at a time; attackType -2 matches no case, so the clinging
                            // sprite deals no further typed hit.
                            if (!logic.manager.player.isTwine) {
                                logic.manager.player.twineIndex = off[i].index;
                                logic.manager.player.isTwine = true;
                                off[i].nonceState = 7;
                                off[i].attackType = (byte) -2;

                                role.beatType = 104;
                                // Offset by 16 in x toward the sprite's facing side, 5 in y and 1
                                // in z, the same offsets spriteUpDate keeps during state 7; a
                                // sprite with face true against a role at x 100 sits at x 116.
                                off[i].setPosition(role.x + (off[i].face ? 16 : -16), role.y + 5, role.z + 1);
                                logic.manager.setHited(off[i], role);
                                logic.manager.setHitBack(role);
                                role.setAction((byte) 3, false, true);
                            }
                            break;
                        }
                        case 105: {
                            logic.manager.setHited(off[i], role);
                            logic.manager.setHitBack(role);
                            logic.manager.setBybang(role, (byte) 4, -4, 3, -18, 1, -6);
                            break;
                        }
                        case 106: {
                            logic.manager.setHited(off[i], role);
                            logic.manager.setHitBack(role);
                            logic.manager.setDelay(off[i], role, 1, 1, 1);
                            break;
                        }
                        case 107: {
                            logic.manager.setHited(off[i], role);
                            logic.manager.setHitBack(role);
                            logic.manager.setBybang(role, (byte) 4, -4, 3, -18, 1, -6);
                            break;
                        }
                        //星爆
                        case 108: {
                            logic.manager.setHited(off[i], role);
                            if (role.cease == 0) {
                                logic.manager.setBybang(role, (byte) 4, -5, 4, -28, 1, -6);
                            }
                            // Delay lengths come from column 6 of the owner's ability row; a value
                            // of 4 passes 4 and 3.
                            logic.manager.setDelay(off[i], role, 1, off[i].abilitys[off[i].attackIndex][6], off[i].abilitys[off[i].attackIndex][6] - 1);
                            break;
                        }
                        //连击
                        case 109: {
                            // Re-armed at once, so the sprite keeps hitting on later passes while
                            // it still overlaps.
                            off[i].actionRenewal = true;
                            logic.manager.setHited(off[i], role);
                            if (role.cease == 0) {
                                role.setAction((byte) 3, false, true);
                            }
                            logic.manager.setDelay(off[i], role, 2, off[i].abilitys[off[i].attackIndex][6], 0);
                            break;
                        }
                    }
                    logic.manager.setAttackingEffect(off[i], role, 0);
                }
                // Runs on every pass for each live sprite, hit or not.
                switch (off[i].attackType) {
                    case 101: {
                        // Past loop 26 a type-101 sprite homes in on the role, moving x and z by
                        // the step tracerMove returns for speed 10 from the sprite toward the
                        // role.
                        if (off[i].loop > 26) {
                            int[] speed = logic.manager.tracerMove(10, role.x, role.z, off[i].x, off[i].z);

                            off[i].x += speed[0];
                            off[i].z += speed[1];
                        }
                        break;
                    }
                    case 109:
                        // Type 109 is re-armed on every pass so it can hit repeatedly.
                        off[i].actionRenewal = true;
                        break;
                }
                switch (role.beatType) {
                    case 102:
                        role.setAction((byte) 3, false, true);
                        break;
                }
                logic.manager.eddyRole(off[i], role);
            }
        }
    }

    /**
     * Performs one step for every live sprite. A delayed sprite only counts delayLoop toward
     * delayFrame; otherwise the row at loop in off_actions[nonceState] supplies the frame and,
     * when the row has more than one byte, byte 1 as an x step signed by facing and byte 2 as a z
     * step, or a y step in state 14. Once loop passes the last row, the state decides whether the
     * sprite restarts, hands off to its owner or is released through dieSprite.
     */
    @Override
    public void spriteUpDate() {
        for (int i = 0; i < off.length; i++) {
            if (off[i].isSprite) {
                // A state-7 sprite is re-pinned to the player with the offsets collision used;
                // whenever the player's twineCounter is a multiple of 20 at this point, including
                // 0, the player loses 10 nonceLife and gets hit-back.
                if (off[i].nonceState == 7) {
                    off[i].setPosition(logic.manager.player.x + (off[i].face ? 16 : -16), logic.manager.player.y + 5, logic.manager.player.z + 1);
                    if (logic.manager.player.twineCounter % 20 == 0) {
                        logic.manager.player.nonceLife -= 10;
                        logic.manager.setHitBack(logic.manager.player);
                    }
                }
                if (!off[i].delay) {
                    if (off[i].loop < logic.manager.off_actions[off[i].nonceState].length) {
                        if (logic.manager.off_actions[off[i].nonceState][off[i].loop].length > 1) {
                            if (!off[i].delay) {
                                // face true adds the step and false subtracts it, so a row {f, 7,
                                // 0} moves x by +7 or -7.
                                if (off[i].face) {
                                    off[i].x += logic.manager.off_actions[off[i].nonceState][off[i].loop][1];
                                } else {
                                    off[i].x -= logic.manager.off_actions[off[i].nonceState][off[i].loop][1];
                                }
                                // State 14 falls along y; once y reaches 0 or more it is clamped
                                // to 0, its starShowerType entry at starShower[id][0] - 1 is
                                // cleared, and it becomes state 15 with attackType 108 and a
                                // shake. The frame read below then already comes from row 0 of
                                // state 15.
                                if (off[i].nonceState == 14) {
                                    off[i].y += logic.manager.off_actions[off[i].nonceState][off[i].loop][2];
                                    if (off[i].y >= 0) {
                                        off[i].y = 0;
                                        off[i].loop = 0;
                                        logic.manager.player.starShowerType[logic.manager.player.starShower[off[i].id][0] - 1] = false;
                                        off[i].nonceState = 15;
                                        off[i].attackType = 108;
                                        logic.fight.setShake(1);
                                    }
                                } else {
                                    off[i].z += logic.manager.off_actions[off[i].nonceState][off[i].loop][2];
                                }
                            }
                        } else {
                            // One-byte rows carry no step, so states 17 and 11 move by their own
                            // rules here.
                            switch (off[i].nonceState) {
                                case 17: {
                                    // Pins the sprite to the current enemy's x and z + 5, with y
                                    // set to ct - cb - 40.
                                    off[i].setPosition(logic.manager.enemy[logic.manager.enemyIndex].x, logic.manager.enemy[logic.manager.enemyIndex].ct - logic.manager.enemy[logic.manager.enemyIndex].cb - 40, logic.manager.enemy[logic.manager.enemyIndex].z + 5);
                                    break;
                                }
                                case 11: {
                                    // face true moves x by -v_x, so with v_x 10 each pass shifts x
                                    // by -10, and z changes by the fixed v_z chosen at spawn.
                                    off[i].x += off[i].face ? -off[i].v_x : off[i].v_x;
                                    off[i].z += off[i].v_z;
                                    break;
                                }
                            }
                        }
                        off[i].frame = logic.manager.off_actions[off[i].nonceState][off[i].loop][0];
                        off[i].loop++;
                    } else {
                        // loop has reached the row count of the current state.
                        switch (off[i].nonceState) {
                            case 6: {
                                // Hands the final position to the owner enemy, which enters action
                                // 6 where the sprite ended, before the slot is freed.
                                logic.manager.enemy[off[i].index].setAction((byte) 6, false, true);
                                logic.manager.enemy[off[i].index].setPosition(off[i].x, off[i].y, off[i].z);
                                dieSprite(i);
                            }
                            break;
                            case 7: {
                                // State 7 restarts its rows and never releases itself here.
                                off[i].loop = 0;
                            }
                            break;
                            case 15: {
                                // With star showers left, each false starShowerType entry is
                                // respawned through makeStarShower with the 1-based number j + 1,
                                // matching the -1 used when state 14 cleared it; then the shower
                                // entry is reset and the sprite released.
                                if (logic.manager.player.starShowerNums > 0) {
                                    for (int j = 0; j < logic.manager.player.starShowerType.length; j++) {
                                        if (!logic.manager.player.starShowerType[j]) {
                                            logic.manager.player.makeStarShower((byte) (j + 1));
                                        }
                                    }
                                }
                                logic.manager.player.starShower[off[i].id][0] = 0;
                                dieSprite(i);
                            }
                            break;
                            case 17:
                                dieSprite(i);
                                break;
                            default:
                                dieSprite(i);
                                break;
                        }
                    }
                } else {
                    // Starting from delayLoop 0 and delayFrame 3, three passes count up to 3 and
                    // the fourth clears delay, the counters and isDark, so movement resumes on the
                    // pass after that.
                    if (off[i].delayLoop < off[i].delayFrame) {
                        off[i].delayLoop++;
                    } else {
                        off[i].delay = false;
                        off[i].delayLoop = 0;
                        off[i].delayFrame = 0;
                        logic.manager.isDark = false;
                    }
                }
                // Recomputed for every live sprite after movement, including delayed ones.
                off[i].setA();
                off[i].setC();
            }
        }
    }

    /**
     * Frees slot i for makeSprite to reuse and takes it out of roleVector; attackType -2 means a
     * reused slot spawned in state 13 carries no earlier type.
     */
    private void dieSprite(int i) {
        off[i].isSprite = false;
        off[i].isDrawSprite = false;
        off[i].attackType = (byte) -2;
        off[i].loop = 0;
        logic.manager.roleVector.removeElement(off[i]);
    }

    @Override
    public void cancelOff() {
        for (int i = 0; i < off.length; i++) {
            if (off[i] != null) {
                off[i].isSprite = false;
                off[i].isDrawSprite = false;
                off[i].loop = 0;
                logic.manager.roleVector.removeElement(off[i]);
            }
        }
    }
}
