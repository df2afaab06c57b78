/*
 * Drives the canvas through keyPressed and reads or writes its private fields by reflection, on
 * one launched midlet shared by the whole class. title() only resets the screen, menu and messages
 * before each test; party, items, units and the record store carry over, so each test starts its
 * own new game. The cases cover entering the first battle, map borders, moving, attacking and
 * leveling, items, enemy approach, winning, losing and continuing.
 */
package fun;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

public class GameTest extends Launched {

	static Object get(String name) throws Exception {
		Field field = GameCanvas.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(canvas);
	}

	/**
	 * Integer values are unboxed into the int fields by Field.set.
	 */
	static void set(String name, Object value) throws Exception {
		Field field = GameCanvas.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(canvas, value);
	}

	static Vector units() throws Exception {
		return (Vector) get("units");
	}

	static int[] unit(int i) throws Exception {
		return (int[]) units().elementAt(i);
	}

	/**
	 * Moves the cursor directly instead of with direction keys.
	 */
	static void fireAt(int x, int y) throws Exception {
		set("cursorX", x);
		set("cursorY", y);
		press(Canvas.FIRE);
	}

	// 回到标题
	@Before
	public void title() throws Exception {
		((Vector) get("messages")).removeAllElements();
		set("screen", 0);
		set("menuIndex", 0);
	}

	// 新游戏，讲到第 4 行进入第 0 关，关掉目标消息：佳乾 (2,17)，欣雨 (4,17)，三个尸人
	static void battle() throws Exception {
		choose(0);
		for (int i = 0; i < 5; i++) {
			press(Canvas.FIRE);
		}
	}

	@Test
	public void newGameTellsStoryIntoFirstBattle() throws Exception {
		choose(0);
		assertEquals(1, get("screen"));
		assertEquals(0, get("line"));
		for (int i = 0; i < 4; i++) {
			press(Canvas.FIRE);
		}
		assertEquals(2, get("screen"));
		assertEquals(midlet.objectiveNames[0], ((Vector) get("messages")).elementAt(0));
		assertEquals("/res/sound/battle.mid", midlet.soundPath);
		// Two party units plus three enemies.
		assertEquals(5, units().size());
	}

	@Test
	public void mapsLoadWithTreeBordersAndFreeStartTiles() {
		// The same spots as PARTY_PLACES followed by ENEMY_PLACES.
		int[][] starts = {{2, 17}, {4, 17}, {2, 15}, {4, 15}, {16, 3}, {13, 4}, {17, 6}, {15, 8}};
		for (int n = 0; n < 10; n++) {
			midlet.loadMap(n);
			for (int i = 0; i < 20; i++) {
				// The AND is 1 only if all four border tiles have their lowest bit set.
				assertEquals(1, canvas.mapTiles[0][i] & canvas.mapTiles[19][i] & canvas.mapTiles[i][0] & canvas.mapTiles[i][19]);
			}
			for (int i = 0; i < starts.length; i++) {
				assertEquals(0, canvas.mapTiles[starts[i][1]][starts[i][0]]);
			}
		}
	}

	@Test
	public void moveReachesThreeStepsOnce() throws Exception {
		battle();
		fireAt(2, 17);
		// (2,13) is four steps from (2,17).
		fireAt(2, 13);// 四步，太远
		fireAt(0, 17);// 边上的树
		assertArrayEquals(new int[] {2, 17}, new int[] {unit(0)[1], unit(0)[2]});
		fireAt(2, 14);
		assertArrayEquals(new int[] {2, 14}, new int[] {unit(0)[1], unit(0)[2]});
		fireAt(2, 13);// 已经移动过
		assertEquals(14, unit(0)[2]);
	}

	@Test
	public void attackDamagesAndDefeatsGiveExpAndLevel() throws Exception {
		battle();
		// The first two enemies: id 4, 20 health, defence 2, moved next to unit 0.
		int[] first = unit(2), second = unit(3);
		first[1] = 3;
		first[2] = 17;
		fireAt(2, 17);
		fireAt(3, 17);
		assertTrue(first[3] >= 20 - 10 && first[3] <= 20 - 8);// 攻击 10 - 防御 2 + 0..2
		first[3] = 1;
		// Clearing the acted flag lets unit 0 attack again without waiting for a new round.
		unit(0)[4] = 0;
		fireAt(2, 17);
		fireAt(3, 17);
		assertFalse(units().contains(first));
		int[] jiaqian = ((int[][]) get("party"))[0];
		assertEquals(50, jiaqian[1]);
		// 50 experience is no level-up, so nothing is queued.
		assertTrue(((Vector) get("messages")).isEmpty());
		second[1] = 3;
		second[2] = 17;
		second[3] = 1;
		unit(0)[4] = 0;
		fireAt(2, 17);
		fireAt(3, 17);
		assertArrayEquals(new int[] {2, 0, 45, 12, 5, 3}, jiaqian);
		assertEquals(45, unit(0)[3]);
		Vector messages = (Vector) get("messages");
		for (int i = 0; i < 4; i++) {
			assertEquals("佳乾" + midlet.upgradeNames[i], messages.elementAt(i));
		}
	}

	@Test
	public void itemsHealUpToMaxAndRunOut() throws Exception {
		battle();
		// Character 1: max health 32, wisdom 5.
		int[] xinyu = unit(1);
		int[] items = (int[]) get("items");
		xinyu[3] = 10;
		fireAt(4, 17);
		// Slot 5 starts at 0.
		canvas.keyPressed(Canvas.KEY_NUM6);// 没有红宝石
		assertSame(xinyu, get("selected"));
		assertTrue(((Vector) get("messages")).isEmpty());
		canvas.keyPressed(Canvas.KEY_NUM1);// 药草：10 + 智慧 5
		assertEquals(25, xinyu[3]);
		assertEquals(2, items[0]);
		assertEquals("欣雨" + midlet.itemNames[0], ((Vector) get("messages")).elementAt(0));
		press(Canvas.FIRE);
		// The flag is cleared by hand because unit 0 has not acted, so no new round began.
		xinyu[4] = 0;
		fireAt(4, 17);
		canvas.keyPressed(Canvas.KEY_NUM5);// 甘露：50 + 5，最多到体力上限
		assertEquals(32, xinyu[3]);
	}

	@Test
	public void enemiesStepNearerAfterPartyActed() throws Exception {
		battle();
		int[] before = new int[3];
		for (int i = 0; i < 3; i++) {
			// Each enemy's distance to (4,17), the nearest party unit for every starting enemy.
			before[i] = Math.abs(unit(2 + i)[1] - 4) + Math.abs(unit(2 + i)[2] - 17);
		}
		fireAt(2, 17);
		fireAt(2, 17);
		fireAt(4, 17);
		fireAt(4, 17);
		for (int i = 0; i < 3; i++) {
			// Each of the three steps shortens the distance by one.
			assertEquals(before[i] - 3, Math.abs(unit(2 + i)[1] - 4) + Math.abs(unit(2 + i)[2] - 17));
		}
		assertEquals(0, unit(0)[4] + unit(1)[4]);// 新的一回合
	}

	@Test
	public void wonBattleSavesAndGoesOnWithStory() throws Exception {
		battle();
		// Leaves both party units and a single enemy, whose defeat meets objective 0.
		units().setSize(3);
		int[] last = unit(2);
		last[1] = 3;
		last[2] = 17;
		last[3] = 1;
		fireAt(2, 17);
		fireAt(3, 17);
		assertEquals(1, get("stage"));
		assertEquals(1, get("screen"));
		assertEquals(4, get("line"));
		RecordStore store = RecordStore.openRecordStore("sot", false);
		// 33 ints of 4 bytes each.
		assertEquals((2 + 7 + 4 * 6) * 4, store.getRecord(2).length);
		store.closeRecordStore();
	}

	@Test
	public void lostBattleReturnsToTitle() throws Exception {
		battle();
		// Only unit 0 remains, at 1 health; after it waits, the adjacent enemy cannot get closer
		// and attacks.
		units().removeElementAt(1);
		unit(0)[3] = 1;
		unit(1)[1] = 3;
		unit(1)[2] = 17;
		fireAt(2, 17);
		fireAt(2, 17);
		assertEquals("全军覆没", ((Vector) get("messages")).elementAt(0));
		press(Canvas.FIRE);
		assertEquals(0, get("screen"));
		assertEquals("/res/sound/title.mid", midlet.soundPath);
	}

	@Test
	public void continueRestoresSaveOrStaysOnTitle() throws Exception {
		// Only settings are written back, so continue finds no game.
		RecordStore.deleteRecordStore("sot");
		midlet.saveRecord(0);
		choose(1);// 没有存档
		assertEquals(0, get("screen"));
		title();
		choose(0);
		set("stage", 3);
		set("line", 50);
		((int[]) get("items"))[6] = 4;
		((int[][]) get("party"))[2][3] = 20;
		midlet.saveRecord(1);
		// A new game overwrites the saved values in memory before continue restores them.
		title();
		choose(0);
		title();
		choose(1);
		assertEquals(1, get("screen"));
		assertEquals(3, get("stage"));
		assertEquals(50, get("line"));
		assertEquals(4, ((int[]) get("items"))[6]);
		assertEquals(20, ((int[][]) get("party"))[2][3]);
	}
}
