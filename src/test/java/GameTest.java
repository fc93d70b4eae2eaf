/*
 * Plays whole games on one running MIDlet, started once for the class, and checks the board, the
 * score, the saved game and the high score tables. Phone helpers pick a mode and level from the
 * menus, replace the board with a hand-made layout, fire straight up and press soft keys. All
 * tests share the MIDlet, the static LevelConfig and the score store, so each test starts on
 * whatever screen the one before left. Phone.newGame can start from the main menu or from a
 * running game, so tests may end on either.
 */
import static org.junit.Assert.*;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;

import org.junit.BeforeClass;
import org.junit.Test;

public class GameTest {
	static Snood midlet;

	@BeforeClass
	public static void start() throws Exception {
		midlet = Phone.startToMenu();
		// A fixed seed makes the game's random draws follow the same sequence on every run of this
		// class.
		GameScreen.random = new Random(7);
	}

	/**
	 * The best scores table is expected to follow the chosen level, and the danger bar's capacity
	 * to equal the level's limit. Every cell whose row is at or below the expected start row count
	 * must be empty, while at least one snood must be on the board.
	 */
	private static void assertStarted(GameScreen game, int level, int mode, int rows, String title) {
		assertEquals(level, LevelConfig.level);
		assertEquals(mode, LevelConfig.mode);
		assertEquals(LevelConfig.getTableIndex(), midlet.bestScores.currentTable);
		assertEquals(title, LevelConfig.getLevelTitle(false));
		assertEquals(LevelConfig.getDangerLimit(), game.dangerBar.capacity);
		// The board has 180 cells, numbered so that indexToRow and indexToColumn recover their
		// place.
		for (int i = 0; i < 180; i++)
			if (game.indexToRow(i) >= rows)
				assertEquals(0, game.cells[i].color);
		assertTrue(game.countSnoods() > 0);
	}

	@Test
	public void classicLevelThreeStartsWithThreeRows() throws Exception {
		// Menu rows count from 0 and levels from 1, so Classic row 0 with sub-row 2 starts level
		// 3.
		GameScreen game = Phone.newGame(0, 2);
		assertStarted(game, 3, 0, 3, "Level 3");
	}

	@Test
	public void journeyStartsAtLevelOne() throws Exception {
		GameScreen game = Phone.newGame(1, 0);
		assertStarted(game, 1, 1, 1, "Journey 1");
	}

	@Test
	public void puzzleFourStartsWithItsFixedBoard() throws Exception {
		// Puzzle boards come from a fixed grid rather than random fills, so every cell must match
		// LevelConfig.getGridCell, and the grid fills 11 rows.
		GameScreen game = Phone.newGame(2, 3);
		assertStarted(game, 4, 2, 11, "Puzzle 4");
		for (int i = 0; i < 180; i++)
			assertEquals(LevelConfig.getGridCell(game.indexToColumn(i), game.indexToRow(i)), game.cells[i].color);
	}

	/** Three of a colour burst for 10; the two snoods that hung from them fall for 10 * 2 * 2. */
	@Test
	public void aMatchBurstsAndWhatHungFromItFalls() throws Exception {
		GameScreen game = Phone.newGame(1, 0);
		// c % 4 + 1 never equals a positive c, so d is a second colour: c = 4 gives d = 1, and c =
		// 2 gives d = 3.
		int c = Phone.nextColor(), d = c % 4 + 1;
		// The d at column 0 stays behind to keep the game going, while the shot of colour c joins
		// the pair at columns 7 and 8 to make three.
		Phone.layout(0, 0, d, 7, 0, c, 8, 0, c);
		Phone.fire();
		assertEquals(10, midlet.bestScores.getPoints());
		assertEquals(1, game.countSnoods());

		c = Phone.nextColor();
		d = c % 4 + 1;
		// The two d snoods hang only from the c at column 8, so they fall when it bursts. Points
		// carry over from the first shot, so the total is 10 + 10 + 40 = 60.
		Phone.layout(0, 0, d, 7, 0, c, 8, 0, c, 8, 1, d, 8, 2, d);
		Phone.fire();
		assertEquals(10 + 10 + 40, midlet.bestScores.getPoints());
		assertEquals(1, game.countSnoods());
		// State 1 is the one Phone.nextColor waits for before a shot, so play goes on while a
		// snood remains.
		assertEquals(1, game.state);
	}

	@Test
	public void theCannonTurnsInStepsOfFiveBetweenItsLimitsAndOneTogglesTheAimingMark() throws Exception {
		GameScreen game = Phone.newGame(1, 0);
		Phone.nextColor();
		assertTrue(game.showAim);
		Phone.press(Canvas.KEY_NUM1);
		assertFalse(game.showAim);
		// keyPressed is called without the release that Phone.press sends, so key 4 is held and
		// the cannon keeps turning; its first step from 90 is 95.
		game.keyPressed(Canvas.KEY_NUM4);
		Phone.waitFor(() -> game.cannon.getAngle() != 90);
		int firstStep = game.cannon.getAngle();
		game.keyReleased(Canvas.KEY_NUM4);
		assertEquals(95, firstStep);

		// Holding a key turns the cannon until it stops at a limit, which shows as a turn
		// direction of 0: left stops at 165 and right at 15.
		int left = Phone.code(Canvas.LEFT), right = Phone.code(Canvas.RIGHT);
		game.keyPressed(left);
		Phone.waitFor(() -> game.cannon.getTurnDirection() == 0);
		assertEquals(165, game.cannon.getAngle());
		game.keyReleased(left);
		game.keyPressed(right);
		Phone.waitFor(() -> game.cannon.getTurnDirection() == 0);
		assertEquals(15, game.cannon.getAngle());
		game.keyReleased(right);
	}

	@Test
	public void aFullDangerBarAddsARowAndTheBottomLineEndsTheGame() throws Exception {
		GameScreen game = Phone.newGame(1, 0);
		Phone.nextColor();
		Phone.layout(0, 0, 1);
		// Progress one short of capacity makes the next shot fill the bar.
		game.dangerBar.progress = game.dangerBar.capacity - 1;
		Phone.fire();
		assertEquals(1, game.dangerBar.getCount());
		// A full bar adds one row, counted by getCount, and restarts progress from 0.
		assertEquals(0, game.dangerBar.progress);

		// A fresh game is needed because the board here has been changed; a game over leads to the
		// high scores screen, and the left soft key leaves it for the main menu.
		Phone.gameOver(Phone.newGame(1, 0));
		Phone.waitForState(Snood.STATE_HIGHSCORES);
		Phone.pressTo(Phone.LEFT_SOFT, Snood.STATE_MAIN_MENU);
	}

	/** Clears the Journey board with one shot and waits for the level end screen. */
	private static GameScreen clearJourneyLevel() throws Exception {
		GameScreen game = Phone.newGame(1, 0);
		int c = Phone.nextColor();
		Phone.layout(7, 0, c, 8, 0, c);
		Phone.fire();
		// The shot and the two snoods of colour c make three and burst, leaving the board empty;
		// state 4 is the level end screen.
		assertEquals(4, game.state);
		return game;
	}

	private static void waitForSoftKey(Command command) throws Exception {
		// Commands of priority 1 or less are looked for on soft key 1 and all others on soft key
		// 2. The tests press the left key for cmdOk and the right key for cmdContinue.
		Phone.waitFor(() -> Screen.current.getCommand(command.getPriority() <= 1 ? 1 : 2) == command);
	}

	@Test
	public void theLevelEndScoresTheBonusesAndNextSavesTheNextLevel() throws Exception {
		GameScreen game = clearJourneyLevel();
		assertEquals(1000, game.levelBonus);
		assertEquals(1, game.shots);
		// The shot bonus is (60 - shots) * 100, so one shot gives 5900.
		assertEquals((60 - 1) * 100, game.shotBonus);
		// The burst's 10, the level bonus of 1000 and the shot bonus of 5900 give 6910.
		assertEquals(10 + 1000 + 5900, midlet.bestScores.getPoints());

		waitForSoftKey(Snood.cmdContinue);
		Phone.press(Phone.RIGHT_SOFT);
		// Continue saves the next level and goes to the main menu, which then has 8 rows because
		// Load Game appears at row 1.
		Phone.waitFor(() -> midlet.mainMenu.getItemCount() == 8);
		assertEquals("Load Game", midlet.mainMenu.getItem(1).originalText);
		assertTrue(midlet.saveGame.isStarted());
		assertEquals(2, midlet.saveGame.level);
		assertEquals(1, midlet.saveGame.mode);

		waitForSoftKey(Snood.cmdOk);
		Phone.press(Phone.LEFT_SOFT);
		Phone.waitFor(() -> LevelConfig.level == 2 && game.state == 1);
		// The points saved with level 2 are the 6910 earned on level 1.
		assertEquals(6910, midlet.bestScores.getPoints());
	}

	@Test
	public void okAtTheEndOfAClassicLevelEndsTheGame() throws Exception {
		GameScreen game = Phone.newGame(0, 0);
		int c = Phone.nextColor();
		Phone.layout(7, 0, c, 8, 0, c);
		Phone.fire();
		assertEquals(4, game.state);
		// A Classic level end shows no right command, so there is no Continue, and Ok leads to the
		// name form.
		assertNull(Screen.current.rightCmd);
		waitForSoftKey(Snood.cmdOk);
		Phone.press(Phone.LEFT_SOFT);
		Phone.answerForm(Snood.cmdCancel, null);
		Phone.waitForState(Snood.STATE_MAIN_MENU);
	}

	@Test
	public void loadGameResumesTheSavedLevelModeAndPoints() throws Exception {
		clearJourneyLevel();
		waitForSoftKey(Snood.cmdContinue);
		Phone.press(Phone.RIGHT_SOFT);
		Phone.waitFor(() -> midlet.mainMenu.getItemCount() == 8);
		waitForSoftKey(Snood.cmdOk);
		Phone.press(Phone.LEFT_SOFT);
		Phone.waitFor(() -> LevelConfig.level == 2);
		// New Game from the pause menu asks for the name first; cancelled, Back on the new-game
		// menu leads to the main menu.
		Phone.waitForState(Snood.STATE_GAME);
		Phone.pressTo(Phone.LEFT_SOFT, Snood.STATE_PAUSE_MENU);
		Phone.choose(1);
		Phone.answerForm(Snood.cmdCancel, null);
		Phone.waitForState(Snood.STATE_GAMEMENU);
		Phone.pressTo(Phone.RIGHT_SOFT, Snood.STATE_MAIN_MENU);

		// Row 1 of the main menu is Load Game while a saved game exists.
		Phone.open(1, Snood.STATE_GAME);
		assertEquals(2, LevelConfig.level);
		assertEquals(1, LevelConfig.mode);
		assertEquals(6910, midlet.bestScores.getPoints());
	}

	@Test
	public void thePauseMenuAndTheContactScreenReturnToTheGameAsItWas() throws Exception {
		GameScreen game = Phone.newGame(1, 0);
		Phone.fire();
		// The board after one shot is copied so it can be compared once the game comes back from
		// the pause menu and the contact screen.
		int[] board = new int[180];
		for (int i = 0; i < 180; i++)
			board[i] = game.cells[i].color;
		Phone.pressTo(Phone.LEFT_SOFT, Snood.STATE_PAUSE_MENU);
		Phone.open(0, Snood.STATE_GAME);
		Phone.pressTo(Phone.RIGHT_SOFT, Snood.STATE_CONTACT);
		assertSame(midlet.contactScreen, Screen.current);
		Phone.pressTo(Phone.LEFT_SOFT, Snood.STATE_GAME);
		// The same GameScreen object comes back, with its shot count and every cell unchanged, and
		// it can still fire.
		assertSame(game, Screen.current);
		assertEquals(1, game.shots);
		for (int i = 0; i < 180; i++)
			assertEquals(board[i], game.cells[i].color);
		Phone.fire();
		assertEquals(2, game.shots);
	}

	@Test
	public void aQualifyingScoreIsRecordedUnderTheNameTyped() throws Exception {
		GameScreen game = Phone.newGame(1, 0);
		int c = Phone.nextColor(), d = c % 4 + 1;
		Phone.layout(0, 0, d, 7, 0, c, 8, 0, c, 8, 1, d, 8, 2, d);
		Phone.fire();
		// This is a fresh game, so the points are only the 10 for the burst and the 40 for the two
		// fallers.
		assertEquals(50, midlet.bestScores.getPoints());
		Phone.gameOver(game);
		// A name of only spaces is refused: the name form stays open and its field shows Player.
		Phone.answerForm(Snood.cmdOk, "  ");
		assertEquals(Snood.STATE_INPUTNAME, midlet.screenState);
		assertEquals("Player", midlet.nameField.getString());
		midlet.nameField.setString("Ann");
		midlet.commandAction(Snood.cmdOk, midlet.nameForm);
		Phone.waitForState(Snood.STATE_HIGHSCORES);
		HighScores scores = midlet.scoresScreen;
		// Table 6 is the Journey table. At index 1, the new 50 ranks below the equal score already
		// held at index 0, and lower scores move down one place.
		assertEquals(6, scores.selectedTable);
		assertEquals(1, scores.getRank(6));
		assertEquals("Ann", scores.getName(6, 1));
		assertEquals(50, scores.getScore(6, 1));
		assertEquals("Casey", scores.getName(6, 2));
		assertEquals(40, scores.getScore(6, 2));
		assertEquals(20, scores.getScore(6, 4));
		Phone.waitFor(() -> !scores.blinkOn);

		// A new HighScores on the same store name reads back what was written, including the last
		// name typed.
		HighScores reopened = new HighScores("SnoodBestScores", 7);
		assertEquals("Ann", reopened.getName(6, 1));
		assertEquals(50, reopened.getScore(6, 1));
		assertEquals("Ann", reopened.getCurrentName());
		Phone.pressTo(Phone.LEFT_SOFT, Snood.STATE_MAIN_MENU);
	}
}
