package main;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tool.Camera;
import tool.Control;
import tool.TGraphics;
import tool.Util;

/**
 * 游戏画布: its own thread runs logic.controls(), logic.upDate() and the paint every
 * PER_FRAME_TIME ms. Keys go to Control as they are; taps go through the touch layout
 * (Control.pointerArea) that setTSstate picks for the current state.
 */
public class GameCanvas extends Canvas implements Runnable, GameData {

	GameMIDlet midlet;
	GameLogic logic;
	/** The Graphics of the frame being painted; tg and the camera's tg draw through it */
	Graphics g;
	TGraphics tg;
	private Thread thread;
	private boolean running = true;
	/** Index of the touch layout in Control.pointerArea, -1 for none */
	private int touchState = -1;
	private Image[] logoImage;

	boolean gamePause;
	boolean isDialog, isPhiz, isCue, isKey, isKeyPressed, ispointerPressed;
	boolean isMove, isOpen, isClose, isChange, isBodyUp, isBrush;
	int feelX, feelY;
	int cueKey;
	int tempLife;
	byte moveTime, actionLoop;
	/** The intro pages */
	boolean introOver;
	int introIndex, introIndexY, introPage, introState;
	byte[] cartoonStrNums;
	/** Lines of the text getDialogs wrapped, the first one shown and their count */
	String[] dialogs;
	int dialog_no, diaRow;
	String[][][][] missionInfo;
	String[] missionIntro;
	String[] sceneName, suitStr, itemName;
	String[][] enemyName;
	int[] c_color;

	/** Tips shown while loading */
	String[] gameCue = { "提示：打败敌人可以获得经验和金钱", "提示：生命值低时记得喝药",
			"提示：记得及时存档", "提示：背包满了可以去商店卖掉道具" };
	byte gameCueIndex;
	String helpStr = "方向键移动，5键或确定键攻击，左软键打开系统菜单，右软键返回。"
			+ "打败敌人获得经验和金钱，完成任务获得奖励，战魂满后可以变身。";
	/** Main menu choices, by the numbers of GameData (新游戏 0 … 继续游戏 6) */
	private String[] menuStr = { "新游戏", "游戏设置", "游戏帮助", "关于", "退出", "更多游戏", "继续游戏" };

	public GameCanvas(GameMIDlet m) {
		midlet = m;
		Camera c = new Camera();
		tg = new TGraphics();
		tg.setCamera(c);
		c.tg = tg;
		logic = new GameLogic(this, c);
		thread = new Thread(this);
		thread.start();
	}

	public void run() {
		while (running) {
			long start = System.currentTimeMillis();
			logic.controls();
			logic.upDate();
			repaint();
			long rest = PER_FRAME_TIME - (System.currentTimeMillis() - start);
			try {
				Thread.sleep(rest > 0 ? rest : 1);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Stops the game and ends the app; later calls do nothing */
	void gameStop() {
		if (!running) {
			return;
		}
		running = false;
		if (Thread.currentThread() != thread) {
			try {
				thread.join();
			} catch (InterruptedException e) {
			}
		}
		logic.sound.closeMusic();
		midlet.notifyDestroyed();
	}

	void createLogo() {
		logoImage = Util.createImages("/logo", 2);
	}

	void clearLogo() {
		logoImage = null;
	}

	/** Picks the touch layout of the current state */
	void setTSstate() {
		if (gamePause) {
			touchState = 34;
			return;
		}
		switch (logic.gameState) {
		case GAME_SOUND_SWITCH:
			touchState = 0;
			break;
		case GAME_MENU_CARTOON:
			touchState = 1;
			break;
		case GAME_MENU:
			touchState = logic.newGameCue ? 5 : 7;
			break;
		default:
			touchState = -1;
			break;
		}
	}

	protected void keyPressed(int keyCode) {
		Control.keyPressed(keyCode);
	}

	protected void keyReleased(int keyCode) {
		Control.keyReleased(keyCode);
	}

	protected void pointerPressed(int x, int y) {
		int z = touchState;
		if (z >= 0) {
			Control.pointerPressed(x, y, z);
		}
	}

	protected void pointerReleased(int x, int y) {
		int z = touchState;
		if (z >= 0) {
			Control.pointerReleased(x, y, z);
		}
	}

	/** Wraps text into lines of at most width pixels ('\n' also breaks) and shows the first */
	void getDialogs(String text, int width) {
		Font f = Font.getDefaultFont();
		String[] lines = new String[text.length() + 1];
		int n = 0;
		int from = 0;
		for (int i = 0; i <= text.length(); i++) {
			if (i == text.length() || text.charAt(i) == '\n') {
				lines[n++] = text.substring(from, i);
				from = i + 1;
			} else if (f.stringWidth(text.substring(from, i + 1)) > width && i > from) {
				lines[n++] = text.substring(from, i);
				from = i;
			}
		}
		dialogs = new String[n];
		System.arraycopy(lines, 0, dialogs, 0, n);
		diaRow = n;
		dialog_no = 0;
	}

	/** Number of decimal digits of n */
	int getDigit(int n) {
		return String.valueOf(Math.abs(n)).length();
	}

	/** Draws one frame of a sprite set at screen point x, y */
	void drawInterfaceItem(Image[] image, short[] modules, short[][] frames, int x, int y, int frame) {
		for (int j = 0; j < frames[frame].length >> 2; j++) {
			int m = frames[frame][j << 2] * 5;
			tg.drawRegionInCamera1(image[modules[m]], modules[m + 1], modules[m + 2], modules[m + 3],
					modules[m + 4], frames[frame][(j << 2) + 1], frames[frame][(j << 2) + 2] + x,
					frames[frame][(j << 2) + 3] + y);
		}
	}

	// Dialogs, the city and fight layers and their effects are painted with those states.
	void initDialog(String text, byte type) {
	}

	void keyDialog() {
	}

	void drawLayer(int layer) {
	}

	void fillBack() {
	}

	void gradualChange() {
	}

	void drawCharge() {
	}

	void drawNumbers(int value, int digits, int x, int y, int w, int h, Image image, int nums, int anchor,
			boolean b) {
	}

	protected void paint(Graphics gr) {
		g = gr;
		tg.setGraphics(gr);
		switch (logic.gameState) {
		case GAME_LOGO1:
		case GAME_LOGO2:
			g.setColor(0xffffff);
			g.fillRect(0, 0, WIDTH, HEIGHT);
			if (logoImage != null) {
				tg.drawImage(logoImage[logic.gameState], WIDTH / 2, HEIGHT / 2, 0, 3);
			}
			break;
		case GAME_SOUND_SWITCH:
			g.setColor(0);
			g.fillRect(0, 0, WIDTH, HEIGHT);
			g.setColor(0xffffff);
			g.drawString("是否开启音乐？", WIDTH / 2, 160, 17);
			drawSoftKeys("是", "否");
			break;
		case GAME_LOAD:
		case GAME_LOADING:
			drawLoading();
			break;
		case GAME_MENU_CARTOON:
			g.setColor(0);
			g.fillRect(0, 0, WIDTH, HEIGHT);
			drawInterfaceItem(logic.menuImage, logic.menuModules, logic.menuFrames, 0, 0,
					logic.menuActions[logic.cartoonLoop]);
			break;
		case GAME_MENU:
			drawMenu();
			break;
		}
		if (gamePause) {
			g.setColor(0x202020);
			g.fillRect(220, 140, 200, 60);
			g.setColor(0xffffff);
			g.drawString("游戏暂停", WIDTH / 2, 160, 17);
			drawSoftKeys(null, "继续");
		}
	}

	private void drawSoftKeys(String left, String right) {
		g.setColor(0xffffff);
		if (left != null) {
			g.drawString(left, 8, HEIGHT - 6, 36);
		}
		if (right != null) {
			g.drawString(right, WIDTH - 8, HEIGHT - 6, 40);
		}
	}

	/** Loading image, progress of the ten load steps, and in state 6 a tip */
	private void drawLoading() {
		g.setColor(0);
		g.fillRect(0, 0, WIDTH, HEIGHT);
		if (logic.loadingImage != null) {
			g.drawImage(logic.loadingImage, 0, 0, 20);
		}
		g.setColor(0xffffff);
		g.drawRect(170, 300, 300, 12);
		g.setColor(0xffcc00);
		g.fillRect(171, 301, Math.min(logic.timer, 10) * 299 / 10, 11);
		if (logic.gameState == GAME_LOADING) {
			g.setColor(0xffffff);
			g.drawString(gameCue[gameCueIndex], WIDTH / 2, 290, 33);
		}
	}

	/** The menu picture, its three icons, the choice between two arrows, and the new-game question */
	private void drawMenu() {
		drawInterfaceItem(logic.menuImage, logic.menuModules, logic.menuFrames, 0, 0, 34);
		g.drawImage(logic.centerImage, 280, 13, 20);
		g.drawImage(logic.paihangImage, 380, 11, 20);
		g.drawImage(logic.chengjiuImage, 480, 12, 20);
		g.setColor(0x203060);
		g.fillRect(229, 297, 187, 48);
		g.setColor(0xffffff);
		g.drawRect(229, 297, 186, 47);
		g.drawString(menuStr[logic.menuType[logic.playOn][logic.menuIndex]], 322, 310, 17);
		tg.drawImage(logic.arrowImage, 229 - 22, 321, 2, 3);
		tg.drawImage(logic.arrowImage, 416 + 22, 321, 0, 3);
		if (logic.newGameCue) {
			g.setColor(0x302010);
			g.fillRect(160, 110, 320, 120);
			g.setColor(0xffffff);
			g.drawRect(160, 110, 319, 119);
			g.drawString("开始新游戏将覆盖存档，确定吗？", WIDTH / 2, 125, 17);
			drawButton("是", 205, 170);
			drawButton("否", 365, 170);
		}
	}

	private void drawButton(String s, int x, int y) {
		g.setColor(0x406080);
		g.fillRect(x, y, 70, 40);
		g.setColor(0xffffff);
		g.drawString(s, x + 35, y + 10, 17);
	}
}
