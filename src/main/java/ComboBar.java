/*
 * Tracks a fill counter from 0 up to capacity and how many times it was completed, and draws both.
 * Callers set capacity with setMax, raise or lower progress, then call completeIfFull to turn a
 * full bar into a counted row. paint shows the bar with a face at each end, and paintRows draws
 * one strip of blocks per completed row.
 */
import javax.microedition.lcdui.Graphics;

public final class ComboBar {

    public final GameScreen game;

    public int progress;
    public int capacity;
    public int completedRows;

    public final void setMax(int value) {
        progress = 0;
        // Capacity is kept at least 1 so the division in paint never sees zero.
        capacity = value < 1 ? 1 : value;
        completedRows = 0;
    }

    public final void increment() {
        progress++;
        if (progress > capacity) progress = capacity;
    }

    public final void decrease(int amount) {
        // The sign of amount is ignored, so a negative value lowers progress too.
        int value = Math.abs(amount);
        progress -= value;
        if (progress < 0) progress = 0;
    }

    public final boolean completeIfFull() {
        if (progress != capacity) return false;
        progress = 0;
        completedRows++;
        return true;
    }

    public final int getCount() {
        return completedRows;
    }

    public final void paint(Graphics g) {
        int width = 82;
        int height = 8;
        // Example: progress 3 of capacity 6 fills 41 of the 82 pixels, with left at 47 and top at
        // 24.
        int filled = (width * progress) / capacity;
        int centerY = 20 + height;
        int left = 88 - width / 2;
        int top = centerY - height / 2;

        g.setColor(0x00e10000);
        g.fillRect(left + filled, top, width - filled, height);

        g.setColor(0x00fee626);
        g.fillRect(left, top, filled, height);

        g.setColor(0x00272727);
        g.drawRect(left, top, width, height);

        int count = 1;
        int gap = 12;
        int start = (3 + left - count * gap) / 2 + (gap - 11);
        int end = (173 + left + width - count * gap) / 2 + (gap - 11);
        int y = centerY - 5 + 1;

        for (int i = 0; i < count; i++) {
            // Each end face picks its variant at random on every paint.
            game.drawFaceImage(g, 8, GameScreen.randomBelow(10) < 5, start, y);
            game.drawFaceImage(g, 8, GameScreen.randomBelow(10) < 5, end, y);
            start += gap;
            end += gap;
        }
    }

    public final void paintRows(Graphics g) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();

        for (int row = 0; row < this.completedRows; row++) {
            int y = 38 + row * 11;
            for (int col = 0; col < 15; col++) {
                int x = 3 + col * 11;
                g.clipRect(x, y, 11, 11);
                g.drawImage(game.blockImage, x, y, Graphics.LEFT | Graphics.TOP);
                // clipRect only narrows the clip, so without restoring it after each block every
                // later block would be cut down to the earlier ones.
                g.setClip(clipX, clipY, clipW, clipH);
            }
            g.clipRect(168, y, 5, 11);
            g.drawImage(game.blockImage, 168, y, Graphics.LEFT | Graphics.TOP);
            g.setClip(clipX, clipY, clipW, clipH);
        }
    }

    public ComboBar(GameScreen game) {
        this.game = game;
        progress = 0;
        capacity = 1;
        completedRows = 0;
    }
}
