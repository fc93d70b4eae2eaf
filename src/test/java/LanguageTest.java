/*
 * Starts the MIDlet with language detection set to N, so the language menu comes first with 5
 * rows. Choosing German at row 2 loads its loading and command words, while menu item texts stay
 * in English.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class LanguageTest {
	@Test
	public void theLanguageMenuPicksTheLoadingWordsAndFallsBackToEnglishTexts() throws Exception {
		Snood midlet = Phone.start("User-Defined-Detect-Language-Automaticaly", "N");
		Phone.waitForState(Snood.STATE_LANG);
		assertSame(midlet.languageMenu, Screen.current);
		assertEquals(5, midlet.languageMenu.getItemCount());
		assertEquals("German", midlet.languageMenu.getItem(2).originalText);
		Phone.open(2, Snood.STATE_MAIN_MENU);
		assertEquals("Ladevorgang", Snood.loadingText);
		assertEquals("Beenden", midlet.mainMenu.rightCmd.getLabel());
		assertEquals("New Game", midlet.mainMenu.getItem(0).originalText);
	}
}
