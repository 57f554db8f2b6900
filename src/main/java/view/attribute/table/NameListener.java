/*
 * Commits a static-value text edit. The text is compared with the attribute's label; a blank entry
 * drops the attribute and any other change renames it through the table's controller.
 */
package view.attribute.table;

import app.model.Entity;
import app.model.Entity2;
import app.model.Item2;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

final class NameListener implements CellEditorListener
{
	private AttributeTable table;

	NameListener(AttributeTable table)
	{
		this.table = table;
	}

	public final void editingCanceled(ChangeEvent e)
	{
	}

	public final void editingStopped(ChangeEvent e)
	{
		AttributeCellEditor editor = (AttributeCellEditor)e.getSource();
		Item2 attribute = editor.getAttribute();

		String newName = (String)editor.getCellEditorValue();

		// The comparison is untrimmed, so text of only spaces counts as a change and then deletes
		// the attribute.
		boolean modified = !newName.equals(attribute.getLabel());
		if(!modified)
		{
			;
		}
		else
		{
			if(newName.trim().equals(""))
			{
				// Delete attribute
				table.controller.dropAttribute(attribute);
			}
			else
			{
				// Rename attribute
				table.controller.renameAttributeOf((Entity2)(Entity)table.element, attribute, newName);
			}
		}
	}
}
