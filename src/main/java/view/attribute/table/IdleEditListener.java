/*
 * Listener attached to datatype editors; when editing stops it reads the editor's value and
 * discards it, passing nothing on to the model or controller.
 */
package view.attribute.table;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

final class IdleEditListener implements CellEditorListener
{
	IdleEditListener(AttributeTable table)
	{
	}

	public final void editingCanceled(ChangeEvent e)
	{
	}

	public final void editingStopped(ChangeEvent e)
	{
		AttributeCellEditor cellEditor = (AttributeCellEditor)e.getSource();
		cellEditor.getCellEditorValue();
	}
}
