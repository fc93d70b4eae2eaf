import com.nokia.mid.sound.Sound;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public final class Snood extends MIDlet implements CommandListener {
	public Snood midlet = this;

	// Version.
	public static String version = 	// Usually set to MIDlet property.
				"5.1.1";
	public static String sku = 		// Written out in About box; usually set to MIDlet property.
			"0-00000-00000-1";

	// Language selection.
	public static int languageIndex = 0;	// 0=English, 1=French, etc.
	public static String languageCode = null, systemLocale = null, detectLanguageProperty = null;

	// Language strings.
	// First name is English name of the language (e.g., "French") and is shown in the language menu.
	// Second name is matched against the system locale.
	// Third name is used for loading language-specific files and must match the
	// "User-Defined-Detect-Language-Automaticaly" JAD property.
	// [3-5] is the language-specific headline, loading and exit text.
	public static String[] englishStrings = {
		"English", "en", "En", "presents", "LOADING", "Exit" };
	public static String[] frenchStrings = {
		"French", "fr", "Fr", "pr" + (char) 233 + "sente", "CHARGEMENT", "Quitter" };
	public static String[] germanStrings = {
		"German", "de", "Ge", "pr" + (char) 228 + "sentiert", "Ladevorgang", "Beenden" };
	public static String[] italianStrings = {
		"Italian", "it", "It", "presenta", "Caricamento in corso", "Esci" };
	public static String[] spanishStrings = {
		"Spanish", "es", "Es", "presenta", "CARGANDO", "Salir" };
	public static String[][] languageTable =
			{ englishStrings, frenchStrings, germanStrings, italianStrings, spanishStrings };
	public static String presentsText, loadingText, versionLabel = "Version",
			copyrightNotice =
			"Snood is a registered trademark. Snood, the Snood characters, icons and the Snood game interface are copyright 1996-2003 Jane Example and/or Example Games Ltd. "
					+ "Snood, the Snood characters, icons, and the Snood game interface are trademarks used with the owner's permission. "
					+ "Licensed by Example Games Ltd and sublicensed to Sample Publisher Corp. Game and Software \u00A9 2003 Sample Publisher Corp. Sample Publisher, Sample Publisher Mobile and the respective logos are trademarks and/or registered trademarks of Sample Publisher Corp. All Rights Reserved.";
	public static String contactLine1, contactLine2;
	public static String errorText, errorTitle, contactTitle, cmdInfoLabel, cmdMenuLabel,
			cmdBackLabel, cmdContinueLabel, cmdSelectLabel, cmdPreviousLabel,
			cmdOkLabel, cmdCancelLabel, exitLabel, menuItemQuit, aboutScreenTitle,
			gameMenuTitle, menuItemReturnToGame, menuItemPlay, menuItemHelp,
			creditsTitle, resumeLabel, highScoresTitle, tableTitle,
			levelMenuTitle, menuItemJourney, puzzleLabel, puzzleMenuTitle, levelBonusLabel,
			shotsLabel, shotBonusLabel, optionsMenuTitle, soundOptionPrefix,
			soundOnLabel, soundOffLabel, nameEntryHint, nameEntryPrompt, savedLabel,
			recordingLabel, aboutText, contactText;
	public static String [] stringTable = null, creditsLines = null;

	// State variables.
	public int screenState = -1;
	static final int
		STATE_LANG = 0,			// Language selection menu and bootstrap.
		STATE_LOAD = 1,			// Logos and loading bar are displayed.
		STATE_LOAD2 = 2,		// Loading finished, logo screen still shown.
		STATE_GAME = 3,			// Game in progress.
		STATE_CONTACT = 4,		// The contact screen.
		STATE_MAIN_MENU = 5,	// In main menu.
		STATE_PAUSE_MENU = 6,	// In pause menu.
		STATE_HIGHSCORES = 7,	// High scores screen.
		STATE_VERSION = 8,		// Version and copyright screen.
		STATE_GAMEMENU = 9,		// New game menu.
		STATE_LEVELMENU = 10,	// Level menu in new game menu.
		STATE_PUZZLEMENU = 11,	// Puzzle menu in new game menu.
		STATE_INPUTNAME = 12,	// Name input.
		STATE_CREDITS = 13,		// Viewing credits.
		STATE_HELP = 14,		// Help screen.
		STATE_EXIT = 15,		// Exit after name entry.
		STATE_RESUME = 16,		// Load saved game after name entry.
		STATE_HIGHSCORES_MENU = 17,	// High-score tables menu from main menu.
		STATE_OPTIONS = 18,		// Options menu.
		STATE_ERROR = 1023;		// Unable to start.

	public int
			// State to return to from the current screenState.
			previousState = -1,

			// Menu state to return to from the game or name entry.
			pendingState = -1;
	// Other variables.
	public Display display; // Handles display state.

	public boolean threadNotStarted = true, destroyed = false;

	public GameCanvas mainCanvas, recordCanvas;
	public GameScreen game; // Game screen.
	public ScrollPane errorScreen;
	public int loadProgress = 0;
	public ScrollPane contactScreen, versionScreen;

	public ItemList mainMenu, // Top menu.
			pauseMenu, // Menu shown from the game.
			levelMenu, // Menu to select level for new game.
			puzzleMenu, // Puzzle listing screen.
			gameMenu, // New game options menu screen.
			highScoresMenu, // High-score tables menu.
			languageMenu, optionsMenu;

	public HighScores scoresScreen = null, bestScores = null;

	public GameSettings saveGame = null;
	public boolean pendingSave = false;
	public Form nameForm;
	public boolean nameEntryActive;
	public TextField nameField;

	public ScrollPane creditsList;
	public CharSelectScreen helpScreen;

	public Image introImage = null, logoSnood = null, logoThq = null, soundOnImage =
			null, soundOffImage = null;

	public FlagLatch runLatch; // Open while the program may run; a pause or a hidden canvas closes it.
	public Stopwatch splashTimer; // Time to display the logo screen.

	public boolean firstPlace;

	// Commands.
	public static Command cmdMenu, cmdBack, cmdInfo, cmdContinue, cmdSelect, cmdPrevious,
			cmdOk, cmdCancel, cmdExit;

	public static boolean soundEnabled = true;

	public static Sound currentMusic = null, themeSound, shotSound, jumpSound, levelSound,
			skullSound, evanesceSound, fallSound, bestSound, recordSound,
			windowSound;

	// Command handler for the game screen.
	public final void handleGameCommand(Command cmd) {
		if (cmd == cmdInfo) {
			game.pauseGame();
			showContact(); // Go to contact screen.
			return;
		}

		if (cmd == cmdMenu) {
			screenState = STATE_PAUSE_MENU;
			game.pauseGame();
			pauseMenu.selectIndex(0, true);
			pauseMenu.show();
			return;
		}

		if (cmd == cmdOk) {
			game.clearCommands(Screen.CMD_TYPE_NONE);

			// Modes 1 and 2 advance to the next level; any other mode ends the game here.
			if (LevelConfig.mode != 2 && LevelConfig.mode != 1) {
				handleGameOver(); // Name entry or high scores.
				return;
			}

			// Advance to next level.
			LevelConfig.advanceLevel();
			game.restartPending = true;
			return;
		}
		if (cmd == cmdContinue) // Play the next level.
		{
			// Keep the points reached so far.
			saveGame.points = bestScores.getPoints();

			int nextLevel = LevelConfig.nextLevel(LevelConfig.level);

			// Store the next level.
			saveGame.level = nextLevel;
			saveGame.mode = LevelConfig.mode;
			// Level and mode are written into saveGame before this check. pendingSave is set only
			// for a valid pair, and savePendingGame writes storage only then.
			if (LevelConfig.isValid(saveGame.level, saveGame.mode)) {
				pendingSave = true;
				game.clearCommands(Screen.CMD_TYPE_RIGHT);
				game.backBuffer.markDirty(128);
				game.startBanner();
				game.bonusTimer.reset(1500L);
			}
		}
	}

	// Create new game, level and puzzle menus.
	private final void buildGameMenus() {
		int i;

		// New game menu.
		gameMenu = new ItemList(gameMenuTitle);
		// commandAction maps these three items, in this order, to indices 1, 2 and 3.
		gameMenu.appendText(levelMenuTitle, null);
		gameMenu.appendText(menuItemJourney, null);
		gameMenu.appendText(puzzleMenuTitle, null);
		gameMenu.updateScrollable();

		gameMenu.addCommand(cmdBack);
		gameMenu.addCommand(cmdSelect);
		gameMenu.setCommandListener(this);

		// Levels menu.
		levelMenu = new ItemList(levelMenuTitle);

		i = 1;
		do {
			String item = LevelConfig.getLevelTitle(i, 0, true);
			levelMenu.appendText(item, null);
		} while (++i <= 5);
		levelMenu.updateScrollable();

		levelMenu.addCommand(cmdSelect);
		levelMenu.addCommand(cmdPrevious);
		levelMenu.setCommandListener(this);

		// Puzzle selection screen.
		puzzleMenu = new ItemList(puzzleMenuTitle);

		i = 1;
		do {
			puzzleMenu.appendText(puzzleLabel + " " + i, null);
		} while (++i <= 10);
		puzzleMenu.updateScrollable();

		puzzleMenu.addCommand(cmdSelect);
		puzzleMenu.addCommand(cmdPrevious);
		puzzleMenu.setCommandListener(this);
	}

	// Create high-score tables menu.
	private final void buildHighScoresMenu() {
		highScoresMenu = new ItemList(highScoresTitle);

		for (int i = 0; i < 7; ++i) {
			highScoresMenu.appendText(LevelConfig.getLevelName(i + 1, true),
					null);
		}

		highScoresMenu.updateScrollable();

		highScoresMenu.addCommand(cmdSelect);
		highScoresMenu.addCommand(cmdPrevious);
		highScoresMenu.setCommandListener(this);
	}

	// Navigate "Back" in the program.
	public final void navigateBack() {

		// Change states first
		screenState = previousState;

		if (screenState == STATE_MAIN_MENU) {
			mainMenu.show();
		}
		if (screenState == STATE_PAUSE_MENU) {
			previousState = STATE_GAME;
			pauseMenu.show();
		}
		if (screenState == STATE_GAMEMENU) {
			previousState = STATE_MAIN_MENU;
			gameMenu.show();
		}

		// This check must stay before STATE_RESUME. tryLoadSavedGame switches to STATE_GAME
		// through showGame, and a later STATE_GAME test would show the game a second time.
		if (screenState == STATE_GAME) {
			showGame();
		}

		// Load saved game after name entry.
		if (screenState == STATE_RESUME) {
			tryLoadSavedGame();
		}

		if (screenState == STATE_HIGHSCORES_MENU) {
			// pendingState holds the menu the selection came from, so the next Back from here
			// reaches that menu.
			previousState = pendingState;
			highScoresMenu.show();
		}

		if (screenState == STATE_OPTIONS) {
			previousState = pendingState;
			optionsMenu.show();
		}

		if (screenState == STATE_EXIT) {
			shutdown();
			notifyDestroyed();
		}
	}

	// Process a selection in the main or pause menu.
	private final void handleMenuSelection(int index) {
		// Without a started game the menus lack the resume item.
		if (!saveGame.isStarted() && index >= 2) {
			// Both menus get the resume item only once a game is started (see refreshMenuLabels),
			// so without it every later index moves up by one to reach the same handler. Example:
			// main menu, no started game, second entry selected: commandAction passes 2, which
			// becomes 3 and reaches the high-score tables.
			++index;
		}

		// Return to the game.
		if (index-- == 0) {
			showGame();
			return;
		}

		// New game.
		if (index-- == 0) {
			// The main menu opens the new game menu without name entry. From the pause menu the
			// name form comes first if the score qualifies, and previousState is the state
			// navigateBack opens afterwards.
			if (screenState != STATE_MAIN_MENU && tryNameEntry()) {
				previousState = STATE_GAMEMENU;
			} else {
				previousState = STATE_MAIN_MENU;
				screenState = STATE_GAMEMENU;
				gameMenu.show();
			}

			mainMenu.selectIndex(0, true);
			return;
		}

		// Resume saved game.
		if (index-- == 0) {
			if (screenState != STATE_MAIN_MENU && tryNameEntry()) {
				previousState = STATE_RESUME;
			} else {
				tryLoadSavedGame();
			}

			mainMenu.selectIndex(1, true);
			return;
		}

		// High-score tables.
		if (index-- == 0) {
			screenState = STATE_HIGHSCORES_MENU;
			highScoresMenu.scrollTo(0);
			highScoresMenu.show();
			return;
		}

		// Contact screen and help.
		if (index-- == 0) {
			showContact();
			return;
		}
		// index is decremented before helpScreen is tested, so with no help screen this selection
		// matches nothing below and does nothing.
		if (index-- == 0 && helpScreen != null) {
			screenState = STATE_HELP;
			helpScreen.show();
			return;
		}

		// Options menu.
		if (index-- == 0) {
			screenState = STATE_OPTIONS;
			optionsMenu.selectIndex(0, true);
			optionsMenu.show();
			return;
		}

		// Version screen.
		if (index-- == 0) {
			screenState = STATE_VERSION;
			versionScreen.resetScroll();
			versionScreen.show();
			return;
		}

		// Quit application.
		if (index-- == 0) {
			// Quitting from the pause menu first offers name entry when the score qualifies.
			// STATE_EXIT then ends the program once the form is done.
			if (screenState == STATE_MAIN_MENU || !tryNameEntry()) {
				shutdown();
				notifyDestroyed();
				return;
			}
			previousState = STATE_EXIT; // Exit when done with name entry.
		}
	}

	/* Play a sound. */
	public static void playSound(Sound sound) {
		try {
			stopSound();
			// The previous sound is stopped and currentMusic replaced even when nothing will play.
			currentMusic = sound;
			if (!soundEnabled || sound == null) {
				return;
			}

			// Plays once. Any exception from the sound API is ignored, so a sound failure never
			// interrupts the program.
			sound.play(1);
		} catch (Exception e) {
		}
	}

	// Load all sounds.
	public final void loadSounds() throws Exception {
		themeSound = loadSound("/midi/THEME.ott");
		shotSound = loadSound("/midi/SHOT_ANIMATION.ott");
		jumpSound = loadSound("/midi/JUMP.ott");
		levelSound = loadSound("/midi/LEVEL.ott");
		skullSound = loadSound("/midi/SKULL.ott");
		evanesceSound = loadSound("/midi/EVANESCE.ott");
		fallSound = loadSound("/midi/FALL_DOWN.ott");
		bestSound = loadSound("/midi/BEST.ott");
		recordSound = loadSound("/midi/RECORD.ott");
		windowSound = loadSound("/midi/WINDOW.ott");
	}

	// Show a displayable.
	public final void showScreen(Displayable screen) {
		Screen.exitGame();
		display.setCurrent(screen);
	}

	// Show the high scores screen.
	public final void showHighScores(int table, boolean showRank) {
		screenState = STATE_HIGHSCORES;
		scoresScreen.selectedTable = table;
		scoresScreen.showRank = showRank;
		scoresScreen.show();
	}

	// Enter name activity.
	private final void showNameEntry() {
		nameEntryActive = true;

		// The form is built only once. The return skips the reset below, since the field was just
		// filled with the current name.
		if (nameForm == null) {
			// Define name entry form.
			nameForm = new Form("Snood" + (char) 174);
			nameField =
					new TextField(null, bestScores.getCurrentName(),
							bestScores.getNameLength(), TextField.ANY);

			nameForm.append(nameEntryPrompt + "\n\n" + nameEntryHint);
			nameForm.append(nameField);

			nameForm.addCommand(cmdOk);
			nameForm.addCommand(cmdCancel);
			nameForm.setCommandListener(this);

			return;
		}

		// Reset values.
		nameField.setString(bestScores.getCurrentName());
	}

	// Read a resource, growing the buffer by maxLen bytes as needed.
	public final byte[] readResource(String path, int maxLen) throws Exception {
		InputStream is = getClass().getResourceAsStream(path);
		if (is == null) {
			// Resource is missing, so throw exception to show error.
			throw new IOException();
		}
		// Read bytes into dynamically growing buffer.
		byte[] bytes = new byte[maxLen];
		int count = 0, t;
		// Growing right after the buffer fills keeps the length asked of read above zero. A
		// zero-length read returns 0 rather than -1, and the loop would not end. Example: maxLen
		// 500 and a 1200-byte resource grow the buffer to 1000, then 1500, and 1200 bytes are
		// returned.
		while ((t = is.read(bytes, count, bytes.length - count)) != -1) {
			count += t;
			if (count == bytes.length) {
				// Need bigger buffer. Reallocate and copy old bytes.
				bytes = copyBytes(bytes, bytes.length + maxLen);
			}
		}
		is.close();
		return copyBytes(bytes, count);
	}

	// Interpret optional key presses in dialog boxes.
	public final boolean handleKey(int key, Screen dialog) {
		// Get navigation action.
		int action = 0;
		try {
			// getGameAction throws IllegalArgumentException for a key code with no mapping. action
			// then stays 0, and only the digit tests can match.
			action = dialog.getGameAction(key);
		} catch (Exception e) {
		}

		// On options menu, accept left, right, 4 or 6 to toggle sound.
		if (dialog == optionsMenu && optionsMenu.getSelectedIndex() == 0
				&& (action == Canvas.RIGHT || action == Canvas.LEFT || key == Canvas.KEY_NUM4
				|| key == Canvas.KEY_NUM6)) {
			toggleSound();
			optionsMenu.flushRepaint();
			// True tells the caller the key was consumed.
			return true;
		}

		return false;
	}

	// Show main menu.
	private final void showMainMenu() {
		screenState = STATE_MAIN_MENU;
		previousState = STATE_MAIN_MENU;
		pendingState = STATE_MAIN_MENU;
		mainMenu.show();
	}

	/** Invoked on app start and resume. */
	public final void startApp() throws MIDletStateChangeException {

		// Undoes the setFlag(false) done in pauseApp.
		runLatch.setFlag(true);

		switch (screenState) {
		case STATE_LANG:
			// startApp also runs on resume, so this bootstrap repeats only while the state is
			// still STATE_LANG.
			int languageToUse = detectLanguage();

			//language successfully detected
			if (languageToUse >= 0) {
				languageIndex = languageToUse;
				startGameThread();
				return;
			}

			languageMenu = new ItemList("Language");
			// A placeholder English command, since no language file has been read yet.
			// commandAction in STATE_LANG compares against this instance, and step 0 later
			// replaces it with the translated one.
			cmdSelect = new Command("SELECT", Command.SCREEN, 1);

			for (int i = 0; i < languageTable.length; i++) {
				languageMenu.appendText(languageTable[i][0], null);
			}
			languageMenu.updateScrollable();

			languageMenu.addCommand(cmdSelect);
			languageMenu.setCommandListener(this);
			languageMenu.show();
			return;

		case STATE_LOAD:
		case STATE_LOAD2:
			showScreen(mainCanvas);
			return;

		case STATE_INPUTNAME:
			// After a pause, an open name form is shown again instead of the canvas.
			if (nameEntryActive) {
				showScreen(nameForm);
				return;
			}
			showScreen(mainCanvas);
			return;

		default:
			Screen.showMainCanvas(); // Show current screen.
			return;
		}
	}

	/**
	 * Run a step of the program start process.
	 * The step is repeated after garbage collection if an exception occurs.
	 * If it fails more than maxRetries times, an exception is thrown.
	 *
	 * @param which the step to initialize.
	 * @param maxRetries the maximum number of retries.
	 */
	private final void initStep(int which, int maxRetries) throws Exception {
		// Each attempt first checks updateLoading, so a shutdown during the retries ends the step
		// quietly. With maxRetries 200 a step runs up to 201 times, since the give-up test comes after
		// the count passes maxRetries.
		int tries = 0;
		do {
			++tries;
			if (!updateLoading(false)) {
				return;
			}

			boolean tryAgain = false;
			try {
				// Later steps use what earlier ones build. Step 0 creates the strings and commands
				// every screen uses. Step 5's saveGame and soundEnabled are read by step 6's
				// menus. Step 8 creates the game used by steps 9 and 10, and step 10 also needs
				// the high scores from step 7.
				switch (which) {
				case 0: {
					languageCode = languageTable[languageIndex][2];
					presentsText = languageTable[languageIndex][3];
					loadingText = languageTable[languageIndex][4];
					exitLabel = languageTable[languageIndex][5];

					//prepare commands for loading screen
					cmdExit = new Command(exitLabel, Command.SCREEN, 2);

					logoSnood = Image.createImage("/logoSNOOD.png");
					logoThq = Image.createImage("/logoTHQ.png");

					// presentsText, loadingText and cmdExit must be set before this, because the
					// loading canvas shown from here draws them.
					screenState = STATE_LOAD;
					showScreen(mainCanvas);

					// Read language-specific strings and fall back to English if needed.
					try {
						// languageCode comes from the third column, e.g. "Fr" loads /langFr.txt. A
						// missing file makes loadTextFile throw IOException, and English is used
						// instead.
						loadTextFile("/lang" + languageCode + ".txt", 4000, 200);
					} catch (IOException e) {
						loadTextFile("/langEn.txt", 4000, 200);
					}
					loadStrings();

					cmdMenu = new Command(cmdMenuLabel, Command.SCREEN, 1);
					cmdBack = new Command(cmdBackLabel, Command.SCREEN, 2);
					cmdInfo = new Command(cmdInfoLabel, Command.SCREEN, 2);
					cmdContinue = new Command(cmdContinueLabel, Command.SCREEN, 2);
					cmdSelect = new Command(cmdSelectLabel, Command.SCREEN, 1);
					cmdPrevious = new Command(cmdPreviousLabel, Command.SCREEN, 2);
					cmdOk = new Command(cmdOkLabel, Command.SCREEN, 1);
					cmdCancel = new Command(cmdCancelLabel, Command.SCREEN, 2);

					errorScreen = new ScrollPane(errorTitle);
					errorScreen.appendText(errorText);
					errorScreen.updateScrollable();
					errorScreen.addCommand(cmdOk);
					errorScreen.setCommandListener(this);

					introImage = Image.createImage("/intro.png");
					break;
				}
				case 1: {
					loadSounds();
					soundOnImage = Image.createImage("/sound_On.png");
					soundOffImage = Image.createImage("/sound_Off.png");

					recordCanvas = new GameCanvas(this);

					// Contact screen.
					contactScreen = new ScrollPane(contactTitle);
					contactScreen.appendText(contactText);
					contactScreen.updateScrollable();
					contactScreen.addCommand(cmdOk);
					contactScreen.setCommandListener(this);
					break;
				}
				case 2: {
					// Version screen includes SKU.
					versionScreen = new ScrollPane(aboutScreenTitle);
					versionScreen.appendText(aboutText);
					versionScreen.updateScrollable();
					versionScreen.addCommand(cmdOk);
					versionScreen.setCommandListener(this);
					break;
				}
				case 3: {

					try {
						loadTextFile("/credits" + languageCode + ".txt", 4000, 200);
					} catch (IOException e) {
						// If we don't have a translation, default to English.
						loadTextFile("/creditsEn.txt", 4000, 200);
					}

					// loadTextFile replaces stringTable, so the credits are kept in their own
					// field. The language strings were already copied out by loadStrings.
					creditsLines = stringTable;
					creditsList = ScrollPane.createList(creditsTitle, creditsLines);
					creditsList.addCommand(cmdOk);
					creditsList.setCommandListener(this);
					break;
				}
				case 4: // Help screen load.
				{
					helpScreen = new CharSelectScreen();
					helpScreen.addCommand(cmdOk);
					helpScreen.setCommandListener(this);

					CharSelectScreen.loadImages();
					break;
				}
				case 5: {
					saveGame = new GameSettings("SnoodSaveGame");

					// Use the sound state kept in storage.
					soundEnabled = saveGame.soundEnabled;
					break;
				}
				case 6: {
					// Menu screen load.
					buildMainMenus();
					buildGameMenus();
					buildHighScoresMenu();
					updateOptionsMenu(); // Sound state.
					break;
				}
				case 7: {
					// High scores screen load.
					bestScores = new HighScores("SnoodBestScores", 7);
					scoresScreen = bestScores;
					scoresScreen.addCommand(cmdOk);
					scoresScreen.setCommandListener(this);
					showNameEntry();
					break;
				}
				case 8: {
					// Game screen load.
					game = new GameScreen();
					game.loadImages();
					break;
				}
				case 9: {
					game.loadFaceImages();
					break;
				}
				case 10: {
					//must be loaded at the end, because uses images loaded in screen instances previously defined
					game.loadObjects();
					scoresScreen.createButtons(game);
					break;
				}
				default:
					break;
			} // End of switch statement.
			} catch (Exception e) {
				// A step failed, probably for lack of memory.
				tryAgain = true;
				System.gc();

				// Give up after maxRetries tries.
				if (tries > maxRetries) {
					throw new Exception();
				}
			}
			if (!tryAgain) {
				break;
			}
		} while (true); // Until !tryAgain
	}

	/* Start a game at the given level and mode with the given points. */
	private final void startNewGame(int initialLevel, int mode,
			long initialScore, boolean allowHighScore) {

		// The level must be set before getTableIndex and startLevel read it.
		LevelConfig.setLevel(initialLevel, mode);

		// resetScore clears the run before the starting points are put in.
		bestScores.resetScore();

		bestScores.points = initialScore;
		bestScores.currentTable = LevelConfig.getTableIndex();
		game.startLevel(false, true);
		showGame();
	}

	// Detect default language.
	private final int detectLanguage() {
		try {
			// If the JAD property is defined and starts with N, don't run the automatic detection.
			detectLanguageProperty = getAppProperty("User-Defined-Detect-Language-Automaticaly");
			if (detectLanguageProperty != null) {
				// A property starting with "N" forces the language menu by returning -1. One
				// starting with a third-column code such as "Ge" picks that row.
				if (detectLanguageProperty.startsWith("N")) {
					return -1;
				}
				for (int i = 0; i < languageTable.length; i++) {
					if (detectLanguageProperty.startsWith(languageTable[i][2])) {
						return i;
					}
				}
			}

			//system locale
			systemLocale = System.getProperty("microedition.locale");
			//Check if we support same language as System locale
			for (int i = 0; i < languageTable.length; i++) {
				// Matched by prefix against the second column, e.g. a locale "de-DE" selects
				// German. A null locale throws here and falls through to English.
				if (systemLocale.startsWith(languageTable[i][1])) {
					return i;
				}
			}
			//default to english
			return 0;
		} catch (Exception e) {
		}

		//default to english
		return 0;
	}

	/**
	 * Store the pending saved game if it is valid and refresh the menus.
	 */
	public final void savePendingGame() {
		playSound(windowSound);

		if (!LevelConfig.isValid(saveGame.level, saveGame.mode)) {
			return;
		}

		if (!pendingSave) {
			return;
		}

		// Cleared before writing, so one Continue causes at most one write even if save throws.
		pendingSave = false;
		try {
			saveGame.save(); // Write saved game immediately.

			refreshMenuLabels();
		} catch (Exception e) {
		}
	}

	// Options menu item selected.
	private final void handleOptionsSelection(int sel) {
		int item = 0;

		if (sel == item++) {// Toggle sound on and off.
			toggleSound();
			optionsMenu.flushRepaint();
			return;
		}

		// Show credits.
		if (sel == item++ && creditsList != null) {
			// OK on the credits goes back through navigateBack to the options menu.
			previousState = STATE_OPTIONS;
			screenState = STATE_CREDITS;
			creditsList.show();
		}
	}

	// The main initialization routine called at startup or after language menu selection.
	public final void runStartup() {
		try {
			int step = 0;
			do {
				// Eleven steps, 0 to 10. A false from updateLoading means shutdown has begun, so
				// loading stops without showing anything.
				initStep(step, 200);
				if (!updateLoading(true)) // Advance the loading bar.
				{
					return;
				}
			} while (++step < 11);
		} catch (Exception e) {
			// errorScreen is built late in step 0. If loading failed before that, there is nothing
			// to show the error on, so the program exits. Otherwise the error text is shown in
			// STATE_ERROR, where any command exits.
			if (errorScreen == null) {
				shutdown();
				notifyDestroyed();
				return;
			}
			screenState = STATE_ERROR;
			errorScreen.show();
			return;
		}

		// Show logo screen and play theme.
		screenState = STATE_LOAD2;
		playSound(themeSound);

		if (display.getCurrent() != mainCanvas) {
			showScreen(mainCanvas);
		} else {
			mainCanvas.repaint();
			mainCanvas.serviceRepaints();
		}

		// These are no longer necessary.
		logoThq = null;
		// paintLoading skips null logos, so later repaints lay out without them.
		logoSnood = null;

		// Keep the logo screen for a while.
		splashTimer.reset(2500L);
		// Waits 2500 ms. pauseApp calls setFlag(false), and startApp and shutdown call
		// setFlag(true), on the latch waited on here.
		while (!splashTimer.isExpired()) {
			Thread.yield();
			runLatch.waitForFlag(0L);
		}

		// Go on to the main menu only if nothing changed the state during the wait.
		if (screenState == STATE_LOAD2) {
			showMainMenu();
		}

		introImage = null;
	} // End of runStartup.

	// Show contact screen.
	private final void showContact() {
		screenState = STATE_CONTACT;
		contactScreen.resetScroll();
		contactScreen.show();
	}

	// Prompt user for player name if needed; return true if the name form is shown.
	private final boolean tryNameEntry() {
		pendingState = STATE_MAIN_MENU;

		firstPlace = (bestScores.findRank() == 0);

		// When the score does not qualify, the caller goes on directly. pendingState is set to the
		// main menu either way.
		if (!bestScores.qualifies()) {
			return false;
		}

		showNameEntry();
		screenState = STATE_INPUTNAME;
		showScreen(nameForm);
		return true;
	}

	// Load a text resource into stringTable. Entries are separated by blank lines;
	// lines within an entry are joined with '\n'.
	private final void loadTextFile (String path, int maxLen, int maxItems) throws Exception {
		// Read bytes into buffer.
		InputStream stream = getClass().getResourceAsStream(path);
				
		if (stream == null)
			throw new IOException();
		
		byte[] bytes = new byte[maxLen];
		int len = 0, t;
		// Same growth rule as readResource: with maxLen 4000, a 9000-byte file ends in a
		// 12000-byte buffer with len 9000.
		while ((t = stream.read(bytes, len, bytes.length - len)) != -1) {
			len += t;
			if (len == bytes.length) {
				bytes = copyBytes(bytes, bytes.length + maxLen);
			}
		}
		stream.close();

		// A 0xFF 0xFE marker means little-endian UTF-16.
		char[] text;
		// A file starting with the 0xFF 0xFE marker is read as little-endian UTF-16 from byte 2.
		// Any other file is read as one byte per character.
		if (bytes.length > 2 && bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xFE)
			text = bytesToChars(bytes, 2, len - 2, true); // Skip unicode marker.
		else
			text = bytesToChars(bytes, 0, len, false);
		bytes = null;

		stringTable = new String[maxItems];

		int start = 0, bufferLen = 0, id = 0;
		char c;
		String tmpName = null;
		int lineBreakCount = 0;
		// Example: "Hi\r\nYo\n\nOk" gives two entries, "Hi\nYo" and "Ok". Carriage returns are
		// never copied.
		for (int i = 0; i < text.length; ++i) {
			c = text[i];

			if (i == text.length - 1) {
				// Make the end of text close the current entry.
				lineBreakCount = 2;

				// Do not add last character to buffer if it is a line break.
				if (c != '\n' && c != '\r') {
					bufferLen++;
				}
				// 0 is neither '\n' nor '\r', so this pass takes the flush branch below with
				// lineBreakCount at 2. A final non-break character has already been counted into
				// the current line.
				c = 0;
			}

			if (c == '\n') {
				++lineBreakCount;
			} else if (c != '\r') {
				if (lineBreakCount == 0) {
					++bufferLen;
				}
				else {

					if (bufferLen > 0) {

						if (tmpName == null) {
							tmpName = new String(text, start, bufferLen);
						} else // Multiple lines.
						{
							tmpName += ('\n' + new String(text, start, bufferLen));
						}

						// A blank line ends the entry.
						if (lineBreakCount >= 2) {

							//check array limit
							if (stringTable.length <= id) {
								// Grows by maxItems slots at a time, e.g. from 200 to 400 entries.
								growStringTable(stringTable.length, maxItems);
							}

							stringTable[id] = tmpName;
							++id;
							tmpName = null;
						}
					}

					// A new line starts at this character, which is already counted, hence
					// bufferLen 1.
					start = i;
					bufferLen = 1;
					lineBreakCount = 0;
				}
			}
		}

		// Trims stringTable to exactly id entries, so its length is the number of entries stored.
		growStringTable(id, 0);
	}

	private final void showGame() {
		pendingState = STATE_PAUSE_MENU;
		screenState = STATE_GAME;
		game.show();
	}

	// Convert bytes to chars, either one byte per char or two bytes (low byte first) per char.
	static public char[] bytesToChars (byte[] byteBuf, int start, int len, boolean twoBytes) {
		// Two bytes per char.
		if (twoBytes)
			len >>= 1;

		// In two-byte mode len counts bytes and has been halved, so an odd trailing byte is
		// ignored.
		char[] charBuf = new char[len];

		int src = start;
		for (int i = 0; i < charBuf.length; ++i) {
			// Bytes are signed in Java. Adding 256 to negatives gives 0..255, so 0xE9 reads as
			// 233, not -23.
			int b = byteBuf[src];
			if (b < 0)
				b += 256;

			++src;
			charBuf[i] = (char) b;

			if (twoBytes) {
				b = byteBuf[src];
				if (b < 0)
					b += 256;

				++src;
				// The second byte is the high half, e.g. bytes 0x41 0x04 give the char 0x0441.
				charBuf[i] += (char) (b << 8);
			}
		}
		return charBuf;
	}
	
	/** Create object. */
	public Snood() {
		runLatch = new FlagLatch();
		display = Display.getDisplay(this);
		mainCanvas = new GameCanvas(this);
		splashTimer = new Stopwatch();
		
		// Static references to display system resources.
		Screen.display = display;
		Screen.midlet = this;
		Screen.screenWidth = mainCanvas.getWidth ();
		Screen.screenHeight = mainCanvas.getHeight ();

		Screen.commandFont = Screen.fontBoldLarge;

		// startApp runs the language bootstrap only in this state.
		screenState = STATE_LANG;
	} // End of Snood.

	// Toggle sound on and off.
	public final void toggleSound() {
		try {
			// Flipped before the confirmation sound, so that sound is heard only when sound is
			// being turned on.
			soundEnabled = !soundEnabled;

			// Store the sound state.
			saveGame.soundEnabled = soundEnabled;

			// Confirmation sound.
			playSound(windowSound);

			updateOptionsMenu();
		} catch (Exception e) {
		}
	}

	// Load a sound file path and return.
	public final Sound loadSound(String path) throws Exception {
		// Resources are read in 500-byte growth steps and handed to Sound as tone data.
		return new Sound(readResource(path, 500), Sound.FORMAT_TONE);
	}

	// Start game thread for menu and action screens.
	private final void startGameThread() {
		// Only one thread is ever started, even if Select is pressed again or startApp runs after
		// a resume.
		if (!threadNotStarted) {
			return;
		}

		threadNotStarted = false;

		Screen.exitGame();

		// Start main canvas.
		(new Thread(mainCanvas)).start();
	}

	/** Invoked on app pause. */
	public final void pauseApp() {
		try {
			if (runLatch != null) {
				runLatch.setFlag(false);
			}

			// Only a running game is stopped; menus keep their state.
			if (screenState == STATE_GAME && game != null) {
				game.pauseGame();
			}

			Screen.stopGameLoop();
			stopSound(); // Stop any sound.
		} catch (Exception e) {
		}
	}

	// Handle game over: check for name entry and display high-score screen.
	public final void handleGameOver() {

		playSound(windowSound);

		// After the high scores or the name form, the next Back goes to the main menu.
		previousState = STATE_MAIN_MENU;
		pendingState = STATE_MAIN_MENU;

		// Go directly to high scores screen unless name input is needed.
		if (!tryNameEntry()) {
			showHighScores(bestScores.currentTable, false);
		}
	}

	// Build the main menu and the pause menu.
	private final void buildMainMenus() {
		int i;

		// Main menu.
		mainMenu = new ItemList("Snood" + (char) 174);
		mainMenu.addCommand(cmdSelect);
		mainMenu.addCommand(cmdExit);
		mainMenu.setCommandListener(this);

		// Pause menu.
		pauseMenu = new ItemList("Snood" + (char) 174);
		pauseMenu.addCommand(cmdSelect);
		pauseMenu.addCommand(cmdPrevious);
		pauseMenu.setCommandListener(this);

		ItemList bottomMenuRefs[] = { mainMenu, pauseMenu };
		for (i = 0; i < bottomMenuRefs.length; ++i) {
			// Pause menu only - return to game item.
			if (bottomMenuRefs[i] == pauseMenu) {
				bottomMenuRefs[i].appendText(menuItemReturnToGame, null);
			}

			bottomMenuRefs[i].appendText(menuItemPlay, null);
			bottomMenuRefs[i].appendText(highScoresTitle, null);
			bottomMenuRefs[i].appendText(contactTitle, null);
			bottomMenuRefs[i].appendText(menuItemHelp, null);
			bottomMenuRefs[i].appendText(optionsMenuTitle, null);
			bottomMenuRefs[i].appendText(aboutScreenTitle, null);
			bottomMenuRefs[i].appendText(menuItemQuit, null);
		}

		refreshMenuLabels();
	}

	// Start the saved game if it is valid.
	private final boolean tryLoadSavedGame() {

		if (!LevelConfig.isValid(saveGame.level, saveGame.mode)) {
			return false;
		}

		startNewGame(saveGame.level, saveGame.mode, saveGame.points, false);
		return true;
	}

	// Update the progress state; return false if program termination pending.
	public final boolean updateLoading(boolean advanceBar) {
		runLatch.waitForFlag(0L);
		if (destroyed) {
			return false;
		}

		Thread.yield();

		// Advance the loading bar.
		if (advanceBar) {
			// Eleven steps add 132 in all, and paintLoading clamps the value to 100. Example:
			// after 8 steps the bar shows 96%, and after the ninth, 100%.
			loadProgress += 12;
			mainCanvas.repaint();
			mainCanvas.serviceRepaints();

		}
		Thread.yield(); // Allow other thread with equal priority to run.
		return true;
	}

	/** Invoked on app quit. */
	public final void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		shutdown();
	} // End of destroyApp().

	// Load all strings.
	private final void loadStrings() {
		String tempProperty = null;
		//app version
		try {
			tempProperty = getAppProperty("MIDlet-Version");
		} catch (Exception e) {
		}
		if (tempProperty != null) {
			version = tempProperty;
		}

		//sku property
		try {
			tempProperty = getAppProperty("User-Defined-SKU");
		} catch (Exception e) {
		}
		if (tempProperty != null) {
			sku = tempProperty;
		}

		int item = 0;
		// Positions in stringTable are fixed, so the language file must hold at least 61 entries
		// in exactly this order. A shorter file throws ArrayIndexOutOfBoundsException here, which
		// initStep retries as a failed step. Because errorScreen is not built yet, the program
		// then exits.
		contactLine1 = stringTable[item++];
		contactLine2 = stringTable[item++];

		errorText = stringTable[item++];
		errorTitle = stringTable[item++];
		contactTitle = stringTable[item++];

		cmdInfoLabel = stringTable[item++];
		cmdMenuLabel = stringTable[item++];
		cmdBackLabel = stringTable[item++];
		cmdContinueLabel = stringTable[item++];
		cmdSelectLabel = stringTable[item++];
		cmdPreviousLabel = stringTable[item++];
		cmdOkLabel = stringTable[item++];
		cmdCancelLabel = stringTable[item++];
		// This replaces the language table value, but cmdExit was already built from the table
		// text in initStep and is not rebuilt.
		exitLabel = stringTable[item++];

		menuItemQuit = stringTable[item++];
		aboutScreenTitle = stringTable[item++];
		gameMenuTitle = stringTable[item++];
		menuItemReturnToGame = stringTable[item++];
		menuItemPlay = stringTable[item++];
		menuItemHelp = stringTable[item++];
		creditsTitle = stringTable[item++];
		resumeLabel = stringTable[item++];
		highScoresTitle = stringTable[item++];
		tableTitle = stringTable[item++];
		levelMenuTitle = stringTable[item++];

		//read in pairs of long/short level names
		LevelConfig.longNames = new String[7];
		LevelConfig.shortNames = new String[LevelConfig.longNames.length];

		// Entries alternate long name, short name for each of the 7 levels, taking 14 positions.
		for (int i = 0; i < LevelConfig.longNames.length; i++) {
			LevelConfig.longNames[i] = stringTable[item++];
			LevelConfig.shortNames[i] = stringTable[item++];
		}

		menuItemJourney = LevelConfig.longNames[5];

		puzzleLabel = stringTable[item++];
		puzzleMenuTitle = stringTable[item++];
		levelBonusLabel = stringTable[item++];
		shotsLabel = stringTable[item++];
		shotBonusLabel = stringTable[item++];
		optionsMenuTitle = stringTable[item++];
		soundOptionPrefix = stringTable[item++];
		soundOnLabel = stringTable[item++];
		soundOffLabel = stringTable[item++];
		nameEntryHint = stringTable[item++];
		nameEntryPrompt = stringTable[item++];
		savedLabel = stringTable[item++];
		HighScores.defaultName = stringTable[item++];
		recordingLabel = stringTable[item++];
		
		CharSelectScreen.descriptions = new String[8];		
		for (int i = 0; i < CharSelectScreen.descriptions.length; ++i) {		
				CharSelectScreen.descriptions[i] = stringTable [item++];
		}
		// This replaces the name read from the file above. The entry is still consumed so that
		// later positions stay aligned.
		HighScores.defaultName = "Player";


		// Build built-in strings.
		aboutText = "Snood" + (char) 174 + "\n" + versionLabel + " " + version
				+ "\n" + copyrightNotice + "\n\n" + sku;

		contactText = contactLine1 + "\n" + contactLine2
				+ "\n\nContact Sample Publisher Mobile Support at: support@publisher.example";
	}

	// Start program termination; does nothing if already done.
	private final void shutdown() {
		if (destroyed) {
			return;
		}
		// Set before any cleanup, so repeated calls from commandAction and destroyApp run it once.
		// It also makes updateLoading return false, which stops the loader.
		destroyed = true;

		try {
			// runLatch is null if the program is stopped before launch.
			if (runLatch != null) {
				runLatch.setFlag(true);
			}

			Screen.exitGame();

			// Record current score and close the high-scores store.
			if (bestScores != null) {
				// Scores are written before the save store is closed. Any exception skips the
				// remaining steps.
				bestScores.recordCurrent();
				bestScores.closeStore();
			}

			// Stop any sounds.
			stopSound();

			if (saveGame == null) {
				return; // The program was closed before it started.
			}

			saveGame.saveSoundEnabled();
			saveGame.close();

		} catch (Exception e) {
		}
	} // End of shutdown().

	// Update sound option.
	private final void updateOptionsMenu() {
		String optionText = soundOptionPrefix + "  <"
				+ (soundEnabled ? soundOnLabel : soundOffLabel) + ">";

		// The first call builds the menu; later calls only replace the sound label text.
		if (optionsMenu == null) {
			optionsMenu = new ItemList(optionsMenuTitle);
			optionsMenu.appendText(optionText, null);
			optionsMenu.appendText(creditsTitle, null);
			optionsMenu.addCommand(cmdSelect);
			optionsMenu.addCommand(cmdPrevious);
			optionsMenu.setCommandListener(this);
			return;
		}

		optionsMenu.getItem(0).text = optionText;
	}

	/** Command handler. */
	public final void commandAction(Command cmd, Displayable screen) {
		//play command sound
		playSound(windowSound);

		// Command processing depends on display mode.
		if (screenState == STATE_LANG) {
			if (cmd == cmdSelect) {
				languageIndex = languageMenu.getSelectedIndex();
				startGameThread();
			}
			return;
		}

		if (screenState == STATE_LOAD) {
			if (cmd == cmdExit) {
				shutdown();
				notifyDestroyed();
			}
			return;
		}

		// Contact, version, credits, high scores and help screens.
		if (screenState == STATE_CONTACT || screenState == STATE_VERSION
				|| screenState == STATE_CREDITS || screenState == STATE_HIGHSCORES
				|| screenState == STATE_HELP) {
			navigateBack();
			return;
		}

		if (screenState == STATE_GAME) {
			// Recording STATE_GAME makes Back from the contact screen, or Previous from the pause
			// menu, return to the game through navigateBack.
			previousState = screenState;
			handleGameCommand(cmd);
			return;
		}

		// Handle commands in main and pause menus.
		if (screenState == STATE_MAIN_MENU || screenState == STATE_PAUSE_MENU) {

			if (cmd == cmdSelect) {
				// Both are set to the menu being left, so navigateBack from the high-score tables or
				// options returns to this menu.
				pendingState = previousState = screenState;

				int item = 0;

				// Pause menu options.
				if (screenState == STATE_PAUSE_MENU) {
					item = pauseMenu.getSelectedIndex();
				}

				// Main menu options (no return to game item).
				if (screenState == STATE_MAIN_MENU) {
					// The main menu has no return-to-game item, so its indices move up by one to
					// line up with the pause menu, whose first item returns to the game.
					item = mainMenu.getSelectedIndex() + 1;
				}

				handleMenuSelection(item);
			}
			if (cmd == cmdPrevious) {
				navigateBack();
			}
			if (cmd == cmdExit) {
				shutdown();
				notifyDestroyed();
			}
			return;
		}

		// Handle commands in new game menu.
		if (screenState == STATE_GAMEMENU) {
			if (cmd == cmdSelect) {
				previousState = screenState;
				// Index 1 opens the level menu, 2 starts level 1 in mode 1, and 3 opens the
				// puzzle menu, in the order buildGameMenus appends them.
				int index = gameMenu.getSelectedIndex() + 1;

				if (index == 1) {
					screenState = STATE_LEVELMENU;
					levelMenu.show();
				}

				if (index == 2) {
					startNewGame(1, 1, 0L, false);
				}

				if (index == 3) {
					screenState = STATE_PUZZLEMENU;
					puzzleMenu.show();
				}
			}
			// The new game menu carries cmdBack rather than cmdPrevious, and it acts as the back
			// command here.
			if (cmd == cmdBack) {
				navigateBack();
			}
			return;
		}

		// Level menu.
		if (screenState == STATE_LEVELMENU) {
			if (cmd == cmdSelect) {
				// Mode 0; entries 0..4 start levels 1..5.
				startNewGame(levelMenu.getSelectedIndex() + 1, 0, 0L,
						LevelConfig.level == 1 && LevelConfig.mode == 0);
			}
			if (cmd == cmdPrevious) {
				navigateBack();
			}
			return;
		}

		// Puzzle menu.
		if (screenState == STATE_PUZZLEMENU) {
			if (cmd == cmdSelect) {
				// Mode 2; puzzles 0..9 start levels 1..10.
				startNewGame(puzzleMenu.getSelectedIndex() + 1, 2, 0L, false);
			}
			if (cmd == cmdPrevious) {
				navigateBack();
			}
			return;
		}

		// Handle text input screen.
		if (screenState == STATE_INPUTNAME) {
			if (cmd == cmdOk) {
				String accName = bestScores.trimName(nameField.getString());

				// An empty name after trimming keeps the form open and restores the stored name.
				if (accName != null && accName.length() != 0) {
					nameEntryActive = false;
					showScreen(mainCanvas);
				} else {
					nameField.setString(bestScores.getCurrentName());
				}
			}
			if (cmd == cmdCancel) {
				bestScores.resetScore();

				// Go to previous state
				navigateBack();
			}
			return;
		}

		// High-score tables menu.
		if (screenState == STATE_HIGHSCORES_MENU) {
			if (cmd == cmdSelect) {
				previousState = screenState;
				// Entry i opens table i + 1 with the rank shown.
				showHighScores(highScoresMenu.getSelectedIndex() + 1, true);
			}
			if (cmd == cmdPrevious) {
				navigateBack();
			}
			return;
		}

		// Options menu.
		if (screenState == STATE_OPTIONS) {
			if (cmd == cmdSelect) {
				handleOptionsSelection(optionsMenu.getSelectedIndex());
			}
			if (cmd == cmdPrevious) {
				navigateBack();
			}
			return;
		}

		// Error screen.
		if (screenState == STATE_ERROR) {
			shutdown();
			notifyDestroyed();
			return;
		}
	} // End of commandAction(Command,Displayable).

	// Resize stringTable to currentItem + maxItems entries, keeping the first currentItem.
	private final void growStringTable (int currentItem, int maxItems) {
		String[] tempNames = new String[currentItem + maxItems];

		for (int i = 0; i < currentItem; i++) {
			tempNames[i] = stringTable[i];
		}
		stringTable = tempNames;
	}

	// Stop all sound.
	public static void stopSound() {
		try {
			if (currentMusic != null) {
				currentMusic.stop();
			}

			currentMusic = null;
		} catch (Exception e) {
		}
	}

	// Get current menu screen.
	public final Screen getCurrentMenu() {
		ItemList screen = null;
		// pendingState is STATE_PAUSE_MENU while a game is shown, and STATE_MAIN_MENU after game
		// over or name entry. Any other value returns null.
		if (pendingState == STATE_MAIN_MENU) {
			previousState = STATE_MAIN_MENU;
			screenState = STATE_MAIN_MENU;
			screen = mainMenu;
		}

		if (pendingState == STATE_PAUSE_MENU) {
			previousState = STATE_PAUSE_MENU;
			screenState = STATE_PAUSE_MENU;
			pauseMenu.selectIndex(0, true);
			screen = pauseMenu;
		}
		return screen;
	}

	// Paint the loading progress and screen.
	public final void paintLoading (Graphics g) {
		int y = 10;

		int screenW = Screen.screenWidth;

		if (logoThq != null) {
			g.drawImage(logoThq, screenW / 2, y, Graphics.HCENTER | Graphics.TOP);
			y += logoThq.getHeight() + 5;
		}

		g.setFont(Screen.fontBoldMedium);
		g.setColor(0x000000);
		g.drawString(presentsText, screenW / 2, y, Graphics.HCENTER | Graphics.TOP);
		y += g.getFont().getHeight() + 10;

		if (logoSnood != null) {
			g.drawImage(logoSnood, screenW / 2, y, Graphics.HCENTER | Graphics.TOP);
			y += logoSnood.getHeight() + 15;
		}

		// Draw the loading text and progress bar.
		final int LOADING_COLOR = 0x555555;
		g.setColor(LOADING_COLOR);
		g.drawString(loadingText + "...", screenW / 2, y, Graphics.HCENTER | Graphics.TOP);
		y += g.getFont().getHeight() + 2;

		// Paint command bar.
		Screen.paintCommandBar (g, null, cmdExit, true);

		final int LOAD_PROGRESS_COLOR1 = 0x0000AA;
		final int LOAD_PROGRESS_COLOR2 = 0xAAAAAA;
		final int LOAD_PROGRESS_TEXT1 = 0xFAFA00;
		final int LOAD_PROGRESS_TEXT2 = 0x000046;

		// Draw loading progress bar.
		int pct = loadProgress;
		if (pct > 100) {
			pct = 100;
		}

		final int offset = 5;
		final int strokeW = 2;

		int x = offset;
		int boxWidthEmpty = Screen.screenWidth - 2 * offset;
		// Example: a 128-pixel-wide screen gives a 118-pixel box, and at 50% 59 pixels are filled.
		int boxWidthFull = boxWidthEmpty * pct / 100; // Bounded at 100%.

		final int boxHeight = 17;

		g.setFont(Screen.fontBoldSmall);
		// The bar and its percentage are drawn twice under two clips, so the text changes colour
		// where the fill ends.
		for (int i = 0; i < 2; ++i) {
			// Clip to the filled part if (i==0); to the empty part if (i==1).
			if (i == 0) {
				g.setClip(x, y, boxWidthFull, boxHeight);
				g.setColor(LOAD_PROGRESS_COLOR1);
			} else {
				g.setClip(x + boxWidthFull, y, boxWidthEmpty - boxWidthFull, boxHeight);
				g.setColor(LOAD_PROGRESS_COLOR2);
			}

			g.fillRect(x, y, boxWidthEmpty, boxHeight);

			// Paint percentage text.
			if (i == 0) {
				g.setColor(LOAD_PROGRESS_TEXT1);
			} else {
				g.setColor(LOAD_PROGRESS_TEXT2);
			}
			Screen.drawText(g,
						"" + pct + "%",
						x + boxWidthEmpty / 2,
						y + boxHeight / 2 + 3,
						Graphics.HCENTER | Graphics.VCENTER, g.getFont().getHeight() );
		}

		// Reset clip rectangle.
		g.setClip(0, 0, Screen.screenWidth, Screen.screenHeight);

		// Draw progress box outline.
		g.setColor(0x000000);
		// The outline sits strokeW pixels outside the bar on every side.
		g.drawRoundRect(x - strokeW, y - strokeW, boxWidthEmpty + strokeW + 1, boxHeight
					+ strokeW + 1, 6, 6);
	} // End of paintLoading().

	/**
	 * Return a copy of src with the given length, truncated or padded with zeros.
	 */
	public static byte[] copyBytes (byte[] src, int length) {
		// Example: a 500-byte src with length 1000 gives those 500 bytes followed by 500 zeros;
		// with length 300, only the first 300.
		int srcCount = length < src.length ? length : src.length;
		byte[] copy = new byte[length];

		for (int i = 0; i < srcCount; ++i)
			copy[i] = src[i];
		return copy;
	}

	// Add the resume item once a game is started and refresh the menus.
	final private void refreshMenuLabels() {
		if (saveGame != null && saveGame.isStarted()) {
			// 7 and 8 are the item counts built in buildMainMenus, so the resume item is inserted
			// at most once however often this runs. It goes after the play item, at position 1 in
			// the main menu and 2 in the pause menu, which is where handleMenuSelection expects
			// it.
			if (mainMenu.getItemCount() == 7) {
				mainMenu.insertText(1, resumeLabel, null);
			}

			if (pauseMenu.getItemCount() == 8) {
				pauseMenu.insertText(2, resumeLabel, null);
			}
		}

		mainMenu.updateScrollable();
		pauseMenu.updateScrollable();
	}
}
