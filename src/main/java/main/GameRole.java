/*
 * Models one fighting actor on top of Sprite. Each tick, actorUpDate first applies the single
 * order queued by setOrder. It then either advances the current state's rows and movement or
 * counts down a pause, and finally runs the death sequence. Animation is table-driven: action
 * holds per-state rows, nextAction names the state that follows when the rows run out, and
 * abilitys holds per-attack parameters read by setAttack and the effect trigger. nonceState is
 * only assigned in setAction, which also resets loop and attackIndex. Sprites go through the
 * attached SpriteBehavior, and much state is shared with logic.manager.player and other GameLogic
 * fields.
 */
package main;

import javax.microedition.lcdui.Image;

import tool.Camera;
import tool.Sprite;
import tool.Util;

public class GameRole extends Sprite {
	/**
	 * Rows indexed by attackIndex; columns read here are 1 attack type, 2 effect id (negative for
	 * none), 4 sprite selector, 5 cease value, 9 the loop count at which the effect fires, and 10
	 * and 11 the effect's x and y offsets.
	 */
	short[][] abilitys;
	/**
	 * Indexed [state][loop]; element 0 is the frame, and rows longer than one also carry an x step
	 * at 1 (mirrored by face) and a z step at 2.
	 */
	byte[][][] action;
	/**
	 * Per state: the state to enter when its rows run out, then 1 or 0 for the att and beatt flags
	 * passed to setAction.
	 */
	byte[][] nextAction;
	/**
	 * Respawn countdown after death: dieUpDate raises refurbisCounter to refurbishTime, then sets
	 * isRefurbish; a refurbishTime of -1 disables it.
	 */
	boolean isRefurbish;
	short refurbishTime;
	short refurbisCounter;
	short nonceLife, nonceDander;
	boolean dust, eddy, failing, delay, actionRenewal, invincibility, doubleHiting, doubleHited, inAir, up,
			orderChangeAble, isAhold, wudi;
	byte formerState, nonceState;
	byte attackIndex;
	/**
	 * While delay is set, delayLoop counts up to delayFrame and actionUpDate is skipped.
	 */
	byte delayLoop, delayFrame, beatType, attackType, doubleHit, doubleHitTime,
			doubleHitLoop, isBump;
	short life, dander, def, att, exp, war, agi, beatTime;
	int airX, airXIndex, airY, airYIndex;
	byte level, cease, dir;
	boolean isItemFall;
	GameLogic logic;
	boolean isSprite, attacking;
	byte index;
	byte v_x, v_z;

	byte shape;
	byte attribute;

	byte effectType;
	SpriteBehavior spritebehavior;
	/**
	 * -1 means no pending order; orderExecute puts it back to -1 every tick.
	 */
	byte order = -1;
	boolean isContinue = true;

	/**
	 * Snapshot of id, shape and attribute taken once the death rows have finished.
	 */
	byte dieID, dieShape, dieAttribute, dieTime;

	public GameRole(GameLogic p_logic) {
		logic = p_logic;
	}

	public void setSpriteBehavior(SpriteBehavior sb) {
		spritebehavior = sb;
	}

	public void performSetSprite(byte nums, Image[] image, short[] modules, short[][] frames, short[] attackBoxes,
			short[] beatBoxes) {
		spritebehavior.setSpriteDatas(logic, nums, image, modules, frames, attackBoxes, beatBoxes);
	}

	public void performFreeSprite() {
		spritebehavior.freeOffensive();
	}

	public void performMakeSprite(byte id, GameRole p_master, int p_x, int p_y, int p_z) {
		spritebehavior.makeSprite(id, p_master, p_x, p_y, p_z);
	}

	public void performCancelOff() {
		spritebehavior.cancelOff();
	}

	public void performSpriteUpDate() {
		spritebehavior.spriteUpDate();
	}

	public void perforCollision(GameRole p_dies) {
		spritebehavior.collision(p_dies);
	}

	public void setActionData(byte[][][] p_action) {
		action = p_action;
	}

	public void setNextActionData(byte[][] p_nextAction) {
		nextAction = p_nextAction;
	}

	public void setAbilitys(short[][] p_abilitys) {
		abilitys = p_abilitys;
	}

	/**
	 * Only the first order after each orderExecute is kept. orderChangeAble starts false, so
	 * orders given before the first tick are dropped.
	 */
	void setOrder(byte p_order) {
		if (orderChangeAble) {
			order = p_order;
			orderChangeAble = false;
		}
	}

	/**
	 * Attack orders map to abilitys rows: 12–17 to 0–5, 19–22 to 6–9, 26 to 10 and 25 to 11.
	 * Orders 0 and 23 are skipped when already in that state, so the rows do not restart. Orders 6
	 * and 7 only apply to id 4.
	 */
	void orderExecute() {
		orderChangeAble = true;
		switch (order) {
		case 0:
			if (nonceState != 0) {
				setAction((byte) 0, false, true);
			}
			break;
		case 1:
			setAction((byte) 1, false, true);
			break;
		case 6:
			if (id == 4) {
				setAction((byte) 6, false, true);
			}
			break;
		case 7:
			if (id == 4) {
				setAction((byte) 7, false, true);
			}
			break;
		case 12:
			setAttack((byte) 12, 0);
			break;
		case 13:
			setAttack((byte) 13, 1);
			break;
		case 14:
			setAttack((byte) 14, 2);
			break;
		case 15:
			setAttack((byte) 15, 3);
			break;
		case 16:
			setAttack((byte) 16, 4);
			break;
		case 17:
			setAttack((byte) 17, 5);
			break;
		case 19:
			setAttack((byte) 19, 6);
			break;
		case 20:
			setAttack((byte) 20, 7);
			break;
		case 21:
			setAttack((byte) 21, 8);
			break;
		case 22:
			setAttack((byte) 22, 9);
			break;
		case 23:
			if (nonceState != 23) {
				setAction((byte) 23, false, true);
			}
			break;
		case 24:
			setAction((byte) 24, false, true);
			break;
		case 25:
			setAttack((byte) 25, 11);
			break;
		case 26:
			setAttack((byte) 26, 10);
			break;
		case 30:
			// Chains a combo: doubleHit is both the hit count and the attackIndex, and the state
			// comes from the player's hitType table for this id and weapon. With doubleHitTime 3,
			// orders 30 give indices 0, 1 and 2; later ones do nothing until actionUpDate resets
			// doubleHit.
			if (doubleHit < doubleHitTime) {
				if (id == 0) {
					setAttack(logic.manager.player.hitType[id][logic.manager.player.weaponHit][doubleHit],
							doubleHit);
				} else if (id == 1) {
					setAttack(logic.manager.player.hitType[id][logic.manager.player
							.getWeaponHit1(logic.manager.player.bodyIndex)][doubleHit], doubleHit);
				}
				doubleHit++;
				doubleHitLoop = 0;
				doubleHiting = true;
				doubleHited = false;
			}
			break;
		default:
			break;
		}
		order = -1;
	}

	/**
	 * Restarts at loop 0 and zeroes attackIndex, so a caller needing another attack row must set
	 * it afterwards. att sets both aAble and attacking; beatt sets cAble.
	 */
	void setAction(byte state, boolean att, boolean beatt) {
		actionRenewal = true;
		attackIndex = 0;
		aAble = att;
		attacking = att;
		cAble = beatt;
		loop = 0;
		switch (state) {
		// Idle clears both hit types to -2, drops a cease of 1 (a cease of 2 survives) and stops
		// movement.
		case 0:
			isAhold = false;
			attackType = beatType = -2;
			if (cease == 1) {
				cease = 0;
			}
			setSpeed(0, 0);
			if (id < 2) {
				logic.manager.player.isSkillIce = false;
			}
			break;
		// For ids 0 and 1, isSkillIce is true only while in state 20.
		case 20:
			if (id < 2) {
				logic.manager.player.isSkillIce = true;
			}
			break;
		default:
			if (id < 2) {
				logic.manager.player.isSkillIce = false;
			}
			break;
		}
		nonceState = state;
		// A missing state or empty row list ends up here; the diagnostics are printed and frame
		// keeps its old value.
		try {
			frame = action[nonceState][loop][0];
		} catch (Exception e) {
			System.out.println("frame = " + frame);
			System.out.println("当前的人物ID = " + id);
			System.out.println("当前的状态 = " + nonceState);
			System.out.println("被攻击类型 = " + beatType);
			System.out.println("霸体的情况 = " + cease);
			System.out.println("AI的类型 = "+ logic.manager.enemy[index].aiType);
			System.out.println(e.toString());
			System.out.println(
					"-----------------------------------------------------------------------------------------------------------------");
		}
	}

	void setAttack(byte state, int p_attackIndex) {
		// setAction zeroes attackIndex, so the row index must be written after it.
		setAction(state, true, true);
		attackIndex = (byte) p_attackIndex;
		attackType = (byte) abilitys[attackIndex][1];
		// A cease of 2 is kept; otherwise column 5 of the row replaces it.
		if (cease != 2) {
			cease = (byte) abilitys[attackIndex][5];
		}
		byte sprite = (byte) abilitys[attackIndex][4];
		// Selector 1 is replaced by Util.getARandomInt(0, 1) before use; a negative selector
		// spawns nothing.
		if (sprite == 1) {
			sprite = (byte) Util.getARandomInt(0, 1);
		}
		if (sprite > -1) {

			// Selector 4 adds two sprite 9 and two sprite 10 at fixed offsets mirrored by face,
			// besides its off_datas entry.
			if (sprite == 4) {
				performMakeSprite((byte) 9, this, x + (face ? -35 : 35), -20, z - 12);
				performMakeSprite((byte) 9, this, x + (face ? 5 : -5), -20, z - 12);
				performMakeSprite((byte) 10, this, x + (face ? -35 : 35), -20, z);
				performMakeSprite((byte) 10, this, x + (face ? 5 : -5), -20, z);
				performMakeSprite((byte) logic.manager.off_datas[sprite][0], this,
						face ? x - logic.manager.off_datas[sprite][1] : x + logic.manager.off_datas[sprite][1],
						y + logic.manager.off_datas[sprite][2], z);
			} else if (sprite == 8){
				// Selector 8 spawns no sprite itself: it sets a count of 20 and the direction for
				// the player's star shower, then calls makeStarShower with 1 to 5.
				logic.manager.player.starShowerNums = 20;
				logic.manager.player.starShowerDir = face;
				for (int i = 0; i < 5; i++){
					logic.manager.player.makeStarShower((byte)(i+1));
				}
			} else {
				// off_datas[sprite] gives the sprite id and x/y offsets; the x offset is
				// subtracted when face is true. With x 100 and offset 30, face true spawns at 70
				// and false at 130.
				performMakeSprite((byte) logic.manager.off_datas[sprite][0], this,
						face ? x - logic.manager.off_datas[sprite][1] : x + logic.manager.off_datas[sprite][1],
						y + logic.manager.off_datas[sprite][2], z);
			}
		}
		// For ids 0 and 1, rows 6 to 9 set logic.Alpha 0, pauseLoop 8 and chargeLoop -1.
		if (id < 2) {
			if (attackIndex > 5 && attackIndex < 10) {
				logic.Alpha = 0;
				logic.pauseLoop = 8;
				logic.chargeLoop = -1;
			}
		}
	}

	/**
	 * Ids 6 and 15 keep v_x at 0. Both values are cast to byte, so inputs outside -128..127 wrap.
	 */
	void setSpeed(int p_vX, int p_vZ) {
		if (id == 6 || id == 15) {
			v_x = 0;
			v_z = (byte) p_vZ;
		} else {
			v_x = (byte) p_vX;
			v_z = (byte) p_vZ;
		}
	}

	/**
	 * Starts the arc played out by actionUpDate; up marks the rising half so that the apex is
	 * handled once.
	 */
	void setFall(int p_x, int p_y, int p_indexX, int p_indexY) {
		inAir = true;
		up = true;
		airX = p_x;
		airY = p_y;
		airXIndex = p_indexX;
		airYIndex = p_indexY;
	}

	/**
	 * With delayFrame 3, delayLoop goes 1, 2, 3, and the fourth call ends the pause and clears
	 * manager.isDark.
	 */
	private void delayUpDate() {
		if (delay) {
			if (delayLoop < delayFrame) {
				delayLoop++;
			} else {
				delay = false;
				delayLoop = 0;
				delayFrame = 0;
				logic.manager.isDark = false;
			}
		}
	}

	private void actionUpDate() {
		// Arc: y += airY, then airY -= airYIndex, the callers' airYIndex being negative. E.g. airY
		// -18, airYIndex -6 gives y -18, -30, -36, -36; airY is then 6 and the apex check fires.
		if (inAir) {
			if (!delay) {
				y += airY;
				airY -= airYIndex;
				x += airX;
				// x always moves by airX. airXIndex is added to airX when face is true and
				// subtracted otherwise.
				if (face) {
					airX = airXIndex != 0 ? airX + airXIndex : airX;
				} else {
					airX = airXIndex != 0 ? airX - airXIndex : airX;
				}
			}
			// Single-row states hold their frame. Longer ones advance unless isBump is 1, and call
			// nextAction when the rows run out.
			if (action[nonceState].length == 1) {
				frame = action[nonceState][0][0];
			} else {
				if (loop < action[nonceState].length) {
					frame = action[nonceState][loop][0];
					if (isBump != 1) {
						loop++;
					}
				} else {
					nextAction();
				}
			}
			// Apex: fires once per arc because up is cleared, except in states 8 and 11. A
			// beatType of -1 also starts a 3-tick pause.
			if (airY >= -airYIndex) {
				if (up) {
					if (nonceState != 11 && nonceState != 8) {
						up = false;
						if (beatType == -1) {
							delay = true;
							delayFrame = 3;
						}
						nextAction();
					}
				}
			}
			// y above 0 means the role has passed the ground, so it is snapped back and all air
			// motion is cleared. A failing role lands in state 7 with a pause, screen shake and an
			// effect 40 units to the side given by face; others take their next state.
			if (y > 0) {
				inAir = false;
				y = 0;
				airX = 0;
				airY = 0;
				airXIndex = 0;
				airYIndex = 0;
				if (failing) {
					setAction((byte) 7, false, true);
					logic.manager.setDelay(this, null, 0, 3, 0);
					logic.fight.setShake(1);
					logic.manager.setAttackedEffect(this, 0, face ? x + 40 : x - 40, z + 10, z + 1);
				} else {
					nextAction();
				}
			}
		} else {
			// Once the pause is over, a failing role on the ground goes through manager.setBybang,
			// and then failing is cleared so this runs once.
			if (failing) {
				if (!delay) {
					logic.manager.setBybang(this, (byte) 4, -4, 6, -18, 1, -6);
					failing = false;
				}
			}
			if (loop < action[nonceState].length) {
				// Rows with steps move the role, except during a pause or with beatType 102. Rows
				// without steps use v_x and v_z, and only in states 1 and 24.
				if (action[nonceState][loop].length > 1 && !delay && beatType != 102) {
					if (face) {
						x += action[nonceState][loop][1];
					} else {
						x -= action[nonceState][loop][1];
					}
					z += action[nonceState][loop][2];
				} else {
					if (nonceState == 1 || nonceState == 24) {
						x += v_x;
						z += v_z;
					}
				}
				frame = action[nonceState][loop][0];
				loop++;
				// loop is already incremented, so a column 9 value of 3 fires the effect while the
				// third row shows. This needs fight state, an id below 16, attacking and an effect
				// id; ids 0 and 1 use different manager calls. Failures are printed, not thrown.
				try {
					if (logic.gameState == GameData.GAME_FIGHT) {
						if (id < 16) {
							if (abilitys[attackIndex][2] > -1) {
								if (loop == abilitys[attackIndex][9] && attacking) {
									if (id == 0) {
										logic.manager.setAttackedEffect(this, abilitys[attackIndex][2],
												face ? x + abilitys[attackIndex][10]
														: x - abilitys[attackIndex][10],
												z + y + abilitys[attackIndex][11], z + 1);
									} else if (id == 1) {
										logic.manager.setAttackEffect(this, abilitys[attackIndex][2],
												face ? x + abilitys[attackIndex][10]
														: x - abilitys[attackIndex][10],
												z + y + abilitys[attackIndex][11], z + 1);
									}
								}
							}
						}
					}
				} catch (Exception e) {
					System.out.println("攻击时特效报错");
					System.out.println("人物ID = " + id);
					System.out.println("攻击attackIndex = " + attackIndex);
					System.out.println(e.toString());
				}
				// On every fourth row of state 1, id 0 leaves move dust in fight.
				if (loop % 4 == 0) {
					if (nonceState == 1 && id == 0 && logic.gameState == GameData.GAME_FIGHT) {
						logic.manager.setMoveDust(this);
					}
				}
			} else {
				// After a combo hit's rows end, the role waits four ticks for another order 30,
				// which resets doubleHitLoop. doubleHited marks that more hits remain. If no order
				// comes, the combo resets.
				if (doubleHiting) {
					if (doubleHitLoop < 4) {
						doubleHitLoop++;
						if (doubleHit != doubleHitTime) {
							doubleHited = true;
						}
					} else {
						doubleHit = 0;
						doubleHiting = false;
						nextAction();
					}
				} else {
					// For ids 0 and 1, any of abnState 1 to 3 overrides the table and enters state
					// 18.
					if (id < 2) {
						if (logic.manager.player.abnState[1] || logic.manager.player.abnState[2]
								|| logic.manager.player.abnState[3]) {
							setAction((byte) 18, false, true);
						} else {
							nextAction();
						}
					} else {
						nextAction();
					}
				}
			}
		}
	}

	/**
	 * Every branch ends by calling actionUpDate, so whatever state is current is stepped again in
	 * the same tick.
	 */
	private void nextAction() {
		// Ids 2–6 and 14–15 counterattack out of states 6 and 7 with row 0 in state 12: at once if
		// shape is 1 or more, otherwise once beatTime has reached 2. Ids 4, 6 and 15 get cease 2,
		// which setAttack will not overwrite; the rest get 1.
		if ((id > 1 && id < 7) || (id > 13 && id < 16)) {
			if (nonceState == 6 || nonceState == 7) {
				if (shape < 1) {
					if (beatTime < 2) {
						beatTime++;
					} else {
						if (id == 6 || id == 15 || id == 4) {
							cease = 2;
						} else {
							cease = 1;
						}
						setAttack((byte) 12, 0);
						beatTime = 0;
					}
				} else {
					if (id == 6 || id == 15 || id == 4) {
						cease = 2;
					} else {
						cease = 1;
					}
					setAttack((byte) 12, 0);
					beatTime = 0;
				}
				actionUpDate();
				return;
			}
		} else {
			// For ids 0 and 1, leaving state 5 or 6 calls setInvincibility(0).
			if (id < 2) {
				if (nonceState == 5 || nonceState == 6) {
					logic.manager.player.setInvincibility(0);
				}
			}
		}
		setAction(nextAction[nonceState][0], nextAction[nonceState][1] == 1, nextAction[nonceState][2] == 1);
		actionUpDate();
	}

	public void actorUpDate() {
		// A queued order changes state before the animation step. While delay is set, only the
		// pause counter runs; dieUpDate and setC run every tick.
		orderExecute();
		if (!delay) {
			actionUpDate();
		} else {
			delayUpDate();
		}
		dieUpDate();
		setC();
	}

	void dieUpDate() {
		// Only state 9 acts here. Within the rows, dieTime 2 credits war, id 4 spawns sprite 13 at
		// 3, 6 and 9, and performCancelOff runs when a behavior is attached.
		if (nonceState == 9) {
			if (dieTime < action[nonceState].length) {
				if (dieTime == 2) {
					logic.manager.makeWar(x, (y - 20), z);
					logic.manager.getWar(war);
				}
				if (id == 4) {
					if (dieTime == 3 || dieTime == 6 || dieTime == 9) {
						performMakeSprite((byte) 13, this, x + (face ? -20 : 20), y - 40, z - 1);
					}
				}
				// blink while dying, except for role 10
				if (id == 10 || dieTime % 2 >= 1 || dieTime > 10) {
					isDrawSprite = true;
				} else {
					isDrawSprite = false;
				}
				if (spritebehavior != null) {
					performCancelOff();
				}
				dieTime++;
			} else {
				// After the rows, unless isItemFall is set, the kill is settled and the role
				// hidden.
				if (!isItemFall) {
					if(!logic.event.isDefer){
						logic.event.deathID = id;
					}
					dieID = id;
					dieShape = shape;
					dieAttribute = attribute;
					if (id > 1) {
						// Money scales with scene difficulty, plus a percentage from
						// addOnsDatas[4] using integer division: moneys 10, sceneDiff 1 and 50
						// give 20 + 20*50/100 = 30.
						logic.fallItem(
								this, logic.moneys[id - 2] * (logic.manager.sceneDiff[logic.fightID] + 1)
										+ logic.moneys[id - 2] * (logic.manager.sceneDiff[logic.fightID] + 1)
												* logic.manager.player.addOnsDatas[4] / 100,
								logic.fallTime[id - 2], (byte) (logic.fallTime[id - 2] > 1 ? 1 : 0), x, y, z);
						// Experience is only given when nowTaskId is above 3, plus a percentage
						// from addOnsDatas[3]: exp 40 and 25 give 50.
						if (logic.nowTaskId > 3) {
							logic.manager.getExp((short) (exp + exp * logic.manager.player.addOnsDatas[3] / 100),
									level);
						} else {
							logic.manager.getExp((short) 0, level);
						}
						logic.manager.roleVector.removeElement(logic.manager.enemy[index]);
					} else {
						// Ids 0 and 1 drop nothing; the current state is pushed on logic.rds and
						// the game switches to state 35.
						logic.buyType = 2;
						logic.sendSms = 0;
						logic.rds.Push(logic.gameState);
						logic.changeGameState((byte) 35);
					}
					// Parsed as (id 2–6) or id above 13. The first kill of such an id sets
					// roleid[id] to 1; for the ids listed, it also calls winChengjiu with a per-id
					// value and addjifen(1).
					if (id > 1 && id < 7 || id > 13) {
						logic.manager.bossPlace = -1;
						if (logic.roleid[id] == 0) {
							logic.roleid[id] = 1;
							switch (id) {
							case 2:
								logic.winChengjiu((byte) 5);
								logic.addjifen(1);
								System.out.println("jifenScore[获得成就] = "+logic.jifenScore[1]);
								break;
							case 3:
								logic.winChengjiu((byte) 2);
								logic.addjifen(1);
								System.out.println("jifenScore[获得成就] = "+logic.jifenScore[1]);
								break;
							case 4:
								logic.winChengjiu((byte) 3);
								logic.addjifen(1);
								System.out.println("jifenScore[获得成就] = "+logic.jifenScore[1]);
								break;
							case 5:
								logic.winChengjiu((byte) 1);
								logic.addjifen(1);
								System.out.println("jifenScore[获得成就] = "+logic.jifenScore[1]);
								break;
							case 6:
								logic.winChengjiu((byte) 7);
								logic.addjifen(1);
								System.out.println("jifenScore[获得成就] = "+logic.jifenScore[1]);
								break;
							case 14:
								logic.winChengjiu((byte) 6);
								logic.addjifen(1);
								System.out.println("jifenScore[获得成就] = "+logic.jifenScore[1]);
								break;
							case 15:
								logic.winChengjiu((byte) 4);
								logic.addjifen(1);
								System.out.println("jifenScore[获得成就] = "+logic.jifenScore[1]);
								break;
							}
						}

						switch (id) {
						case 2:
						case 3:
						case 4:
						case 5:
						case 6:
						case 14:
						case 15:
							// jifenScore[0] grows through addjifen(0) only while below 1000, and
							// is otherwise pinned at 1000.
							if (logic.jifenScore[0] < 1000) {
								logic.addjifen(0);
							} else {
								logic.jifenScore[0] = 1000;
							}
							System.out.println("jifenScore[击败首领] = "+logic.jifenScore[0]);
							break;
						}
					}
					logic.collateMission((byte) 0, new short[] { id, logic.fightID, 1 });
					isDrawSprite = false;
				}
				// For ids above 1 with refurbishTime 2, refurbisCounter reaches 2 over two calls,
				// and the third sets isRefurbish with dieTime back to 0.
				if (id > 1) {
					if (!isRefurbish) {
						if (refurbishTime == -1) {
							isRefurbish = false;
						} else {
							if (refurbisCounter < refurbishTime) {
								refurbisCounter++;
							} else {
								dieTime = 0;
								refurbisCounter = 0;
								isRefurbish = true;
							}
						}
					}
				}
			}
		}
	}

	public void drawActor(Camera c) {
		// The life bar needs fight state, no playing event and a non-sprite role, and it is drawn
		// before the body. Ids 0 and 1 under isTwine also get fightImage[15] above ct.
		if (isDrawSprite) {
			if (!logic.event.isEventPlaying) {
				if (logic.gameState == GameData.GAME_FIGHT) {
					if (!isSprite) {
						drawDogfaceLifeBar();
					}
				}
			}
			draw(c);
			if (id < 2) {
				if (logic.manager.player.isTwine) {
					if(!isSprite){
						logic.canvas.g.drawImage(logic.fightImage[15], c.getX(x) - 10, c.getY(ct - 20), 0);
					}
				}
			}
		}
	}

	public void drawDogfaceLifeBar() {
		// Ids 7–13 except 11 get a bar: id 9 only while in state 7, the others only while cAble is
		// set.
		if (id > 6 && id < 14 && id != 11) {
			if (cAble && id != 9) {
				logic.canvas.tg.drawImageInCamera(logic.stateImage[17], x - 27, cb + 5, 0, 20);
				if (attribute > 0) {
					logic.canvas.tg.drawImageInCamera(logic.stateImage[attribute + 18], x - 26, cb + 6, 0,
							20);
				}
				// The red rect covers the lost share of a 34-wide bar. Life 100 and nonceLife 25
				// give 25*34/100 = 8, so the rect starts at x - 2 and is 26 wide.
				logic.canvas.g.setColor(0x9a0605);
				logic.canvas.g.fillRect(logic.c.getX(x - 10 + nonceLife * 34 / life), logic.c.getY(cb + 12),
						34 - nonceLife * 34 / life, 5);
			} else if (id == 9) {
				if (nonceState == 7) {
					logic.canvas.tg.drawImageInCamera(logic.stateImage[17], x - 27, cb + 5, 0, 20);
					if (attribute > 0) {
						logic.canvas.tg.drawImageInCamera(logic.stateImage[attribute + 18], x - 26, cb + 6,
								0, 20);
					}
					logic.canvas.g.setColor(0x9a0605);
					logic.canvas.g.fillRect(logic.c.getX(x - 10 + nonceLife * 34 / life), logic.c.getY(cb + 12),
							34 - nonceLife * 34 / life, 5);
				}
			}
			// Names over these ids appear only during a type 0 mission whose fight is the current
			// one.
			if (logic.isMission) {
				if (logic.currentmission[0] == 0) {
					if (logic.fightID == logic.currentmission[2]) {
						logic.c.drawDoubleString(logic.canvas.enemyName[id - 2][shape], logic.c.getX(x), logic.c.getY(ct - 10),
								33, 0xffffff, 0xff);
					}
				}
			}
		} else {
			// Other ids above 1, except 11, always show their name, with 0xff0000 instead of 0xff
			// as the last color.
			if (id > 1 && id != 11) {
				logic.c.drawDoubleString(logic.canvas.enemyName[id - 2][shape], logic.c.getX(x), logic.c.getY(ct - 10), 33,
						0xffffff, 0xff0000);
			}
		}
	}
}
