/*
 * Base class for screens, plus the static state they share: the display, the single MainCanvas
 * that forwards events to Screen.current, the one GameLoop, fonts, and the sound-toggle hint.
 * Subclasses override paintContent, update, setLastKey and showNotify. show makes a screen current
 * and puts the main canvas on the display, whose showNotify starts the loop. keyPressed turns soft
 * keys and fire into commands for the midlet. paint fills the background, calls paintContent, then
 * draws the command bar and hint, and does nothing while no loop runs.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Screen extends FullCanvas {
    /**
     * Must be set before any Screen is constructed, since the constructor copies them.
     */
    public static int screenWidth;
    public static int screenHeight;

    public int width;
    public int height;

    public int lastKey = 0;
    public static Display display;
    public static Snood midlet;

    static final int CMD_TYPE_LEFT = 1;
    static final int CMD_TYPE_RIGHT = 2;
    static final int CMD_TYPE_NONE = 0;

    public static final Font fontPlain, fontBoldSmall, fontBoldMedium,
	    fontBoldLarge;

    static {
	fontPlain = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
		Font.SIZE_MEDIUM);
	fontBoldSmall = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
		Font.SIZE_SMALL);
	fontBoldMedium = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
		Font.SIZE_MEDIUM);
	fontBoldLarge = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
		Font.SIZE_LARGE);
    }

    public static MainCanvas mainCanvas = new MainCanvas();
    public static GameLoop gameLoop = null;

    /**
     * Creates at most one loop. Threaded screens get their own thread; others are run through
     * callSerially when a display is set.
     */
    public final void startGameLoop() {
	if (gameLoop == null) {
	    gameLoop = new GameLoop();
	    if (threaded)
		(new Thread(gameLoop)).start();
	    else if (display != null) {
		display.callSerially(gameLoop);
	    }
	}
    }

    /**
     * serviceRepaints makes the paint finish before this returns, so each loop step draws its
     * frame synchronously.
     */
    public final void flushRepaint() {
	mainCanvas.repaint();
	mainCanvas.serviceRepaints();
    }

    public boolean firstFrame = true;
    public boolean threaded = false;

    public void paintContent(Graphics g) {
    }

    /**
     * The enable flags drop to false whenever a command changes and become true again in
     * paintCommands, so a command change forces at least one repaint.
     */
    public final boolean needsRepaint() {
	return firstFrame || needsRedraw || !leftEnabled || !rightEnabled;
    }

    public static final void stopGameLoop() {
	if (gameLoop != null)
	    gameLoop.cancelled = true;
	gameLoop = null;
	if (current != null)
	    current.hideNotify();
    }

    public static Screen current;
    public static boolean needsRestore = false;

    public static Font commandFont;
    public Command leftCmd, rightCmd;
    public boolean noBackground = false;
    /**
     * A soft-key command is only dispatched after it has been painted once.
     */
    public boolean leftEnabled = false;
    public boolean rightEnabled = false;

    public boolean drawCommands = true;

    /**
     * The canvas already shown is not handed to the display again. Shown but without a loop, as
     * after pauseApp, it resumes the way the host's showNotify would.
     */
    public static final void showMainCanvas() {
	if (Screen.display.getCurrent() != mainCanvas)
	    Screen.display.setCurrent(mainCanvas);
	else if (gameLoop == null)
	    mainCanvas.showNotify();
    }

    public static final void exitGame() {
	stopGameLoop();
	Screen.current = null;
    }

    public final void addCommand(Command c) {
	// Priority 1 or lower goes to the left key, anything higher to the right.
	if (c.getPriority() <= 1) {
	    leftEnabled = false;
	    leftCmd = c;
	} else {
	    rightEnabled = false;
	    rightCmd = c;
	}
    }

    /**
     * Shadow, highlight and fill are stacked at offsets 2, 1 and 0. Example: width 20 gives an 18
     * px fill, a highlight reaching X+18 and a shadow reaching X+19.
     */
    public static void drawBox(Graphics g, int X, int Y, int width, int height,
	    int col_bg, int col_hl, int col_sh) {
	g.setColor(col_sh);
	g.drawRect(X + 2, Y + 2, width - 3, height - 3);
	g.setColor(col_hl);
	g.drawRect(X + 1, Y + 1, width - 3, height - 3);
	g.setColor(col_bg);
	g.fillRect(X, Y, width - 2, height - 2);
    }

    public Screen() {
	width = screenWidth;
	height = screenHeight;
    }

    public final void keyPressed(int keyCode) {
	// if # is pressed, toggle sound, restart timer, repaint screen
	if (keyCode == KEY_POUND) {
	    midlet.toggleSound();
	    hintTimer.reset(1000);
	    needsRedraw = true;
	    return;
	}
	// Any other key cancels the hint.
	hintTimer.timeout = 0;

	Command cmd = null;

	int action = 0;
	try {
	    action = getGameAction(keyCode);
	} catch (Exception e) {
	}
	// Fire acts as the left command only when that command is Select and the key is not 5, which
	// screens use for their own actions.
	if (action == Canvas.FIRE && keyCode != Canvas.KEY_NUM5
		&& leftCmd == Snood.cmdSelect) {
	    cmd = getCommand(CMD_TYPE_LEFT);
	}
	if (keyCode == -6) {
	    cmd = getCommand(CMD_TYPE_LEFT);
	}
	if (keyCode == -7) {
	    cmd = getCommand(CMD_TYPE_RIGHT);
	}

	// The midlet gets the first chance at the key, then a mapped command, then the screen's
	// setLastKey. Both early exits clear lastKey.
	if (midlet.handleKey(keyCode, this)) {
	    lastKey = 0;
	    return;
	}
	if (cmd != null) {
	    midlet.commandAction(cmd, this);
	    lastKey = 0;
	    return;
	}
	setLastKey(keyCode);
    }

    public synchronized void paint(Graphics g) {
	// return if no game loop is running
	if (isLoopStopped())
	    return;

	// save and set clipping
	int world_w = Screen.screenWidth, world_h = Screen.screenHeight;
	int ox = g.getClipX(), oy = g.getClipY();
	int ow = g.getClipWidth(), oh = g.getClipHeight();
	g.setClip(0, 0, world_w, world_h);

	// draw background
	if (!noBackground) {
	    g.setColor(0xFFFFFF);
	    g.fillRect(0, 0, world_w, world_h);
	}

	// call paintContent() to paint screen content, catch & ignore
	// exceptions
	try {
	    paintContent(g);
	} catch (Exception e) {
	}

	// draw command buttons if enabled
	if (drawCommands && !noBackground) {
	    paintCommands(g);
	}

	// draw sound on/off hint; with no hint left, clear the redraw flag
	if (!drawHint(g))
	    needsRedraw = false;

	// restore clipping region
	g.setClip(ox, oy, ow, oh);

	// set back to the current real canvas to see all the graphics
	if (isLoopStopped() && display != null
		&& display.getCurrent() != mainCanvas) {
	    display.setCurrent(display.getCurrent());
	}
    }

    // remove commands, call this to restore defaults...
    public final void clearCommands(int type) {
	// either front or back can be removed...
	if (type == CMD_TYPE_LEFT || type == CMD_TYPE_NONE) {
	    leftCmd = null;
	    leftEnabled = false;
	}
	if (type == CMD_TYPE_RIGHT || type == CMD_TYPE_NONE) {
	    rightCmd = null;
	    rightEnabled = false;
	}
    }

    // draw multi-line text; the String is split at "\n" (newline).
    public static void drawText(Graphics g, String str, int x, int y, int anchor,
	    int lineHeight) {
	// total number of lines
	int n = countChar(str, '\n') + 1;
	// correct anchor to top
	if ((anchor & Graphics.VCENTER) != 0) {
	    anchor = (anchor & ~Graphics.VCENTER) | Graphics.TOP;
	    y -= lineHeight * n / 2;
	}

	// draw string and change line when necessary
	int i = 0, k;
	while ((k = str.indexOf('\n', i)) >= 0) {
	    if (k > i)
		g.drawString(str.substring(i, k), x, y, anchor);
	    i = k + 1;
	    y += lineHeight;
	}
	k = str.length();
	if (k > i)
	    g.drawString(str.substring(i, k), x, y, anchor);
    }

    public static void drawOutlinedText(Graphics g, String s, int inner, int outline,
	    boolean haveBlackBorder, int x, int y, int anchor, int lineHeight) {
	g.setColor(outline);
	// Without a black border the outline is drawn 1 px right of the inner text; with one, the
	// inner text sits 1 px right of the outline.
	drawText(g, s, x + (haveBlackBorder ? 0 : 1), y, anchor, lineHeight);
	g.setColor(inner);
	drawText(g, s, x + (haveBlackBorder ? 1 : 0), y, anchor, lineHeight);
    }

    // command listeners are not used; commands are dispatched in keyPressed
    public final void setCommandListener(CommandListener listener) {
    }

    public static Stopwatch hintTimer = new Stopwatch();
    public static boolean needsRedraw = true;

    /**
     * Returns true while a hint is active, including the call on which it expires and clears the
     * timeout. Only after that does it return false, which lets paint clear needsRedraw.
     */
    public static boolean drawHint(Graphics g) {
	if (hintTimer.timeout == 0)
	    return false;
	if (!hintTimer.isExpired()) {
	    Image s = Snood.soundEnabled ? midlet.soundOnImage
		    : midlet.soundOffImage;
	    if (s != null)
		g.drawImage(s, screenWidth / 2, screenHeight / 2 - 10,
			Graphics.HCENTER | Graphics.VCENTER);
	} else
	    hintTimer.timeout = 0;
	return true;
    }

    public void setLastKey(int keyCode) {
	lastKey = keyCode;
    }

    public void update() {
    }

    public static final void exitGameNoop() {
    }

    public void keyReleased(int keyCode) {
    	lastKey = 0;
    }

    public final Command getCommand(int type) {
	// NONE and LEFT both check the left command, while RIGHT and above check the right one. A
	// command not yet painted gives null.
	if (type <= CMD_TYPE_LEFT && leftEnabled)
	    return leftCmd;
	if (type >= CMD_TYPE_RIGHT && rightEnabled)
	    return rightCmd;
	return null;
    }

    public void showNotify() {
    }

    public void show() {
	// hideNotify and showNotify run only when another screen is replaced.
	if (Screen.current != null) {
	    Screen.current.hideNotify();
	    showNotify();
	}
	Screen.current = this;
	showMainCanvas();
    }

    public void hideNotify() {
	reset();
    }

    /**
     * Clears the held key and the command enable flags, and hides the hint.
     */
    public final void reset() {
	lastKey = 0;
	noBackground = false;
	rightEnabled = leftEnabled = false;
	hintTimer.timeout = 0;
    }

    public final void paintCommands(Graphics g) {
	paintCommandBar(g, leftCmd, rightCmd, true);
	leftEnabled = true;
	rightEnabled = true;
    }

    public static void paintCommandBar(Graphics g, Command cmdLeft,
	    Command cmdRight, boolean redrawBox) {
	g.setFont(commandFont);
	// The bar is the font height plus 2 px tall at the bottom of the screen, with labels 3 px
	// below its top line.
	int cbar_h = g.getFont().getHeight() + 2;
	int cbar_y = screenHeight - cbar_h;
	if (redrawBox) {
	    g.setColor(0xC8C8C8);
	    g.fillRect(0, cbar_y, screenWidth, cbar_h);
	    g.setColor(10, 0, 125);
	    g.drawLine(0, cbar_y, screenWidth - 1, cbar_y);
	}

	g.setColor(0x000000);
	if (cmdRight != null)
	    g.drawString(cmdRight.getLabel(), screenWidth - 1, cbar_y + 3,
		    Graphics.RIGHT | Graphics.TOP);
	if (cmdLeft != null)
	    g.drawString(cmdLeft.getLabel(), 1, cbar_y + 3, Graphics.LEFT
		    | Graphics.TOP);
    }

    // get number of occurrences of a character inside a String
    public static int countChar(String str, char c) {
	int k = 0;
	for (int i = str.indexOf(c, 0); i >= 0; i = str.indexOf(c, i + 1))
	    k++;
	return k;
    }

    public final boolean isLoopStopped() {
	if (gameLoop != null && !gameLoop.cancelled)
	    return false;
	return true;
    }
}
