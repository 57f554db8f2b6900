/*
 * Wraps Swing's default combo-box or text-field cell editor so that each editor remembers the
 * Item2 row it was built for. The listeners in this package read that Item2 back through
 * getAttribute when editing stops, while the edited value itself comes from DefaultCellEditor's
 * delegate.
 */
package view.attribute.table;

import app.model.Item2;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

final class AttributeCellEditor extends DefaultCellEditor
{
	/**
	 * Row item the editor was created for; set only in the constructors and read by the cell
	 * editor listeners to know which attribute to change.
	 */
	private Item2 attribute;
	private EditorPanel panel = null;

	public AttributeCellEditor(AttributeTable table, JComboBox box, Item2 attribute)
	{
		super(box);
		this.attribute = attribute;
	}

	public AttributeCellEditor(AttributeTable table, JTextField field, Item2 attribute)
	{
		super(field);
		this.attribute = attribute;
		field.add(new JButton("..."));
	}

	public final Item2 getAttribute()
	{
		return this.attribute;
	}

	public final Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		Component result = null;
		result = super.getTableCellEditorComponent(table, value, isSelected, row, column);
		return result;
	}

	public final Object getCellEditorValue()
	{
		Object result = null;
		//Any changes made by user appear in delegated cell editor
		result = super.getCellEditorValue();
		return result;
	}
}
