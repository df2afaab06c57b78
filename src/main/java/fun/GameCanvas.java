/*
 * Runs the whole game on one Canvas: run() repaints about every 100 ms until quitting is set, and
 * keyPressed moves play between the title menu, story dialogue and turn-based battles on a 20x20
 * tile map. Story lines advance until the current stage's battle line, where startBattle fills the
 * units vector from STAGES, the party rows and START_STATS. fire, useItem and endAction carry out
 * the party's turn, and enemyTurn runs once every party unit has acted. A won battle raises stage,
 * saves through the midlet and returns to the story; saveGame and loadGame share one fixed field
 * order.
 */
package fun;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * 游戏画布：主线程循环，标题、剧情、战斗和存档。
 */
public class GameCanvas extends Canvas implements Runnable {
	/**
	 * Indexed [y][x]; 0 is walkable and any other value blocks moves, and paint uses the value as
	 * the tile's column in tileImage. The midlet's loadMap fills it.
	 */
	public short[][] mapTiles = new short[20][20];// 地图
	/**
	 * Ends run's loop once true; nothing in this class sets it.
	 */
	public boolean quitting = false;// 退出标志

	/**
	 * Values of screen; keyPressed and paint branch on them.
	 */
	private static final int TITLE = 0, STORY = 1, BATTLE = 2;// 画面
	// 关卡：{战斗对话行, 目标, 队伍人数, 敌人编号...}，第 n 关用第 n 张地图
	private static final int[][] STAGES = {{4, 0, 2, 4, 4, 4}, {24, 0, 2, 4, 4, 4}, {36, 1, 3, 5, 4, 4},
			{60, 0, 3, 4, 4}, {75, 0, 3, 5, 4, 4}, {80, 2, 3, 7, 4, 4}, {94, 0, 4, 6, 4, 4},
			{119, 3, 4, 8, 4, 4}, {145, 0, 4, 4, 4, 4, 4}, {205, 4, 4, 9, 6, 6}};
	// 人物初始属性：{体力, 攻击, 防御, 智慧}
	private static final int[][] START_STATS = {{40, 10, 4, 2}, {32, 8, 3, 5}, {34, 9, 3, 4}, {38, 10, 5, 3},
			{20, 8, 2, 0}, {40, 10, 3, 0}, {35, 11, 4, 0}, {50, 12, 5, 0}, {60, 14, 6, 0}, {90, 16, 8, 0}};
	/**
	 * {x, y} per party slot, so slot i is always character i.
	 */
	private static final int[][] PARTY_PLACES = {{2, 17}, {4, 17}, {2, 15}, {4, 15}};
	/**
	 * Indexed by an enemy's position in a STAGES row minus 3, so a row can list at most four
	 * enemies, as the longest row does.
	 */
	private static final int[][] ENEMY_PLACES = {{16, 3}, {13, 4}, {17, 6}, {15, 8}};
	/**
	 * Indexed by objective - 1, so objective 2 needs character 7 gone; objective 0 instead needs
	 * every enemy gone.
	 */
	private static final int[] BOSSES = {5, 7, 8, 9};// 目标 1-4 要打倒的头目
	/**
	 * Applied in nextLine when the player leaves that line.
	 */
	private static final int[][] GIFTS = {{135, 5, 2}, {136, 6, 2}};// 剧情得到物品：{对话行, 物品, 数量}
	/**
	 * {dx, dy} in the order up, down, left, right; enemyTurn takes the first that brings an enemy
	 * closer.
	 */
	private static final int[][] STEPS = {{0, -1}, {0, 1}, {-1, 0}, {1, 0}};

	private spook midlet;
	private int screen = TITLE;
	/**
	 * Ranges 0 to 3 and wraps both ways.
	 */
	private int menuIndex = 0;// 标题菜单选项
	/**
	 * Only the front string is shown, and any key removes just that one.
	 */
	private Vector messages = new Vector();// 消息队列
	private int stage = 0;// 关卡
	/**
	 * Row of midlet.dialogueLines, and the value saved with the game.
	 */
	private int line = 0;// 剧情对话行
	/**
	 * Slots 0 to 4 heal, slots 5 and 6 raise attack and defence.
	 */
	private int[] items = new int[7];// 物品数量
	/**
	 * Row index is the character id 0 to 3; rows last across battles and go into the save.
	 */
	private int[][] party = new int[4][6];// 伙伴：{等级, 经验, 体力上限, 攻击, 防御, 智慧}
	/**
	 * Ids below 4 are party, 4 and up enemies; fields 4 and 5 are 0/1 flags cleared each round.
	 */
	private Vector units = new Vector();// 战斗单位：{人物编号, x, y, 体力, 已行动, 已移动}
	/**
	 * The same array object as in units, so writes through it move or mark the unit itself.
	 */
	private int[] selected = null;// 选中的伙伴
	private int cursorX, cursorY;// 光标
	private Image tileImage, roleImage;

	public GameCanvas(spook midlet) {
		this.midlet = midlet;
	}

	public void run() {
		// Settings load before the title so the sound choice is known when title music starts.
		midlet.loadRecord(0);// 载入设置，首次运行时新建设置记录
		openTitle();
		while (!quitting) {
			repaint();
			serviceRepaints();
			midlet.sleepMillis(100);
		}
	}

	protected void hideNotify() {
		midlet.startPending = true;// 恢复时重新显示画布
	}

	// 打开标题
	private void openTitle() {
		screen = TITLE;
		menuIndex = 0;
		// Dropping messages here keeps a leftover defeat or level-up line off the new title.
		messages.removeAllElements();
		midlet.playSound("title", -1);
	}

	/**
	 * Clears to black each frame; the bottom bar shows the front message, or in battle the unit
	 * under the cursor when none is queued.
	 */
	public void paint(Graphics g) {
		Font font = g.getFont();
		g.setColor(0x000000);
		g.fillRect(0, 0, getWidth(), getHeight());
		String bottomLine = messages.isEmpty() ? null : (String) messages.elementAt(0);// 最下一行
		if (screen == TITLE) {
			String[] menu = {"新游戏", "继续游戏", midlet.soundOn ? "声音：开" : "声音：关", "退出"};
			for (int i = 0; i < menu.length; i++) {
				g.setColor(i == menuIndex ? 0xFFFF00 : 0xFFFFFF);
				g.drawString(menu[i], getWidth() / 2, getHeight() / 3 + i * 20, Graphics.TOP | Graphics.HCENTER);
			}
		} else if (screen == STORY) {
			int id = Integer.parseInt(midlet.dialogueLines[line][0]);
			String text = midlet.dialogueLines[line][1];
			int y = 4;
			if (id < midlet.characterNames.length) {// 超出人物表的是旁白
				g.setColor(0xFFFF00);
				g.drawString(midlet.characterNames[id], 4, y, Graphics.TOP | Graphics.LEFT);
				y += font.getHeight();
			}
			g.setColor(0xFFFFFF);
			// 按屏幕宽度折行
			for (int start = 0, i = 1; i <= text.length(); i++) {
				if (i == text.length() || font.substringWidth(text, start, i + 1 - start) > getWidth() - 8) {
					g.drawString(text.substring(start, i), 4, y, Graphics.TOP | Graphics.LEFT);
					y += font.getHeight();
					start = i;
				}
			}
		} else {
			// Tiles are 8x8, so the map fills the top-left 160x160 pixels.
			for (int y = 0; y < 20; y++) {
				for (int x = 0; x < 20; x++) {
					g.drawRegion(tileImage, mapTiles[y][x] * 8, 0, 8, 8, Sprite.TRANS_NONE, x * 8, y * 8, Graphics.TOP | Graphics.LEFT);
				}
			}
			for (int i = 0; i < units.size(); i++) {
				int[] unit = (int[]) units.elementAt(i);
				g.drawRegion(roleImage, unit[0] * 8, 0, 8, 8, Sprite.TRANS_NONE, unit[1] * 8, unit[2] * 8, Graphics.TOP | Graphics.LEFT);
			}
			// Yellow while a party unit is selected.
			g.setColor(selected == null ? 0xFFFFFF : 0xFFFF00);
			g.drawRect(cursorX * 8, cursorY * 8, 7, 7);
			int[] unit = unitAt(cursorX, cursorY);
			// Example: a level 2 party unit at full health shows its name, " Lv2 45/45"; enemies
			// show no level.
			if (bottomLine == null && unit != null) {
				bottomLine = midlet.characterNames[unit[0]] + (unit[0] < 4 ? " Lv" + party[unit[0]][0] : "") + " "
						+ unit[3] + "/" + stat(unit, 0);
			}
		}
		if (bottomLine != null) {
			int y = getHeight() - font.getHeight();
			g.setColor(0x000080);
			g.fillRect(0, y, getWidth(), font.getHeight());
			g.setColor(0xFFFFFF);
			g.drawString(bottomLine, 2, y, Graphics.TOP | Graphics.LEFT);
		}
	}

	protected void keyPressed(int keyCode) {
		int action = getGameAction(keyCode);
		// Order matters: open messages swallow every key, even item and cursor keys.
		if (!messages.isEmpty()) {// 有消息时按键只关闭消息
			messages.removeElementAt(0);
			// Returning only when the last message closes lets the defeat message be read first.
			if (messages.isEmpty() && screen == BATTLE && count(0, 3) == 0) {
				openTitle();// 全军覆没
			}
		} else if (screen == TITLE) {
			if (action == UP) {
				// Adding 3 mod 4 steps up with wrap: 0 becomes 3.
				menuIndex = (menuIndex + 3) % 4;
			} else if (action == DOWN) {
				menuIndex = (menuIndex + 1) % 4;
			} else if (action == FIRE) {
				chooseMenu();
			}
		} else if (screen == STORY) {
			nextLine();
		} else if (selected != null && keyCode >= KEY_NUM1 && keyCode <= KEY_NUM7) {
			useItem(keyCode - KEY_NUM1);
		} else if (action == FIRE) {
			fire();
		} else {
			// Actions other than the four directions add 0; both axes clamp to 0..19.
			cursorX = Math.max(0, Math.min(19, cursorX + (action == LEFT ? -1 : action == RIGHT ? 1 : 0)));
			cursorY = Math.max(0, Math.min(19, cursorY + (action == UP ? -1 : action == DOWN ? 1 : 0)));
		}
	}

	// 标题菜单
	private void chooseMenu() {
		if (menuIndex == 0) {// 新游戏
			// Every party row restarts at level 1 with 0 experience and its START_STATS.
			for (int i = 0; i < 4; i++) {
				party[i] = new int[] {1, 0, START_STATS[i][0], START_STATS[i][1], START_STATS[i][2], START_STATS[i][3]};
			}
			items = new int[] {3, 2, 1, 1, 1, 0, 0};
			stage = 0;
			openStory(0);
		} else if (menuIndex == 1) {// 继续游戏：没有存档时停在标题
			midlet.loadRecord(1);
		} else if (menuIndex == 2) {// 声音
			midlet.soundOn = !midlet.soundOn;
			midlet.saveRecord(0);
			// Sound is saved even when the player is missing or fails; errors are only printed.
			try {
				if (midlet.player != null) {
					if (midlet.soundOn) {
						midlet.player.start();
					} else {
						midlet.player.stop();
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (menuIndex == 3) {// 退出
			// The player is released before quitting.
			midlet.releasePlayer();
			midlet.quit();
		}
	}

	private void openStory(int fromLine) {
		line = fromLine;
		screen = STORY;
	}

	// 下一句对话，到了本关的战斗行就开始战斗
	private void nextLine() {
		// A gift is granted each time its line is left.
		for (int i = 0; i < GIFTS.length; i++) {
			if (GIFTS[i][0] == line) {
				items[GIFTS[i][1]] += GIFTS[i][2];
			}
		}
		if (line + 1 == STAGES[stage][0]) {
			startBattle();// 先换画面，剧情不会画到战斗行
		}
		line++;
	}

	/**
	 * Example for stage 0's row {4, 0, 2, 4, 4, 4}: party 0 and 1 at (2,17) and (4,17) at full
	 * health, three enemies of id 4 with 20 health at the first three enemy places.
	 */
	private void startBattle() {
		int[] row = STAGES[stage];
		midlet.loadMap(stage);
		tileImage = midlet.loadImage("tile.png");
		roleImage = midlet.loadImage("role.png");
		units.removeAllElements();
		for (int i = 0; i < row[2]; i++) {
			units.addElement(new int[] {i, PARTY_PLACES[i][0], PARTY_PLACES[i][1], party[i][2], 0, 0});
		}
		for (int i = 3; i < row.length; i++) {
			units.addElement(new int[] {row[i], ENEMY_PLACES[i - 3][0], ENEMY_PLACES[i - 3][1], START_STATS[row[i]][0], 0, 0});
		}
		selected = null;
		cursorX = PARTY_PLACES[0][0];
		cursorY = PARTY_PLACES[0][1];
		// The objective is queued, so the first battle key only closes it.
		messages.addElement(midlet.objectiveNames[row[1]]);
		midlet.playSound("battle", -1);
		screen = BATTLE;
	}

	// 属性 k：0 体力上限，1 攻击，2 防御，3 智慧；伙伴用成长后的，敌人用初始的
	private int stat(int[] unit, int k) {
		// Enemies never grow; party units read their leveled row.
		return unit[0] < 4 ? party[unit[0]][2 + k] : START_STATS[unit[0]][k];
	}

	private static int distance(int[] unit, int x, int y) {
		// Manhattan distance, so diagonals count as two steps.
		return Math.abs(unit[1] - x) + Math.abs(unit[2] - y);
	}

	/**
	 * Returns the first unit on the tile, or null.
	 */
	private int[] unitAt(int x, int y) {
		for (int i = 0; i < units.size(); i++) {
			int[] unit = (int[]) units.elementAt(i);
			if (unit[1] == x && unit[2] == y) {
				return unit;
			}
		}
		return null;
	}

	// 人物编号在 from 到 to 之间的单位个数
	private int count(int from, int to) {
		int n = 0;
		for (int i = 0; i < units.size(); i++) {
			int id = ((int[]) units.elementAt(i))[0];
			if (id >= from && id <= to) {
				n++;
			}
		}
		return n;
	}

	// 确定键：选中、移动、攻击或待机
	private void fire() {
		int[] unit = unitAt(cursorX, cursorY);
		if (selected == null) {
			if (unit != null && unit[0] < 4 && unit[4] == 0) {
				selected = unit;
			}
		} else if (unit == selected) {
			endAction();// 待机
		} else if (unit == null && selected[5] == 0 && distance(selected, cursorX, cursorY) <= 3
				&& mapTiles[cursorY][cursorX] == 0) {
			selected[1] = cursorX;
			selected[2] = cursorY;
			selected[5] = 1;
		} else if (unit != null && unit[0] >= 4 && distance(selected, cursorX, cursorY) == 1) {
			attack(selected, unit);
			// attack may have won the stage; endAction then returns after clearing the selection.
			endAction();
		}
	}

	private void useItem(int i) {
		// An empty slot does nothing and keeps the unit selected.
		if (items[i] == 0) {
			return;
		}
		items[i]--;
		int[] stats = party[selected[0]];
		if (i < 5) {
			// Example: slot 0, wisdom 5, health 10 and max 32 gives min(32, 10 + 10 + 5) = 25;
			// slot 4 gives 65, capped at 32.
			selected[3] = Math.min(stats[2], selected[3] + (i + 1) * 10 + stats[5]);
		} else {
			// i - 2 maps slot 5 to stats[3] and slot 6 to stats[4].
			stats[i - 2] += 2;// 红宝石加攻击，篮宝石加防御
		}
		messages.addElement(midlet.characterNames[selected[0]] + midlet.itemNames[i]);
		endAction();
	}

	// 伙伴行动结束；全部伙伴行动过后轮到敌人
	private void endAction() {
		// The flag is set before the screen check so the unit stays marked either way.
		selected[4] = 1;
		selected = null;
		if (screen != BATTLE) {
			return;// 战斗已经结束
		}
		for (int i = 0; i < units.size(); i++) {
			int[] unit = (int[]) units.elementAt(i);
			if (unit[0] < 4 && unit[4] == 0) {
				return;
			}
		}
		// Flags reset for every unit after the enemies move, starting a new round.
		enemyTurn();
		for (int i = 0; i < units.size(); i++) {
			int[] unit = (int[]) units.elementAt(i);
			unit[4] = 0;
			unit[5] = 0;
		}
	}

	private void attack(int[] attacker, int[] target) {
		// At least 1 damage; with attack 10, defence 2 and midlet.randomInt(2), the tests expect 8
		// to 10.
		target[3] -= Math.max(1, stat(attacker, 1) - stat(target, 2) + midlet.randomInt(2));
		if (target[3] > 0) {
			return;
		}
		units.removeElement(target);// 倒下的单位离开地图
		if (attacker[0] < 4) {// 打倒敌人得到经验
			int[] stats = party[attacker[0]];
			// 50 experience per defeat, so two defeats level up: {1, 0, 40, 10, 4, 2} becomes {2,
			// 0, 45, 12, 5, 3}, and current health also gains 5.
			stats[1] += 50;
			if (stats[1] >= 100) {// 升级
				stats[1] -= 100;
				stats[0]++;
				stats[2] += 5;
				attacker[3] += 5;
				stats[3] += 2;
				stats[4]++;
				stats[5]++;
				for (int i = 0; i < 4; i++) {
					messages.addElement(midlet.characterNames[attacker[0]] + midlet.upgradeNames[i]);
				}
			}
		}
		int objective = STAGES[stage][1];
		// Checked after every defeat; the title opens when the defeat message is closed.
		if (count(0, 3) == 0) {
			messages.addElement("全军覆没");
		} else if (objective == 0 ? count(4, 9) == 0 : count(BOSSES[objective - 1], BOSSES[objective - 1]) == 0) {
			// The stage is raised before saving, so a loaded game resumes at the next stage's
			// story; the last win returns to the title without saving.
			stage++;// 胜利
			if (stage == STAGES.length) {
				openTitle();
			} else {
				midlet.saveRecord(1);
				openStory(line);
			}
		}
	}

	// 敌人每个走最多三步，每步更接近最近的伙伴，再攻击旁边的伙伴
	private void enemyTurn() {
		// Iterating a copy keeps removals made by attack from shifting the loop.
		int[][] all = new int[units.size()][];
		units.copyInto(all);
		for (int e = 0; e < all.length; e++) {
			int[] enemy = all[e];
			// Stops acting once no party unit is left, so target below is never null.
			if (enemy[0] < 4 || count(0, 3) == 0) {
				continue;
			}
			for (int step = 0; step < 3; step++) {
				int[] target = null;
				for (int i = 0; i < units.size(); i++) {
					int[] unit = (int[]) units.elementAt(i);
					// The nearest party unit is chosen again each step; ties keep the earlier unit
					// in units.
					if (unit[0] < 4 && (target == null || distance(enemy, unit[1], unit[2]) < distance(enemy, target[1], target[2]))) {
						target = unit;
					}
				}
				for (int d = 0; d < 4; d++) {
					int x = enemy[1] + STEPS[d][0], y = enemy[2] + STEPS[d][1];
					// Example: an enemy at (16,3) aiming at (4,17) rejects up (16,2) as farther
					// and takes down (16,4). A step with no closer free walkable tile leaves it in
					// place.
					if (x >= 0 && x < 20 && y >= 0 && y < 20 && mapTiles[y][x] == 0 && unitAt(x, y) == null
							&& distance(target, x, y) < distance(target, enemy[1], enemy[2])) {
						enemy[1] = x;
						enemy[2] = y;
						break;
					}
				}
			}
			// Attacks the first adjacent party unit in units order, which need not be the chased
			// one.
			for (int i = 0; i < units.size(); i++) {
				int[] unit = (int[]) units.elementAt(i);
				if (unit[0] < 4 && distance(enemy, unit[1], unit[2]) == 1) {
					attack(enemy, unit);
					break;
				}
			}
		}
	}

	// 存档：关卡、对话行、七种物品、四个伙伴的 {等级, 经验, 体力上限, 攻击, 防御, 智慧}
	public void saveGame(DataOutputStream dos) throws IOException {
		// 33 ints in all; loadGame must read them in this same order.
		dos.writeInt(stage);
		dos.writeInt(line);
		for (int i = 0; i < 7; i++) {
			dos.writeInt(items[i]);
		}
		for (int i = 0; i < 4; i++) {
			for (int k = 0; k < 6; k++) {
				dos.writeInt(party[i][k]);
			}
		}
	}

	public void loadGame(DataInputStream dis) throws IOException {
		stage = dis.readInt();
		// The line is held until everything is read, then opens the story there; units are not
		// restored, since the battle starts again from the story.
		int savedLine = dis.readInt();
		for (int i = 0; i < 7; i++) {
			items[i] = dis.readInt();
		}
		for (int i = 0; i < 4; i++) {
			for (int k = 0; k < 6; k++) {
				party[i][k] = dis.readInt();
			}
		}
		openStory(savedLine);
	}
}
