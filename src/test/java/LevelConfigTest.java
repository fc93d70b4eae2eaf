/*
 * Checks the static LevelConfig rules for each mode (0 Classic, 1 Journey, 2 Puzzle) directly,
 * without starting the MIDlet. It covers the valid level ranges, the move to the next level, and
 * the values each level yields.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class LevelConfigTest {
	@Test
	public void validityFollowsTheLevelRangeOfEachMode() {
		// Classic accepts levels up to 5 and Puzzle up to 10, Journey accepts 100 but not 0, and
		// mode 3 is refused.
		assertTrue(LevelConfig.isValid(5, 0));
		assertFalse(LevelConfig.isValid(6, 0));
		assertTrue(LevelConfig.isValid(100, 1));
		assertFalse(LevelConfig.isValid(0, 1));
		assertTrue(LevelConfig.isValid(10, 2));
		assertFalse(LevelConfig.isValid(11, 2));
		assertFalse(LevelConfig.isValid(1, 3));
		LevelConfig.setLevel(11, 2);
		// setLevel ignores a pair that isValid refuses, so the level is unchanged.
		assertFalse(LevelConfig.level == 11);
	}

	@Test
	public void nextLevelStopsInClassicWrapsInPuzzleAndGoesOnInJourney() {
		LevelConfig.setLevel(5, 0);
		assertEquals(5, LevelConfig.nextLevel(5));
		LevelConfig.setLevel(10, 2);
		// Classic stays at its last level, while Puzzle goes from 10 back to 1.
		assertEquals(1, LevelConfig.nextLevel(10));
		LevelConfig.setLevel(12, 1);
		LevelConfig.advanceLevel();
		assertEquals(13, LevelConfig.level);
	}

	@Test
	public void startRowsColoursTablesAndDangerLimitPerMode() {
		LevelConfig.setLevel(3, 0);
		assertEquals(3, LevelConfig.getStartRows());
		assertEquals(6, LevelConfig.getColorCount());
		// In Classic the table index is the level itself, while Journey uses table 6 and Puzzle
		// uses table 7.
		assertEquals(3, LevelConfig.getTableIndex());
		assertEquals(24, LevelConfig.getDangerLimit());
		LevelConfig.setLevel(12, 1);
		assertEquals(9, LevelConfig.getStartRows());
		assertEquals(7, LevelConfig.getColorCount());
		assertEquals(6, LevelConfig.getTableIndex());
		assertEquals(30, LevelConfig.getDangerLimit());
		LevelConfig.setLevel(6, 2);
		assertEquals(8, LevelConfig.getStartRows());
		assertEquals(7, LevelConfig.getColorCount());
		assertEquals(7, LevelConfig.getTableIndex());
		LevelConfig.setLevel(4, 2);
		// Puzzle 4 has 11 start rows and a single colour.
		assertEquals(11, LevelConfig.getStartRows());
		assertEquals(1, LevelConfig.getColorCount());
	}

	@Test
	public void tablesSixAndSevenAreNamedAfterTheirModes() {
		LevelConfig.longNames = new String[] { "L1", "L2", "L3", "L4", "L5", "Journey", "Puzzle" };
		LevelConfig.shortNames = new String[] { "1", "2", "3", "4", "5", "J", "P" };
		assertEquals("Journey", LevelConfig.getLevelName(6, true));
		assertEquals("Puzzle", LevelConfig.getLevelName(7, true));
		assertEquals("P", LevelConfig.getLevelName(7, false));
	}
}
