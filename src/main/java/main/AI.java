/*
 * Runs one decision step per call for an enemy, with its current behaviour held in enemy.aiType
 * and per-behaviour byte parameters in enemy.aiData. State 0 draws weighted random rolls to pick
 * an attack state 1–6, a wait (7), an approach (8 or 9), an edge-to-edge walk (10 and 11) or state
 * 12. The other states count calls in enemy.aiLoop, move the enemy with setSpeed, and end through
 * enemy.initAI once data[0] calls have passed or their goal is met. Step sizes come from moveSpeed
 * by enemy id, and edges come from logic.fight.s_collideData. Throughout the class, face true goes
 * with movement toward lower x, matching facetoplayer, which sets it when the player is at or left
 * of the enemy.
 */
package main;

import tool.Util;

public class AI {
    /**
     * Every distance and facing test reads this player, so setplayer must run before process.
     */
    GamePlayer player;
    /**
     * Latest roll from Util.getARandomInt(100), compared against running sums of aiData weights;
     * each getRate call overwrites it.
     */
    int rate;
    /**
     * Indexed by enemy.id - 2, so ids 2 to 15 have a row; [0] is the x step and [1] the z step.
     * Example: id 2 moves 9 along x or 6 along z per setSpeed.
     */
    byte[][] moveSpeed = new byte[][]{{9, 6}, {5, 3}, {7, 5}, {8, 6}, {0, 9}, {5, 3}, {3, 2}, {5, 3}, {7, 5}, {5, 5}, {0, 0}, {0, 0}, {6, 4}, {0, 6}};
    /**
     * Supplies fight.s_collideData, used as edges: x runs from [0] to [0]+[2], z from [1] to
     * [1]+[3].
     */
    GameLogic logic;

    public AI(GameLogic glogic) {
        this.logic = glogic;
    }

    public void setplayer(GamePlayer gp) {
        this.player = gp;
    }

    public void getRate() {
        this.rate = Util.getARandomInt(100);
    }

    public void process(GameEnemy enemy) {
        // Only acts while nonceState is 0 or 1, the two actions this class sets itself: 1 before
        // each move and 0 when stopping.
        if (enemy.nonceState == 0 || enemy.nonceState == 1) {
            byte[] data = enemy.aiData[enemy.aiType];
            switch (enemy.aiType) {
                case 0:
                    this.getRate();
                    // Weighted choice. Example: data[0..3] = 30, 20, 20, 20 sends rolls 0–29 to
                    // attack, 30–49 to wait, 50–69 to approach, 70–89 to the edge walk, and any
                    // higher roll to state 12.
                    if (rate < data[0]) {
                        GameEnemy gameEnemy;
                        this.getRate();
                        // A second roll picks the attack: data[5]..data[10] are the weights of
                        // attack states 1 to 6, summed in the same way.
                        if (rate < data[5]) {
                            gameEnemy = enemy;
                            gameEnemy.aiType = (byte) (gameEnemy.aiType + 1);
                        } else if (rate < data[5] + data[6]) {
                            enemy.aiType = (byte) 2;
                        } else if (rate < data[5] + data[6] + data[7]) {
                            enemy.aiType = (byte) 3;
                        } else if (rate < ((data[5] + data[6]) + data[7]) + data[8]) {
                            enemy.aiType = (byte) 4;
                        } else if (rate < (((data[5] + data[6]) + data[7]) + data[8]) + data[9]) {
                            enemy.aiType = (byte) 5;
                        } else if (rate < ((((data[5] + data[6]) + data[7]) + data[8]) + data[9]) + data[10]) {
                            enemy.aiType = (byte) 6;
                        }
                        // att_cd is indexed from 0 for attack state 1; a chosen attack still
                        // cooling down is replaced by state 12.
                        if (enemy.att_cd[enemy.aiType - 1] > 0) {
                            enemy.aiType = (byte) 12;
                        }
                        enemy.aiLoop = (byte) 0;
                        break;
                    } else if (rate < data[0] + data[1]) {
                        enemy.aiType = (byte) 7;
                        enemy.aiLoop = (byte) 0;
                        break;
                    } else if (rate < (data[0] + data[1]) + data[2]) {
                        this.getRate();
                        if (rate < data[11]) {
                            enemy.aiType = (byte) 8;
                        } else {
                            enemy.aiType = (byte) 9;
                        }
                        enemy.aiLoop = (byte) 0;
                        break;
                    } else if (rate < ((data[0] + data[1]) + data[2]) + data[3]) {
                        this.getRate();
                        if (rate < data[12]) {
                            enemy.aiType = (byte) 10;
                            // An enemy left of the player gets face true, so state 10 then walks
                            // it toward lower x, away from the player; ids 6 and 15 keep their
                            // facing.
                            if (!(enemy.id == (byte) 6 || enemy.id == (byte) 15)) {
                                if (enemy.x < this.player.x) {
                                    enemy.face = true;
                                    break;
                                } else {
                                    enemy.face = false;
                                    break;
                                }
                            }
                            break;
                        }
                        enemy.aiType = (byte) 11;
                        break;
                    }
                    // The face flag is set only when the player stands more than att_bound[0][0]
                    // from the edge on the enemy's side; otherwise, and always for ids 6 and 15,
                    // execution falls through to initAI at once.
                    enemy.aiType = (byte) 12;
                    enemy.aiLoop = (byte) 0;
                    if (enemy.x > this.player.x && this.player.x > this.logic.fight.s_collideData[0] + enemy.att_bound[0][0]) {
                        if (!(enemy.id == (byte) 6 || enemy.id == (byte) 15)) {
                            enemy.face = true;
                            break;
                        }
                    } else if (enemy.x <= this.player.x && this.player.x < (this.logic.fight.s_collideData[0] + this.logic.fight.s_collideData[2]) - enemy.att_bound[0][0]) {
                        if (!(enemy.id == (byte) 6 || enemy.id == (byte) 15)) {
                            enemy.face = false;
                            break;
                        }
                    }
                    enemy.initAI();
                    break;
                case (byte) 1:
                case (byte) 2:
                case (byte) 3:
                case (byte) 4:
                case (byte) 5:
                case (byte) 6:
                    // Each attack state passes its own bounds row, att_bound[aiType], to
                    // attackProcess.
                    this.attackProcess(enemy, data, enemy.att_bound[enemy.aiType]);
                    break;
                case (byte) 7:
                    if (enemy.nonceState != 0) {
                        enemy.setAction((byte) 0, false, true);
                    }
                    // Counts calls from 0 and ends when aiLoop reaches data[0]; with data[0] = 3
                    // the wait lasts four calls.
                    if (enemy.aiLoop >= data[0]) {
                        enemy.initAI();
                        break;
                    } else {
                        enemy.aiLoop = (byte) (enemy.aiLoop + 1);
                        break;
                    }
                case (byte) 8:
                    // data[1] and data[2] are the x and z distances that count as close enough;
                    // once both are met, the enemy stops and the state ends early.
                    if (enemy.aiLoop < data[0]) {
                        if (Math.abs(enemy.x - this.player.x) > data[1]) {
                            this.closeToplayerH(enemy);
                            this.facetoplayer(enemy);
                        } else if (Math.abs(enemy.z - this.player.z) > data[2]) {
                            this.closeToplayerV(enemy);
                        } else {
                            enemy.setAction((byte) 0, false, true);
                            enemy.initAI();
                        }
                        enemy.aiLoop = (byte) (enemy.aiLoop + 1);
                        break;
                    }
                    enemy.initAI();
                    break;
                case (byte) 9:
                    // Same as state 8, except the z gap is closed before the x gap.
                    if (enemy.aiLoop < data[0]) {
                        if (Math.abs(enemy.z - this.player.z) > data[2]) {
                            this.closeToplayerV(enemy);
                        } else if (Math.abs(enemy.x - this.player.x) > data[1]) {
                            this.closeToplayerH(enemy);
                            this.facetoplayer(enemy);
                        } else {
                            enemy.setAction((byte) 0, false, true);
                            enemy.initAI();
                        }
                        enemy.aiLoop = (byte) (enemy.aiLoop + 1);
                        break;
                    }
                    enemy.initAI();
                    break;
                case (byte) 10:
                    if (enemy.aiLoop < data[0]) {
                        if (enemy.nonceState != 1) {
                            enemy.setAction((byte) 1, false, true);
                        }
                        // Walks along x until x equals an edge exactly, then switches to state 11
                        // and uses face as the z direction: false moves toward higher z when the
                        // player is there, true toward lower z.
                        if (enemy.face) {
                            enemy.setSpeed(-this.moveSpeed[enemy.id - 2][0], (byte) 0);
                            enemy.setFace(true);
                            if (enemy.x == this.logic.fight.s_collideData[0]) {
                                enemy.aiType = (byte) 11;
                                if (!(enemy.id == (byte) 6 || enemy.id == (byte) 15)) {
                                    if (enemy.z < this.player.z) {
                                        enemy.face = false;
                                        enemy.setSpeed((byte) 0, this.moveSpeed[enemy.id - 2][1]);
                                    } else {
                                        enemy.face = true;
                                        enemy.setSpeed((byte) 0, -this.moveSpeed[enemy.id - 2][1]);
                                    }
                                }
                            }
                        } else if (!enemy.face) {
                            enemy.setSpeed(this.moveSpeed[enemy.id - 2][0], (byte) 0);
                            enemy.setFace(false);
                            if (enemy.x == this.logic.fight.s_collideData[0] + this.logic.fight.s_collideData[2]) {
                                enemy.aiType = (byte) 11;
                                if (!(enemy.id == (byte) 6 || enemy.id == (byte) 15)) {
                                    if (enemy.z < this.player.z) {
                                        enemy.face = false;
                                        enemy.setSpeed((byte) 0, this.moveSpeed[enemy.id - 2][1]);
                                    } else {
                                        enemy.setSpeed((byte) 0, -this.moveSpeed[enemy.id - 2][1]);
                                        enemy.face = true;
                                    }
                                }
                            }
                        }
                        enemy.aiLoop = (byte) (enemy.aiLoop + 1);
                        break;
                    }
                    enemy.initAI();
                    break;
                case (byte) 11:
                    if (enemy.aiLoop < data[0]) {
                        if (enemy.nonceState != 1) {
                            enemy.setAction((byte) 1, false, true);
                        }
                        // Walks along z until z equals the near or far edge, then switches back to
                        // state 10 heading along x, with facing left alone for ids 6 and 15.
                        if (enemy.face) {
                            enemy.setSpeed((byte) 0, -this.moveSpeed[enemy.id - 2][1]);
                            if (enemy.z == this.logic.fight.s_collideData[1]) {
                                enemy.aiType = (byte) 10;
                                if (enemy.x < this.player.x) {
                                    enemy.setSpeed(-this.moveSpeed[enemy.id - 2][0], (byte) 0);
                                    enemy.setFace(true);
                                } else {
                                    enemy.setSpeed(this.moveSpeed[enemy.id - 2][0], (byte) 0);
                                    if (!(enemy.id == (byte) 6 || enemy.id == (byte) 15)) {
                                        enemy.setFace(false);
                                    }
                                }
                            }
                        } else if (!enemy.face) {
                            enemy.setSpeed((byte) 0, this.moveSpeed[enemy.id - 2][1]);
                            if (enemy.z == this.logic.fight.s_collideData[1] + this.logic.fight.s_collideData[3]) {
                                enemy.aiType = (byte) 10;
                                if (enemy.x < this.player.x) {
                                    enemy.setSpeed(this.moveSpeed[enemy.id - 2][0], (byte) 0);
                                    enemy.setFace(false);
                                } else {
                                    enemy.setSpeed(-this.moveSpeed[enemy.id - 2][0], (byte) 0);
                                    if (!(enemy.id == (byte) 6 || enemy.id == (byte) 15)) {
                                        enemy.setFace(true);
                                    }
                                }
                            }
                        }
                        enemy.aiLoop = (byte) (enemy.aiLoop + 1);
                        break;
                    }
                    enemy.initAI();
                    break;
                case (byte) 12:
                    if (enemy.aiLoop < data[0]) {
                        // Within att_bound[0][1] of the player on z, it first moves away on z;
                        // otherwise it walks along x while the player is more than att_bound[0][0]
                        // from the edge and the enemy is not already that far past the player,
                        // else it stops and ends.
                        if (Math.abs(enemy.z - this.player.z) < enemy.att_bound[0][1]) {
                            this.farToPlayerV(enemy, enemy.att_bound[0]);
                        } else if (this.player.x <= this.logic.fight.s_collideData[0] + enemy.att_bound[0][0] || !enemy.face || enemy.x <= this.player.x - enemy.att_bound[0][0]) {
                            if (this.player.x < (this.logic.fight.s_collideData[0] + this.logic.fight.s_collideData[2]) - enemy.att_bound[0][0] && !enemy.face && enemy.x < this.player.x + enemy.att_bound[0][0]) {
                                if (enemy.nonceState != 1) {
                                    enemy.setAction((byte) 1, false, true);
                                }
                                enemy.setSpeed(this.moveSpeed[enemy.id - 2][0], (byte) 0);
                            } else {
                                enemy.setAction((byte) 0, false, true);
                                enemy.initAI();
                            }
                        } else {
                            if (enemy.nonceState != 1) {
                                enemy.setAction((byte) 1, false, true);
                            }
                            enemy.setSpeed(-this.moveSpeed[enemy.id - 2][0], (byte) 0);
                        }
                        enemy.aiLoop = (byte) (enemy.aiLoop + 1);
                        break;
                    }
                    enemy.initAI();
                    break;
            }
        }
    }

    /**
     * attackdata holds the bounds: [0] minimum x gap, [1] maximum x gap, [2] maximum z gap, [3]
     * cooldown. It aligns z first, then backs off or closes in on x, and attacks only when all
     * three hold; example bounds 20, 60, 10 with an x gap of 15 make it back off.
     */
    private void attackProcess(GameEnemy enemy, byte[] data, short[] attackdata) {
        if (enemy.aiLoop < data[0]) {
            if (Math.abs(enemy.z - this.player.z) > attackdata[2]) {
                this.closeToplayerV(enemy);
                this.facetoplayer(enemy);
            } else if (Math.abs(enemy.x - this.player.x) < attackdata[0]) {
                this.farToPlayerH(enemy, attackdata);
                this.facetoplayer(enemy);
            } else if (Math.abs(enemy.x - this.player.x) > attackdata[1]) {
                this.closeToplayerH(enemy);
                this.facetoplayer(enemy);
            } else {
                this.facetoplayer(enemy);
                // data[1] selects which of att_sequence to play.
                this.attack(enemy, enemy.att_sequence[data[1]]);
                // Stores the cooldown that state 0 checks before picking this attack again.
                enemy.att_cd[enemy.aiType - 1] = attackdata[3];
                enemy.initAI();
            }
            enemy.aiLoop = (byte) (enemy.aiLoop + 1);
            return;
        }
        enemy.initAI();
    }

    private void attack(GameEnemy enemy, byte[] att_sepuence) {
        // Overwrites the start of enemy.sepuence, which must be at least as long as the source.
        System.arraycopy(att_sepuence, 0, enemy.sepuence, 0, att_sepuence.length);
        // A negative first entry means the sequence is exhausted, so order 0 is set instead.
        if (enemy.sepuence[0] > (byte) -1) {
            enemy.setOrder(enemy.sepuence[0]);
        } else {
            enemy.setOrder((byte) 0);
        }
    }

    public void getNextAttack(GameEnemy enemy) {
        // Shifts left by one, leaving the last entry in place. Example: 3, 5, -1 becomes 5, -1, -1
        // and sets order 5; the next call gives -1, -1, -1 and sets order 0.
        for (int i = 0; i < enemy.sepuence.length - 1; i++) {
            enemy.sepuence[i] = enemy.sepuence[i + 1];
        }
        this.attack(enemy, enemy.sepuence);
    }

    private void closeToplayerV(GameEnemy enemy) {
        if (enemy.nonceState != 1) {
            enemy.setAction((byte) 1, false, true);
        }
        if (enemy.z < this.player.z) {
            enemy.setSpeed((byte) 0, this.moveSpeed[enemy.id - 2][1]);
        } else if (enemy.z > this.player.z) {
            enemy.setSpeed((byte) 0, -this.moveSpeed[enemy.id - 2][1]);
        } else {
            enemy.setSpeed((byte) 0, (byte) 0);
        }
    }

    private void closeToplayerH(GameEnemy enemy) {
        if (enemy.nonceState != 1) {
            try {
                enemy.setAction((byte) 1, false, true);
            } catch (Exception e) {
                // A failed action change is logged with the enemy id, and the speed below is still
                // applied.
                System.out.println("敌人的ID = " + enemy.id);
            }
        }
        if (enemy.x < this.player.x) {
            enemy.setSpeed(this.moveSpeed[enemy.id - 2][0], (byte) 0);
        } else if (enemy.x > this.player.x) {
            enemy.setSpeed(-this.moveSpeed[enemy.id - 2][0], (byte) 0);
        } else {
            enemy.setSpeed((byte) 0, (byte) 0);
        }
    }

    private void farToPlayerH(GameEnemy enemy, short[] adata) {
        if (enemy.nonceState != 1) {
            enemy.setAction((byte) 1, false, true);
        }
        // When the player is within adata[0] of an x edge, the enemy is pushed away from that
        // edge; otherwise it steps away from the player, toward lower x when their x is equal.
        if (this.player.x < this.logic.fight.s_collideData[0] + adata[0]) {
            enemy.setSpeed(this.moveSpeed[enemy.id - 2][0], (byte) 0);
        } else if (this.player.x > (this.logic.fight.s_collideData[0] + this.logic.fight.s_collideData[2]) - adata[0]) {
            enemy.setSpeed(-this.moveSpeed[enemy.id - 2][0], (byte) 0);
        } else if (enemy.x < this.player.x) {
            enemy.setSpeed(-this.moveSpeed[enemy.id - 2][0], (byte) 0);
        } else if (enemy.x > this.player.x) {
            enemy.setSpeed(this.moveSpeed[enemy.id - 2][0], (byte) 0);
        } else if (enemy.face) {
            enemy.setSpeed(-this.moveSpeed[enemy.id - 2][0], (byte) 0);
        } else {
            enemy.setSpeed(-this.moveSpeed[enemy.id - 2][0], (byte) 0);
        }
    }

    private void farToPlayerV(GameEnemy enemy, short[] adata) {
        if (enemy.nonceState != 1) {
            enemy.setAction((byte) 1, false, true);
        }
        // The z counterpart: edges take priority, then the enemy steps away from the player,
        // toward higher z when their z is equal.
        if (this.player.z < this.logic.fight.s_collideData[1] + adata[1]) {
            enemy.setSpeed((byte) 0, this.moveSpeed[enemy.id - 2][1]);
        } else if (this.player.z > (this.logic.fight.s_collideData[1] + this.logic.fight.s_collideData[3]) - adata[1]) {
            enemy.setSpeed((byte) 0, -this.moveSpeed[enemy.id - 2][1]);
        } else if (enemy.z < this.player.z) {
            enemy.setSpeed((byte) 0, -this.moveSpeed[enemy.id - 2][1]);
        } else {
            enemy.setSpeed((byte) 0, this.moveSpeed[enemy.id - 2][1]);
        }
    }

    private void facetoplayer(GameEnemy enemy) {
        // Ids 6, 15, 13 and 12 never have their facing changed here.
        if (!(enemy.id == (byte) 6 || enemy.id == (byte) 15 || enemy.id == (byte) 13 || enemy.id == (byte) 12)) {
            enemy.face = this.player.x - enemy.x <= 0;
        }
    }
}
