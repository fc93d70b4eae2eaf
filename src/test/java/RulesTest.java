/*
 * Calls game and storage methods directly on a MIDlet started once for the class. It checks text
 * file reading, high score ranking and record layout, settings records, shot paths, dropping of
 * loose snoods, board fills and the stopwatch.
 */
import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;

public class RulesTest {
	static Snood midlet;

	@BeforeClass
	public static void start() throws Exception {
		midlet = Phone.startToMenu();
	}

	@Test
	public void textFilesReadTheUtf16MarkerCrLfAndBlankLineEntries() throws Exception {
		// loadTextFile is private, so reflection makes it callable. The file's CR LF line ends
		// become \n inside an entry, and a blank line separates entries.
		Method load = Snood.class.getDeclaredMethod("loadTextFile", String.class, int.class, int.class);
		load.setAccessible(true);
		load.invoke(midlet, "/utf16.txt", 3, 1);
		assertArrayEquals(new String[] { "Ab\u0411\ncd", "Ef" }, Snood.stringTable);
	}

	@Test
	public void highScoresRankTiesBelowAndKeepTheirRecordLayout() throws Exception {
		HighScores scores = new HighScores("RulesScores", 2);
		// For 2 tables the store holds 3 records: one for each table and a third for the last
		// name.
		assertEquals(3, scores.store.getNumRecords());
		scores.resetScore();
		scores.points = 30;
		// Ranks count from 0, and a score ranks below equal ones, so 30 goes after the 30 already
		// at index 2 and lands at index 3.
		assertEquals(3, scores.findRank());
		scores.points = 10;
		assertFalse(scores.qualifies());
		scores.points = 45;
		assertEquals(1, scores.recordName("Zed Longname"));
		assertEquals(-1, scores.recordName("Zed"));
		assertEquals(1, scores.getRank(1));
		assertEquals(-1, scores.getRank(2));
		assertEquals(40, scores.getScore(1, 2));
		assertEquals(20, scores.getScore(1, 4));

		byte[] table = scores.store.getRecord(1);
		// Each of the 5 entries has an 8-byte long score followed by a 12-byte name, so the entry
		// at index 1 starts at byte 20.
		assertEquals(5 * (8 + 12), table.length);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(table, 20, 20));
		assertEquals(45, in.readLong());
		assertEquals('Z', in.readChar());
		byte[] name = scores.store.getRecord(3);
		// The name record keeps only the first 6 UTF-16 characters, 12 bytes.
		assertEquals("Zed Lo", new String(name, "UTF-16BE"));
		assertEquals(50, new DataInputStream(new ByteArrayInputStream(scores.store.getRecord(2))).readLong());
	}

	@Test
	public void gameSettingsWriteTwoRecordsOnTheFirstRunAndKeepWhatIsSaved() throws Exception {
		GameSettings settings = new GameSettings("RulesSave");
		assertEquals(2, settings.store.getNumRecords());
		// On the first run the settings store gets a 14-byte game record and a 1-byte sound record
		// set to 1.
		assertEquals(14, settings.store.getRecord(1).length);
		assertArrayEquals(new byte[] { 1 }, settings.store.getRecord(2));
		assertFalse(settings.isStarted());
		settings.level = 3;
		settings.mode = 2;
		settings.points = 99;
		settings.save();
		settings.soundEnabled = false;
		settings.saveSoundEnabled();
		settings.close();
		GameSettings reopened = new GameSettings("RulesSave");
		assertTrue(reopened.isStarted());
		assertEquals(3, reopened.level);
		assertEquals(2, reopened.mode);
		assertEquals(99, reopened.points);
		assertFalse(reopened.soundEnabled);
	}

	@Test
	public void aShotBouncesOffTheWallAndLandsAtTheTopOrBesideASnood() throws Exception {
		GameScreen game = midlet.game;
		game.clearCells();
		ShotBubble shot = new ShotBubble(game);
		// A shot at 30 degrees hits a side wall and comes back at 150, then snaps to a grid place
		// in row 0.
		shot.setShot(30, 1);
		while (shot.advance())
			;
		assertEquals(150, shot.getAngle());
		assertEquals(0, shot.getRow());
		assertEquals(game.columnToX(shot.getCol(), 0), shot.posX);
		assertEquals(game.rowToY(0), shot.posY);

		game.cells[game.cellIndex(7, 0)].color = 1;
		// Fired straight up under the snood at column 7, the shot stops beside it in row 1.
		shot.setShot(90, 2);
		while (shot.advance())
			;
		assertEquals(7, shot.getCol());
		assertEquals(1, shot.getRow());
		game.clearCells();
	}

	@Test
	public void snoodsThatNoPathJoinsToTheTopRowDrop() throws Exception {
		GameScreen game = midlet.game;
		game.clearCells();
		int[] kept = { game.cellIndex(7, 0), game.cellIndex(7, 1) };
		int[] loose = { game.cellIndex(3, 4), game.cellIndex(3, 5) };
		game.cells[kept[0]].color = 1;
		game.cells[kept[1]].color = 2;
		game.cells[loose[0]].color = 3;
		game.cells[loose[1]].color = 3;
		// Only the two colour 3 snoods have no path to row 0, so 2 drop. Their colour moves to the
		// faller sprite, and the kept snoods' sprite index stays 0.
		assertEquals(2, game.dropOrphans());
		assertEquals(1, game.cells[kept[0]].color);
		assertEquals(2, game.cells[kept[1]].color);
		assertEquals(0, game.cells[kept[0]].faller.spriteIndex);
		for (int i : loose) {
			assertEquals(0, game.cells[i].color);
			assertEquals(3, game.cells[i].faller.spriteIndex);
		}
		game.clearCells();
		// A lone snood below row 0 has no path to the top, so it drops too.
		game.cells[game.cellIndex(5, 3)].color = 4;
		assertEquals(1, game.dropOrphans());
		game.clearCells();
	}

	/** A board filled again because of loose snoods keeps its blocks in clusters of three at most. */
	@Test
	public void aBoardFilledAgainKeepsItsBlockClustersUnderFour() throws Exception {
		GameScreen game = midlet.game;
		LevelConfig.setLevel(12, 1);
		// A thousand fills at Journey level 12 give many random boards to search for colour 8
		// clusters.
		for (int k = 0; k < 1000; k++) {
			game.clearCells();
			game.initBoard(LevelConfig.getStartRows());
			for (int i = 0; i < 180; i++)
				if (game.cells[i].color == 8) {
					game.cells[i].color = 0;
					assertTrue(game.countConnected(8, game.indexToColumn(i), game.indexToRow(i)) < 4);
				}
		}
		game.clearCells();
	}

	@Test
	public void aPausedStopwatchKeepsTheTimeThatRanBeforeThePause() throws Exception {
		Stopwatch watch = new Stopwatch();
		// After 100 ms the watch is paused, then the 200 ms spent paused must add less than 150 ms
		// once it resumes.
		watch.reset(1000);
		Thread.sleep(100);
		watch.pause();
		long paused = watch.getElapsed();
		assertTrue(paused >= 100);
		Thread.sleep(200);
		watch.resume();
		long resumed = watch.getElapsed();
		assertTrue(resumed >= paused && resumed < paused + 150);
	}
}
