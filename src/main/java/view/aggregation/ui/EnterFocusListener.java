/*
 * Moves focus to the next component when Enter is typed in a text field. All other keys are left
 * to the field.
 */
package view.aggregation.ui;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

final class EnterFocusListener implements KeyListener {
	EnterFocusListener(AggregationEditor aggregationeditor) {
	}

	public final void keyPressed(KeyEvent keyevent) {
	}

	public final void keyReleased(KeyEvent keyevent) {
	}

	public final void keyTyped(KeyEvent keyevent) {
		JTextField jtextfield;
		// The event source must be a JTextField, since the cast is unchecked.
		String s = (jtextfield = (JTextField) keyevent.getSource()).getText().trim();
		if (keyevent.getKeyChar() != '\b' && keyevent.getKeyChar() != '\n' && keyevent.getKeyChar() != ' '
				&& keyevent.getKeyChar() != '\033')
			new StringBuilder(String.valueOf(s)).append(keyevent.getKeyChar());
		// In keyTyped, Swing reports Enter as the character '\n'.
		if (keyevent.getKeyChar() == '\n')
			jtextfield.transferFocus();
	}
}
