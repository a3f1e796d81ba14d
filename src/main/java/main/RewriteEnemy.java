/*
 * Holds replacement frame tables and AI parameter rows for enemies and installs them on a
 * GameEnemy on request. rewriteActionData picks a whole action table by the enemy's shape, and
 * rewriteAI picks one AI row through an id-to-row lookup. Both tables are built once in the
 * constructor and handed out by reference, so every enemy given the same shape or mapped to the
 * same row shares the same arrays.
 */
package main;

public class RewriteEnemy implements RewriteBehavior {

    /**
     * Indexed [shape - 1][action][row][byte]: two shape tables, each with 15 actions numbered as
     * in the inline comments. Each row starts with a frame number, some rows carry two more bytes,
     * and empty actions have no rows at all.
     */
    private byte[][][][] actions;
    /**
     * Maps an enemy id to a row of aiDatas; its length of 16 covers ids 0 to 15, and an entry of
     * -1 means the id has no row.
     */
    private byte[] aiIndex;
    /**
     * Seven rows of 13 bytes each; the fifth and seventh rows end in six zeros.
     */
    private byte[][] aiDatas;

    /**
     * Builds every table up front so each rewrite call is only an array lookup.
     */
    public RewriteEnemy() {
        // The two shape tables line up action for action: actions 5, 8, 10 and 11 are empty in
        // both, and action 7 ends in a run of three-byte rows in both. Action 6 has seven rows for
        // shape 1 and four for shape 2, so its length depends on the shape.
        actions = new byte[][][][]{
                new byte[][][]{/////1
                        new byte[][]{{71}, {71}, {71}, {71}, {71}, {71}, {71}, {71}, },//0:等待攻击
                        new byte[][]{/////////////1:攻击-攻击In
                                new byte[]{71}, new byte[]{71}, new byte[]{71}, new byte[]{71}, new byte[]{71}, new byte[]{71}, new byte[]{71}, new byte[]{71},
                        },
                        new byte[][]{{9}, {9}, {9}, {9}, {9}, {9}, {9}, {9}, {9}, {9},},//2:移动
                        new byte[][]{{0}, {0}, {1}, {1}, {2}, {2}, {1}, {1}},//3:被攻击
                        new byte[][]{{71}, {71}, {71}, {71}, {71}, {71}, {71}, {71}, },//4:倒地
                        new byte[][]{},//5:躺地
                        new byte[][]{/////////////6:定身
                                new byte[]{61}, new byte[]{62}, new byte[]{62}, new byte[]{63}, new byte[]{64}, new byte[]{64}, new byte[]{65},
                        },
                        new byte[][]{/////////////7:攻击1
                                new byte[]{9}, new byte[]{9}, new byte[]{9}, new byte[]{9}, new byte[]{2}, new byte[]{16}, new byte[]{17}, new byte[]{17},
                                new byte[]{20}, new byte[]{20}, new byte[]{21}, new byte[]{21}, new byte[]{22}, new byte[]{22}, new byte[]{23}, new byte[]{23},
                                new byte[]{24}, new byte[]{24}, new byte[]{25}, new byte[]{25}, new byte[]{26}, new byte[]{26},
                                new byte[]{71, -84, 0}, new byte[]{71, 7, 0}, new byte[]{71, 7, 0}, new byte[]{71, 7, 0}, new byte[]{71, 7, 0}, new byte[]{71, 7, 0},
                                new byte[]{71, 7, 0}, new byte[]{71, 7, 0}, new byte[]{71, 7, 0}, new byte[]{71, 7, 0}, new byte[]{71, 7, 0}, new byte[]{71, 7, 0},
                                new byte[]{71, 7, 0},
                        },
                        new byte[][]{},//8:攻击2
                        new byte[][]{/////////////9:阵亡
                                new byte[]{10}, new byte[]{10}, new byte[]{10}, new byte[]{72}, new byte[]{72},
                                new byte[]{72}, new byte[]{73}, new byte[]{73}, new byte[]{73}, new byte[]{74}, new byte[]{74}, new byte[]{74},
                        },
                        new byte[][]{},//10:冲刺
                        new byte[][]{},//11:跳跃
                        new byte[][]{/////////////// 12:吼叫
                                new byte[]{36}, new byte[]{36}, new byte[]{36}, new byte[]{36}, new byte[]{36}, new byte[]{36},
                                new byte[]{36}, new byte[]{36}, new byte[]{34}, new byte[]{33}, new byte[]{33}, new byte[]{34}, new byte[]{34}, new byte[]{35},
                                new byte[]{35}, new byte[]{36}
                        },////////////
                        new byte[][]{//13:投掷
                                new byte[]{0}, new byte[]{0}, new byte[]{0}, new byte[]{1},
                                new byte[]{9}, new byte[]{9}, new byte[]{9}, new byte[]{9},
                                new byte[]{9}, new byte[]{9}, new byte[]{9}, new byte[]{9},
                                new byte[]{9}, new byte[]{9}, new byte[]{27}, new byte[]{28},
                                new byte[]{28}, new byte[]{28}, new byte[]{28}, new byte[]{28},
                                new byte[]{0}, new byte[]{0}, new byte[]{1}, new byte[]{1},
                                new byte[]{2}, new byte[]{2}, new byte[]{1}, new byte[]{1}
                        },////////////
                        new byte[][]{//14:扔棍子
                                new byte[]{0}, new byte[]{0}, new byte[]{0}, new byte[]{1}, // 0
                                new byte[]{9}, new byte[]{9}, new byte[]{9}, // 4
                                new byte[]{9}, new byte[]{9}, new byte[]{9}, // 7
                                new byte[]{9}, new byte[]{9}, new byte[]{9}, // 10
                                new byte[]{9}, new byte[]{9}, new byte[]{9}, // 13
                                new byte[]{9}, new byte[]{9}, new byte[]{9}, // 16
                                new byte[]{9}, new byte[]{9}, new byte[]{9}, // 19
                                new byte[]{9}, new byte[]{9}, new byte[]{9}, // 22
                                new byte[]{9}, new byte[]{9}, new byte[]{9}, // 25
                                new byte[]{9}, new byte[]{0}, new byte[]{0}, // 28
                                new byte[]{1}, new byte[]{1}, new byte[]{2}, new byte[]{2}, new byte[]{1}, new byte[]{1}, // 31
                        }////////////
                },
                new byte[][][]{/////2
                        new byte[][]{{71}, {71}, {71}, {71}, {71}, {71}, {71}, {71}, },//0:等待攻击
                        new byte[][]{/////////////1:攻击
                                new byte[]{71}, new byte[]{71}, new byte[]{71}, new byte[]{71}, new byte[]{71}, new byte[]{71}, new byte[]{71}, new byte[]{71},
                        },
                        new byte[][]{{10}, {10}, {10}, {10}, {10}, {10}, {10}, {10}, {10}, {10},},//2:移动
                        new byte[][]{{3}, {3}, {3}, {4}, {4}, {5}, {5}, {5}, {4}, {4}},//3:被攻击
                        new byte[][]{{71}, {71}, {71}, {71}, {71}, {71}, {71}, {71}, },//4:倒地
                        new byte[][]{},//5:躺地
                        new byte[][]{/////////////6:定身
                                new byte[]{61}, new byte[]{62}, new byte[]{62}, new byte[]{63},
                        },
                        new byte[][]{/////////////7:攻击1
                                new byte[]{10}, new byte[]{10}, new byte[]{10}, new byte[]{10}, new byte[]{5}, new byte[]{14}, new byte[]{14},
                                new byte[]{22}, new byte[]{23}, new byte[]{23}, new byte[]{24}, new byte[]{24}, new byte[]{25}, new byte[]{25}, new byte[]{26}, new byte[]{26},
                                new byte[]{71, -84, 0}, new byte[]{71, 7, 0}, new byte[]{71, 7, 0}, new byte[]{71, 7, 0}, new byte[]{71, 7, 0},
                                new byte[]{71, 7, 0}, new byte[]{71, 7, 0}, new byte[]{71, 7, 0}, new byte[]{71, 7, 0}, new byte[]{71, 7, 0}, new byte[]{71, 7, 0}, new byte[]{71, 7, 0},
                                new byte[]{71, 7, 0},
                        },
                        new byte[][]{},//8:攻击2
                        new byte[][]{/////////////9:阵亡
                                new byte[]{10}, new byte[]{10}, new byte[]{10}, new byte[]{72}, new byte[]{72},
                                new byte[]{72}, new byte[]{73}, new byte[]{73}, new byte[]{73}, new byte[]{74}, new byte[]{74}, new byte[]{74},
                        },
                        new byte[][]{},//10:冲刺
                        new byte[][]{},//11:跳跃
                        new byte[][]{/////////////// 12:吼叫
                                new byte[]{36}, new byte[]{36}, new byte[]{36}, new byte[]{36},
                                new byte[]{36}, new byte[]{36}, new byte[]{36}, new byte[]{36}, new byte[]{34}, new byte[]{33},
                                new byte[]{33}, new byte[]{34}, new byte[]{34}, new byte[]{35}, new byte[]{35}, new byte[]{36}
                        },////////////
                        new byte[][]{//13:摔
                                new byte[]{3}, new byte[]{3}, new byte[]{3}, new byte[]{4},
                                new byte[]{10}, new byte[]{10}, new byte[]{10}, new byte[]{10},
                                new byte[]{10}, new byte[]{10}, new byte[]{10}, new byte[]{10},
                                new byte[]{10}, new byte[]{29}, new byte[]{30}, new byte[]{3},
                                new byte[]{3}, new byte[]{3}, new byte[]{4}, new byte[]{4},
                                new byte[]{5}, new byte[]{5}, new byte[]{5}, new byte[]{4}, new byte[]{4},
                        },////////////
                        new byte[][]{//14:飞踢
                                new byte[]{3}, new byte[]{3}, new byte[]{3}, new byte[]{4},
                                new byte[]{10}, new byte[]{10}, new byte[]{10}, new byte[]{10}, new byte[]{10}, new byte[]{10}, new byte[]{10}, new byte[]{10},
                                new byte[]{10}, new byte[]{10}, new byte[]{10}, new byte[]{10}, new byte[]{10}, new byte[]{10}, new byte[]{10},
                                new byte[]{3}, new byte[]{3}, new byte[]{3}, new byte[]{4},
                                new byte[]{4}, new byte[]{5}, new byte[]{5}, new byte[]{5}, new byte[]{4}, new byte[]{4},
                        }////////////
                }
        };
        // Only ids 2 to 6, 14 and 15 map to a row; for example id 2 reads entry 0 and gets the
        // first aiDatas row, and id 14 reads entry 5 and gets the sixth row.
        aiIndex = new byte[]{-1, -1, 0,
                1, 2, 3, 4,
                -1, -1, -1, -1,
                -1, -1, -1, 5,
                6,};
        // Rows are referenced by aiIndex values 0 to 6, each row used whole as one enemy's AI
        // parameters.
        aiDatas = new byte[][]{
                new byte[]{50, 10, 20, 10, 10, 0, 20, 35, 45, 0, 0, 60, 30,},//1
                new byte[]{40, 10, 25, 15, 10, 40, 30, 15, 15, 0, 0, 60, 30,},//2
                new byte[]{50, 0, 20, 20, 10, 30, 0, 0, 0, 40, 30, 60, 30,},//3
                new byte[]{50, 10, 20, 10, 10, 0, 30, 35, 35, 0, 0, 60, 30,},//4
                new byte[]{50, 10, 30, 10, 0, 50, 50, 0, 0, 0, 0, 0, 0, },//5
                new byte[]{50, 10, 20, 10, 10, 0, 35, 30, 35, 0, 0, 60, 30,},//6
                new byte[]{40, 20, 20, 20, 0, 50, 50, 0, 0, 0, 0, 0, 0, },//7
        };
    }

    /**
     * Replaces slot 0 of the enemy's aiData with a row chosen through aiIndex; the row is
     * assigned, not copied, so a change made through one enemy is seen by every enemy whose id
     * maps to the same row. An id whose entry is -1, or an id outside 0 to 15, makes the lookup
     * throw ArrayIndexOutOfBoundsException.
     */
    @Override
    public void rewriteAI(GameEnemy role) {
        role.aiData[0] = aiDatas[aiIndex[role.id]];
    }

    /**
     * Shape 1 gets actions[0] and shape 2 gets actions[1]; any other shape falls outside the two
     * tables and the indexing throws ArrayIndexOutOfBoundsException before setActionData is
     * called.
     */
    @Override
    public void rewriteActionData(GameEnemy role) {
        role.setActionData(actions[role.shape - 1]);
    }
}
