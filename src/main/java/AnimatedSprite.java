/*
 * Holds one blinking face sprite placed either on a grid cell (setCell, drawn by paint) or at a
 * pixel position (setPosition, drawn by paintAnimated or paintWithType). Both placements make it
 * visible at frame 1 and restart frameTimer and blinkTimer with random delays. updateAnimation
 * advances the cell sprite between paints, while the two pixel painters advance their own timers
 * on every call.
 */
import javax.microedition.lcdui.Graphics;

public class AnimatedSprite {

    public final GameScreen game;

    public int posX;
    public int posY;
    public int col;
    public int row;
    /**
     * Face index passed to the game's draw routines; starts at 1, and paint and paintWithType use
     * face 8 in its place while game.state is 0.
     */
    public int spriteIndex;
    /**
     * Either 0 or 1, flipped with 1 - frame; only frame 1 selects the true variant of the face.
     */
    public int frame;
    public boolean visible;
    public Stopwatch blinkTimer;
    public Stopwatch frameTimer;

    public AnimatedSprite(GameScreen game) {
        this.game = game;
        spriteIndex = 1;
        frame = 0;
        visible = false;
        blinkTimer = new Stopwatch();
        frameTimer = new Stopwatch();
    }

    public final long randomBlinkDelay() {
        return 2000L + GameScreen.randomBelow(3000);
    }

    public final long randomFrameDelay() {
        return 300L + GameScreen.randomBelow(300);
    }

    public final void setCell(int col, int row, int spriteIndex) {
        this.col = col;
        this.row = row;
        this.spriteIndex = spriteIndex;
        blinkTimer.reset(randomBlinkDelay());
        frameTimer.reset(randomFrameDelay());
        visible = true;
        frame = 1;
    }

    public final void setPosition(int x, int y, int spriteIndex) {
        posX = x;
        posY = y;
        this.spriteIndex = spriteIndex;
        blinkTimer.reset(randomBlinkDelay());
        frameTimer.reset(randomFrameDelay());
        visible = true;
        frame = 1;
    }

    public final void hide() {
        frame = 0;
        visible = false;
    }

    /**
     * Reports whether anything changed, so the caller knows to repaint. The blink check runs
     * first, so once blinkTimer has expired the sprite is hidden instead of flipping frame, and a
     * hidden sprite stays unchanged until setCell or setPosition shows it again.
     */
    public final boolean updateAnimation() {
        if (!visible) return false;

        if (blinkTimer.isExpired()) {
            hide();
            return true;
        }
        if (frameTimer.tryStart(randomFrameDelay())) {
            frame = 1 - frame;
            return true;
        }
        return false;
    }

    public final void paint(Graphics g) {
        if (!visible) return;

        int faceIndex = game.state == 0 ? 8 : spriteIndex;
        if (frame == 0) {
            game.drawFace(g, faceIndex, false, col, row);
            return;
        }

        game.drawFace(g, faceIndex, true, col, row);
    }

    /**
     * Unlike paint, this draws on every call: a false visible flag only selects the false face
     * variant, so visibility here toggles the face rather than removing it.
     */
    public final void paintAnimated(Graphics g) {
        if (blinkTimer.tryStart(randomBlinkDelay())) {
            visible = !visible;
        }

        if (frameTimer.tryStart(randomFrameDelay())) {
            frame = 1 - frame;
        }

        if (visible && frame != 0) {
            game.drawFaceImage(g, spriteIndex, true, posX, posY);
            return;
        }

        game.drawFaceImage(g, spriteIndex, false, posX, posY);
    }

    public final void paintWithType(Graphics g) {
        int imageType = game.state == 0 ? 8 : spriteIndex;

        if (blinkTimer.tryStart(randomBlinkDelay())) {
            visible = !visible;
        }
        if (frameTimer.tryStart(randomFrameDelay())) {
            frame = 1 - frame;
        }

        if (visible && frame != 0) {
            game.drawFaceImage(g, imageType, true, posX, posY);
            return;
        }

        game.drawFaceImage(g, imageType, false, posX, posY);
    }
}
