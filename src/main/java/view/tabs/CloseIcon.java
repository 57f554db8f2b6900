/*
 * Draws a 14-pixel square with an X as a tab's close button, optionally followed by a wrapped
 * icon. It records where it was last painted, so getBounds can report the clickable area;
 * getBounds is only meaningful after a paint.
 */
package view.tabs;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;

final class CloseIcon implements Icon {

	private int		originX;
	private int		originY;
	private int		width;
	private int		height;
	private Icon	icon;

	public CloseIcon(final Icon fileIcon) {
		icon = fileIcon;
		width = 16;
		height = 16;
	}

	public final void paintIcon(final Component c, final Graphics g,
	final int x, final int y) {
		originX = x;
		originY = y;

		Color col = g.getColor();

		g.setColor(Color.black);
		// The box starts 2 pixels below y and spans x to x+13, inside the 16x16 area that width
		// and height give.
		int y_p = y + 2;
		g.drawLine(x + 1, y_p, x + 12, y_p);
		g.drawLine(x + 1, y_p + 13, x + 12, y_p + 13);
		g.drawLine(x, y_p + 1, x, y_p + 12);
		g.drawLine(x + 13, y_p + 1, x + 13, y_p + 12);
		g.drawLine(x + 3, y_p + 3, x + 10, y_p + 10);
		g.drawLine(x + 3, y_p + 4, x + 9, y_p + 10);
		g.drawLine(x + 4, y_p + 3, x + 10, y_p + 9);
		g.drawLine(x + 10, y_p + 3, x + 3, y_p + 10);
		g.drawLine(x + 10, y_p + 4, x + 4, y_p + 10);
		g.drawLine(x + 9, y_p + 3, x + 3, y_p + 9);
		g.setColor(col);
		if (icon != null) {
			// A wrapped icon is drawn just right of the 16-pixel close area.
			icon.paintIcon(c, g, x + width, y_p);
		}
	}

	public final int getIconWidth() {
		// With a wrapped icon 16 wide the reported width is 32; without one it is 16.
		return width + (icon != null ? icon.getIconWidth() : 0);
	}

	public final int getIconHeight() {
		return height;
	}

	public final Rectangle getBounds() {
		return new Rectangle(originX, originY, width, height);
	}
}
