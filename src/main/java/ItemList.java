/*
 * Shows a vertical list of ListItem rows inside a ScrollPane and moves a single selection with the
 * up and down keys. Items sit in an array that grows by one copy per insert, and each new item is
 * wrapped to listWidth. Scrolling keeps an anchor and a direction: going forward the anchor is the
 * top row, otherwise it is the bottom row. scrollTo flips the direction when the rows from the
 * anchor to the selection fill the list, and drawLines paints down or up from the anchor.
 * setLastKey moves at once; update then repeats the held key after 200 ms and every 50 ms after
 * that.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ItemList extends ScrollPane {
	public ListItem items[];
	
	public int selectedIndex = 0;
	public int anchorIndex = 0;
	public boolean forward = true;

	/**
	 * Sums item heights and stops as soon as they exceed listHeight, so with listHeight 100 and
	 * rows of 40 it stops at 120 and the list needs scrolling. The pane is reconfigured only when
	 * that need differs from the current scrollable flag.
	 */
	public final void updateScrollable() {
		int contentHeight = 0;
		for (int i = 0, n = getItemCount(); i < n; i++) {
			contentHeight += items[i].getItemHeight();
			if (contentHeight > listHeight) break;
		}		
		if (scrollable && contentHeight > listHeight) return;
		if (!scrollable && contentHeight <= listHeight) return;
		
		scrollable = !scrollable;
		lines = null;
		
		configure(title, titleFont, -1,
			originX, originY, width, height, outlined, scrollable);
		// Rows are rewrapped to whatever listWidth is after configure, so their heights match the
		// new layout.
		for (int i = 0, n = getItemCount(); i < n; i++) {
			items[i].setWidth(listWidth);
		}
	}
	
	public ItemList(String title) {
		setText(title, true, false);
		resetSelection();
	}
	
	public final void resetSelection() {
		selectedIndex = 0;
		anchorIndex = 0;
		forward = true;
	}
	
	public final ListItem getItem(int index) {
		// Returns null for an empty list or an index out of range, rather than throwing.
		return (items == null || index < 0 || index >= items.length) ? null : items[index];
	}
	
	/**
	 * Rejects a null item with false. An out-of-range index is clamped to the ends. When the
	 * insert lands at or before the selection, the selection shifts, so the same row stays
	 * selected: inserting at 1 into [A,B,C] with B selected gives [A,X,B,C] with index 2.
	 */
	public final boolean insertItem(int index, ListItem item) {
		if (item == null) return false;
		
		if (items == null) {
			// The first item starts a fresh selection at 0, scrolling forward.
			resetSelection();
			items = new ListItem[1];
			items[0] = item;
			items[0].setWidth(listWidth);
			return true;
		}
		
		if (index < 0) index = 0;
		if (index > items.length) index = items.length;

		ListItem oldItems[] = items;
		items = new ListItem[items.length + 1];
		
		for (int i = 0; i < index; i++) items[i] = oldItems[i];		
		items[index] = item;
		items[index].setWidth(listWidth);
		for (int i = index + 1; i < items.length; i++) items[i] = oldItems[i - 1];
		
		if (index <= selectedIndex) selectedIndex++;
		scrollTo(selectedIndex);

		return true;
	}
	
	public final void insertText(int index, String text, Image icon) {
		insertItem(index, new ListItem(text, icon));
	}
	
	/**
	 * Moves once right away, then arms key repeat with a 200 ms first delay measured from now.
	 */
	public final void setLastKey(int pressedKey) {
		lastKey = 0; moveScroll(pressedKey);
		repeatDelay = 200; 
		lastKeyTime = System.currentTimeMillis(); 
		lastKey = pressedKey; 
	}
	
	/**
	 * Once more than repeatDelay ms have passed since the last move, it repeats lastKey and drops
	 * the delay to 50 ms for the following repeats.
	 */
	public final void update() {
		if (System.currentTimeMillis() - lastKeyTime > repeatDelay) {
			repeatDelay = 50; 
			lastKeyTime = System.currentTimeMillis(); 
			moveScroll(lastKey);
		}		
	}
	
	public final void moveScroll(int keyCode) {
		boolean dirty = false;
		int gameKey = 0;
		
		try { 
			gameKey = getGameAction(keyCode); 
		} catch (Exception e) {
			// an unmapped key code leaves the game action at 0
		};
		
		// Use compatible action mapping of '2' instead of UP
		if (keyCode == Canvas.KEY_NUM2) gameKey = Canvas.UP;
		// And mapping of '8' instead of DOWN
		if (keyCode == Canvas.KEY_NUM8) gameKey = Canvas.DOWN;

		// UP and DOWN stop at the ends but still mark a repaint. Other actions leave the selection
		// alone, though scrollTo still clamps it.
		if (items != null) switch (gameKey) {
			case Canvas.UP: 
				if (selectedIndex > 0) selectedIndex--; 
				dirty = true;
				break;
			case Canvas.DOWN: 
				if (selectedIndex < items.length - 1) selectedIndex++; 
				dirty = true;
				break;
		}	
		scrollTo(selectedIndex);
		if (dirty) flushRepaint();
	}
	
	public final boolean appendItem(ListItem item) {
		return insertItem(items == null ? 0 : items.length, item);
	}
	
	/**
	 * Returns the new item's index, which is the last slot because appendItem inserts at the end.
	 */
	public final int appendText(String text, Image icon) {
		appendItem(new ListItem(text, icon));
		return getItemCount() - 1;
	}
	
	public final int getItemCount() {
		return items == null ? 0 : items.length;
	}
	
	/**
	 * Restarts the repeat timing, so the first repeat waits the longer 200 ms delay.
	 */
	public final void show() {		
		firstFrame = false;
		repeatDelay = 200;
		lastKeyTime = System.currentTimeMillis();
		super.show();
	}
	
	public final int getSelectedIndex() {
		return selectedIndex;
	}
	
	public final void selectIndex(int index, boolean notifyTarget) {
		scrollTo(index);
	}
	
	/**
	 * Clamps the index and the anchor into range. If the selection lies on the anchor's side of
	 * the view (at or above it going forward), the anchor just follows the selection. Otherwise it
	 * sums the heights from the anchor through the selection. If they reach listHeight, the
	 * direction flips and the selection becomes the anchor, pinned to the opposite edge. With rows
	 * of 30, listHeight 100 and anchor 0 going forward, selecting 3 sums 120, so the list turns
	 * backward with row 3 at the bottom.
	 */
	public final void scrollTo(int index) {
		if (items == null) {
			resetSelection();
			return;
		}
		if (index < 0) index = 0;
		if (index >= items.length) index = items.length - 1;
		
		if (anchorIndex < 0) anchorIndex = 0;
		if (anchorIndex >= items.length) anchorIndex = items.length - 1;
		
		this.selectedIndex = index;
		if ((forward && index <= anchorIndex) || (!forward && index >= anchorIndex)) {
			anchorIndex = index;
			return;
		}
		
		// height of the items between the anchor and the new selection
		int contentHeight = 0;
		int minIndex = anchorIndex;
		int maxIndex = index;
		if (!forward) {
			minIndex = index;
			maxIndex = anchorIndex;
		}
		for (int i = minIndex; i <= maxIndex; i++) {
			contentHeight += items[i].getItemHeight();
		}
		if (contentHeight >= listHeight) {
			forward = !forward;
			anchorIndex = index;
		}
	}
	
	/**
	 * Also records visibleStart and visibleEnd, the range of rows that fit completely. One more
	 * row past the edge is still painted.
	 */
	public final void drawLines(Graphics g) {
		int top = -1;
		int bottom = -1;
		int selectY = 0;
		
		visibleStart = -1;
		visibleEnd = -1;
		contentHeight = getItemCount() - 1;
		
		if (items != null) {
			int contentHeight = 0;

			// Going forward it paints from the anchor at listY downward. The first row that
			// overflows becomes bottom.
			if (forward) {
				top = anchorIndex;
				bottom = getItemCount() - 1;
				visibleStart = top;

				for (int i = top; i < getItemCount(); i++) {
					contentHeight += items[i].getItemHeight();
					if (contentHeight > listHeight) {
						bottom = i;
						break;
					}
					visibleEnd = i;
				}	
				// If the anchor row alone exceeds listHeight, visibleEnd would stay -1, so it
				// falls back to a range no smaller than the anchor itself.
				if (visibleEnd < 0) visibleEnd = Math.max(visibleStart, bottom - 1);

				selectY = listY;
				for (int i = top; i <= bottom; i++) {
					items[i].paintItem(g, listX, selectY, i == selectedIndex);
					selectY += items[i].getItemHeight();
				}
			} else {
				top = 0;
				bottom = anchorIndex;
				visibleEnd = bottom;
				
				for (int i = bottom; i >= 0; i--) {
					contentHeight += items[i].getItemHeight();
					if (contentHeight > listHeight) {
						top = i;
						break;
					}
					visibleStart = i;
				}
				if (visibleStart < 0) visibleStart = Math.min(visibleEnd, top + 1);
				
	
				// Going backward it paints upward from the bottom edge, so the anchor row sits
				// flush with the bottom of the list.
				selectY = listY + listHeight;
				for (int i = bottom; i >= top; i--) {
					selectY -= items[i].getItemHeight();
					items[i].paintItem(g, listX, selectY, i == selectedIndex);					
				}
			}
			return;
		}
	}	
}
