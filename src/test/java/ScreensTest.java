import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class ScreensTest {
	static Snood midlet;

	@BeforeClass
	public static void start() throws Exception {
		midlet = Phone.startToMenu();
	}

	/** Opens main menu row, waits for the screen, presses a key on it and leaves with a soft key. */
	private void visit(int row, int state, int key, int backKey) throws Exception {
		Phone.waitForState(Snood.STATE_MAIN_MENU);
		Phone.choose(row);
		Phone.waitForState(state);
		Screen screen = Screen.current;
		Phone.press(key);
		Phone.waitForState(state);
		assertSame(screen, Screen.current);
		Phone.press(backKey);
		Phone.waitForState(Snood.STATE_MAIN_MENU);
	}

	@Test
	public void everyScreenOfTheMainMenuAnswersItsKeysAndGoesBack() throws Exception {
		int down = Phone.code(Canvas.DOWN);
		visit(0, Snood.STATE_GAMEMENU, down, Phone.RIGHT_SOFT);
		assertEquals(1, midlet.gameMenu.getSelectedIndex());
		visit(1, Snood.STATE_LEVELSELECT, down, Phone.RIGHT_SOFT);
		assertEquals(1, midlet.levelSelectMenu.getSelectedIndex());
		visit(2, Snood.STATE_ABOUT, Canvas.KEY_NUM1, Phone.LEFT_SOFT);
		visit(3, Snood.STATE_HELP, Phone.code(Canvas.RIGHT), Phone.LEFT_SOFT);
		assertEquals(1, midlet.helpScreen.selected);
		visit(4, Snood.STATE_OPTIONS, down, Phone.RIGHT_SOFT);
		assertEquals(1, midlet.optionsMenu.getSelectedIndex());
		visit(5, Snood.STATE_VERSION, Canvas.KEY_NUM1, Phone.LEFT_SOFT);
	}

	@Test
	public void aHighScoreTableIsLeftWithOk() throws Exception {
		Phone.waitForState(Snood.STATE_MAIN_MENU);
		Phone.choose(1);
		Phone.waitForState(Snood.STATE_LEVELSELECT);
		Phone.choose(0);
		Phone.waitForState(Snood.STATE_HIGHSCORES);
		assertSame(midlet.scoresScreen, Screen.current);
		Phone.press(Phone.LEFT_SOFT);
		Phone.waitForState(Snood.STATE_LEVELSELECT);
		Phone.press(Phone.RIGHT_SOFT);
		Phone.waitForState(Snood.STATE_MAIN_MENU);
	}

	@Test
	public void aGamePausedAndResumedByTheHostPlaysOn() throws Exception {
		Phone.waitForState(Snood.STATE_MAIN_MENU);
		Phone.choose(0);
		Phone.waitForState(Snood.STATE_GAMEMENU);
		Phone.choose(1);
		Phone.waitForState(Snood.STATE_GAME);
		MIDletBridge.getMIDletAccess(midlet).pauseApp();
		assertTrue(Screen.current.isLoading());
		MIDletBridge.getMIDletAccess(midlet).startApp();
		Phone.fire();
		assertEquals(1, midlet.game.shots);
		// Back to the main menu through the pause menu.
		Phone.waitForState(Snood.STATE_GAME);
		Phone.press(Phone.LEFT_SOFT);
		Phone.waitForState(Snood.STATE_PAUSE_MENU);
		Phone.press(Phone.RIGHT_SOFT);
		Phone.waitForState(Snood.STATE_GAME);
	}
}
