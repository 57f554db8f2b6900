/*
 * When a text field loses focus, stores its whole-number value at the aggregation's lower guard
 * through the editor's settings controller.
 */
package view.aggregation.ui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

final class SecondValueFocusListener implements FocusListener {
	SecondValueFocusListener(AggregationEditor aggregationeditor) {
		owner = aggregationeditor;
	}

	public final void focusGained(FocusEvent focusevent) {
	}

	public final void focusLost(FocusEvent focusevent) {
		JTextField jtextfield;
		String s = (jtextfield = (JTextField) focusevent.getSource()).getText().trim();
		// A field that is blank after trimming stores null at the lower guard.
		if (s.equals("")) {
			owner.getSettings().setAttributeIndex(owner.aggregation, owner.aggregation.getLowerGuard(), null);
			return;
		} else {
			try {
				// For "42" this stores Integer 42. Input such as "4.2", "abc" or a number beyond
				// int range throws NumberFormatException, so nothing is stored and the field is
				// reset to the guard's current text.
				Integer integer = new Integer((new StringBuilder(String.valueOf(Integer.parseInt(s)))).toString());
				owner.getSettings().setAttributeIndex(owner.aggregation, owner.aggregation.getLowerGuard(), integer);
				return;
			} catch (NumberFormatException numberformatexception) {
				jtextfield.setText((new StringBuilder(String.valueOf(owner.aggregation.guardText(owner.aggregation
						.getLowerGuard())))).toString());
			}
			return;
		}
	}

	private AggregationEditor owner;
}
