/**
 * Drives the current screen: each step calls update and repaints if needed, and stops once
 * cancelled or once no screen is current. Threaded screens loop on their own thread; others queue
 * one step at a time through callSerially.
 */
public final class GameLoop implements Runnable {
	public boolean cancelled = false;

	public final void run() {
		Screen current = Screen.current;
		if (current == null)
			return;

		if (current.threaded) {
			while (step())
				;
		} else {
			if (step())
				Screen.display.callSerially(this);
		}
	}

	private final boolean step() {
		Screen current = Screen.current;
		if (current == null)
			return false;
		if (cancelled)
			return false;

		try {
			current.update();
		} catch (Exception e) {
		}
		if (cancelled)
			return false;
		if (current.needsRepaint()) {
			current.flushRepaint();
		}
		if (cancelled)
			return false;
		return true;
	}
}
