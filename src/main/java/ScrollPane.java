/*
 * Shows a block of wrapped text inside a rectangle, with an optional title band, outline and
 * scroll bar, and scrolls it by key presses or automatically. configure works out the outer
 * rectangle and the inner list rectangle. appendText wraps text into lines to fit listWidth, so
 * configure must run first, and setLines derives the scroll range from the line count. paintPanel
 * clips to the list area and draws the visible lines with drawLines, which also records the
 * visible span that drawScrollBar reads. Key presses go through setLastKey into moveScroll, update
 * repeats the held key, and in notifyOnEnd mode scrolling past the end calls midlet.navigateBack.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ScrollPane extends Screen {
    public String title = null;
    public Font titleFont = null;
    public int titleHeight = 0;
    public int scrollBarWidth = 12;

    public boolean outlined = false;
    public boolean scrollable = false;
    /**
     * Refreshed by drawLines on every paint and read by drawScrollBar, so they hold zero until the
     * first paint.
     */
    public int visibleStart, visibleEnd, contentHeight;
    public long lastKeyTime = 0;
    /**
     * Milliseconds between repeated moves in update.
     */
    public int repeatDelay = 100;

    public ScrollPane () {
        initDefaults ();
    }

    public ScrollPane (String string) {
        initDefaults ();
        setText (string, true, false);
    }

    public ScrollPane (String string, boolean o, boolean s) {
        initDefaults ();
        setText (string, o, s);
    }

    /**
     * After more than repeatDelay ms have passed, it moves again by lastKey; when lastKey is 0,
     * moveScroll finds no UP or DOWN, so only autoScroll advances, by one pixel per interval.
     */
    public void update () {
        // repeat the held key at a fixed interval
        if ((System.currentTimeMillis () - lastKeyTime) > repeatDelay) {
            lastKeyTime = System.currentTimeMillis ();
            repeatDelay = 100;
            moveScroll (lastKey);
        }
    }

    public void setLastKey (int key) {
        // Clearing lastKey first stops update from repeating KEY_NUM1 or a stale key.
        lastKey = 0;
        if (key == KEY_NUM1) {
            if (!notifyOnEnd) {
                autoScroll = !autoScroll;
            }
        } else {
            moveScroll (key);
            lastKeyTime = System.currentTimeMillis ();
            lastKey = key;
        }
    }

    /**
     * The key maps to UP or DOWN through getGameAction, with 2 and 8 forced; if that call throws,
     * action stays 0. Example: scrollStep 13, offset 0, DOWN gives 13; the result is then clamped
     * to [minScrollOffset, maxScrollOffset].
     */
    public void moveScroll (int key) {
        int scroll = scrollOffset;
        boolean needRepaint = false;
        int action = 0;
        try {
            action = getGameAction (key);
        } catch (Exception e) {
        }
        if (key == KEY_NUM2) action = UP;
        if (key == KEY_NUM8) action = DOWN;
        switch (action) {
        case UP:
            needRepaint = true;
            scroll -= scrollStep;
            break;

        case DOWN:
            needRepaint = true;
            scroll += scrollStep;
            break;

        default:
            if (autoScroll) {
                needRepaint = true;
                scroll++;
            }
            break;
        }

        // Only a step that would go beyond the maximum triggers navigateBack; landing exactly on
        // it does not, so auto-scroll rests one step at the end first.
        if (scroll > maxScrollOffset) {
            scroll = maxScrollOffset;
            if (notifyOnEnd && midlet != null) {
                midlet.navigateBack ();
            }
        }
        if (scroll < minScrollOffset) {
            scroll = minScrollOffset;
        }
        scrollOffset = scroll;

        if (needRepaint) {
            flushRepaint ();
        }
    }

    /**
     * The string becomes the title, not the body; body text is added through appendText.
     */
    public final void setText (String text, boolean o, boolean s) {
        configure (text, null, -1, 0, 0, 0, 0, o, s);
    }

    /**
     * A width or height of zero or less falls back to the screen, and the default height leaves
     * room for one commandFont line plus 2 pixels. The list rectangle is the outer one minus the
     * title band, a 1-pixel inset per side when outlined, and scrollBarWidth when scrollable.
     */
    public final void configure (String title, Font titleFont, int progressBarHeight, int x, int y, int w, int h, boolean outlined, boolean scrollable) {
        this.title = title;
        this.titleFont = titleFont;
        if (titleFont == null) {
            this.titleFont = fontBoldLarge;
        }

        if (w <= 0) {
            w = screenWidth;
        }
        if (h <= 0) {
            h = screenHeight - (commandFont.getHeight () + 2);
        }

        this.originX = x;
        this.originY = y;
        width = w;
        height = h;

        titleHeight = 0;
        if (this.title != null) {
            this.title = wrapText (this.title, width - 2, this.titleFont);
            // The band is one font height per wrapped title line plus 4; two lines of a 16-pixel
            // font give 36.
            titleHeight = (countChar (this.title, '\n') + 1) * this.titleFont.getHeight () + 4;
            y += titleHeight;
            h -= titleHeight;
        }

        this.outlined = outlined;
        this.scrollable = scrollable;
        if (this.outlined) {
            x++;
            y++;
            w -= 2;
            h -= 2;
        }
        if (this.scrollable) {
            w -= scrollBarWidth;
        }

        this.listX = x;
        this.listY = y;
        this.listWidth = w;
        this.listHeight = h;
    }

    public int listX, listY, listWidth, listHeight;

    public final int getLineCount () {
        return lines == null ? 0 : lines.length;
    }

    public final int getContentHeight () {
        return getLineCount () * lineHeight;
    }

    /**
     * Flips scrollable when it doesn't match the content: scrollable but content fits, or not
     * scrollable but content overflows. Flipping changes listWidth by scrollBarWidth, so it
     * reconfigures and, with lines cleared, appendText re-wraps the whole fullText from scratch.
     */
    public void updateScrollable () {
        if (fullText == null) {
            return;
        }

        int contentHeight = getContentHeight ();
        if (!(scrollable && (contentHeight > listHeight))) {
            if (!(!scrollable && (contentHeight <= listHeight))) {
                scrollable = !scrollable;
                lines = null;
                configure (title, titleFont, -1, originX, originY, width, height, outlined, scrollable);
                appendText (fullText);
            }
        }
    }

    public final void paintContent (Graphics g) {
        paintPanel (g, false);
    }

    public void drawLines (Graphics g) {
        int count = getLineCount ();
        int fromLine = Math.max (0, scrollOffset / lineHeight);
        int toLine = Math.min (count - 1, fromLine + (listHeight/lineHeight) + 1);

        visibleStart = scrollOffset;
        visibleEnd = scrollOffset + listHeight;
        contentHeight = getContentHeight ();

        // These clamps only shape the scroll-bar span; for content shorter than the list,
        // visibleStart goes negative here and drawScrollBarAt clamps it.
        if (visibleStart < 0) {
            visibleStart = 0;
            visibleEnd = listHeight;
        }
        if (visibleEnd > contentHeight) {
            visibleEnd = contentHeight;
            visibleStart = visibleEnd - listHeight;
        }

        String line;
        int posX = listX + 1;
        if ((textAlignment & Graphics.HCENTER) != 0) {
            posX = listX + (listWidth / 2);
        }
        // With the example above, posY is listY - 4, so the top line is partly hidden by the clip.
        int posY = listY - scrollOffset + (fromLine * lineHeight);

        g.setColor (0);
        g.setFont (lineFont);
        // With no lines, toLine is -1 and the loop does not run.
        for (int i = fromLine; i <= toLine; i++) {
            line = lines [i];
            if (line != null) {
                g.drawString (line, posX, posY, textAlignment);
            }
            posY += lineHeight;
        }
    }

    /**
     * clipRect intersects with the current clip. The clip is therefore restored before the second
     * clipRect; otherwise the title, bar and outline would be cut to the list area.
     */
    public final void paintPanel (Graphics g, boolean fill) {
        int curClipX = g.getClipX ();
        int curClipY = g.getClipY ();
        int curClipWidth = g.getClipWidth ();
        int curClipHeight = g.getClipHeight ();

        int x = originX;
        int y = originY;
        int w = width;
        int h = height;
        if (fill) {
            g.setColor (0xffffff);
            g.fillRect (x, y, w, h);
        }

        g.clipRect (listX, listY, listWidth, listHeight);
        drawLines (g);
        g.setClip (curClipX, curClipY, curClipWidth, curClipHeight);

        g.clipRect (x, y, w, h);
        if (title != null) {
            g.setColor (0x0A007D);
            // The band is placed relative to listY, so it sits directly above the list area even
            // when the outline shifts it down by one pixel.
            g.fillRect (x, listY - titleHeight, w, titleHeight);
            g.setFont (titleFont);
            String title = this.title;
            // For titles with this prefix, the text is drawn without the mark, and the mark is
            // then drawn small and raised just right of the centred word.
            if (title.startsWith ("Snood\u00AE")) {
                title = "Snood";
            }
            drawOutlinedText (g, title, 0xFAFA00, 0xFFFFFF, false, x + (w/2), listY - titleHeight / 2 + 1, Graphics.HCENTER | Graphics.VCENTER, titleFont.getHeight ());
            if (this.title.startsWith ("Snood\u00AE")) {
                g.setColor (0xFAFA00);
                g.drawString ("\u00AE", x + (w/2) + g.getFont ().stringWidth ("Snood") / 2 + 1, listY - titleHeight / 2 - g.getFont ().getHeight () / 2, Graphics.LEFT | Graphics.TOP);
            }
            g.setColor (0x64FFFF);
            g.drawLine (x, listY - 1, x + w - 1, listY - 1);
        }

        if (scrollable) {
            drawScrollBar (g);
        }
        if (outlined) {
            g.setColor (100, 255, 255);
            g.drawRect (x, y, w - 1, h - 1);
        }

        g.setClip (curClipX, curClipY, curClipWidth, curClipHeight);
    }

    /**
     * Draws a raised bevel. Each rectangle overdraws parts of the earlier ones, leaving a white
     * highlight on the inner top and left edges and grey and dark shadows on the right and bottom,
     * so the order matters.
     */
    public static void drawFrame (Graphics g, int boxX, int boxY, int boxWidth, int boxHeight) {
        g.setColor (0xC8C8C8);
        g.fillRect (boxX, boxY, boxWidth, boxHeight);
        g.setColor (0x404040);
        g.drawRect (boxX, boxY, boxWidth - 1, boxHeight - 1);
        g.setColor (0xC8C8C8);
        g.drawRect (boxX, boxY, boxWidth - 2, boxHeight - 2);
        g.setColor (0x808080);
        g.drawRect (boxX + 1, boxY + 1, boxWidth - 3, boxHeight - 3);
        g.setColor (0xC8C8C8);
        g.drawRect (boxX + 1, boxY + 1, boxWidth - 4, boxHeight - 4);
        g.setColor (0xFFFFFF);
        g.drawRect (boxX + 1, boxY + 1, boxWidth - 4, boxHeight - 4);
        g.setColor (0xC8C8C8);
        g.drawRect (boxX + 2, boxY + 2, boxWidth - 5, boxHeight - 5);
    }

    /**
     * Greedy wrap on summed character widths. On overflow, the last space in the line becomes a
     * newline and scanning resumes after it. Example: maxWidth 30 with 6-pixel characters turns
     * "aaa bbb" into "aaa\nbbb" at the second 'b' (width 36). A space at index 0 is never used as
     * a break.
     */
    public static String wrapText (String text, int maxWidth, Font font) {
        StringBuffer str = new StringBuffer (text);
        int strLen = str.length ();
        int lastSpace = -1;

        for (int i = 0, lineWidth = 0; i < strLen; ) {
            char c = str.charAt (i);
            lineWidth += font.charWidth (c);
            if (c == '\n') {
                lineWidth = 0;
                lastSpace = -1;
                i++;
            } else {
                if (c == ' ') {
                    lastSpace = i;
                }
                if (lineWidth > maxWidth) {
                    lineWidth = 0;
                    if (lastSpace > 0) {
                        str.setCharAt (lastSpace, '\n');
                        i = lastSpace + 1;
                        lastSpace = -1;
                    } else {
                        // word doesn't fit
                        str.insert (i, '\n');
                        strLen++;
                        i++; // skip the inserted '\n'
                    }
                } else {
                    i++;
                }
            }
        }
        return str.toString ();
    }

    public final void drawScrollBar (Graphics g) {
        // The visible pixel span and total content height serve as thumb range and maximum, with
        // 11-pixel buttons and 3-row arrows.
        drawScrollBarAt (g, listX + listWidth, listY, scrollBarWidth, listHeight, 11, 3, visibleStart, visibleEnd, contentHeight);
    }

    /**
     * Each arrow is a triangle of arrowSize rows of widths 2*(arrowSize-i)-1, such as 5, 3 and 1,
     * and shows only when that direction has more content. The thumb is drawn only when the
     * visible span is smaller than the total.
     */
    public static void drawScrollBarAt (Graphics g, int startX, int startY, int width, int height, int buttonHeight, int arrowSize, int thumbStart, int thumbEnd, int maxScroll) {
        if (maxScroll < 0) {
            maxScroll = 0;
        }
        if (thumbStart < 0) {
            thumbStart = 0;
        }
        if (thumbEnd < 0) {
            thumbEnd = 0;
        }
        if (thumbStart > maxScroll) {
            thumbStart = maxScroll;
        }
        if (thumbEnd > maxScroll) {
            thumbEnd = maxScroll;
        }
        if (thumbStart > thumbEnd) {
            thumbStart = thumbEnd;
        }

        // track
        g.setColor (0xE1E1E1);
        g.fillRect (startX, startY, width, height);

        g.setColor (0xC8C8C8);
        g.drawLine (startX + width - 1, startY, startX + width - 1, startY + height - 1);

        // arrows
        drawFrame (g, startX, startY, width - 1, buttonHeight);
        drawFrame (g, startX, startY + (height - buttonHeight), width - 1, buttonHeight);
        g.setColor (0);
        int i;
        boolean canScrollUp = thumbStart > 0;
        boolean canScrollDown = thumbEnd < maxScroll;
        for (i = 0; i < arrowSize; i++) {
            if (canScrollDown) {
                g.fillRect (startX + (width / 2) - arrowSize + i, startY + height - buttonHeight / 2 - 1 - (arrowSize / 2 - i), 2 * (arrowSize - i) - 1, 1);
            }
            if (canScrollUp) {
                g.fillRect (startX + (width / 2) - arrowSize + i, startY + buttonHeight / 2 + (arrowSize / 2 - i), 2 * (arrowSize - i) - 1, 1);
            }
        }

        if ((thumbEnd - thumbStart) < maxScroll) {
            // thumb
            int trackStart = startY + buttonHeight;
            int trackEnd = startY + height - buttonHeight - 1;
            if (trackStart > trackEnd) {
                trackEnd = trackStart;
            }

            int denom = Math.max (1, maxScroll + 1);
            // Proportional mapping. Example: height 100, so the track runs from 11 to 88 relative
            // to startY. With content 300 and span 100..200, start is 11 + 7700/301 = 36 and end
            // is 36 + 7777/301 = 61.
            int startOffset = Math.min (trackEnd, trackStart + ((thumbStart * (trackEnd - trackStart)) / denom));
            int endOffset = Math.min (trackEnd, startOffset + (((thumbEnd + 1 - thumbStart) * (trackEnd - trackStart)) / denom));
            // Snapping to trackEnd keeps rounding from leaving a gap at the bottom.
            if (thumbEnd == maxScroll) {
                endOffset = trackEnd;
            }
            drawFrame (g, startX, startOffset, width - 1, endOffset - startOffset + 1);
        }
    }

    private final void initDefaults () {
        lineFont = fontPlain;
        textAlignment = Graphics.LEFT | Graphics.TOP;
        lineHeight = lineFont.getHeight () + 1;
        scrollStep = lineHeight;
        // All offsets start at -1, the same minimum setLines uses, so no scrolling is possible
        // before text is set.
        maxScrollOffset = minScrollOffset = scrollOffset = -1;
    }

    /**
     * notifyOnEnd panes restart from minScrollOffset each time they are shown, and other panes
     * have auto-scroll switched off.
     */
    public void show () {
        firstFrame = false;
        lastKeyTime = System.currentTimeMillis ();
        repeatDelay = 100;
        if (notifyOnEnd) {
            resetScroll ();
        } else {
            autoScroll = false;
        }
        super.show ();
    }

    public final void resetScroll () {
        scrollOffset = minScrollOffset;
    }

    /**
     * The maximum puts the last line's bottom at the list bottom; 20 lines of 13 pixels in a
     * 100-pixel list give 161. In notifyOnEnd mode the range runs from half a list above the text
     * to the full content height, so text enters mid-pane and leaves off the top. That mode also
     * resets scrollOffset on each call.
     */
    public final void setLines (String[] l) {
        lines = l;
        minScrollOffset = -1;
        maxScrollOffset = getContentHeight () - (listHeight - 1);
        if (notifyOnEnd) {
            minScrollOffset = -listHeight / 2;
            scrollOffset = minScrollOffset;
            maxScrollOffset = getContentHeight ();
        }
        // Content shorter than the list would give a maximum below the minimum, so the range
        // collapses to one value.
        if (maxScrollOffset < minScrollOffset) {
            maxScrollOffset = minScrollOffset;
        }
    }

    public int lineHeight = 0;
    public int textAlignment = -1;
    public Font lineFont = null;
    public int originX, originY;

    public int scrollOffset = 0;
    public int minScrollOffset;
    public int maxScrollOffset;
    public int scrollStep = 0;

    public String[] lines = null;
    public String fullText = null;
    public boolean autoScroll = false;
    public boolean notifyOnEnd = false;

    /**
     * Later calls re-wrap only the last line joined with the new text, so the addition continues
     * that line unless it starts with '\n'. Example: ["ab","cd"] plus "ef" gives ["ab","cdef"]
     * when it fits. fullText keeps everything so updateScrollable can rebuild.
     */
    public final void appendText (String str) {
        if (lines == null) {
            fullText = str;
            setLines (splitLines (str, listWidth - 2, lineFont));
        } else {
            fullText += str;
            String[] last = splitLines (lines [lines.length - 1] + str, listWidth - 2, lineFont);
            String[] merged = new String [lines.length - 1 + last.length];
            for (int i = 0; i < merged.length; i++) {
                if (i < lines.length - 1) {
                    merged [i] = lines [i];
                } else {
                    merged [i] = last [i - (lines.length - 1)];
                }
            }
            setLines (merged);
        }
    }

    /**
     * Builds an outlined, centred, auto-scrolling pane that calls navigateBack at its end. Line
     * height and step are recomputed because initDefaults based them on the plain font. Lines
     * passed in are not wrapped, and fullText stays null, so updateScrollable leaves such a pane
     * alone.
     */
    public static ScrollPane createList (String text, String[] lines) {
        ScrollPane list = new ScrollPane (text, true, false);
        list.notifyOnEnd = true;
        list.autoScroll = true;
        list.textAlignment = Graphics.HCENTER | Graphics.TOP;
        list.lineFont = fontBoldMedium;
        list.lineHeight = list.lineFont.getHeight () + 1;
        list.scrollStep = list.lineHeight;
        if (lines != null) {
            list.setLines (lines);
        }
        return list;
    }

    /**
     * The array has one slot per newline plus one, so a trailing newline yields an empty last line
     * and empty input yields one empty line.
     */
    public static String[] splitLines (String str, int lineWidth, Font font) {
        str = wrapText (str, lineWidth, font);
        String[] result = new String [countChar (str, '\n') + 1];
        int startPos = 0;
        for (int i = 0; i < result.length; i++) {
            int endPos = str.indexOf ('\n', startPos);
            if (endPos < 0) {
                endPos = str.length ();
            }
            result [i] = str.substring (startPos, endPos);
            startPos = endPos + 1;
        }
        return result;
    }
}
