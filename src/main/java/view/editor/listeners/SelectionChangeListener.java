/*
 * Refreshes the attribute panel's buttons on every selection change, including the intermediate
 * events of a drag, since getValueIsAdjusting is not checked.
 */
package view.editor.listeners;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionChangeListener implements ListSelectionListener {

    private AttributePanel panel;

    SelectionChangeListener(AttributePanel attributePanel) {
        this.panel = attributePanel;
    }

    @Override
    public final void valueChanged(ListSelectionEvent e) {
        panel.updateButtons();
    }

}
