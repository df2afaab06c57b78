/*
 * Launches the spook MIDlet headlessly once per test class, keeps it and its canvas in static
 * fields and waits until its player exists. press and choose call keyPressed directly on the test
 * thread.
 */
package fun;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * 测试共用：像 MicroEmulator 一样启动 spook（每个测试类一个 JVM），等标题音乐准备好。
 */
public abstract class Launched {
	static spook midlet;
	static GameCanvas canvas;

	@BeforeClass
	public static void launch() throws Exception {
		Headless.main(new String[] {"--appclassloader", "system", "fun.spook"});
		midlet = (spook) MIDletBridge.getCurrentMIDlet();
		canvas = midlet.canvas;
		waitFor(() -> midlet.player != null);
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Gives up after 100 polls of 100 ms without failing.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
	}

	static void press(int action) {
		// Maps the game action to a key code that getGameAction turns back into it.
		canvas.keyPressed(canvas.getKeyCode(action));
	}

	// 标题菜单：向下 index 次再确定
	static void choose(int index) {
		// Assumes the menu starts at index 0.
		for (int i = 0; i < index; i++) {
			press(Canvas.DOWN);
		}
		press(Canvas.FIRE);
	}
}
