/*
 * Starts the MIDlet with a JAD whose version and SKU lines are replaced. It walks each main menu
 * screen, the high score tables, help, options, credits, contact and version, and pauses and
 * resumes the host during a game.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class ScreensTest {
	static Snood midlet;

	@BeforeClass
	public static void start() throws Exception {
		midlet = Phone.start("MIDlet-Version", "9.8.7", "User-Defined-SKU", "SKU-TEST");
		Phone.waitForState(Snood.STATE_MAIN_MENU);
	}

	/** Opens a main menu row, presses a key on its screen and leaves it with a soft key. */
	private void visit(int row, int state, int key, int backKey) throws Exception {
		// Opening a row, pressing a key and leaving all wait for the screen's loop and soft keys,
		// so a key is not sent to a screen that is not ready yet.
		Phone.waitForState(Snood.STATE_MAIN_MENU);
		Phone.open(row, state);
		Screen screen = Screen.current;
		Phone.pressTo(key, state);
		// The key must act within the screen rather than leave it.
		assertSame(screen, Screen.current);
		Phone.pressTo(backKey, Snood.STATE_MAIN_MENU);
	}

	@Test
	public void everyScreenOfTheMainMenuAnswersItsKeysAndGoesBack() throws Exception {
		// Main menu rows 0 to 5 open the game menu, high scores, contact, help, options and
		// version. On the lists and on help, one step down or right moves the selection to 1.
		int down = Phone.code(Canvas.DOWN);
		visit(0, Snood.STATE_GAMEMENU, down, Phone.RIGHT_SOFT);
		assertEquals(1, midlet.gameMenu.getSelectedIndex());
		visit(1, Snood.STATE_HIGHSCORES_MENU, down, Phone.RIGHT_SOFT);
		assertEquals(1, midlet.highScoresMenu.getSelectedIndex());
		visit(2, Snood.STATE_CONTACT, Canvas.KEY_NUM1, Phone.LEFT_SOFT);
		visit(3, Snood.STATE_HELP, Phone.code(Canvas.RIGHT), Phone.LEFT_SOFT);
		assertEquals(1, midlet.helpScreen.selected);
		visit(4, Snood.STATE_OPTIONS, down, Phone.RIGHT_SOFT);
		assertEquals(1, midlet.optionsMenu.getSelectedIndex());
		visit(5, Snood.STATE_VERSION, Canvas.KEY_NUM1, Phone.LEFT_SOFT);
	}

	@Test
	public void eachHighScoreTableOpensAndOkGoesBackToTheList() throws Exception {
		Phone.waitForState(Snood.STATE_MAIN_MENU);
		Phone.open(1, Snood.STATE_HIGHSCORES_MENU);
		// Rows 0 to 6 open tables 1 to 7, and the footer shows each table's short name.
		for (int table = 1; table <= 7; table++) {
			Phone.open(table - 1, Snood.STATE_HIGHSCORES);
			assertSame(midlet.scoresScreen, Screen.current);
			assertEquals(table, midlet.scoresScreen.selectedTable);
			assertEquals(LevelConfig.getLevelName(table, false), midlet.scoresScreen.footerText);
			Phone.pressTo(Phone.LEFT_SOFT, Snood.STATE_HIGHSCORES_MENU);
		}
		Phone.pressTo(Phone.RIGHT_SOFT, Snood.STATE_MAIN_MENU);
	}

	@Test
	public void helpChangesCharacterScrollsAndJumps() throws Exception {
		Phone.waitForState(Snood.STATE_MAIN_MENU);
		Phone.open(3, Snood.STATE_HELP);
		CharSelectScreen help = midlet.helpScreen;
		// Help has 8 characters, so left from 0 wraps to 7 and right wraps back to 0.
		Phone.press(Phone.code(Canvas.LEFT));
		assertEquals(7, help.selected);
		Phone.press(Phone.code(Canvas.RIGHT));
		assertEquals(0, help.selected);
		Phone.press(Phone.code(Canvas.DOWN));
		// One step down scrolls to one line of the text font short of scrollMax.
		assertEquals(help.scrollMax - help.textFont.getHeight(), help.scrollPos);
		int rest = help.panelTop - CharSelectScreen.frameHeight;
		// The panel rests one frame height above panelTop once its bounce stops; key 5 then sets
		// it bouncing upward again.
		Phone.waitFor(() -> help.bounceY == rest && help.bounceVel == 0);
		Phone.press(Canvas.KEY_NUM5);
		Phone.waitFor(() -> help.bounceY < rest);
		Phone.pressTo(Phone.LEFT_SOFT, Snood.STATE_MAIN_MENU);
	}

	@Test
	public void optionsToggleSoundAndCreditsScrollBackToOptions() throws Exception {
		Phone.waitForState(Snood.STATE_MAIN_MENU);
		Phone.open(4, Snood.STATE_OPTIONS);
		// The left soft key on Options row 0 turns sound off, both in Snood and in the saved
		// settings, and the row's label shows Off.
		Phone.press(Phone.LEFT_SOFT);
		assertFalse(Snood.soundEnabled);
		assertFalse(midlet.saveGame.soundEnabled);
		assertEquals("Sound  <Off>", midlet.optionsMenu.getItem(0).text);
		// Left and # each flip the setting, so two presses of # bring it back to on.
		Phone.press(Phone.code(Canvas.LEFT));
		assertTrue(midlet.saveGame.soundEnabled);
		Phone.press('#');
		assertFalse(midlet.saveGame.soundEnabled);
		Phone.press('#');
		assertTrue(midlet.saveGame.soundEnabled);

		Phone.open(1, Snood.STATE_CREDITS);
		int offset = midlet.creditsList.scrollOffset;
		// Credits scroll on their own and then return to Options without a key press.
		Phone.waitFor(() -> midlet.creditsList.scrollOffset > offset);
		Phone.waitForState(Snood.STATE_OPTIONS);
		Phone.pressTo(Phone.RIGHT_SOFT, Snood.STATE_MAIN_MENU);
		// The bold list font is taller than the plain one: rows and scroll steps follow it.
		ScrollPane credits = midlet.creditsList;
		assertTrue(credits.lineHeight > credits.lineFont.getHeight());
		assertEquals(credits.lineHeight, credits.scrollStep);
	}

	@Test
	public void contactAndAboutShowTheirTextsWithVersionAndSkuFromTheDescriptor() throws Exception {
		Phone.waitForState(Snood.STATE_MAIN_MENU);
		Phone.open(2, Snood.STATE_CONTACT);
		assertTrue(midlet.contactScreen.fullText.startsWith("Thank you for playing.\nQuestions or comments?"));
		Phone.pressTo(Phone.LEFT_SOFT, Snood.STATE_MAIN_MENU);
		Phone.open(5, Snood.STATE_VERSION);
		// The version text takes the version and SKU from the replaced JAD lines.
		assertTrue(midlet.versionScreen.fullText.contains("Version 9.8.7"));
		assertTrue(midlet.versionScreen.fullText.endsWith("SKU-TEST"));
		Phone.pressTo(Phone.LEFT_SOFT, Snood.STATE_MAIN_MENU);
	}

	@Test
	public void aGamePausedAndResumedByTheHostPlaysOn() throws Exception {
		Phone.waitForState(Snood.STATE_MAIN_MENU);
		Phone.newGame(1, 0);
		// pauseApp stops the game loop; after startApp the same game still takes a shot.
		MIDletBridge.getMIDletAccess(midlet).pauseApp();
		assertTrue(Screen.current.isLoopStopped());
		MIDletBridge.getMIDletAccess(midlet).startApp();
		Phone.layout(0, 0, 1);
		Phone.fire();
		assertEquals(1, midlet.game.shots);
		// Back to the main menu through the game over.
		Phone.gameOver(midlet.game);
		Phone.waitForState(Snood.STATE_HIGHSCORES);
		Phone.pressTo(Phone.LEFT_SOFT, Snood.STATE_MAIN_MENU);
	}
}
