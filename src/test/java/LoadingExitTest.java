/*
 * Starts the MIDlet and presses the right soft key during loading, then waits until the host no
 * longer runs that MIDlet.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class LoadingExitTest {
	@Test
	public void exitOnTheLoadingScreenQuits() throws Exception {
		Snood midlet = Phone.start();
		Phone.waitFor(() -> midlet.screenState == Snood.STATE_LOAD);
		midlet.mainCanvas.keyPressed(Phone.RIGHT_SOFT);
		Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet);
	}
}
