/*
 * Enemy behaviour built on GameRole. setAI loads this enemy's AI table, attack bounds and shared
 * attack sequence from logic.manager, indexing by id, so it must run after id is set, and ids
 * below 2 give a negative index. An optional RewriteBehavior strategy receives the performRewrite
 * calls; setRewriteBehavior must come first, or the call throws NullPointerException. Each call to
 * collisionPlayer applies at most one new hit, chosen by attackType, then runs the per-frame
 * effects of the current attack and of the player's beat state. dieJudge moves a role with no life
 * left into a death action once.
 */
package main;

import tool.Util;

/**
 * 敌人对象逻辑算法类
 * 
 */
public class GameEnemy extends GameRole {

	RewriteBehavior rewritebehavior;

	/** 敌人AI数据 */
	byte[][] aiData;

	short[][] att_bound;
	byte vx, vz;
	byte aiType, aiLoop;
	byte[][] att_sequence;
	/**
	 * There are six cooldown counters; setAttackcd allocates them at zero and att_cdUpDate counts
	 * them down.
	 */
	short[] att_cd;
	/** 攻击序列 */
	byte[] sepuence = { -1, -1, -1, -1, -1, -1 };

	public GameEnemy(GameLogic s) {
		super(s);
	}

	public void performRewriteAI(GameEnemy s) {
		rewritebehavior.rewriteAI(s);
		
	}

	public void performRewriteActionData(GameEnemy s) {
		rewritebehavior.rewriteActionData(s);
	}
	
	public void setRewriteBehavior(RewriteBehavior rw){
		this.rewritebehavior = rw;
	}
	public void setAI() {
		setAiData(logic.manager.aiDatas);
		// The manager's array is shared by reference, not copied.
		setAttSequence(logic.manager.att_sequence);
		setAttackcd();
		setBound(logic.manager.att_bounds);
		// initAI runs last so that each reload restarts with aiType and aiLoop at zero.
		initAI();
	}

	public void initAI() {
		aiType = 0;
		aiLoop = 0;
	}

	private void setAiData(byte[][][] b) {
		aiData = b[id - 2];
	}

	private void setAttSequence(byte[][] s) {
		att_sequence = s;
	}

	private void setAttackcd() {
		// A fresh array on each call, so setAI also clears any running cooldowns.
		att_cd = new short[6];
	}

	private void setBound(short[][][] b) {
		// Ids 14 and 15 take rows 5 and 6, and other ids take id - 2; for example, id 4 gives row
		// 2, so ids 7 and 8 share rows with 14 and 15.
		if (id == 14 || id == 15) {
			att_bound = b[id - 9];
		} else {
			att_bound = b[id - 2];
		}
	}

	public void setFace(boolean face) {
		this.face = face;
	}

	/**
	 * A positive counter drops by one per call, and a counter at zero or below is set to 0; a
	 * counter at 3 reaches 0 after three calls and stays there.
	 */
	void att_cdUpDate() {
		for (int i = 0; i < att_cd.length; i++) {
			if (att_cd[i] > 0) {
				att_cd[i]--;
			} else {
				att_cd[i] = 0;
			}
		}
	}

	/**
	 * Each axis steps p toward the lock point by at most its speed and snaps to it rather than
	 * overshooting; with p.x 100, lockX 95 and speedX 8, 92 is not above 95, so x becomes 95.
	 */
	private void allure(GameRole p, int speedX, int speedZ, int lockX, int lockZ) {
		if (p.x > lockX) {
			if (p.x - speedX > lockX) {
				p.x -= speedX;
			} else {
				p.x = lockX;
			}
		} else if (p.x < lockX) {
			if (p.x + speedX < lockX) {
				p.x += speedX;
			} else {
				p.x = lockX;
			}
		}
		if (p.z > lockZ) {
			if (p.z - speedZ > lockZ) {
				p.z -= speedZ;
			} else {
				p.z = lockZ;
			}
		} else if (p.z < lockZ) {
			if (p.z + speedZ < lockZ) {
				p.z += speedZ;
			} else {
				p.z = lockZ;
			}
		} 
	}

	/**
	 * A hit needs attacking enabled, the player collidable and no delay. An invincible player can
	 * still be hit while an event plays. The enemy's attack box must overlap the player's
	 * collision box, including the z range ±az against ±cz.
	 */
	public void collisionPlayer(GamePlayer p) {
		if (aAble
				&& p.cAble
				&& !delay
				&& (!p.invincibility || (p.invincibility && logic.event.isEventPlaying))
				&& Util.crashAble(al, at, ar,
						ab, z - az, z + az, p.cl,
						p.ct, p.cr, p.cb, p.z
								- p.cz, p.z + p.cz)
				&& actionRenewal && !logic.event.isDefer&&!p.wudi) {
			// A beat state of 102 first triggers performCancelOff on the boss slot.
			if (p.beatType == 102) {
				logic.manager.enemy[logic.manager.bossPlace]
						.performCancelOff();
				p.beatType = -2;
			}
			// This blocks repeat hits from the same attack until something sets actionRenewal back
			// to true.
			actionRenewal = false;
			// A player with cease 0 is turned to face the enemy.
			if (p.cease == 0) {
				if (face) {
					p.face = false;
				} else {
					p.face = true;
				}
			}
			p.beatType = attackType;
			switch (p.beatType) {
			case 0:
				logic.manager.setHited(this, p);
				logic.manager.setHitBack(p);
				logic.manager.setDelay(this, p, (byte) 1,
						abilitys[attackIndex][6], abilitys[attackIndex][6] - 1);
				break;
			case 9:
				logic.manager.setHited(this, p);
				p.setAction((byte) 3, false, true);
				break;
			case 5:
				logic.manager.setHited(this, p);
				logic.manager.setDelay(this, p, (byte) 1, 3, 1);
				break;
			case 8:
				System.out.println("转换场景 主角暂时消失");
				p.setAction((byte) 2, false, false);
				break;
			case 17:
				logic.manager.setHited(this, p);
				if (p.cease == 0) {
					logic.manager.setBybang(p, (byte) 4, -5, 3, -28, 1, -6);
				}
				logic.manager.setDelay(this, p, (byte) 1,
						abilitys[attackIndex][6], abilitys[attackIndex][6] - 1);
				break;
			case 7:
				logic.manager.setHited(this, p);
				logic.manager.setBybang(p, (byte) 4, -4, 1, -18, 1, -6);
				logic.manager.setDelay(this, p, (byte) 1, 2, 2);
				break;
			case 4:
				logic.manager.setHited(this, p);
				if (p.cease == 0) {
					logic.manager.setBump(p);
				}
				logic.manager.setDelay(this, p, (byte) 1,
						abilitys[attackIndex][6], abilitys[attackIndex][6] - 1);
				logic.manager.setAttackingEffect(this, p, (byte) 1);
				break;
			case 2:
				logic.manager.setHited(this, p);
				logic.manager.setHitBack(p);
				if (p.cease == 0) {
					logic.manager.setBybang(p, (byte) 4, -4, 3, -18, 1, -6);
				}
				logic.manager.setDelay(this, p, (byte) 1,
						abilitys[attackIndex][6], abilitys[attackIndex][6] - 1);
				break;
			case 6:
				// A grab turns into attack 30; the enemy plays action 15 or 16 by shape and the
				// player action 10, and case 30 below drives the rest.
				attackType = 30;
				if (shape == 0) {
					setAction((byte) 15, false, true);
				} else {
					setAction((byte) 16, false, true);
				}
				logic.manager.setDelay(this, p, (byte) 1, 4, 4);
				p.setAction((byte) 10, false, false);
				break;

			}
			// Every hit adds effect 0; case 4 has already added effect 1.
			logic.manager.setAttackingEffect(this, p, (byte) 0);
			// Column 3 of the ability row is a shake amount; a value of -1 or below means no
			// shake.
			if (abilitys[attackIndex][3] > -1) {
				logic.fight.setShake(abilitys[attackIndex][3]);
			}
			// Column 8 names a state k; it applies only if bit k of getExc() is clear and the
			// state is not already active. For k = 2, this tests mask 4 and sets abnState[1],
			// restarting abnTime[1].
			if (abilitys[attackIndex][8] > 0
					&& (p.getExc() & (1 << abilitys[attackIndex][8])) == 0
					&& !p.abnState[abilitys[attackIndex][8] - 1]) {
				p.abnState[abilitys[attackIndex][8] - 1] = true;
				p.abnTime[abilitys[attackIndex][8] - 1] = 0;
			}
		}
		// These per-frame effects run on every call, whether or not a new hit happened above.
		switch (attackType) {
		case 8:
			if (frame > 17 && frame < 22) {
				// During frames 18 to 21, the player is pulled toward a point 60 in front of the
				// enemy, at 8 per call on x and 6 on z.
				allure(p, 8, 6, face ? x - 60 : x + 60, z);
			}
			break;
		case 9:
			if (!delay) {
				// Re-enabling after the delay lets these attacks hit more than once.
				actionRenewal = true;
			}
			break;
		case 7:
			if (!delay) {
				actionRenewal = true;
			}
			if (frame == 25 || frame == 26) {
				allure(p, 5, 3, x, z);
			}
			break;
		case 18:
			if (p.cease == 0) {
				logic.manager.setBump(p);
			}
			logic.manager.setAttackingEffect(this, p, (byte) 1);
			break;
		case 11:
			switch (shape) {
			case 0:
				// While in state 14, loop 4 spawns sprite 12 and the even loops that follow spawn
				// sprite 11. There are three spawn points for shape 0 and fewer for the other
				// shapes, and x is mirrored by face.
				if (loop == 4 && nonceState == 14) {
					performMakeSprite((byte) 12, this, x
							+ (face ? -55 : 55), y - 58, z);
					performMakeSprite((byte) 12, this, x
							+ (face ? -63 : 63), y - 46, z);
					performMakeSprite((byte) 12, this, x
							+ (face ? -67 : 67), y - 30, z);
				} else if (loop >= 20 && loop <= 28 && loop % 2 == 0
						&& nonceState == 14) {
					performMakeSprite((byte) 11, this, x
							+ (face ? -55 : 55), y - 58, z);
					performMakeSprite((byte) 11, this, x
							+ (face ? -63 : 63), y - 46, z);
					performMakeSprite((byte) 11, this, x
							+ (face ? -67 : 67), y - 30, z);
				}
				break;
			case 1:
				if (loop == 4 && nonceState == 14) {
					performMakeSprite((byte) 12, this, x
							+ (face ? -57 : 57), y - 48, z);
					performMakeSprite((byte) 12, this, x
							+ (face ? -63 : 63), y - 35, z);
				} else if (loop >= 20 && loop <= 42 && loop % 2 == 0
						&& nonceState == 14) {
					performMakeSprite((byte) 11, this, x
							+ (face ? -57 : 57), y - 48, z);
					performMakeSprite((byte) 11, this, x
							+ (face ? -63 : 63), y - 35, z);
				}
				break;
			case 2:
				if (loop == 4 && nonceState == 14) {
					performMakeSprite((byte) 12, this, x
							+ (face ? -59 : 59), y - 45, z);
				} else if (loop >= 20 && loop <= 42 && loop % 2 == 0
						&& nonceState == 14) {
					performMakeSprite((byte) 11, this, x
							+ (face ? -59 : 59), y - 45, z);
				}
				break;
			}
			break;
		case 16:
			logic.manager.enemyIndex = (byte) Util
					.getARandomInt(logic.manager.enemy.length);
			// Draws are retried until a non-null slot comes up, so the loop ends only if some slot
			// is filled.
			while (logic.manager.enemy[logic.manager.enemyIndex] == null) {
				logic.manager.enemyIndex = (byte) Util
						.getARandomInt(logic.manager.enemy.length);
			}
			performMakeSprite(
					(byte) 17,
					this,
					logic.manager.enemy[logic.manager.enemyIndex].x,
					logic.manager.enemy[logic.manager.enemyIndex].ct
							- logic.manager.enemy[logic.manager.enemyIndex].cb - 40,
					logic.manager.enemy[logic.manager.enemyIndex].z + 5);
			break;
		case 30:
			// At loop 0 the player is pinned 20 in front of the enemy. For shape 0, loop 9 deals
			// damage and raises p.y by one, and loop 10 lowers it again; other shapes do this at
			// loops 3, 7 and 15 and at 4, 8 and 16. The last loop of the action deals the final
			// hit and knockback.
			if (loop == 0 && !delay) {
				p.x = face ? x - 20 : x + 20;
				p.y = y - 21;
				p.z = z - 1;
			} else if ((shape == 0 ? loop != 9
					: loop != 3 && loop != 7 && loop != 15)
					&& (shape == 0 ? loop != 10
							: loop != 4 && loop != 8 && loop != 16)) {
				if (loop == action[nonceState].length - 1) {
					logic.manager.setHited(this, p);
					logic.manager.setBybang(p, (byte) 4, -1, 3, -18, 1, -6);
					p.beatType = -2;
				}
			}else {
				if (loop == 9||loop == 3||loop == 7||loop == 15) {
					System.out.println("执行伤害");
					logic.manager.setHited(this, p);
					p.y++;
				}else if (loop == 10||loop == 4||loop == 8||loop == 16) {
					p.y--;
				}
			}
			break;
		}

		// While the beat state is 8, the player blinks on odd loops below 6 and is hidden for
		// loops 6 to 10. At loop 11 the player reappears, takes the hit and clears the state to
		// -1.
		switch (p.beatType) {
		case 8:
			p.cAble = false;
			p.loop = 1;
			if (loop < 6) {
				if (loop % 2 == 1) {
					p.isDrawSprite = false;
				} else {
					p.isDrawSprite = true;
				}
				p.cAble = false;
			} else if (loop < 11) {
				p.isDrawSprite = false;
				p.cAble = false;
			} else {
				p.isDrawSprite = true;
				p.beatType = -1;
				logic.manager.setHited(this, p);
				logic.manager.setBybang(p, (byte) 4, -4, 3, -18, 1, -6);
			}
			break;
		}
	}

	void dieJudge() {
		// Excluding actions 8, 9 and 10 and the failing flag keeps this from restarting the death
		// every frame.
		if ((nonceLife <= 0) && nonceState != 8 && !failing
				&& nonceState != 9 && nonceState != 10) {
			if (cease != 2) {
				setAction((byte) 8, false, false);
				// The fall direction follows face: +3 or -3.
				setFall(face ? 3 : -3, -18, 1, -6);
			} else {
				setAction((byte) 9, false, false);
			}
			aAble = false;
			cAble = false;
			cease = 0;
			beatType = -2;
			attackType = -2;
		}
	}
}
