/*
 * Runs the character selection screen. It shows the chosen name with a wave of raised letters, a
 * bouncing sprite cut from a 4x4 sheet, and a scrollable description panel with arrow indicators.
 * setLastKey routes presses: left and right change character once, while up, down, 3 and 5 are
 * kept in lastKey so update re-sends them every 100 ms. update also steps the letter wave and the
 * bounce physics every 50 ms. loadImages must run before show, which reads the arrows image
 * height.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class CharSelectScreen extends Screen {
    // select character screen: main page
    public static String characterNames[] = { "Jake", "Zod", "Midoribe",
	    "Geji", "Sunny", "Mildred", "Spike", "Numbskull" };
    /**
     * Parallel to characterNames. Each entry uses \n to break lines.
     */
    public static String[] descriptions;
    /**
     * letterOffset is the index of the letter at the wave crest. It runs from -wobbleAmplitude up
     * to the name length plus wobbleAmplitude, so the wave enters and leaves off both ends.
     */
    public int selected = 0, letterOffset = 0;
    public static int frameWidth = 0, frameHeight = 0;
    public static javax.microedition.lcdui.Image snoodSheet, arrowsImage;
    public int wobbleAmplitude = 5;

    /**
     * scrollPos is the y of the first description line. scrollMax shows the text from its top, and
     * scrollMin puts the last line at the panel bottom.
     */
    public int scrollPos, scrollMin, scrollMax;
    /**
     * bounceY is the sprite's top edge. The sprite rests when it equals panelTop - frameHeight.
     */
    public int bounceY, bounceVel, maxBounceVel;
    public int panelTop, panelBottom;
    public boolean flipped;

    public Font textFont;

    /**
     * Resets scroll, wave and bounce for the given index but does not store it; handleKey assigns
     * selected afterwards. Example: panelBottom 150, three lines and font height 14 give scrollMin
     * 108. A text shorter than the panel gives scrollMin above scrollMax, so neither scroll key
     * moves it.
     */
    private void startSelection(int index) {
	Snood.stopSound();
	Snood.playSound(Snood.jumpSound);
	scrollPos = scrollMax = panelTop + 3;
	scrollMin = panelBottom
		- (countChar(descriptions[index], '\n') + 1)
		* textFont.getHeight();
	letterOffset = -wobbleAmplitude;
	bounceY = -40;
	maxBounceVel = 8;
	bounceVel = 8;
	flipped = true;
    }

    private void drawSnoodSprite(Graphics g, int animIndex, boolean alt,
	    int destX, int destY) {
	if (snoodSheet == null)
	    return;
	// Save current clip, set tight clipping around sprite
	int oc_x = g.getClipX(), oc_y = g.getClipY();
	int oc_w = g.getClipWidth(), oc_h = g.getClipHeight();
	// The sheet has four columns, and names 0-3 use rows 0 and 1 while 4-7 use rows 2 and 3, with
	// alt choosing the odd row. Example: index 5 with alt gives offsets -1 and -3, so frame (1,3)
	// lands at the destination.
	int col = -(animIndex % 4), row = -((animIndex >= 4 ? 2 : 0) + (alt ? 1
		: 0));
	g.clipRect(destX, destY, frameWidth, frameHeight);
	g.drawImage(snoodSheet, destX + col * frameWidth, destY + row
		* frameHeight, Graphics.LEFT | Graphics.TOP);
	g.setClip(oc_x, oc_y, oc_w, oc_h);
    }

    public final void paintContent(Graphics g) {
	int i = selected, letter = letterOffset;
	g.setColor(0xFFFFFF);
	g.fillRect(0, 0, width, panelBottom);
	// Confines the description to the panel so scrolled lines do not spill over the name.
	g.clipRect(0, panelTop, width, panelBottom - panelTop);
	g.setColor(0x000000);
	g.setFont(textFont);
	drawText(g, descriptions[i], 6, scrollPos, Graphics.LEFT
		| Graphics.TOP, g.getFont().getHeight());

	g.setClip(0, 0, width, height);
	g.setFont(fontBoldLarge);
	// Centres the name within width + 37, which places its centre about 18 px right of the screen
	// centre.
	int Y = 25, X = (width + 37 - g.getFont().stringWidth(
		characterNames[i])) / 2;
	for (int j = 0; j < characterNames[i].length(); j++) {
	    // Raises each letter by wobbleAmplitude minus its distance from the crest, never below
	    // zero. Example: amplitude 5 and crest 3 lift letter 3 by 5 px and letter 1 by 3 px, and
	    // leave letters 8 and up flat.
	    int y = Y
		    - Math.max(0, wobbleAmplitude - Math.abs(j - letter));

	    // Draws a black copy 1 px left and a cyan copy 1 px right, then the letter itself, blue or
	    // red at the crest.
	    g.setColor(0x000000);
	    g.drawChar(characterNames[i].charAt(j), X - 1, y, Graphics.LEFT
		    | Graphics.TOP);
	    g.setColor(25, 255, 215);
	    g.drawChar(characterNames[i].charAt(j), X + 1, y, Graphics.LEFT
		    | Graphics.TOP);
	    if (j != letter)
		g.setColor(30, 30, 250);
	    else
		g.setColor(0xFF0000);
	    g.drawChar(characterNames[i].charAt(j), X, y, Graphics.LEFT
		    | Graphics.TOP);
	    X += g.getFont().charWidth(characterNames[i].charAt(j));
	}

	drawSnoodSprite(g, i, flipped, 5, bounceY);

	g.setColor(40, 5, 235);
	g.fillRect(0, panelTop, width, 2);
	g.fillRect(0, panelBottom, width, 1);

	paintCommands(g);

	if (arrowsImage != null) {
	    // Puts the arrows 5 px from the right edge, centred in the band below the panel.
	    int x = width - (arrowsImage.getWidth() + 5), y = (panelBottom
		    + height - arrowsImage.getHeight()) / 2 + 1;
	    g.drawImage(arrowsImage, x, y, Graphics.TOP | Graphics.LEFT);
	    g.setColor(0xC8C8C8);
	    // Greys a 5-pixel strip over the upper arrow when the text cannot scroll up, and over the
	    // lower one when it cannot scroll down.
	    if (scrollPos >= scrollMax) {
		g.fillRect(x + 10, y, arrowsImage.getWidth(), 5);
	    }
	    if (scrollPos <= scrollMin) {
		g.fillRect(x + 10, y + 5, arrowsImage.getWidth(), 5);
	    }
	}
    }

    /**
     * Codes that getGameAction rejects are treated as no action. Left and right wrap around, so
     * left from 0 selects 7.
     */
    public final void handleKey(int keyCode) {
	int x = selected;
	int gameAction = 0;
	try {
	    gameAction = getGameAction(keyCode);
	} catch (Exception e) {
	}

	if (gameAction == Canvas.RIGHT) {
	    x = (x + 1) % characterNames.length;
	    startSelection(x);
	} else if (gameAction == Canvas.LEFT) {
	    x = (x + characterNames.length - 1) % characterNames.length;
	    startSelection(x);
	} else if (gameAction == Canvas.UP && scrollPos < scrollMax) {
	    scrollPos += textFont.getHeight();
	    if (scrollPos > scrollMax)
		scrollPos = scrollMax;
	} else if (gameAction == Canvas.DOWN && scrollPos > scrollMin) {
	    scrollPos -= textFont.getHeight();
	    if (scrollPos < scrollMin)
		scrollPos = scrollMin;
	} else if (keyCode == KEY_NUM3 || keyCode == KEY_NUM5) {
	    // At rest, 3 or 5 launches a jump with upward speed maxBounceVel. In the air, the key only
	    // flips the sprite.
	    if (bounceY == panelTop - frameHeight) {
		Snood.stopSound();
		Snood.playSound(Snood.jumpSound);
		bounceVel = -maxBounceVel;
		flipped = true;
	    } else
		flipped = !flipped;
	}
	selected = x;
    }

    public long lastWobbleTime, lastRepeatTime;

    public final void setLastKey(int keyCode) {
	// Cleared first, so left and right act once per press and are not repeated by update.
	lastKey = 0;
	int gameAction = 0;
	try {
	    gameAction = getGameAction(keyCode);
	} catch (Exception e) {
	}

	if (gameAction == Canvas.RIGHT || gameAction == Canvas.LEFT) {
	    // Setting the time 10 ms ahead delays the next wave step to about 60 ms after the change.
	    lastWobbleTime = System.currentTimeMillis() + 10;
	    handleKey(keyCode);
	} else if (gameAction == Canvas.UP || gameAction == Canvas.DOWN) {
	    lastRepeatTime = System.currentTimeMillis();
	    lastKey = keyCode;
	    handleKey(keyCode);
	} else if (keyCode == KEY_NUM3 || keyCode == KEY_NUM5) {
	    lastKey = keyCode;
	    handleKey(keyCode);
	}
    }

    public final void update() {
	int i = selected;
	if (System.currentTimeMillis() - lastWobbleTime >= 50) {
	    lastWobbleTime = System.currentTimeMillis();
	    if (letterOffset < characterNames[i].length() + wobbleAmplitude) {
		letterOffset++;
	    } else {
		// After a full wave pass with the sprite resting, the sprite flips.
		if (bounceY == panelTop - frameHeight && bounceVel == 0)
		    flipped = !flipped;
		letterOffset = -wobbleAmplitude;
	    }
	    // Gravity adds 1 to the speed before each move. On landing the speed reverses to two
	    // thirds, truncated, and is capped. Example: landing at speed 9 gives -6. Landing at speed
	    // 1 gives 0, which ends the bounce and stops the sound.
	    bounceY += ++bounceVel;
	    if (bounceY > panelTop - frameHeight) {
		bounceY = panelTop - frameHeight;
		bounceVel = -bounceVel * 2 / 3;
		if (bounceVel < -maxBounceVel)
		    bounceVel = -maxBounceVel;
		if (bounceVel == 0)
		    Snood.stopSound();
	    }
	}
	// Repeats the held key. With lastKey 0 no branch of handleKey matches.
	if (System.currentTimeMillis() - lastRepeatTime >= 100) {
	    lastRepeatTime = System.currentTimeMillis();
	    handleKey(lastKey);
	}
    }

    /**
     * Each image is loaded only once. The frame size assumes a 4x4 grid of frames in the sheet.
     */
    public static void loadImages() throws Exception {
	if (arrowsImage == null)
	    arrowsImage = javax.microedition.lcdui.Image
		    .createImage("/arrows.png");
	if (snoodSheet == null)
	    snoodSheet = javax.microedition.lcdui.Image
		    .createImage("/snoods.png");
	frameWidth = snoodSheet.getWidth() / 4;
	frameHeight = snoodSheet.getHeight() / 4;
    }

    public final void show() {
	drawCommands = false;
	textFont = fontBoldMedium;
	selected = 0;
	panelTop = 60;
	// Leaves room below the panel for the taller of the arrows image and the command font, plus 3
	// px.
	panelBottom = height
		- Math.max(arrowsImage.getHeight(), commandFont
			.getHeight()) - 3;
	startSelection(selected);

	lastRepeatTime = lastWobbleTime = System.currentTimeMillis();
	super.show();
    }
}
