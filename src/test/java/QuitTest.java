/*
 * In a Journey game, a 10-point burst and one faller make 20 points. The # key turns sound off,
 * and Quit, the last row of the pause menu, asks for a name. Reopened stores then hold Bo at index
 * 4 of table 6 and the sound setting as off.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class QuitTest {
	@Test
	public void quittingFromThePauseMenuAsksForTheNameAndWritesScoreAndSound() throws Exception {
		Snood midlet = Phone.startToMenu();
		GameScreen game = Phone.newGame(1, 0);
		int c = Phone.nextColor(), d = c % 4 + 1;
		Phone.layout(0, 0, d, 7, 0, c, 8, 0, c, 8, 1, d);
		Phone.fire();
		assertEquals(20, midlet.bestScores.getPoints());
		Phone.press('#');
		assertFalse(Snood.soundEnabled);
		Phone.pressTo(Phone.LEFT_SOFT, Snood.STATE_PAUSE_MENU);
		Phone.choose(midlet.pauseMenu.getItemCount() - 1);
		Phone.answerForm(Snood.cmdOk, "Bo");
		Phone.waitForState(Snood.STATE_HIGHSCORES);
		Phone.press(Phone.LEFT_SOFT);
		Phone.waitFor(() -> midlet.destroyed);

		HighScores scores = new HighScores("SnoodBestScores", 7);
		assertEquals("Bo", scores.getName(6, 4));
		assertEquals(20, scores.getScore(6, 4));
		assertFalse(new GameSettings("SnoodSaveGame").soundEnabled);
	}
}
