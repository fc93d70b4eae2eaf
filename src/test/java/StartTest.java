/*
 * Follows the MIDlet from launch to the main menu and records each screen state it passes through.
 * The two states just before the menu must be the two loading states, and the loading progress
 * must have reached 100. The menu must show the labels from the language file.
 */
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class StartTest {
	@Test
	public void startsThroughLoadingAndLogoToTheMainMenuWithTheLabelsOfTheLanguageFile() throws Exception {
		Snood midlet = Phone.start();
		List<Integer> states = new ArrayList<>();
		// Polling every 1 ms adds a state only when it differs from the last one recorded, so the
		// list holds each change in order.
		while (midlet.screenState != Snood.STATE_MAIN_MENU) {
			if (states.isEmpty() || states.get(states.size() - 1) != midlet.screenState)
				states.add(midlet.screenState);
			Thread.sleep(1);
		}
		assertEquals(Arrays.asList(Snood.STATE_LOAD, Snood.STATE_LOAD2), states.subList(states.size() - 2, states.size()));
		assertTrue(midlet.loadProgress >= 100);
		Phone.waitForState(Snood.STATE_MAIN_MENU);
		assertSame(midlet.mainMenu, Screen.current);
		assertEquals("New Game", midlet.mainMenu.getItem(0).originalText);
		assertEquals("Quit", midlet.mainMenu.getItem(midlet.mainMenu.getItemCount() - 1).originalText);
		assertEquals("Select", midlet.mainMenu.leftCmd.getLabel());
		assertEquals("Exit", midlet.mainMenu.rightCmd.getLabel());
	}
}
