/*
 * Holds the next and current ball sprites beside a robot figure and steps a four-state hand-off
 * animation between them. initLayout must run first to size the robot cell and place both balls.
 * advanceState moves through states 0, 1, 2, 3 and back to 0, at most once per delay ms. Going
 * from 1 to 2, it moves the current colour into the next slot and picks a new current colour.
 * drawSlide draws the robot frame for the state, and drawTransition restores the previous state's
 * area from the back buffer.
 */
import javax.microedition.lcdui.Graphics;

// Two AnimatedSprites + transitions (drawSlide, drawTransition)
public final class QueuePanel {
	public int centerY;
	public int leftX, rightX;

	public int clipLeft, clipTop;
	public int cellWidth, cellHeight;

	/**
	 * 0 is idle and 1 to 3 are animation steps. prevState keeps the step before the last advance
	 * so drawTransition can erase it.
	 */
	public int state;

	public int prevState;

	public Stopwatch timer;
	public AnimatedSprite currentBall, nextBall;
	public int delay;
	public final GameScreen engine;

	public final void drawSlide(Graphics g) {
		layoutForState(state);
		int oc_x = g.getClipX(), oc_y = g.getClipY();
		int oc_w = g.getClipWidth(), oc_h = g.getClipHeight();

		// The robot image holds three frames side by side, and state 3 reuses frame 1.
		int col = -(state == 3 ? 1 : state);
		g.clipRect(clipLeft, clipTop, cellWidth, cellHeight);
		g.drawImage(engine.robotImage, clipLeft + col * cellWidth, clipTop,
				Graphics.LEFT | Graphics.TOP);
		g.setClip(oc_x, oc_y, oc_w, oc_h);
	}

	public QueuePanel(GameScreen engine) {
		this.engine = engine;
		timer = new Stopwatch();
		currentBall = new AnimatedSprite(this.engine);
		nextBall = new AnimatedSprite(this.engine);
		delay = 40;
	}

	public final void drawNext(Graphics g) {
		if (nextBall.spriteIndex == 0)
			return;
		nextBall.paintWithType(g);
	}

	public final int getNextColor() {
		return nextBall.spriteIndex;
	}

	public final void initLayout() {
		cellWidth = engine.robotImage.getWidth() / 3;
		cellHeight = engine.robotImage.getHeight();
		centerY = engine.shot.getBottomY();
		leftX = engine.shot.getStartX();
		// Next ball sits at the shot's start x, with the current one 33 px right.
		rightX = leftX + 33;

		nextBall.setPosition(leftX, centerY, engine.pickNextColor());
		currentBall.setPosition(rightX, centerY, engine.pickNextColor());
		prevState = state = 0;
		layoutForState(state);
	}

	/**
	 * Hands out the next colour and empties the slot, which lets advanceState leave state 0.
	 * Returns 0 when the slot is already empty.
	 */
	public final int takeNext() {
		int spriteIndex = nextBall.spriteIndex;
		if (spriteIndex > 0)
			nextBall.spriteIndex = 0;
		return spriteIndex;
	}

	public final void drawTransition(Graphics g) {
		if (prevState == state)
			return;
		layoutForState(prevState);
		// Each call overwrites the layout fields, so they are left at prevState's layout. The ball
		// area is 11 by 11 px.
		engine.backBuffer.drawClipped(g, clipLeft, clipTop, cellWidth, cellHeight);
		engine.backBuffer.drawClipped(g, currentBall.posX, currentBall.posY, 11,
				11);
	}

	/**
	 * State 1 lifts the current ball above and 3 px left of the robot cell. State 2 slides the
	 * cell left by cellWidth - 4. States 0 and 3 keep the base layout.
	 */
	public final void layoutForState(int state) {
		clipLeft = rightX - cellWidth;
		clipTop = centerY - cellHeight / 2 + 3;
		currentBall.posX = rightX;
		currentBall.posY = centerY;
		switch (state) {
		case 0:
			break;
		case 1:
			currentBall.posX = clipLeft + 2 - 5;
			currentBall.posY = clipTop - 11;
			break;
		case 2:
			clipLeft -= cellWidth - 4;
			break;
		}
	}

	public final boolean advanceState() {
		// Fails until delay ms have passed since the last step, and fails while the timer is
		// paused.
		if (!timer.tryStart(delay))
			return false;
		prevState = state;
		switch (state) {
		case 0:
			if (nextBall.spriteIndex == 0)
				state = 1;
			break;
		case 1:
			state = 2;
			nextBall.spriteIndex = currentBall.spriteIndex;
			currentBall.spriteIndex = engine.pickNextColor();
			break;
		case 2:
			state = 3;
			break;
		case 3:
			state = 0;
			break;
		}
		return true;
	}

	public final void drawCurrent(Graphics g) {
		if (currentBall.spriteIndex == 0)
			return;
		currentBall.paintWithType(g);
	}
}
