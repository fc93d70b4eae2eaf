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

	/** Starts the MIDlet with the shipped JAD, where "Name: value" pairs replace its lines. */
	static Snood start(String... properties) throws Exception {
		File jad = new File(System.getProperty("game.jad"));
		String text = new String(Files.readAllBytes(jad.toPath()), "UTF-8");
		for (int i = 0; i < properties.length; i += 2)
			text = text.replaceAll("(?m)^" + properties[i] + ":.*$", properties[i] + ": " + properties[i + 1]);
		jad = File.createTempFile("game", ".jad");
		jad.deleteOnExit();
		FileWriter out = new FileWriter(jad);
		out.write(text);
		out.close();
		final String[] args = { "--rms", "memory", "--appclassloader", "system", "--propertiesjad",
				jad.getPath(), "Snood" };
		new Thread(() -> Headless.main(args)).start();
		waitFor(() -> MIDletBridge.getCurrentMIDlet() != null);
		midlet = (Snood) MIDletBridge.getCurrentMIDlet();
		return midlet;
	}

	/** Starts with auto-detection and waits for the main menu. */
	static Snood startToMenu() throws Exception {
		start();
		waitForState(Snood.STATE_MAIN_MENU);
		return midlet;
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out in state " + midlet.screenState + " on " + Screen.current);
			Thread.sleep(10);
		}
	}

	/** Waits until the state's screen runs and its soft keys are drawn. */
	static void waitForState(int state) throws Exception {
		waitFor(() -> midlet.screenState == state && Screen.current != null && !Screen.current.isLoopStopped()
				&& (Screen.current.leftEnabled || Screen.current.rightEnabled
						|| Screen.current.leftCmd == null && Screen.current.rightCmd == null));
	}

	/** Presses and releases a key on the current screen. */
	static void press(int key) {
		Screen screen = Screen.current;
		screen.keyPressed(key);
		screen.keyReleased(key);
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

	/** Presses a key and waits for the state it leads to. */
	static void pressTo(int key, int state) throws Exception {
		press(key);
		waitForState(state);
	}

	/** Chooses a row of the current list and waits for the state it leads to. */
	static void open(int row, int state) throws Exception {
		choose(row);
		waitForState(state);
	}

	/**
	 * From the main menu or a game, starts the new-game menu's row (0 Classic, 1 Journey,
	 * 2 Puzzle) and, for Classic and Puzzle, the sub-list's row.
	 */
	static GameScreen newGame(int row, int subRow) throws Exception {
		if (midlet.screenState == Snood.STATE_GAME) {
			pressTo(LEFT_SOFT, Snood.STATE_PAUSE_MENU);
		}
		choose(Screen.current == midlet.mainMenu ? 0 : 1);
		if (midlet.screenState == Snood.STATE_INPUTNAME)
			answerForm(Snood.cmdCancel, null);
		waitForState(Snood.STATE_GAMEMENU);
		choose(row);
		if (row != 1) {
			waitForState(row == 0 ? Snood.STATE_LEVELMENU : Snood.STATE_PUZZLEMENU);
			choose(subRow);
		}
		waitForState(Snood.STATE_GAME);
		return midlet.game;
	}

	/** Waits until the host shows the name form, then types the name and gives the command. */
	static void answerForm(javax.microedition.lcdui.Command command, String name) throws Exception {
		waitFor(() -> Screen.display.getCurrent() == midlet.nameForm);
		Thread.sleep(300);
		if (name != null)
			midlet.nameField.setString(name);
		midlet.commandAction(command, midlet.nameForm);
	}

	/** Empties the board and lays out snoods given as column, row and colour. */
	static void layout(int... snoods) {
		GameScreen game = midlet.game;
		game.clearCells();
		for (int i = 0; i < snoods.length; i += 3)
			game.cells[game.cellIndex(snoods[i], snoods[i + 1])].color = snoods[i + 2];
		game.backBuffer.markDirty(1);
	}

	/** The colour that the next shot takes, once the game can fire. */
	static int nextColor() throws Exception {
		GameScreen game = midlet.game;
		waitFor(() -> game.state == 1 && !game.backBuffer.hasChanges() && game.queue.getNextColor() > 0);
		return game.queue.getNextColor();
	}

	/**
	 * Fires straight up with 5 and waits until the shot has settled. The game refuses a shot while
	 * a change waits to be drawn, which the game loop can mark between the wait and the key.
	 */
	static void fire() throws Exception {
		GameScreen game = midlet.game;
		int shots = game.shots;
		do {
			nextColor();
			press(Canvas.KEY_NUM5);
		} while (game.shots == shots);
		waitFor(() -> game.state == 0 || game.state == 1 || game.state == 4);
	}

	/** Lays out a column of two other colours down to the bottom line and fires into it. */
	static void gameOver(GameScreen game) throws Exception {
		int d = nextColor() % 4 + 1, e = d % 4 + 1;
		int[] column = new int[33];
		for (int row = 0; row < 11; row++) {
			column[row * 3] = 7;
			column[row * 3 + 1] = row;
			column[row * 3 + 2] = row % 2 == 0 ? d : e;
		}
		layout(column);
		fire();
		if (game.state != 0)
			throw new AssertionError("no game over");
	}
}
