/*
 * Checks that first launch shows the canvas with title music, the sound toggle persists, music
 * starts, and the canvas returns after being covered.
 */
package fun;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;

import org.junit.Test;

public class TitleTest extends Launched {

	@Test
	public void firstLaunchPassesTrialOntoTitle() {
		assertSame(canvas, Display.getDisplay(midlet).getCurrent());
		assertEquals("/res/sound/title.mid", midlet.soundPath);
	}

	@Test
	public void soundChoiceIsSavedToSettings() {
		boolean before = midlet.soundOn;
		choose(2);
		assertEquals(!before, midlet.soundOn);
		// A player that was playing is stopped back to PREFETCHED; one that was stopped starts.
		assertEquals(before ? Player.PREFETCHED : Player.STARTED, midlet.player.getState());
		// Resetting the field and reloading settings proves the toggle was written.
		midlet.soundOn = before;
		midlet.loadRecord(0);
		assertEquals(!before, midlet.soundOn);
		// FIRE toggles back, and two UPs move from index 2 to 0.
		press(Canvas.FIRE);
		press(Canvas.UP);
		press(Canvas.UP);
		assertEquals(before, midlet.soundOn);
	}

	@Test
	public void titleMusicStarts() throws Exception {
		midlet.soundOn = true;
		midlet.playSound("title", -1);
		assertEquals(Player.STARTED, midlet.player.getState());
	}

	@Test
	public void resumeShowsCanvasAgain() throws Exception {
		Display display = Display.getDisplay(midlet);
		display.setCurrent(new Form("pause"));
		waitFor(() -> midlet.startPending);// 画布被遮住时 hideNotify
		// Resuming must show the canvas again and clear startPending.
		midlet.startApp();
		waitFor(() -> display.getCurrent() == canvas);
		assertSame(canvas, display.getCurrent());
		assertFalse(midlet.startPending);
	}
}
