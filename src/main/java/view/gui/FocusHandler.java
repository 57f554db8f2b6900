/*
 * Registered as the frame's focus listener; both callbacks are empty, so focus changes trigger
 * nothing.
 */
package view.gui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class FocusHandler implements FocusListener {
    FocusHandler(MainFrame frame) {
    }

    public final void focusGained(FocusEvent e) {
	}

	public final void focusLost(FocusEvent e) {
	}
}
