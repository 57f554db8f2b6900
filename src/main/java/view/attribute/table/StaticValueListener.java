/*
 * Commits an edited weight or level value of a pair. Trimmed text equal to the node's label is
 * ignored, blank text drops the node, and an integer is normalised and passed to the controller as
 * the node's new name.
 */
package view.attribute.table;

import app.model.Item;
import app.model.Entity2;
import app.model.Item2;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

final class StaticValueListener implements CellEditorListener
{
	private AttributeTable table;
	private final Item pair;
	
	StaticValueListener(AttributeTable table, Item pair)
	{
		this.table = table;
		this.pair = pair;
	}

	public final void editingCanceled(ChangeEvent e)
	{
	}
	
	public final void editingStopped(ChangeEvent e)
	{
		AttributeCellEditor editor = (AttributeCellEditor)e.getSource();
		Item2 attribute = editor.getAttribute();
		
		String newName = (String)editor.getCellEditorValue();
		newName = newName.trim();
		
		boolean modified = !newName.trim().equals(attribute.getLabel());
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
				try
				{
					// Non-integer text is ignored without a rename; parsing then printing
					// normalises the number, for example "007" becomes "7".
					int value = Integer.parseInt(newName);
					newName = value + "";
					
					// Rename attribute
					table.controller.renameAttributeOf((Entity2)table.element, attribute, newName);
				}
				catch(NumberFormatException ex)
				{
					;
				}
			}
		}
	}
}
