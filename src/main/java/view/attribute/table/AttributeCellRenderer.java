/*
 * Renders every column after the first of the attribute table into one JTextField, choosing the
 * text per column and styling the safety verdicts. It looks up the row's Item2 from column 0 of
 * the model, and that item's owner decides what columns 3 and 4 show.
 */
package view.attribute.table;

import app.model.Composite;
import app.model.Entity2;
import app.model.Item2;
import app.model.SimpleEntity;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

public final class AttributeCellRenderer implements TableCellRenderer
{
	/**
	 * Font and colour set for one cell are not reset in this method, only the text; AttributeTable
	 * creates a new renderer for each getCellRenderer call.
	 */
	private JTextField textField = new JTextField();

	public final Component getTableCellRendererComponent(JTable sender, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		textField.setText(null);
		if(value != null)
		{
			// Column 0 of AttributeTableModel returns the row's Item2 itself, so its owner can be
			// checked here.
			Item2 item = (Item2)sender.getModel().getValueAt(row, 0);
			String text = "";
			
			switch(column)
			{
				case 1:
				{
					text = value.toString();
					break;
				}
				case 2:
				{
					text = value.toString();
					break;
				}
				case 3:
				{
					Entity2 owner;
					if((owner = item.getOwner()) instanceof SimpleEntity)
					{
						text = value.toString();
					}
					else
					{
						// For owners that are not SimpleEntity only String values are shown, in
						// blue italic; any other value leaves the cell blank.
						if(value instanceof String)
						{
							this.textField.setFont(new Font(null, Font.ITALIC, 12));
							text = (String)value;
							this.textField.setForeground(Color.BLUE);
						}
					}
					break;
				}
				case 4:
				{
					// Composite owners show their link description for the item; any other owner
					// shows the value only when it is mutable.
					if(item.getOwner() instanceof Composite)
					{
						Composite owner;
						text = (owner = (Composite)item.getOwner()).describeLinks(item);
					}
					else
					{
						if(item.getOwner().isMutable())
						{
							text = value.toString();
						}
					}
					break;
				}
				case 5:
				{
					text = value.toString();
					break;
				}
			}
			
			// Matches the texts produced by AttributeTableModel.safetyText: "NOT SAFE" becomes
			// bold red, "SAFE" bold in the current colour.
			if(text.equals("NOT SAFE"))
			{
				this.textField.setFont(new Font(null, Font.BOLD, 12));
				this.textField.setForeground(Color.RED);
			}
			if(text.equals("SAFE"))
			{
				this.textField.setFont(new Font(null, Font.BOLD, 12));				
			}

			this.textField.setText(text);
		}
		
		return textField;
	}
}
