/*
 * Forwards paint and key events to whichever Screen is current, and ties the game loop to canvas
 * visibility. Hiding cancels the loop, stops sound and marks the screen for restore. Showing swaps
 * in the midlet's current menu when a restore was marked, then restarts the loop.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

public final class MainCanvas extends FullCanvas {
	@Override
	public final void paint(Graphics g) {
		if (Screen.current != null)
			Screen.current.paint(g);
	}

	public final void keyPressed(int keyCode) {
		if (Screen.current != null)
			Screen.current.keyPressed(keyCode);
	}

	public final void keyReleased(int keyCode) {
		if (Screen.current != null)
			Screen.current.keyReleased(keyCode);
	}

	public final void showNotify() {
		// Restore the active menu screen.
		if (Screen.needsRestore) {
			Screen.needsRestore = false;
			Screen s = Screen.midlet.getCurrentMenu();
			if (s != null)
				Screen.current = s;
		}

		if (Screen.current != null) {
			Screen.current.showNotify();
			Screen.current.startGameLoop();
		}
	}

	public final void hideNotify() {
		if (Screen.gameLoop != null) {
			// A running loop sees the flag at its next check and exits. Clearing the field lets
			// startGameLoop create a fresh loop.
			Screen.gameLoop.cancelled = true;
		}
		Screen.gameLoop = null;
		if (Screen.current != null) {
			Screen.needsRestore = true;
			Snood.stopSound();
			Screen.current.hideNotify();
		} else
			Screen.needsRestore = false;
	}
}
