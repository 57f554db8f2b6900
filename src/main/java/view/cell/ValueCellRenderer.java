/*
 * Renders a table cell by reusing one shared JTextField with centred text, choosing the text and
 * font from the value. A CellValue wrapping an Item2 shows the item's name in bold. One wrapping a
 * String shows that string in italics. Any other value shows its toString, and a null value clears
 * the text.
 */
package view.cell;

import app.model.Item2;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

import view.table.CellValue;

/**
 * Use specially for value Table
 * 
 */
public final class ValueCellRenderer implements TableCellRenderer {

	/**
	 * One field serves every cell, so each call must set font, colour and text again; on a null
	 * value only the text is reset, and the last font and colour stay.
	 */
	private JTextField	textField	= new JTextField();

	public final java.awt.Component getTableCellRendererComponent(
	JTable table, Object value, boolean isSelected, boolean hasFocus,
	int row, int col) {
		// Set the alignment of the JTextField.
		textField.setHorizontalAlignment(JTextField.CENTER);
		if (value != null) {
            // Stays a single space when a CellValue holds null, since none of the branches below
            // replace it.
            String strVal = " ";
            // Set the foreground color of the JTextField.
            textField.setForeground(Color.BLACK);
            // Create the default font.
            Font font = new Font("f1", Font.BOLD, 11);
            if (value instanceof CellValue) {
                CellValue pi = (CellValue) value;
                if (pi.getValue() instanceof Item2) {
                    strVal = ((Item2) pi.getValue()).getName();
                } else if (pi.getValue() instanceof String) {
                    // Italics mark raw string values apart from named items, which keep the bold
                    // default.
                    font = new Font("f1", Font.ITALIC, 11);
                    strVal = (String) pi.getValue();
                } else if (pi.getValue() != null) {
                    strVal = pi.getValue().toString();
                }
            } else {
                strVal = value.toString();
            }
            textField.setFont(font);
            textField.setText(strVal);
        } else {
            textField.setText(null);
        }
		return textField;
	}

}
