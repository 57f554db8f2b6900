/*
 * Shows Item2 entries of the binding combo box by name, qualified with the owner's name when they
 * belong to an element other than the table's; command labels keep the default rendering.
 */
package view.attribute.table;

import app.model.Item2;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

final class BindingComboRenderer extends BasicComboBoxRenderer
{
	private AttributeTable table;
	
/** Constructor */
	BindingComboRenderer(AttributeTable table)
	{
		this.table = table;
	}
	
	public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		
		
		if(value instanceof Item2)
		{
			Item2 item = (Item2)value;

			// Example: item x owned by B, shown in another element's table, reads "B.x".
			if(this.table.element != item.getOwner())
			{
				this.setText(item.getOwner().getName() + "." + item.getName());
			}
			else
			{
				this.setText(item.getName());
			}
		}
		
		return this;
	}
}
