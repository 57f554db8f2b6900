/*
 * Forwards the delete button's action to the panel, which removes whichever attributes are
 * selected; DeleteKeyListener reaches the same removal from the keyboard.
 */
package view.editor.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeleteActionListener implements ActionListener {

    private AttributePanel panel;

    DeleteActionListener(AttributePanel attributePanel) {
        this.panel = attributePanel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        panel.removeSelectedAttributes();
    }

}
