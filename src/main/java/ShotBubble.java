/*
 * Flies one shot bubble from the launch point until it sticks to the bubble grid. setShot places
 * it at grid point (88, 171) with an angle, and each advance call runs move once or twice,
 * checking tryLand after every move. move sets the position progress units along a straight
 * segment from (startX, startY) and, on touching x 3 or x 173, starts a new segment at the contact
 * point with angle 180 - angle. updateTarget follows the cell under the bubble while col and row
 * keep the last free cell reached, and tryLand picks the final cell and snaps onto it.
 */
import javax.microedition.lcdui.Graphics;

public final class ShotBubble {

    public final GameScreen game;

    /**
     * Grid coordinates where the current straight segment starts; setPosition rewrites them at
     * launch and at each wall bounce.
     */
    public int startX;
    public int startY;
    /**
     * Distance along the current segment, grown by speed on each move and reset to 0 by
     * setPosition.
     */
    public int progress;
    public int speed;
    public int angle;
    public int posX;
    public int posY;
    public int prevX;
    public int prevY;
    public int frameIndex;
    /**
     * Cell under the bubble after the latest move; col and row hold the cell it would land in.
     */
    public int targetCol;
    public int targetRow;

    public int col;
    public int row;

    /**
     * Each is set by the move that bounces and cleared by the next move; while set, a second
     * bounce on that side is skipped and advance makes no second move.
     */
    public boolean hitLeftWall;
    public boolean hitRightWall;
    public int frameCounter;

    public Stopwatch frameTimer;
    public Stopwatch blinkTimer;
    public int blinkPhase;
    public boolean blinkOn;

    public final int getCol() {
        return col;
    }

    public final int getRow() {
        return row;
    }

    public final int getStartX() {
        return toScreenX(88);
    }

    public final int getBottomY() {
        return toScreenY(171);
    }

    public final void setPosition(int x, int y, int nextAngle) {
        startX = x;
        startY = y;
        posX = toScreenX(startX);
        posY = toScreenY(startY);
        angle = nextAngle;
        progress = 0;
    }

    public final void paintTrail(Graphics g) {
        game.backBuffer.drawClipped(g, prevX, prevY, 11, 11);
    }

    public final void setAngle(int nextAngle) {
        setPosition(88, 171, nextAngle);
        // Restarts from the launch point, so the landing and target cells are recomputed from
        // there.
        targetCol = col = findCol();
        targetRow = row = findRow();
    }

    public final boolean reachedBoundary() {
        // The lowest usable row is 11 minus the dangerBar count. At count 3, a bubble on row 8
        // or lower reports true.
        return row >= 11 - game.dangerBar.getCount();
    }

    public final void prepareShot(int shotFrame) {
        setShot(90, shotFrame);
    }

    public final int getAngle() {
        return angle;
    }

    public final int getFrameIndex() {
        return frameIndex;
    }

    /**
     * Resets all flight state for a new shot, with the face shown blinking and blinkTimer
     * restarted at 1000 ms.
     */
    public final void setShot(int nextAngle, int shotFrame) {
        frameCounter = 0;
        angle = nextAngle;
        frameIndex = shotFrame;
        setAngle(angle);
        hitRightWall = false;
        hitLeftWall = false;
        blinkPhase = 0;
        blinkOn = true;
        blinkTimer.reset(1000L);
    }

    /**
     * Returns false once the bubble has landed; prevX and prevY keep the position from before the
     * whole call for paintTrail. Trace from setShot: the first call moves once (frameCounter 1 is
     * odd), the next moves to 2 and then 3, then 4 and 5, covering 2 * speed per call, until a set
     * wall flag skips a second move and the following call also moves once.
     */
    public final boolean advance() {
        prevX = posX;
        prevY = posY;

        move();
        if (tryLand()) return false;

        if (frameCounter % 2 == 0 && !hitLeftWall && !hitRightWall) {
            move();
            if (tryLand()) return false;
        }
        return true;
    }

    public final int toScreenX(int value) {
        return value - 5;
    }

    public final int toScreenY(int value) {
        return value - 5;
    }

    /**
     * toGridX and toGridY undo toScreenX and toScreenY; stored positions sit 5 below grid
     * coordinates.
     */
    public final int toGridX(int value) {
        return value + 5;
    }

    public final int toGridY(int value) {
        return value + 5;
    }

    public final void move() {
        frameCounter++;
        int prevX = posX;
        int prevY = posY;
        int right = 0;
        int bottom = 11;

        progress += speed;

        int distance = progress;
        long cos = Trig.cos(angle);
        long sin = Trig.sin(angle);

        // dy is subtracted because screen y grows downward, so a positive sine carries the bubble
        // up.
        int dx = (int)((distance * cos) / 255L);
        int dy = (int)((distance * sin) / 255L);

        posX = toScreenX(startX + dx);
        posY = toScreenY(startY - dy);

        // Reflect off the left wall at the interpolated contact point
        if (posX + right <= 3 && !hitLeftWall) {
            hitLeftWall = true;
            int hitX = 3 - right;
            // Linear interpolation along the last step: from (10, 100) to (0, 90), hitX 3 gives
            // (100 - 90) * (3 - 10) / (10 - 0) = -7, so the contact point is (3, 93).
            int hitY = ((prevY - posY) * (hitX - prevX)) / (prevX - posX);
            posX = hitX;
            posY = prevY + hitY;
            // The bounce starts a new segment at the contact point with the mirrored angle, so 60
            // becomes 120, and progress restarts at 0.
            setPosition(toGridX(posX), toGridY(posY), 180 - angle);
        } else {
            hitLeftWall = false;
        }

        // Reflect off the right wall at the interpolated contact point
        if (posX + right + bottom >= 173 && !hitRightWall) {
            hitRightWall = true;
            int hitX = 173 - (right + bottom);
            int hitY = ((prevY - posY) * (hitX - prevX)) / (prevX - posX);
            posX = hitX;
            posY = prevY + hitY;
            setPosition(toGridX(posX), toGridY(posY), 180 - angle);
        } else {
            hitRightWall = false;
        }

        updateTarget();
    }

    public final boolean tryLand() {
        // The field top is y 38 and drops 11 per dangerBar count, so count 2 gives 60.
        int topThreshold = 38 + game.dangerBar.getCount() * 11;

        if (posY <= topThreshold) {
            row = 0;
            if (game.cells[game.cellIndex(col, row)].color > 0) {
                row = 1;
                if (game.cells[game.cellIndex(col, row)].color > 0) {
                    int left = Math.max(0, col - 1);
                    if (game.cells[game.cellIndex(left, row)].color <= 0) {
                        col = left;
                    } else {
                        int right = Math.min(14, col + 1);
                        if (game.cells[game.cellIndex(right, row)].color <= 0) {
                            col = right;
                        }
                    }
                }
            }
            snapToCell();
            return true;
        }

        int hitTop = -1;
        int hitLeft = -1;
        boolean found = false;

        // Only the 3 by 3 block around the target cell is scanned, clamped to columns 0 to 14 and
        // rows 0 to 11.
        int targetLeft = Math.max(0, targetCol - 1);
        int targetRight = Math.min(14, targetCol + 1);
        int targetTop = Math.max(0, targetRow - 1);
        int targetBottom = Math.min(11, targetRow + 1);

        // Rows are scanned bottom-up and the scan stops after the first row with a hit; with angle
        // 90 or more it stops at the first hit in that row, otherwise the rest of that row is
        // still checked.
        for (int y = targetBottom; y >= targetTop; y--) {
            for (int x = targetLeft; x <= targetRight; x++) {
                if (isOccupied(x, y)) {
                    hitTop = y;
                    hitLeft = x;
                    found = true;
                }
                if (found && angle >= 90) {
                    break;
                }
            }
            if (found) {
                break;
            }
        }

        if (found) {
            // After a hit the bubble sticks at col and row if row is 0 or hasSnoodNear holds
            // there; otherwise it tries the neighbour column on the side chosen by angle, then the
            // opposite one, each only if empty and hasSnoodNear holds. With none of these it keeps
            // flying.
            if (row == 0) {
                snapToCell();
                return true;
            }

            if (game.hasSnoodNear(col, row)) {
                snapToCell();
                return true;
            }

            int nearCol = col + (angle >= 90 ? -1 : 1);
            if (nearCol < 0) nearCol = 0;
            if (nearCol > 14) nearCol = 14;

            if (game.cells[game.cellIndex(nearCol, row)].color <= 0 && game.hasSnoodNear(nearCol, row)) {
                col = nearCol;
                snapToCell();
                return true;
            }

            int farCol = col - (angle >= 90 ? -1 : 1);
            if (farCol < 0) farCol = 0;
            if (farCol > 14) farCol = 14;

            if (game.cells[game.cellIndex(farCol, row)].color <= 0 && game.hasSnoodNear(farCol, row)) {
                col = farCol;
                snapToCell();
                return true;
            }
            return false;
        }

        return false;
    }

    public final void updateTarget() {
        int prevTargetCol = targetCol;
        int prevTargetRow = targetRow;

        targetCol = findCol();
        targetRow = findRow();

        // col and row follow the target only into an empty cell that isDiagonalBlocked allows, so
        // they keep the last such cell the path reached.
        if (game.cells[game.cellIndex(targetCol, targetRow)].color <= 0 && !isDiagonalBlocked(prevTargetCol, prevTargetRow, targetCol, targetRow)) {
            col = targetCol;
            row = targetRow;
        }
    }

    public final int findCol() {
        // The row is found first because xToColumnForRow takes it as an argument.
        int r = findRow();
        int cellX = game.xToColumnForRow(toGridX(posX), r);

        if (cellX < 0) cellX = 0;
        if (cellX > 14) cellX = 14;

        return cellX;
    }

    public final int findRow() {
        int boardCount = game.dangerBar.getCount();
        int cellY = game.yToRow(toGridY(posY));
        if (cellY < 0) cellY = 0;
        // Clamps to the lowest usable row, which moves up one per dangerBar count, and never
        // past row 11.
        if (cellY > 11 - boardCount) cellY = 11 - boardCount;
        if (cellY > 11) cellY = 11;
        return cellY;
    }

    public final boolean isOccupied(int checkCol, int checkRow) {
        if (game.cells[game.cellIndex(checkCol, checkRow)].color <= 0) {
            return false;
        }

        int left = posX;
        int top = posY;
        // Both boxes are 7 wide and 11 tall: the bubble's at its current position and the cell's
        // at its grid position.
        int width = 7;
        int height = 11;

        int cellX = game.columnToX(checkCol, checkRow);
        int cellY = game.rowToY(checkRow);

        return Trig.rectsOverlap(left, top, width, height, cellX, cellY, width, height);
    }

    public final void snapToCell() {
        posX = game.columnToX(col, row);
        posY = game.rowToY(row);
    }

    public final void paint(Graphics g) {
        if (frameIndex <= 0) return;

        int faceIndex = game.state == 0 ? 8 : frameIndex;

        if (blinkTimer.tryStart(randomBlinkDelay())) {
            blinkOn = !blinkOn;
        }

        if (frameTimer.tryStart(randomFrameDelay())) {
            blinkPhase = 1 - blinkPhase;
        }

        // The blinking face is drawn only while both are on.
        if (blinkOn && blinkPhase != 0) {
            game.drawFaceImage(g, faceIndex, true, posX, posY);
            return;
        }

        game.drawFaceImage(g, faceIndex, false, posX, posY);
    }

    /**
     * Example: from (5, 4) to (6, 5) the row is odd and 6 is not 5 - 1, so direction is -1 and the
     * step is blocked when cells (5, 5) and (6, 4) are both filled. From (5, 4) to (4, 5) it is
     * never blocked.
     */
    public final boolean isDiagonalBlocked(int prevCol, int prevRow, int nextCol, int nextRow) {
        if (prevCol == nextCol || prevRow == nextRow) {
            return false;
        }

        if (nextRow % 2 == 0 && nextCol == prevCol + 1) {
            return false;
        }

        if (nextRow % 2 == 1 && nextCol == prevCol - 1) {
            return false;
        }

        int direction = nextCol < prevCol ? 1 : -1;
        if (game.cells[game.cellIndex(nextCol + direction, nextRow)].color > 0 && game.cells[game.cellIndex(prevCol - direction, prevRow)].color > 0) {
            return true;
        }

        return false;
    }

    public final long randomFrameDelay() {
        return 300L + GameScreen.randomBelow(300);
    }

    public final long randomBlinkDelay() {
        return 1000L + GameScreen.randomBelow(2000);
    }

    public ShotBubble(GameScreen game) {
        this.game = game;
        speed = 9;
        frameIndex = 1;
        frameTimer = new Stopwatch();
        blinkTimer = new Stopwatch();
    }
}
