/*
 * Turns and draws a cannon whose angle moves in 5-degree steps between minAngle and maxAngle.
 * setTurnDirection starts turning, update applies one step per angleTimer tick, and paint,
 * paintGun and paintBase draw the result. Images are loaded only for angles up to 90; paint and
 * paintGun map each larger angle onto the image of its mirror angle and show the other half of it.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Cannon {

    public final GameScreen game;

    public final int originX;
    public final int originY;
    // Gun sprite offsets per angle step; the last pair places the magazine
    public final byte[] offsets = new byte[] {
        29, 14,
        29, 12,
        28, 11,
        28, 10,
        27, 8,
        27, 6,
        26, 5,
        25, 5,
        25, 4,
        24, 3,
        23, 2,
        22, 1,
        21, 1,
        21, 0,
        20, 0,
        19, 0,
        17, 0,
        16, 0,
        14, 1,
        12, 1,
        11, 2,
        10, 3,
        8, 4,
        6, 5,
        5, 5,
        5, 6,
        4, 8,
        3, 10,
        2, 11,
        1, 12,
        1, 14,
        12, 12
    };

    public final int minAngle = 15;
    public final int maxAngle = 180 - minAngle;
    /**
     * With limits 15 and 165 this is 31 steps, and mirrorSteps is 16, the number of gun images
     * loaded (angles 15 to 90).
     */
    public final int angleSteps = (maxAngle - minAngle) / 5 + 1;
    public final int mirrorSteps = angleSteps / 2 + 1;
    public final int stepGreater = +1;
    public final int stepLess = -1;

    public int turnDirection = 0;
    public int angle = 90;
    /**
     * The angle before the latest step of update; paintGun works from it rather than from angle.
     */
    public int renderAngle;
    public Stopwatch angleTimer = new Stopwatch();
    public int turnDelay = 40;

    public Image baseImage;
    public Image[] gunImages;

    public final void setTurnDirection(int value) {
        turnDirection = value;
    }

    public final void stopTurning() {
        turnDirection = 0;
        game.animTimer.reset(1000L);
    }

    public final void reset() {
        angle = 90;
        renderAngle = 90;
        turnDirection = 0;
    }

    /**
     * Returns true only when angle moved and stayed in range. renderAngle is captured before the
     * step, so it keeps the pre-step angle. Going past either limit clamps angle and calls
     * stopTurning, which also restarts game.animTimer with 1000 ms.
     */
    public final boolean update() {
        if (turnDirection == 0) return false;

        renderAngle = angle;
        if (!angleTimer.tryStart(turnDelay)) return false;

        if (turnDirection == stepGreater) angle += 5;
        if (turnDirection == stepLess) angle -= 5;

        if (angle < minAngle) {
            angle = minAngle;
            stopTurning();
            return false;
        }

        if (angle > maxAngle) {
            stopTurning();
            angle = maxAngle;
            return false;
        }
        return true;
    }

    public final int getAngle() {
        return angle;
    }

    public final int getTurnDirection() {
        return turnDirection;
    }

    public final void paint(Graphics g) {
        int drawAngle = angle;
        if (drawAngle < minAngle) drawAngle = minAngle;
        if (drawAngle > maxAngle) drawAngle = maxAngle;

        // Example: angle 100 gives index 17, which is at least mirrorSteps, so the image is
        // gunImages[31 - 17 - 1], the 80-degree one at index 13, and the offsets come from pair
        // 17, (16, 0).
        int index = (drawAngle - minAngle) / 5;
        Image gun = gunImages[index < mirrorSteps ? index : angleSteps - index - 1];
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();

        int x = originX + offsets[index * 2];
        int y = originY + offsets[index * 2 + 1];
        int w = gun.getWidth();
        int h = gun.getHeight();
        // Every image except the 90-degree one is clipped to half its width; mirrored steps draw
        // it shifted left by that half, so the clip shows its right half instead of its left.
        if (index != mirrorSteps - 1) {
            w /= 2;
        }

        g.clipRect(x, y, w, h);
        g.drawImage(gun, x - (index < mirrorSteps ? 0 : w), y, Graphics.LEFT | Graphics.TOP);
        // clipRect only narrows the existing clip, so the saved clip is put back for later
        // drawing.
        g.setClip(clipX, clipY, clipW, clipH);
    }

    public final void paintBase(Graphics g) {
        g.drawImage(baseImage, originX + offsets[angleSteps * 2], originY + offsets[angleSteps * 2 + 1], Graphics.LEFT | Graphics.TOP);
    }

    public final void paintGun(Graphics g) {
        int drawAngle = renderAngle;
        if (drawAngle < minAngle) drawAngle = minAngle;
        if (drawAngle > maxAngle) drawAngle = maxAngle;

        int index = (drawAngle - minAngle) / 5;
        Image gun = gunImages[index < mirrorSteps ? index : angleSteps - index - 1];
        int x = originX + offsets[index * 2];
        int y = originY + offsets[index * 2 + 1];
        int width = gun.getWidth();
        int height = gun.getHeight();
        if (index != mirrorSteps - 1) {
            width /= 2;
        }
        // Passes the gun's rectangle at renderAngle to the back buffer, using the same index,
        // offset and half-width rules as paint.
        game.backBuffer.drawClipped(g, x, y, width, height);
    }

    public Cannon(GameScreen game) throws Exception {
        this.game = game;
        originX = 67;
        originY = 150;
        if (baseImage == null) {
            baseImage = Image.createImage("/magazin.png");
        }
        // Each failed checkLoaded returns early, leaving the later images unloaded.
        if (!game.checkLoaded(baseImage, "g.1")) return;

        int loadedAngle = minAngle;
        if (gunImages == null) {
            gunImages = new Image[mirrorSteps];
        }
        if (!game.checkLoaded(gunImages, "g.2")) return;

        for (int i = 0; i < mirrorSteps; i++) {
            if (gunImages[i] == null) {
                gunImages[i] = Image.createImage("/gun0" + loadedAngle + ".png");
            }
            if (!game.checkLoaded(gunImages[i], "g.3" + i)) return;
            loadedAngle += 5;
        }
    }
}
