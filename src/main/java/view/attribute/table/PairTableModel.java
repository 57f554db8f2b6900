/*
 * Fixed two-row, four-column model for a pair element: row 0 is its weight node and row 1 its
 * level node. Column 0 holds the node itself, column 1 its name, and columns 2 and 3 both show the
 * pair's text for that node. Only columns 2 and 3 are editable, and AttributeTable matches the
 * "Static Value" header to its pair editor.
 */
package view.attribute.table;

import app.ReportHolder;
import app.model.Item;

import javax.swing.table.AbstractTableModel;

public final class PairTableModel extends AbstractTableModel
{
	private Item pair;
	
	public PairTableModel(ReportHolder app, Item pair)
	{
		this.pair = pair;
	}

	public final boolean isCellEditable(int rowIndex, int columnIndex)
	{
		boolean result = true;
		
		if(columnIndex == 0 || columnIndex == 1)
			result = false;
		
		return result;
	}

	public final int getColumnCount()
	{
		return 4;
	}

	public final int getRowCount()
	{
		return 2;
	}

	public final String getColumnName(int column)
	{
		String result = "";
		switch(column)
		{
			case 0:
			{
				result = "";
				break;
			}
			case 1:
			{
				result = "Weak Attributes";
				break;
			}
			case 2:
			{
				result = "Static Value";
				break;
			}
			case 3:
			{
				result = "Binding";
				break;
			}
		}
		return result;
	}

	public final Object getValueAt(int rowIndex, int columnIndex)
	{
		// Cells outside rows 0 and 1 or columns 0 to 3 read as an empty string.
		Object result = "";
		
		switch(columnIndex)
		{
			case 0:
			{
				if(rowIndex == 0)
					result = this.pair.getWeightNode();
				if(rowIndex == 1)
					result = this.pair.getLevelNode();
				break;
			}
			case 1:
			{
				if(rowIndex == 0)
					result = this.pair.getWeightNode().getName();
				if(rowIndex == 1)
					result = this.pair.getLevelNode().getName();
				break;
			}
			case 2:
			{
				if(rowIndex == 0)
					result = this.pair.textOf(this.pair.getWeightNode());
				if(rowIndex == 1)
					result = this.pair.textOf(this.pair.getLevelNode());
				break;
			}
			case 3:
			{
				if(rowIndex == 0)
					result = this.pair.textOf(this.pair.getWeightNode());
				if(rowIndex == 1)
					result = this.pair.textOf(this.pair.getLevelNode());
				break;
			}
		}
		
		return result;
	}
}
