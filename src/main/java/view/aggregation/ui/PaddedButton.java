/*
 * A button whose insets are a fixed 5 pixels on every side, whatever its border reports.
 */
package view.aggregation.ui;

import java.awt.Insets;

import javax.swing.JButton;

final class PaddedButton extends JButton {
    PaddedButton(ItemPanel itempanel, String s) {
        super(s);
    }

    public final Insets getInsets() {
        return new Insets(5, 5, 5, 5);
    }
}
