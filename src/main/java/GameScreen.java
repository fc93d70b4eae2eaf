import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final
class GameScreen extends Screen
{
	private static final int
		/** The game is over; the board blinks until the timer expires. */
		GAME_OVER = 0,

		/** The player can turn the cannon and fire. */
		READY = 1,

		/** The game is in this state from the time fireSnood() is called until the shot lands. */
		BALL_FLYING = 2,

		/**
		The matched snoods are being evanesced and the detached snoods fall, if any.
		*/
		EVANESCING = 3,

		/**
		The end level score screen is shown.
		*/
		POST_END_LEVEL = 4;

	private static final int
		FIRST_CELL_X = 3,

		CELL_WIDTH = 11;

	/**
	While its timeout is set, the prompt message is shown on the score screen.
	*/
	public Stopwatch
		bonusTimer = new Stopwatch();

	/** Set when the next level must be started from the score screen. */
	public boolean
		restartPending;

	public Cannon
		cannon;

	public AnimatedSprite[]
		movers;

	public Launcher[]
		cells;

	public AnimatedSprite[]
		spares;

	public ShotBubble
		shot;

	public ShotBubble
		cursor;
	public QueuePanel
		queue;

	public ComboBar
		dangerBar;

	public Image
		facesImage,
		blockImage,
		boomsImage,
		robotImage;

	public int[]
		neighborCols;

	public int[]
		neighborRows;

	/** Timer of the current state. */
	public Stopwatch
		timer = new Stopwatch();

	/** Timer used for coordinating robot animation. */
	public Stopwatch
		animTimer = new Stopwatch();

	public int state;

	public BackBuffer
		backBuffer;

	/** Frame number of the banner animation, 0 when no banner is shown. */
	public int
		bannerFrame;

	public int
		comboCount;

	/** Number of shots fired by player. */
	public int
		shots;

	/** Points gained by the last shot. */
	public long
		pendingScore;

	public int pendingAction;

	/** Level bonus added at post end level. */
	public long
		levelBonus;

	/** Score obtained from the number of shots fired, added at post end level. */
	public long
		shotBonus;

	public static Random
		random = new Random();

	/** True if the aiming line is shown. The user can toggle this state. */
	public boolean
		showAim;

	public boolean
		compact = false;

	/** Color used to clear the pending score area. */
	public int
		bgColor = 0xFFFFCC;

	/** Color used to fill snood cells. */
	public int
		snoodColor = 0x00FFFF;

	public boolean saveRequested = false;

	// IMPLEMENTATION

	public final void startLevel(boolean newGame)
	{
		if (newGame)
			//delete old scores
			Screen.midlet.bestScores.resetScore();

		restartPending = false;

		shots = 0;

		pendingScore = 0;

		// The cells must be empty before initBoard(): countConnected() only fills empty cells, and
		// dropOrphans() floods from whatever is on the board.
		clearCells();
		initBoard(LevelConfig.getStartRows());
		clearMovers();
		dangerBar.setMax(LevelConfig.getDangerLimit());
		cannon.reset();
		queue.initLayout();
		shot.prepareShot(queue.getNextColor());
		setReadyState();

		clearCommands(CMD_TYPE_NONE);

		addCommand(Snood.cmdMenu);

		addCommand(Snood.cmdInfo);

		backBuffer.markDirty(1);

		startBanner();
		pendingAction = 0;
	}

	public final void startLevel(boolean newGame, boolean showAim)
	{
		startLevel(newGame);
		this.showAim = showAim;
	}

	/** Returns true if a snood is found on the row above the death line. */
	public final boolean hasSnoodsAtDangerRow()
	{
		// Each row counted by dangerBar pushes the board down, so row 11 - count is the lowest
		// row still above the death line. It is the only row checked.
		int count = dangerBar.getCount();
		if (count <= 0)
			return false;

		int col = 0;
		do
		{
			if (cells[cellIndex(col, 11 - count)].color > 0)
				return true;
		}
		while (++col < 15);
		return false;
	}

 /**
 Returns true if a snood is found
 around the selected cell.
 */
	public final boolean hasSnoodNear(int col, int row)
	{
		computeNeighbors(col, row);

		int i = 0;
		do
			if (isValidNeighbor(i) && cells[cellIndex(neighborCols[i], neighborRows[i])].color > 0)
				return true;
		while (++i < 6);
		return false;
	}

	/**
	@return minimum number of similar snoods needed for evanesce
	*/
	public final int minMatchSize()
	{
		return 3;
	}

 /**
	@param keyCode direction used in turning the cannon
 */
	public final void setLastKey(int keyCode)
	{
		int keyGame = 0;
		// getGameAction() throws IllegalArgumentException for codes that are not valid keys;
		// keyGame then stays 0.
		try {
			keyGame = getGameAction(keyCode);
		}
		catch (Exception e) {}
		// keys are ignored after game over and on the score screen
		if ( ! isMenuState())
		{
			switch (keyCode)
			{
			//cannon turn left
			case KEY_NUM4: {
                 cannon.setTurnDirection(cannon.stepGreater);
								 // Number keys turn with a delay of 120, while the direction keys
								 // below use 50.
								 cannon.turnDelay = 120;
				         return;
		        }

		   //cannon turn right
		    case KEY_NUM6: {
									cannon.setTurnDirection(cannon.stepLess);
									cannon.turnDelay = 120;
									return;
          }

			//launch ball
			case KEY_NUM3:
			case KEY_NUM5: {
					  fireSnood();
					  return;
			}

			// toggle the aiming line
			case KEY_NUM1: {
					 Snood.playSound(Snood.windowSound);
					 showAim = ! showAim;
					 // Falls through to the game-action switch instead of returning.
					 break;
		    }

			}

			switch (keyGame)
			{

			// turn the cannon left
			case Canvas.LEFT: {
				cannon.setTurnDirection(cannon.stepGreater);
				cannon.turnDelay = 50;
				return;
		    }

			// turn the cannon right
			case Canvas.RIGHT: {
				cannon.setTurnDirection(cannon.stepLess);
				cannon.turnDelay = 50;
				return;
			}

			case Canvas.FIRE: {
					   fireSnood();
					   return;
		    }

			}

		}
	}

	public final void keyReleased(int meaning)
	{
		int keyGame = 0;
		try {
			keyGame = getGameAction(meaning);
		}
		catch (Exception e) {}
		// Maps the number keys onto LEFT and RIGHT. Releasing a key then stops turning only if the
		// cannon turns that key's way, so releasing one key never stops a turn held by the other.
		switch (meaning)
		{
		case KEY_NUM4: {
					  keyGame = Canvas.LEFT;
					  break; }
		case KEY_NUM6: {
			             keyGame = Canvas.RIGHT;
					     break;}
		}

		switch (keyGame)
		{

		// stop cannon rotatation to up
		case Canvas.LEFT: {
			if (cannon.getTurnDirection() == cannon.stepGreater) {
				cannon.stopTurning();
				return;
			}
		    break;

		    }

		// stop cannon rotatation to down
		case Canvas.RIGHT: {
			if (cannon.getTurnDirection() == cannon.stepLess) {
				cannon.stopTurning();
				return;
			}
     		break;
			}
		}
	}

	public final void setReadyState()
	{
		state = READY;
		timer.reset();
	}

	public final void fireSnood()
	{
		if (state != READY)
			return;

		// refuse to fire new snoods until the current changes are drawn
		if (backBuffer.hasChanges())
			return;

		int color = queue.takeNext();
		// A colour of 0 from takeNext() means no snood is available, so no shot is fired.
		if (color == 0)
			return;

		Snood.playSound(Snood.shotSound);

		cannon.stopTurning();

		state = BALL_FLYING;
		shots++;

		shot.setShot(cannon.getAngle(), color);

		timer.reset();

		// Every shot advances dangerBar; resolveShot() later checks whether it is full.
		dangerBar.increment();
		pendingScore = 0;

		backBuffer.markDirty(48);
	}

	public final int indexToRow(int i)
	{
		return i / 15;
	}

	public final int rowToY(int row)
	{
		// The whole board moves down one cell height for each row counted by dangerBar. For
		// example, a count of 2 and row 3 give y = 38 + 22 + 33 = 93.
		return 38 + 11 * dangerBar.getCount() + row * 11;
	}

	public final int indexToColumn(int i)
	{
		// Same as i % 15 for non-negative i. For example, i = 37 gives column 7, and indexToRow
		// gives row 2.
		return i - i / 15 * 15;
	}

	/**
	 * Odd rows start 5 pixels (about half a cell) further right. For example, col 2 on row 1 gives
	 * x = 8 + 22 = 30.
	 */
	public final int columnToX(int col, int row)
	{
		return row % 2 == 0 ? FIRST_CELL_X + col * CELL_WIDTH : (FIRST_CELL_X + 5) + col * CELL_WIDTH;
	}

	public final int yToRow(int y)
	{
		return (y - (38 + 11 * dangerBar.getCount())) / 11;
	}

	public final int cellIndex(int col, int row)
	{
		return row * 15 + col;
	}

	public final int xToColumnForRow(int x, int row)
	{
		return row % 2 == 0 ? (x - FIRST_CELL_X) / CELL_WIDTH : (x - (FIRST_CELL_X + 5)) / CELL_WIDTH;
	}

	public final void drawCellImage(Graphics graphics, Image image, int imageIndex, int col, int row)
	{
		int
			y = rowToY(row),
			x = columnToX(col, row),
			clipX = graphics.getClipX(),
			clipY = graphics.getClipY(),
			clipWidth = graphics.getClipWidth(),
			clipHeight = graphics.getClipHeight(),
			deltaX = - imageIndex * CELL_WIDTH;

		// Clips to one cell so that only the imageIndex-th 11-pixel frame of the strip shows. The
		// previous clip is then restored.
		graphics.clipRect(x, y, CELL_WIDTH, CELL_WIDTH);
		graphics.drawImage(image, x + deltaX, y, Graphics.LEFT | Graphics.TOP);
		graphics.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	public final void drawFace(Graphics graphics, int n, boolean blinking, int col, int row)
	{
		drawFaceImage(graphics, n, blinking, columnToX(col, row), rowToY(row));
	}

	/** Draws face number n at the given position; blinking faces use the second row of the image. */
	public final void drawFaceImage(Graphics graphics, int n, boolean blinking, int x, int y)
	{
		int deltaY = 0;
		if (blinking)
			deltaY = -11;
		int
			deltaX = - (n - 1) * 11,
			clipX = graphics.getClipX(),
			clipY = graphics.getClipY(),
			clipWidth = graphics.getClipWidth(),
			clipHeight = graphics.getClipHeight();

		graphics.clipRect(x, y, 11, 11);
		graphics.drawImage(facesImage, x + deltaX, y + deltaY, Graphics.LEFT | Graphics.TOP);
		graphics.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	public final void drawCells(Graphics graphics, int n)
	{
		int i = 0;
		do
		{
			int
				col = indexToColumn(i),
				row = indexToRow(i);

			if (cells[i].burstColor > 0)
			{
				int
					y = rowToY(row),
					x = columnToX(col, row);

				// Restores the background under an exploding cell. While n is below 3, burst frame
				// n is drawn over it.
				backBuffer.drawClipped(graphics, x, y, 11, 11);
				if (n < 3)
					drawCellImage(graphics, boomsImage, n, col, row);
			}
		}
		while (++i < 180);
	}

	public final void pauseGame()
	{
		timer.pause();
		bonusTimer.pause();
		cannon.stopTurning();
	}

	public final void hideNotify()
	{
		pauseGame();
		super.hideNotify();
	}

	public final void clearBursts()
	{
		int i = 0;
		do
		{
			cells[i].faller.spriteIndex = 0;
			cells[i].burstColor = 0;
		}
		while (++i < 180);
	}

	public final void fillCell(Graphics graphics, int color, int col, int row)
	{
		int
			y = rowToY(row),
			x = columnToX(col, row);

		graphics.setColor(color);
		graphics.fillRect(x, y, CELL_WIDTH, CELL_WIDTH);
	}

	public final void clearMovers()
	{
		int i = 0;
		do
			movers[i].hide();
		while (++i < 5);
	}

	public final void hideMoversAt(int col, int row)
	{
		int i = 0;
		do
		{
			if (col == movers[i].col && row == movers[i].row)
				movers[i].hide();
		}
		while (++i < 5);
	}

	/**
	@param n number of rows to fill
	@param startRow if positive, about one cell in startRow is left empty
	*/
	public final void fillBoard(int n, int startRow)
	{
		// Rows are clamped to 0..11.
		if (n < 0)
			n = 0;

		if (n > 11)
			n = 11;

		int
			level = LevelConfig.level,
			fromGrid = LevelConfig.mode != 2 ? 0 : 1,
			cellCount = n * 15;

		for (int i = 0; i < cellCount; i++)
		{
			int
				col = indexToColumn(i),
				row = indexToRow(i),
				color;
			if (fromGrid != 0)
				color = LevelConfig.getGridCell(col, row);
			else
			{
				// nextInt() may be negative, but a zero remainder still happens about once in
				// startRow draws. Roughly 1 cell in startRow is therefore skipped.
				if (startRow > 0 && random.nextInt() % startRow == 0)
					continue;

				color = randomColor();
				// From level 4 on, blocks (colour 8) appear outside the top row with a chance of 1
				// in max(2, 6/(level-3)). That is 1 in 6 at level 4, 1 in 3 at level 5, and 1 in 2
				// from level 6. countConnected() keeps block clusters under four cells. The 8 it
				// writes into the empty cell is overwritten below.
				if (row > 0
					&&
					level >= 4
					&&
					random.nextInt() % Math.max(2, 6 / (level - 3)) == 0
					&&
					countConnected(8, col, row) < 4)
				{
					color = 8;
				}
			}
			cells[i].color = color;
		}
	}

	/** Fills the Nth first rows in board. */
	public final void initBoard(int n)
	{
		// leave some cells empty at first
		fillBoard(n, 11);

		// if detached snoods are found, fill the board again without empty cells
		if (dropOrphans() > 0)
		{
			clearCells();
			fillBoard(n, 0);
		}

		clearBursts();
		clearFlags();
	}

	public final void startBanner()
	{
		bannerFrame = 1;
		backBuffer.markDirty(256);
	}

	public final void gameOver()
	{
		Snood.playSound(Snood.skullSound);
		state = GAME_OVER;
		// update() calls handleGameOver() once this 2000 ms timer expires.
		timer.reset(2000L);

		clearCommands(CMD_TYPE_NONE);
		pendingScore = 0;
		backBuffer.markDirty(144);
	}

	public final void drawFallingCells(Graphics graphics)
	{
		int
			x = graphics.getClipX(),
			y = graphics.getClipY(),
			width = graphics.getClipWidth(),
			height = graphics.getClipHeight();

		// Falling snoods are clipped to the board area 3,38 with size 170x121.
		graphics.clipRect(3, 38, 170, 121);
		for (int i = 0; i < 180; i++)
			if (cells[i].faller.spriteIndex > 0)
				cells[i].faller.paintAnimated(graphics);
		graphics.setClip(x, y, width, height);
	}

	/** Draws the robots. */
	public final void drawMovers(Graphics graphics)
	{
		int i = 0;
		do
			movers[i].paint(graphics);
		while (++i < 5);
	}

	public final void drawStaticCells(Graphics graphics)
	{
		int i = 0;
		do
		{
			int
				col = indexToColumn(i),
				row = indexToRow(i);

			if (cells[i].burstColor > 0 && row < 11 - dangerBar.getCount())
				fillCell(graphics, snoodColor, col, row);
			if (cells[i].faller.spriteIndex > 0)
				fillCell(graphics, snoodColor, col, row);
		}
		while (++i < 180);
	}

	public final void updateBursts()
	{
		int i = 0;
		do
			if (cells[i].faller.spriteIndex > 0)
				cells[i].faller.move();
		while (++i < 180);
	}

	public final void drawBursts(Graphics graphics)
	{
		int i = 0;
		do
			if (cells[i].faller.spriteIndex > 0)
				cells[i].faller.paintTrail(graphics);
		while (++i < 180);
	}

	public final void drawPendingScore(Graphics graphics)
	{
		int
			x = 35,
			width = 75,
			left = x - width / 2;

		graphics.setFont(Screen.fontBoldMedium);
		// The area is cleared even when there is no score to show. Black text with a blue copy
		// shifted 1 pixel gives an outlined look.
		int y = 171 - graphics.getFont().getHeight() / 2;
		graphics.setColor(bgColor);
		graphics.fillRect(left, y, width, graphics.getFont().getHeight());
		if (pendingScore <= 0L)
			return;

		String text = "+" + pendingScore;
		graphics.setColor(0);
		graphics.drawString(text, x, y, Graphics.HCENTER | Graphics.TOP);
		graphics.setColor(255);
		graphics.drawString(text, x + 1, y, Graphics.HCENTER | Graphics.TOP);
	}

	/**
	 * Fills the six neighbour slots: 0 and 1 are the row above, 2 and 3 the row below, 4 and 5
	 * left and right. Odd rows are shifted half a cell right, so their diagonal columns are col
	 * and col+1 rather than col-1 and col. For example, col 4 on even row 2 has diagonals in
	 * columns 3 and 4. The results may lie off the board; callers must check isValidNeighbor()
	 * before indexing cells.
	 */
	public final void computeNeighbors(int col, int row)
	{
		int i = 0;
		do
		{
			neighborCols[i] = neighborCols[i + 2] = col + i + (row % 2 == 0 ? -1 : 0);
			neighborRows[i] = row - 1;
			neighborRows[i + 2] = row + 1;
		}
		while (++i < 2);

		neighborCols[4] = col - 1;
		neighborCols[5] = col + 1;
		neighborRows[4] = neighborRows[5] = row;
	}

	/**
	Makes a flood from the snoods of the top row and drops the snoods it does not reach.
	@return the number of dropped snoods
	*/
	public final int dropOrphans()
	{
		int n = 0;
		int start = -1;
		int end = -1;
		clearFlags();

		int col = 0;

		// Seeds the queue with every occupied cell of row 0, whose indices equal their columns.
		do
		{
			if (cells[col].color > 0)
			{
				if (end < 0)
				{
					start = col;
					end = col;
				}
				else
				{
					cells[start].next = col;
					start = col;
				}
				cells[col].visited = true;
			}
		}
		while (++col < 15);

		// Walks the queue while appending unvisited occupied neighbours to its tail, so the loop
		// ends when no new cell is reached. With an empty top row, end stays -1 and nothing is
		// visited.
		for (int i = end; i >= 0; i = cells[i].next)
		{
			computeNeighbors(indexToColumn(i), indexToRow(i));
			int j = 0;
			do
				if (isValidNeighbor(j))
				{
					int neighborIndex = cellIndex(neighborCols[j], neighborRows[j]);
					if ( ! cells[neighborIndex].visited && cells[neighborIndex].color > 0)
					{
						cells[neighborIndex].visited = true;
						cells[start].next = neighborIndex;
						start = neighborIndex;
					}
				}
			while (++j < 6);
		}

		int i = 0;
		do
		{
			if ( ! cells[i].visited && cells[i].color > 0)
			{
				n++;
				int
					col1 = indexToColumn(i),
					row1 = indexToRow(i);

				// An unreached snood leaves the grid and becomes a falling sprite at the same cell.
				// Every other cell's faller is cleared below.
				cells[i].faller.launch(col1, row1, cells[i].color);
				cells[i].color = 0;
				hideMoversAt(col1, row1);
			}
			else
				cells[i].faller.spriteIndex = 0;
		}
		while (++i < 180);
		return n;
	}

	/**
	Moves the snoods marked by the last flood from the grid to the exploding cells.
	*/
	public final void burstMatched()
	{
		int i = 0;
		do
		{
			if (cells[i].color > 0 && cells[i].visited)
			{
				cells[i].burstColor = cells[i].color;
				cells[i].color = 0;
				hideMoversAt(indexToColumn(i), indexToRow(i));
			}
		}
		while (++i < 180);
	}

	/**
	Puts the colour on an empty cell and counts the connected cells of the same colour,
	marking them as visited.
	*/
	public final int countConnected(int color, int col, int row)
	{

		int i = cellIndex(col, row);
		if (color <= 0 || cells[i].color > 0)
			return 0;

		cells[i].color = color;
		clearFlags();
		cells[i].visited = true;
		int
			n = 1,
			start = i;

		for (i = start; i >= 0; i = cells[i].next)
		{
			computeNeighbors(indexToColumn(i), indexToRow(i));
			int j = 0;
			do
			{
				if (isValidNeighbor(j))
				{
					int neighborIndex = cellIndex(neighborCols[j], neighborRows[j]);
					if ( ! cells[neighborIndex].visited && cells[neighborIndex].color == color)
					{
						n++;
						cells[neighborIndex].visited = true;
						cells[start].next = neighborIndex;
						start = neighborIndex;
					}
				}
			}
			while (++j < 6);
		}
		return n;
	}

	public final int countSnoods()
	{
		int n = 0;
		for (int i = 0; i < 180; i++)
			if (cells[i].color > 0)
				n++;
		return n;
	}

	public final void drawScene(Graphics graphics)
	{
		cannon.paintGun(graphics);
		queue.drawTransition(graphics);

		if (state == BALL_FLYING && pendingAction == 0)
			drawMovers(graphics);

		if (state == EVANESCING)
		{
			if (comboCount <= 3)
				drawCells(graphics, comboCount);
			drawBursts(graphics);
			drawFallingCells(graphics);
			drawMovers(graphics);
		}

		if (state == GAME_OVER)
			drawGrid(graphics);

		queue.drawSlide(graphics);
		cannon.paint(graphics);
		queue.drawNext(graphics);
		queue.drawCurrent(graphics);
	}

	public final void drawGrid(Graphics graphics)
	{
		int k = 0;
		do
		{
			if (cells[k].color > 0)
			{
				int
					face = cells[k].color,
					row;
				boolean blinking = false;

				if (state == GAME_OVER)
				{
					face = 8;
					// About one snood in three is drawn blinking, and only during the first half
					// of each second. The choice is redrawn every frame.
					blinking = randomBelow(3) == 0 && System.currentTimeMillis() % 1000L < 500L;
				}
				row = indexToRow(k);
				drawFace(graphics, face, blinking, indexToColumn(k), row);
			}
		}
		while (++k < 180);
	}

	public final void drawStatusBar(Graphics graphics)
	{
		int
			x = 2,
			y = 3,
			width = 173 - x,
			height = 17;

		graphics.setColor(0, 0, 180);
		graphics.fillRect(x, y, width, height);
		graphics.setColor(0, 0, 255);
		graphics.drawRect(x, y, width, height);

		// pad the score with zeros to 7 digits
		String zeros = "";
		long score = Screen.midlet.bestScores.getPoints();
		int digits = 7;
		long limit = 10L;
		for (int i = 0; i < digits - 1; i++)
		{
			if (score < limit)
				zeros = zeros + "0";
			limit *= 10L;
		}
		String text = zeros + score;
		int middle = height / 2 + 2;
		graphics.setColor(0xFAFA00);
		graphics.setFont(Screen.fontBoldMedium);
		Screen.drawText(graphics, text, x + 3, y + middle, Graphics.VCENTER | Graphics.LEFT, graphics.getFont().getHeight());
		Screen.drawOutlinedText(graphics, LevelConfig.getLevelTitle(false), 0xFAFA00, 0xFA9600, true, x + width - 2, y + middle, Graphics.VCENTER | Graphics.RIGHT, graphics.getFont().getHeight());
		graphics.setColor(0);
		graphics.drawRect(x, y, width, height);
	}

	public static void drawMessage(Graphics graphics, String message)
	{
		int
			screenW = Screen.screenWidth,
			screenH = Screen.screenHeight,
			centerX = screenW / 2,
			centerY = screenH / 2,
			width = 2 * screenW / 3,
			height = screenH / 2,
			x = centerX - width / 2,
			y = centerY - height / 2;

		Screen.drawBox(graphics, x, y, width, height, 0xFFFFFF, 0x200000, 0x400000);
		graphics.setColor(0);
		graphics.drawRect(x, y, width - 3, height - 3);
		graphics.setColor(0x0619CF);
		graphics.setFont(Screen.fontBoldMedium);
		Screen.drawText(graphics, message, x + width / 2, y + height / 2, Graphics.HCENTER | Graphics.VCENTER, graphics.getFont().getHeight());
	}

	public final boolean allBurstsDone()
	{
		int i = 0;
		do
		{
			if (cells[i].faller.spriteIndex > 0 && cells[i].faller.isInsideField())
				return false;
		}
		while (++i < 180);

		return true;
	}


	public final synchronized void paint(Graphics graphics)
	{
		graphics.setClip(0, 0, Screen.screenWidth, Screen.screenHeight);

		// After a full redraw from the back buffer, both soft keys are enabled again.
		if (backBuffer.renderDirty())
		{
			backBuffer.drawAll(graphics);
			rightEnabled = true;
			leftEnabled = true;
		}

		if (state == READY)
		{
			// skip drawing movers while turning the cannon
			if (cannon.turnDirection == 0 && animTimer.isExpired())
				drawMovers(graphics);

			// Erases the previous aim marker from the back buffer before drawAimer() moves the
			// cursor.
			drawCursor(graphics);
			drawScene(graphics);
			if (showAim)
				drawAimer(graphics);
		}

		if (state == BALL_FLYING)
		{
			shot.paintTrail(graphics);
			drawScene(graphics);
			shot.paint(graphics);
		}

		if (state == EVANESCING)
			drawScene(graphics);

		if (state == POST_END_LEVEL)
			drawScoreScreen(graphics);

		if (state == GAME_OVER)
		{
			drawCursor(graphics);
			drawScene(graphics);
		}
		if (drawHint(graphics))
		{
			backBuffer.markDirty(512);
		}
	}

	public final void drawCursor(Graphics graphics)
	{
		int
			x = columnToX(cursor.col, cursor.row),
			y = rowToY(cursor.row);

		backBuffer.drawClipped(graphics, x, y, 11, 11);
	}

	/** Marks the cell where a shot fired at the current angle would land. */
	public final void drawAimer(Graphics graphics)
	{
		// Steps a trial shot to its landing cell on every frame; cursor then keeps that cell for
		// the next drawCursor().
		cursor.setShot(cannon.getAngle(), 1);
		while ( ! cursor.tryLand())
			cursor.move();

		int
			x = columnToX(cursor.col, cursor.row),
			y = rowToY(cursor.row);

		graphics.setColor(0);
		graphics.drawRect(x, y, 10, 10);
	}

	public final void drawScoreScreen(Graphics graphics)
	{
		// fill area
		graphics.setColor(0);
		graphics.fillRect(2, 37, 171, 122);
		String[] strings = new String[3];

		strings[0] = Snood.levelBonusLabel + ":  " + levelBonus;
		strings[1] = Snood.shotsLabel + ":  " + shots;
		strings[2] = Snood.shotBonusLabel + ":  " + shotBonus;

		final int borderWidth = (compact ? - 4 : 0);
		int
			h = graphics.getFont().getHeight(),
			totalHeight = 0,
			deltaY = 0;

		for (int i = 0; i < strings.length; i++)
		{
			deltaY = 1 + borderWidth;
			totalHeight += (h + 1) * (1 + countChar(strings[i], '\n')) + deltaY;
		}

		// Centres the block on y = 98. The gap after the last line is not counted.
		int y = 98 - (totalHeight - deltaY) / 2;
		// Reveals one more line each time comboCount advances, which update() does about once a
		// second.
		int imax = Math.min(comboCount + 1, strings.length);
		graphics.setFont(Screen.fontBoldMedium);
		for (int i = 0; i < imax; i++)
		{
			deltaY = 1 + borderWidth;
			graphics.setColor(0xFFFFFF);
			drawOutlinedText(graphics, strings[i], 0xFAFA00, 0xFFFFFF, false, 88, y, Graphics.HCENTER | Graphics.TOP, h + 1);
			y += (h + 1) * (1 + countChar(strings[i], '\n')) + deltaY;
		}

		for (int i = 0; i < spares.length; i++)
			spares[i].paintAnimated(graphics);

		if (bonusTimer.timeout > 0)
		{
			drawMessage(graphics, Snood.savedLabel);
			if (Screen.midlet.pendingSave)
				saveRequested = true;
		}
	}

	public final boolean updateMovers()
	{
		boolean refresh = false;
		int i = 0;
		do
			if (movers[i].updateAnimation())
				refresh = true;
		while (++i < 5);

		// An empty board returns early, which also keeps randomBelow() from receiving 0.
		int count = countSnoods();
		// no need to make the robot move
		if (count == 0)
			return refresh;

		/*
		The code below puts an idle robot on a randomly chosen snood.
		*/
		int
			chosenIndex = randomBelow(count),
			crtIndex = 0,
			row = -1,
			col = -1,
			faceColor = 0;

		for (i = 0; i < 180; i++)
		{
			if (cells[i].color > 0)
			{
				if (crtIndex == chosenIndex)
				{
					faceColor = cells[i].color;
					col = indexToColumn(i);
					row = indexToRow(i);
					break;
				}
				crtIndex++;
			}
		}

		// Only the first hidden mover is considered. If another visible mover already sits on the
		// chosen cell, no mover is placed this tick.
		for (i = 0; i < 5; i++)
		{
			if (movers[i].visible)
				continue;

			for (int k = 0; k < 5; k++)
			{
				// do not add a mover on another mover's cell
				if (i != k && movers[k].visible && col == movers[k].col && row == movers[k].row)
					return refresh;
			}
			movers[i].setCell(col, row, faceColor);
			refresh = true;
			return refresh;
		}
		return refresh;
	}

	public final void update()
	{
		// Set by drawScoreScreen() while the prompt is shown and a save is pending. It is acted on
		// here, outside paint().
		if (saveRequested)
		{
			Screen.midlet.savePendingGame();
			saveRequested = false;
		}

		updateMovers();

		if (bannerFrame > 0)
		{
			bannerFrame++;
			if (bannerFrame > 7)
				bannerFrame = 0;
			backBuffer.markDirty(256);
		}

		if (state == READY)
		{
			animTimer.getElapsed();

			queue.advanceState();
			cannon.update();
			return;
		}

		if (state == BALL_FLYING)
		{
			queue.advanceState();

			// the shot made a match
			if (pendingAction == 1)
			{
				pendingAction = 0;
				backBuffer.markDirty(120);

				beginDropPhase();
				return;
			}
			// a new line of blocks was added
			if (pendingAction == 2)
			{
				pendingAction = 0;
				backBuffer.markDirty(1);

				if (hasSnoodsAtDangerRow())
					gameOver();
				else
					setReadyState();

				return;
			}

			// Moves the shot one step when timer.tryStart(30L) allows it. When advance() returns
			// false, the shot has landed and is resolved.
			if (timer.tryStart(30L))
			{
				if ( ! shot.advance())
                            {
                                Snood.stopSound();

				resolveShot();
                            }

			}
		}
		else if (state == EVANESCING)
		{
			queue.advanceState();
			updateBursts();

			// comboCount doubles as the burst frame. Frames 0..2 draw boomsImage and 3 means
			// finished.
			if (timer.tryStart(70L))
			{
				comboCount++;
				if (comboCount >= 3)
					comboCount = 3;

				if (comboCount >= 3 && allBurstsDone())
				{
					Snood.stopSound();

					clearBursts();
					// Must precede the danger-row check, since hasSnoodsAtDangerRow() reads the
					// count that dangerBar keeps.
					if (dangerBar.completeIfFull())
						backBuffer.markDirty(1);
					if (hasSnoodsAtDangerRow())
					{
						gameOver();
						return;
					}
					if (countSnoods() == 0)
					{
						backBuffer.markDirty(1);
						// board cleared
						startEndScreen();
						return;
					}
					backBuffer.markDirty(256);
					setReadyState();
					return;
				}
			}
		}
		else if (state == POST_END_LEVEL)
		{
			if (bonusTimer.timeout == 0L && timer.tryStart(1000L))
			{
				comboCount++;
				// The OK command appears on the second one-second tick.
				if (comboCount == 2)
				{
					addCommand(Snood.cmdOk);
					backBuffer.markDirty(128);
				}
			}
			if (comboCount >= 5)
				comboCount = 5;

			if (bonusTimer.timeout > 0L && bonusTimer.isExpired())
			{
				bonusTimer.timeout = 0L;
				backBuffer.markDirty(256);
			}

			if (restartPending)
			{
				startLevel(false);
				return;
			}
		}
		else if (state == GAME_OVER && timer.isExpired())
			Screen.midlet.handleGameOver();
	}

	public final void resumeGame()
	{
		startBanner();
		timer.resume();
		bonusTimer.resume();
		cannon.stopTurning();
	}

	public final void showNotify()
	{
		resumeGame();
	}

	public final void beginDropPhase()
	{
		state = EVANESCING;
		comboCount = 0;
		timer.reset();
	}

	public final void startEndScreen()
	{
		Snood.playSound(Snood.levelSound);
		state = POST_END_LEVEL;
		comboCount = 0;
		bonusTimer.timeout = 0L;
		clearCommands(CMD_TYPE_NONE);
		if (LevelConfig.mode == 2 || LevelConfig.mode == 1)
			addCommand(Snood.cmdContinue);

		// In modes 0 and 1 the level bonus is 1000 per level, for example 5000 at level 5.
		levelBonus = 1000L;
		if (LevelConfig.mode == 1 || LevelConfig.mode == 0)
			levelBonus *= LevelConfig.level;

		int maxShots;
		switch (LevelConfig.mode)
		{
		case 0:
		case 1:
			// For example, level 3 allows 140 shots and level 10 allows 1000.
			maxShots = LevelConfig.level < 10 ? 50 + 10 * LevelConfig.level * LevelConfig.level : 100 * LevelConfig.level;
			break;
		case 2:
			maxShots = 200;
			break;
		default:
			maxShots = 0;
			break;
		}
		// Unused shots score 100 each, with at least 100. For example, 140 - 40 = 100 unused shots
		// give 10000.
		shotBonus = maxShots - shots;
		if (shotBonus < 1L)
			shotBonus = 1L;
		shotBonus *= 100L;
		Screen.midlet.bestScores.addPoints(levelBonus + shotBonus);
		timer.reset(1000L);

		// places the spare snoods in a row centered on the shot
		int
			gap = 4,
			y = shot.getBottomY(),
			x = shot.getStartX() - 5 * (11 + gap);
		int i = 0;
		do
		{
			int color = randomColor();
			spares[i].setPosition(x, y, color);
			x += 11 + gap;
		}
		while (++i < 11);
		pendingScore = 0L;
		backBuffer.markDirty(152);
	}

	public final void clearCells()
	{
		int i = 0;
		do
		{
			cells[i].color = 0;
			cells[i].burstColor = 0;
			cells[i].visited = false;
			cells[i].next = -1;
			cells[i].faller.spriteIndex = 0;
		}
		while (++i < 180);
	}

	public final void show()
	{
		resumeGame();
		super.show();
	}

	public final void clearFlags()
	{
		int i = 0;
		do
		{
			cells[i].visited = false;
			cells[i].next = -1;
		}
		while (++i < 180);
	}

	public final boolean isMenuState()
	{
		return state == GAME_OVER || state == POST_END_LEVEL;
	}

	/*
	True if the cell is a valid neighbor.
	*/
	public final boolean isValidNeighbor(int i)
	{
		// The board is 15 columns by 12 rows, 180 cells.
		return neighborCols[i] >= 0 && neighborCols[i] < 15 &&
			neighborRows[i] >= 0 && neighborRows[i] < 12;
	}

	/** Chooses the color of the next snood from the ones left on the board. */
	public final int pickNextColor()
	{
		int
			maxCount = 10,
			fewCount = 6,
			count = countSnoods(),
			color = 0;

		// The next colour is drawn from the board only while 1 to 10 snoods remain.
		if (count != 0 && count <= maxCount)
		{
			int
				chosenIndex = randomBelow(count),
				n = 0;

			// With 6 or fewer snoods, the first colour found is used. If it appears at least twice
			// more, the first different colour is taken instead.
			if (count <= fewCount)
			{
				int i = 0;
				do
				{
					if (cells[i].color > 0)
					{
						if (color == 0)
							color = cells[i].color;
						else if (color == cells[i].color)
							n++;
					}
				}
				while (++i < 180);

				// the first color repeats; prefer another one
				if (n >= 2)
				{
					i = 0;
					do
					{
						if (cells[i].color > 0 && color != cells[i].color)
						{
							color = cells[i].color;
							break;
						}
					}
					while (++i < 180);
				}
			}
			else
			{
				int i = 0;
				do
				{
					if (cells[i].color > 0)
					{
						color = cells[i].color;
						if (n == chosenIndex)
							break;
						n++;
					}
				}
				while (++i < 180);
			}

			// Colours outside 1..7, such as blocks, never become shot colours.
			if (color <= 0 || color >= 8)
				color = randomColor();
			return color;
		}
		return randomColor();
	}

	public static int randomColor()
	{
		return 1 + randomBelow(LevelConfig.getColorCount());
	}

	public static int randomBasicColor()
	{
		return 1 + randomBelow(7);
	}

	public static int randomBelow(int n)
	{
		// n must be positive; zero throws ArithmeticException from the remainder.
		return Math.abs(random.nextInt()) % n;
	}

	/**
	 * Settles the shot that just landed. A group of at least minMatchSize() matching snoods scores
	 * and hands off to the drop phase through pendingAction 1. A shot that reaches the boundary
	 * without a match ends the game. Otherwise a full dangerBar hands off through pendingAction
	 * 2 to add a new line.
	 */
	public final void resolveShot()
	{
		int
			color = shot.getFrameIndex(),
			col = shot.getCol(),
			row = shot.getRow();
		long snoodSurplus = 0;
		long fallSurplus = 0;
		int n = countConnected(color, col, row);

		if (n >= minMatchSize())
		{
			// A group of n scores n*n+1, for example 3 snoods give 10 and 5 give 26.
			snoodSurplus = n * n + 1L;
			Screen.midlet.bestScores.addPoints(snoodSurplus);

			// Must run before dropOrphans(). That call begins with clearFlags() and would erase
			// the visited marks that countConnected() left on the matched group.
			burstMatched();
			int nOrphans = dropOrphans();
			if (nOrphans > 0)
			{
				Snood.playSound(Snood.fallSound);
				// Detached snoods score quadratically, for example 4 fallen snoods give 160.
				fallSurplus = nOrphans * nOrphans * 10;
				Screen.midlet.bestScores.addPoints(fallSurplus);
				dangerBar.decrease(nOrphans);
			}
			else
				Snood.playSound(Snood.evanesceSound);

			pendingScore += snoodSurplus + fallSurplus;
			pendingAction = 1;
			return;
		}

		// current game is OVER
		if (shot.reachedBoundary())
		{
			backBuffer.markDirty(2);
			gameOver();
			return;
		}

		if (dangerBar.completeIfFull())
		{
			// new line of blocks
			Snood.playSound(Snood.skullSound);
			pendingAction = 2;
			return;
		}
		backBuffer.markDirty(4);
		setReadyState();
	}

	/**
	 * Throws when object is null. Returns false when advanceLoading() asks the caller to stop for
	 * now.
	 */
	public final boolean checkLoaded(Object object, String step) throws Exception
	{
		if (object == null)
			throw new Exception();
		return Screen.midlet.updateLoading(false);
	}

	/**
	 * Each step is created only while null, so a call that returned early can be repeated and
	 * continues where it stopped.
	 */
	public final void loadObjects() throws Exception
	{
		if (dangerBar == null)
			dangerBar = new ComboBar(this);
		if ( ! checkLoaded(dangerBar, "3.1"))
			return;

		if (shot == null)
			shot = new ShotBubble(this);
		if ( ! checkLoaded(shot, "3.2"))
			return;

		if (queue == null)
			queue = new QueuePanel(this);
		if ( ! checkLoaded(queue, "3.4"))
			return;

		if (backBuffer == null)
			backBuffer = new BackBuffer(this);
		if ( ! checkLoaded(backBuffer, "3.5"))
			return;

		if (cursor == null)
			cursor = new ShotBubble(this);
		if ( ! checkLoaded(cursor, "3.6"))
			return;
	}

	/**
	Creates the cells and the sprites and loads the images.
	*/
	public final void loadImages() throws Exception
	{
		if (neighborCols == null)
			neighborCols = new int[6];
		if (neighborRows == null)
			neighborRows = new int[6];

		if (cells == null)
			cells = new Launcher[180];
		int i = 0;
		do
		{
			if (cells[i] == null)
				cells[i] = new Launcher(this);
			if ( ! checkLoaded(cells[i], "1.1"))
				return;
		}
		while (++i < 180);

		if (movers == null)
			movers = new AnimatedSprite[5];
		if (spares == null)
			spares = new AnimatedSprite[11];

		i = 0;
		do
		{
			if (movers[i] == null)
				movers[i] = new AnimatedSprite(this);
			if ( ! checkLoaded(movers[i], "1.2"))
				return;
		}
		while (++i < 5);

		i = 0;
		do
		{
			if (spares[i] == null)
				spares[i] = new AnimatedSprite(this);
			if ( ! checkLoaded(spares[i], "1.3"))
				return;
		}
		while (++i < 11);

		if (boomsImage == null)
			boomsImage = Image.createImage("/booms.png");
		if ( ! checkLoaded(boomsImage, "1.4"))
			return;

		if (robotImage == null)
			robotImage = Image.createImage("/robot.png");
		if ( ! checkLoaded(robotImage, "1.5"))
			return;

		if (blockImage == null)
			blockImage = Image.createImage("/block.png");
		if ( ! checkLoaded(blockImage, "1.6"))
			return;
	}


	public final void loadFaceImages() throws Exception
	{
		if (facesImage == null)
			facesImage = Image.createImage("/faces.png");
		if ( ! checkLoaded(facesImage, "2.1"))
			return;

		if (cannon == null)
			cannon = new Cannon(this);
		if ( ! checkLoaded(cannon, "2.2"))
			return;
	}
}
