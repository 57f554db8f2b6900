/*
 * JTable for editing an entity's attributes that picks renderers and cell editors by column header
 * rather than by index. Columns after the first get a fresh AttributeCellRenderer; the datatype,
 * static value and binding columns get per-row AttributeCellEditor instances cached in three
 * lists, each wired to a listener that forwards the committed edit to the EditController.
 * clearEditors empties the caches so the next edit builds new editors against the current rows.
 */
package view.attribute.table;

import app.model.Item;
import app.model.Composite;
import app.model.Entity2;
import app.model.Item2;
import app.analysis.RuleUtils;
import app2.EditController;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public final class AttributeTable extends JTable
{
	/**
	 * Per-row editor caches indexed by row; slots are padded with nulls up to the requested row
	 * and filled on first use.
	 */
	private List datatypeEditors = new ArrayList();
	private List staticValueEditors = new ArrayList();
	private List bindingEditors = new ArrayList();
	/**
	 * Package-visible so the listeners and BindingComboRenderer can reach the controller and the
	 * edited element.
	 */
	EditController controller;
	Entity2 element;

	public AttributeTable(TableModel model, Entity2 element, EditController controller)
	{
		super(model);
		
		this.controller = controller;
		this.element = element;
	}
	
	public final TableCellRenderer getCellRenderer(int row, int column)
	{
		TableCellRenderer result = null;
		// Column 0 keeps the default renderer; the model puts the Item2 itself there.
		if(column > 0)
			result = new AttributeCellRenderer();
		else
			result = super.getCellRenderer(row, column);
		
		return result;
	}

	public final TableCellEditor getCellEditor(int row, int column)
	{
		TableCellEditor result = null;
		DefaultCellEditor cellEditor = null;
		
		if(this.getColumnName(column).equals(AttributeTableModel.datatypeHeader))
		{
			// Pads the cache so get(row) and set(row) stay in range; for example, size 0 and row 2
			// adds three nulls.
			while(this.datatypeEditors.size() <= row)
				this.datatypeEditors.add(null);
			
			cellEditor = (DefaultCellEditor)this.datatypeEditors.get(row);

			if(this.datatypeEditors.get(row) == null)
			{
				// Type
				JComboBox box = new JComboBox();
				box.setEditable(false);
				cellEditor = new AttributeCellEditor(this, box, (Item2)this.element.getItem(row));
				this.datatypeEditors.set(row, cellEditor);
				((DefaultCellEditor)this.datatypeEditors.get(row)).addCellEditorListener(new IdleEditListener(this));
				result = cellEditor;
			}
			else
			{
				// An already created datatype editor is not handed out again
				result = super.getCellEditor(row, column);
			}
		}
		else if(this.getColumnName(column).equals(AttributeTableModel.staticValueHeader) && !(this.element instanceof Item))
		{
			while(this.staticValueEditors.size() <= row)
				this.staticValueEditors.add(null);
			cellEditor = (DefaultCellEditor)this.staticValueEditors.get(row);
			if(this.staticValueEditors.get(row) == null)
			{
				// For constraint elements only rows 1 and 2 receive a text editor.
				if(RuleUtils.isConstraint(this.element))
				{
					if(row == 1 || row == 2)
					{
						cellEditor = new AttributeCellEditor(this, new JTextField(), (Item2)this.element.getItem(row));
						this.staticValueEditors.set(row, cellEditor);
					}
				}
				else
				{
					Item2 item = (Item2)this.element.getItem(row);
					cellEditor = new AttributeCellEditor(this, new JTextField(), item);
					this.staticValueEditors.set(row, cellEditor);
				}
				((DefaultCellEditor)this.staticValueEditors.get(row)).addCellEditorListener(new NameListener(this));
			}
			result = cellEditor;
		}
		else if(this.getColumnName(column).equals(AttributeTableModel.bindingHeader))
		{
// Binding
			while(this.bindingEditors.size() <= row)
				this.bindingEditors.add(null);
			cellEditor = (DefaultCellEditor)this.bindingEditors.get(row);
			if(this.bindingEditors.get(row) == null)
			{
				Item2 item = (Item2)this.element.getItem(row);
				
				JComboBox box = new JComboBox();
				box.setEditable(false);
				// The element is cast to Composite here, and the model recomputes the binding
				// choices each time the combo box asks for them.
				box.setModel(new BindingComboModel(this, (Composite)this.element, (Item2)this.element.getItem(row)));
				box.setRenderer(new BindingComboRenderer(this));

				cellEditor = new AttributeCellEditor(this, box, item);
				this.bindingEditors.set(row, cellEditor);
				((DefaultCellEditor)this.bindingEditors.get(row)).addCellEditorListener(new BindingListener(this));
			}
			result = cellEditor; 
		}
		else if(this.getColumnName(column).equals("Static Value") && this.element instanceof Item)
		{
			while(this.staticValueEditors.size() <= row)
				this.staticValueEditors.add(null);
			cellEditor = (DefaultCellEditor)this.staticValueEditors.get(row);
			if(this.staticValueEditors.get(row) == null)
			{
				Item pair = (Item)this.element;
				
				Item2 weak = null;
				if(row == 0)
					weak = pair.getWeightNode();
				if(row == 1)
					weak = pair.getLevelNode();
				
				cellEditor = new AttributeCellEditor(this, new JTextField(), weak);
				this.staticValueEditors.set(row, cellEditor);

				((DefaultCellEditor)this.staticValueEditors.get(row)).addCellEditorListener(new StaticValueListener(this, pair));
			}
			result = cellEditor; 
		}
		else
		{
			result = super.getCellEditor(row, column);
		}
		
		return result;
	}
	
	/**
	 * Drops every cached editor, so the next getCellEditor call builds new ones bound to the
	 * current row items.
	 */
	public final void clearEditors()
	{
		this.datatypeEditors.clear();
		this.staticValueEditors.clear();
		this.bindingEditors.clear();
	}
}
