/*
 * Applies a finished binding edit. It reads the value chosen in the row's combo box and tells the
 * table's controller to unify the attribute with the chosen item, remove its links, or open link
 * management. For an Entity in a group, the group rather than the entity is passed as the
 * composite.
 */
package view.attribute.table;

import app.model.Item;
import app.model.Composite;
import app.model.Entity;
import app.model.Item2;
import view.table.LinkTableBuilder;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

final class BindingListener implements CellEditorListener
{
	private AttributeTable table;
	
	BindingListener(AttributeTable table)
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

		Object selectedValue = editor.getCellEditorValue();
		
		// Modified?
		boolean modified = true;
		// Non-composite elements count as modified; for composites, a null choice or the attribute
		// itself means nothing to do.
		if((!(table.element instanceof Composite)))
			;
		else if(selectedValue == null || selectedValue.equals(attribute))
			modified = false;
						
		if(!modified)
		{
			
		}
		else
		{
			// Get composite element
			Composite element = (Composite)table.element;
			if(table.element instanceof Entity)
			{
				Entity c = (Entity)table.element;
				if(c.getGroup() != null)
				{
					element = c.getGroup();
				}
			}

			if(selectedValue instanceof Item2)
			{
				Item2 candidate = (Item2)selectedValue;
				
				// Drop if attribute is item of a composite
				if(!(table.element instanceof Item))
				{
					// Drop self
					if(attribute.getOwner() instanceof Composite)
						table.controller.dropAttribute(attribute);
					// The candidate is also taken out of its composite owner before both are
					// unified under the chosen composite.
					if(candidate.getOwner() instanceof Composite)
						table.controller.dropAttribute(candidate);
				}
				
				table.controller.unifyAttributes(element, attribute, candidate);
			}
			else if(selectedValue.equals(LinkTableBuilder.UNLINK_LABEL))
					table.controller.removeAttributeLink(element, attribute);
			else if(selectedValue.equals(LinkTableBuilder.MANAGE_LINKS_LABEL))
				table.controller.editHead(null, element, attribute);
		}
	}
}
