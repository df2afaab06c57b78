/*
 * With the trial launch limit at zero, the first launch must not leave a spook running.
 */
package fun;

import static org.junit.Assert.*;

import com.brabetix.billing.midp.MasUrl;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class RefusedLaunchTest {

	@Test
	public void launchPastTrialIsDestroyed() {
		MasUrl.MAS_EXPIRATION_LAUNCHES = 0;// 第一次启动就超出试用
		Headless.main(new String[] {"--appclassloader", "system", "fun.spook"});
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof spook);
	}
}
