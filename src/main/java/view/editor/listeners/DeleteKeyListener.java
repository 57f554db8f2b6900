/*
 * Removes the panel's selected attributes when the Delete character is typed; the pressed and
 * released callbacks do nothing.
 */
package view.editor.listeners;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class DeleteKeyListener implements KeyListener {

    private AttributePanel panel;

    DeleteKeyListener(AttributePanel attributePanel) {
        this.panel = attributePanel;
    }

    @Override
    public final void keyPressed(KeyEvent e) {
        return;
    }

    @Override
    public final void keyReleased(KeyEvent e) {
        return;
    }

    @Override
    public final void keyTyped(KeyEvent e) {
        // keyTyped reports characters, so the test compares the typed character with the VK_DELETE
        // code.
        if (e.getKeyChar() == KeyEvent.VK_DELETE) {
            panel.removeSelectedAttributes();
        }
    }

}
