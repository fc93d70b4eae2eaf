/*
 * Keeps a screen-sized off-screen image and repaints parts of it from the game screen, driven by a
 * bit mask of dirty regions. markDirty adds bits to the mask. renderDirty draws each marked part
 * into the buffer and clears the mask. drawAll or drawClipped then copy the buffer onto a target
 * Graphics. Bit 0 alone stands for a full redraw.
 */
import javax.microedition.lcdui.Graphics;

public final class BackBuffer {
    public final int width, height;
    public javax.microedition.lcdui.Image image;
    public javax.microedition.lcdui.Graphics graphics;
    /**
     * Bit mask of regions to repaint. A mask holding only bit 9 does not count as a change in
     * hasChanges.
     */
    public int dirtyFlags;
    public int savedX, savedY, savedValue;
    public final GameScreen engine;

    /**
     * The mask is read and cleared before any drawing, so a mark set after that point waits for
     * the next call. Returns false when nothing was marked.
     */
    public final boolean renderDirty() {
	int flags = dirtyFlags;
	dirtyFlags = 0;
	if (flags == 0)
	    return false;

	// Bit 0 alone means a full redraw. It paints the background and the cannon, then expands to bits 1,
	// 3, 4, 5 and 7, but not 2 or 6.
	if (flags == 1) {
	    graphics.setColor(engine.bgColor);
	    graphics.fillRect(0, 0, width, height);
	    flags = (1 << 1) | (1 << 3) | (1 << 4) | (1 << 5) | (1 << 7);
	    engine.cannon.paint(graphics);
	}

	if ((flags & (1 << 1)) != 0) {
	    graphics.setColor(engine.snoodColor);
	    graphics.fillRect(2, 37, 171, 122);
	    engine.drawGrid(graphics);
	    engine.dangerBar.paintRows(graphics);
	    graphics.setColor(0x000000);
	    graphics.drawRect(2, 37, 171, 122);
	}

	if ((flags & (1 << 2)) != 0)
	    engine.drawFace(graphics, savedValue, false, savedX, savedY);
	if ((flags & (1 << 3)) != 0)
	    engine.drawStatusBar(graphics);
	if ((flags & (1 << 4)) != 0)
	    engine.drawPendingScore(graphics);
	if ((flags & (1 << 5)) != 0)
	    engine.dangerBar.paint(graphics);
	if ((flags & (1 << 6)) != 0)
	    engine.drawStaticCells(graphics);
	if ((flags & (1 << 7)) != 0) {
	    engine.paintCommands(graphics);
	    engine.cannon.paint(graphics);
	}
	return true;
    }

    /**
     * Draws the whole buffer at the origin through a clip narrowed to the rectangle, so only that
     * area is copied, then restores the caller's clip.
     */
    public final void drawClipped(Graphics g, int x, int y, int w, int h) {
	int oc_x = g.getClipX(), oc_y = g.getClipY();
	int oc_w = g.getClipWidth(), oc_h = g.getClipHeight();
	g.clipRect(x, y, w, h);
	g.drawImage(image, 0, 0, Graphics.LEFT | Graphics.TOP);
	g.setClip(oc_x, oc_y, oc_w, oc_h);
    }

    public BackBuffer(GameScreen engine) throws Exception {
	this.engine = engine;
	width = Screen.screenWidth;
	height = Screen.screenHeight;
	image = javax.microedition.lcdui.Image.createImage(width, height);
	if (image == null)
	    throw new Exception();
	graphics = image.getGraphics();
    }

    public final void drawAll(javax.microedition.lcdui.Graphics g) {
	g.drawImage(image, 0, 0, Graphics.LEFT | Graphics.TOP);
    }

    public final boolean hasChanges() {
	return dirtyFlags > 0 && dirtyFlags != (1 << 9);
    }

    /**
     * While a full redraw is pending, every later mark is ignored. Marking bit 0 replaces any bits
     * already set.
     */
    public final void markDirty(int flag) {
	if (dirtyFlags == (1 << 0))
	    return;
	if (flag == (1 << 0))
	    dirtyFlags = (1 << 0);
	else
	    dirtyFlags |= flag;
	// Bit 2 snapshots the shot frame and cell at mark time. renderDirty draws from these saved
	// values.
	if ((flag & (1 << 2)) != 0) {
	    savedValue = engine.shot.getFrameIndex();
	    savedX = engine.shot.getCol();
	    savedY = engine.shot.getRow();
	}
    }
}
