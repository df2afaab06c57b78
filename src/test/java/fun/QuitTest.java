/*
 * Choosing the fourth title item must set quitting, drop the player and end the running MIDlet.
 */
package fun;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class QuitTest extends Launched {

	@Test
	public void quitReleasesPlayerAndDestroysMidlet() {
		choose(3);
		assertTrue(canvas.quitting);
		assertNull(midlet.player);
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}
}
