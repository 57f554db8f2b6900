/*
 * Renders list entries with the default look, but replaces the text with getFullName when the
 * entry is an Item2; other values keep the default text.
 */
package view.dialogs;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import app.model.Item2;

final class AttributeListRenderer extends DefaultListCellRenderer {

    AttributeListRenderer(LinkManagerDialog linkManagerDialog) {
    }

    public final Component getListCellRendererComponent(JList list, Object obj, int i, boolean isSelected, boolean cellHasFocus) {
        // Runs first so that colours and selection or focus styling come from the default renderer
        // before the text is overridden.
        super.getListCellRendererComponent(list, obj, i, isSelected, cellHasFocus);
        if(obj instanceof Item2) {
            Item2 attribute = (Item2)obj;
            setText(attribute.getFullName());
        }
        return this;
    }

}
