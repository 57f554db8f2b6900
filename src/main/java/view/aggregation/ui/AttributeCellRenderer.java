/*
 * Renders each list entry as the full name of an Item2 followed by five spaces, keeping the
 * default selection and focus styling.
 */
package view.aggregation.ui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import app.model.Item2;

final class AttributeCellRenderer extends DefaultListCellRenderer {
	AttributeCellRenderer(AggregationEditor aggregationeditor) {
	}

	public final Component getListCellRendererComponent(JList jlist, Object obj, int i, boolean flag,
			boolean flag1) {
		super.getListCellRendererComponent(jlist, obj, i, flag, flag1);
		// The cast is unchecked, so the list may hold only Item2 values.
		setText(((Item2) obj).getFullName() + "     ");
		return this;
	}
}
