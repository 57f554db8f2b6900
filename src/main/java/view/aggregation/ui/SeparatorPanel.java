/*
 * Paints a white panel with a horizontal line one third of the way down, and draws an image
 * centred just above that line when one is set.
 */
package view.aggregation.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public final class SeparatorPanel extends JPanel {
	private BufferedImage image;

	public SeparatorPanel() {
		image = null;
		setOpaque(true);
		setBackground(Color.WHITE);
		setPreferredSize(new Dimension(50, 100));
	}

	public final void paintComponent(Graphics graphics) {
		// The integer division runs before the widening, so a 100-pixel-high panel gives 33, not
		// 33.33.
		double d = getHeight() / 3;
		graphics.drawLine(0, (int) d, (int) getWidth(), (int) d);
		// Example: with the line at 33 and a 20-pixel-high image, the image's top is at 33 - 22 =
		// 11, leaving a small gap above the line.
		if (image != null)
			graphics.drawImage(image, (int) ((getWidth() - image.getWidth()) / 2),
					(int) (d - ((double) image.getHeight() * 1.1D)), null);
		setBackground(Color.WHITE);
	}
}
