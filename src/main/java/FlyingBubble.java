/*
 * Animates a bubble falling away from the grid: launch starts it at a cell's pixel position, move
 * advances it at most once per 50 ms, isInsideField tells when it has left the play area, and
 * paintTrail hands the spot it was at before the last move to the back buffer.
 */
import javax.microedition.lcdui.Graphics;

public final class FlyingBubble extends AnimatedSprite {

    public final GameScreen game;

    public int prevX;
    public int prevY;
    public int originX;
    public int originY;
    public int step;
    public int dx;
    public int dy;
    public Stopwatch timer;

    public FlyingBubble(GameScreen game) {
        super(game);
        this.game = game;
        this.timer = new Stopwatch();
    }

    public final void launch(int startCol, int startRow, int spriteIndex) {
        col = startCol;
        row = startRow;
        this.spriteIndex = spriteIndex;
        posX = originX = game.columnToX(col, row);
        posY = originY = game.rowToY(row);
        step = 0;
        dx = posX + 5 < 88 ? -1 : 1;
        dy = 5;
        visible = true;
        frame = 1;
    }

    // Falls along a parabola, one step per 50 ms
    public final void move() {
        if (!timer.tryStart(50L)) {
            return;
        }
        prevX = posX;
        prevY = posY;
        step++;
        posX = originX + dx * step;
        // Example: at step 6 the offsets are 6 * dx across and 30 + 36 / 6 = 36 pixels down.
        posY = originY + dy * step + (step * step) / 6;
    }

    /**
     * True while its 11-pixel box still overlaps x 3 to 173 and y 38 to 159.
     */
    public final boolean isInsideField() {
        return posX + 11 > 3 && posX < 173 && posY + 11 > 38 && posY < 159;
    }

    public final void paintTrail(Graphics g) {
        game.backBuffer.drawClipped(g, prevX, prevY, 11, 11);
    }
}
