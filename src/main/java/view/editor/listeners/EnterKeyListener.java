/*
 * Makes Enter in a text field move focus to the next component, so any focus-lost handling on that
 * field runs as if the user had tabbed away; no other key changes anything.
 */
package view.editor.listeners;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import javax.swing.JTextField;

final class EnterKeyListener implements KeyListener {

    EnterKeyListener(AttributePanel panel) {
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
        JTextField source = (JTextField) e.getSource();
        String text = source.getText().trim();
        if (e.getKeyChar() != KeyEvent.VK_BACK_SPACE && e.getKeyChar() != KeyEvent.VK_ENTER &&
                e.getKeyChar() != KeyEvent.VK_SPACE && e.getKeyChar() != KeyEvent.VK_ESCAPE)
            text += e.getKeyChar();
        // Enter is detected in keyTyped by comparing the typed character with the VK_ENTER code.
        if (e.getKeyChar() == KeyEvent.VK_ENTER) {
            source.transferFocus();
        }
    }
}
