import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {
	@Test
	public void startsAtTheMainMenuWithTheLabelsOfTheLanguageFile() throws Exception {
		Snood midlet = Phone.startToMenu();
		assertSame(midlet.mainMenu, Screen.current);
		assertEquals("New Game", midlet.mainMenu.getItem(0).originalText);
		assertEquals("Quit", midlet.mainMenu.getItem(midlet.mainMenu.getItemCount() - 1).originalText);
		assertEquals("Select", midlet.mainMenu.leftCmd.getLabel());
	}
}
