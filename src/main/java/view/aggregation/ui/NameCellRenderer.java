/*
 * Renders each list entry as the bare full name of an Item2, without the trailing spaces
 * AttributeCellRenderer adds, and keeps the default selection styling.
 */
package view.aggregation.ui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import app.model.Item2;

final class NameCellRenderer extends DefaultListCellRenderer {
    NameCellRenderer(AggregationEditor aggregationeditor) {
    }

    public final Component getListCellRendererComponent(JList jlist, Object obj, int i, boolean flag,
            boolean flag1) {
        super.getListCellRendererComponent(jlist, obj, i, flag, flag1);
        // The cast is unchecked, so only Item2 values may be in the list.
        setText(((Item2) obj).getFullName());
        return this;
    }
}
