import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Test helper: starts the MIDlet in MicroEmulator's headless launcher and presses its keys. */
final class Phone {
	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;

	static Snood midlet;

	/** Starts the MIDlet with the shipped JAD, its detect-language property set to the given value. */
	static Snood start(String detectLanguage) throws Exception {
		File jad = new File(System.getProperty("game.jad"));
		if (detectLanguage != null) {
			String text = new String(Files.readAllBytes(jad.toPath()), "UTF-8").replaceAll(
					"(User-Defined-Detect-Language-Automaticaly:).*", "$1 " + detectLanguage);
			jad = File.createTempFile("game", ".jad");
			jad.deleteOnExit();
			FileWriter out = new FileWriter(jad);
			out.write(text);
			out.close();
		}
		final String[] args = { "--rms", "memory", "--appclassloader", "system", "--propertiesjad",
				jad.getPath(), "Snood" };
		new Thread(() -> Headless.main(args)).start();
		waitFor(() -> MIDletBridge.getCurrentMIDlet() != null);
		midlet = (Snood) MIDletBridge.getCurrentMIDlet();
		return midlet;
	}

	/** Starts with auto-detection and waits for the main menu. */
	static Snood startToMenu() throws Exception {
		start(null);
		waitForState(Snood.STATE_MAIN_MENU);
		return midlet;
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out in state " + midlet.screenState + " on " + Screen.current);
			Thread.sleep(20);
		}
	}

	static void waitForState(int state) throws Exception {
		waitFor(() -> midlet.screenState == state && Screen.current != null && !Screen.current.isLoading());
		// Lets the loop paint once, which enables the soft keys.
		waitFor(() -> Screen.current.leftEnabled || Screen.current.rightEnabled
				|| Screen.current.leftCmd == null && Screen.current.rightCmd == null);
	}

	/** Presses and releases a key on the current screen. */
	static void press(int key) {
		Screen screen = Screen.current;
		screen.keyPressed(key);
		screen.keyReleased(key);
	}

	/** Waits until the game takes a shot, fires it with 5 and waits until it has landed. */
	static void fire() throws Exception {
		GameScreen game = midlet.game;
		int shots = game.shots;
		waitFor(() -> game.state == 1 && !game.backBuffer.hasChanges() && game.launcher.getNextColor() > 0);
		press(Canvas.KEY_NUM5);
		waitFor(() -> game.shots > shots && game.state != 2);
	}

	static int code(int gameAction) {
		return Screen.mainCanvas.getKeyCode(gameAction);
	}

	/** Selects a row of the current list with the down key and presses the left soft key. */
	static void choose(int row) {
		ItemList list = (ItemList) Screen.current;
		list.selectIndex(0, true);
		for (int i = 0; i < row; i++)
			list.moveScroll(code(Canvas.DOWN));
		press(LEFT_SOFT);
	}
}
