package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A box of text wrapped to its width, scrolled a line or a page at a time.
 */
public final class ListMenu {
	private static final int[] ANCHORS = { Graphics.LEFT, Graphics.HCENTER, Graphics.RIGHT };

	private Vector lines = new Vector();
	private Font font;
	private int x, y, width, height, lineGap;
	private int color, alignment;
	private int first;
	private byte pageMode;

	/**
	 * Breaks text into lines at '\n' and wherever the next character would pass the width.
	 */
	public void setText(String text, Font font, int x, int y, int width, int height, int lineGap) {
		this.font = font;
		this.width = width;
		this.height = height;
		this.lineGap = lineGap;
		setPosition(x, y);
		first = 0;
		lines.removeAllElements();
		StringBuffer line = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\n' || line.length() > 0 && font.stringWidth(line.toString()) + font.charWidth(c) > width) {
				lines.addElement(line.toString());
				line.setLength(0);
			}
			if (c != '\n') {
				line.append(c);
			}
		}
		if (line.length() > 0) {
			lines.addElement(line.toString());
		}
	}

	public void draw(Graphics g) {
		g.setFont(font);
		g.setColor(color);
		int lineX = x + width * alignment / 2;
		for (int i = first, row = 0; i < lines.size() && row < rows(); i++, row++) {
			g.drawString((String) lines.elementAt(i), lineX, y + row * (font.getHeight() + lineGap),
					Graphics.TOP | ANCHORS[alignment]);
		}
	}

	/** Lines that fit in the box. */
	private int rows() {
		return Math.max(1, height / (font.getHeight() + lineGap));
	}

	public void setTextColor(int color) {
		this.color = color;
	}

	/**
	 * 0 left, 1 centre, 2 right.
	 */
	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setLineGap(int lineGap) {
		this.lineGap = lineGap;
	}

	/**
	 * 1 scrolls a box's worth of lines at a time, 0 one line.
	 */
	public void setPageMode(byte mode) {
		pageMode = mode;
	}

	private int step() {
		return pageMode == 1 ? rows() : 1;
	}

	public void scrollUp() {
		if (canScrollUp()) {
			first = Math.max(0, first - step());
		}
	}

	public void scrollDown() {
		if (canScrollDown()) {
			first += step();
		}
	}

	public boolean canScrollUp() {
		return first > 0;
	}

	public boolean canScrollDown() {
		// a box with no text yet has no font to measure by
		return lines.size() > first && first + rows() < lines.size();
	}
}
