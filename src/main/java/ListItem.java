/*
 * Holds one list row: its text, an optional icon drawn to the left, and a font. init sets the
 * fields, falling back to Screen.fontBoldLarge and to a size measured from the unwrapped text.
 * setWidth rewraps the text to a given row width and recomputes the height. paintItem draws the
 * icon, then the text box, highlighted when the row is selected.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ListItem {
	
	public String text = null;
	/**
	 * Unwrapped text, kept so that each rewrap starts from the source and not from already wrapped
	 * text.
	 */
	public String originalText = null;
	
	public Image icon = null;
	public Font font = null;
	
	/** width of the text area */
	public int width;
	/** height of the text area */
	public int height;
	
	public final int getTextHeight() {
		// One font line for each newline plus one, so "a\nb" is two lines tall.
		return font.getHeight() * (Screen.countChar(text, '\n') + 1);
	}
	
	public final int getItemHeight() {
		// A row with an icon is at least the icon's height plus 2 pixels.
		return icon == null ?  
			height : 
			Math.max(height, icon.getHeight() + 2);
	}
	
	public final int getItemWidth() {
		return icon == null ?  
			width : 
			width + icon.getWidth() + 2;
	}

	public final void paintItem(Graphics g, int x, int y, boolean selected) {
		if (icon != null) {
			g.setColor(0xffffff);
			g.fillRect(x, y, getItemWidth(), getItemHeight());
			g.drawImage(icon, x + 1, y + getItemHeight() / 2, Graphics.LEFT | Graphics.VCENTER);
			x += icon.getWidth() + 2;
		}
		// center the text area vertically within the item
		y += (getItemHeight() - height) / 2;
		g.setFont(font);
		if (selected) {
			Screen.drawBox(g, x, y, width, height, 0x100030, 0xc8c8c8, 0x1e1e1e);
		} else {
			g.setColor(0xffffff);
			g.fillRect(x, y, width, height);
		}
		g.setColor(selected ? 0xffff00 : 0x000000);
		Screen.drawText(g, text, x + 1, y + (height - getTextHeight()) / 2 + 2, Graphics.TOP|Graphics.LEFT, font.getHeight());
	}
	
	public ListItem() {
		init("", null, 0, 0, null, false);
	}
	
	public ListItem(String text, Image icon) {
		init(text, icon, 0, 0, null, false);
	}
	
	/**
	 * The icon's width plus 2 is taken off the row width. The text wraps 4 pixels narrower than
	 * what remains, and the height is the text height plus 5. A 120-pixel row with a 16-pixel icon
	 * leaves 102, wrapping at 98.
	 */
	public final void setWidth(int width) {
		this.width = width;
		if (icon != null) {
			this.width -= icon.getWidth() + 2;
		}
		this.text = ScrollPane.wrapText(this.originalText, this.width - 4, font);
		this.height = getTextHeight() + 5;
	}

	public final void init(String text, Image icon, int width, int height, Font font, boolean updateSize) {
		this.text = text;
		if (this.text == null) this.text = "";
		this.originalText = this.text;
		this.icon = icon;
		this.font = font;
		if (this.font == null) this.font = Screen.fontBoldLarge;
		this.width = width;
		this.height = height;
		// A missing width or height defaults to the unwrapped text's size plus 2 pixels.
		if (this.width <= 0) this.width = this.font.stringWidth(this.text) + 2;
		if (this.height <= 0) this.height = getTextHeight() + 2;
		if (updateSize) setWidth(this.width);
	}
}
