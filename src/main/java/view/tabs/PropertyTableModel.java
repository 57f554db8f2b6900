/*
 * Supplies a three-column table of a cell's connections: the connected field's name, the condition
 * name, and the formatted value. Rows come from CellConnections.getConnections, which rebuilds its
 * list on every call, so each row count and cell lookup recomputes it.
 */
package view.tabs;

import app.model.Condition;
import app.model.Item2;

import javax.swing.table.AbstractTableModel;

import view.tabs.graph.CellConnections;

final class PropertyTableModel extends AbstractTableModel {
	private CellConnections	cellInfo	= null;
	private DetailPanel		panel;

	/**
	 * Create table model for graph tab
	 * 
	 * @param panel
	 * @param cellInfo
	 */
	public PropertyTableModel(final DetailPanel panel,
	final CellConnections cellInfo) {
		super();
		this.panel = panel;
		this.cellInfo = cellInfo;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public final int getRowCount() {
		if (cellInfo != null) {
			int size = cellInfo.getConnections().size();
			// A cell with no connections still shows one row, and getValueAt returns "" for it.
			if (size == 0)
				size = 1;
			return size;
		}
		return 1;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public final int getColumnCount() {
		return 3;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public final Object getValueAt(final int r, final int c) {
		if (cellInfo != null) {
			int size = cellInfo.getConnections().size();
			if (size == 0)
				return "";
			// r indexes the freshly rebuilt list, which matches the row count only while each
			// rebuild yields the same order.
			Condition ref = (Condition) cellInfo.getConnections().get(r);
			if (c == 0) {
				return ref.getField().getName();
			} else if (c == 1) {
				return ref.getName();
			} else {
			    Object value = ref.getValue();
			    if (value != null
			    && value instanceof Item2) {
			        Item2 item = (Item2) value;
			        // Items owned by this panel's entity show their short name. Other items show a
			        // path name when their owner is labelled in the sheet, or the full name
			        // otherwise.
			        if (item.getOwner() == panel.entity) {
			            return item.getName();
			        } else {
			            if (panel.getOwner().getSheet().isLabelled(item.getOwner())) {
			                return item.getPathName();
			            } else {
			                return item.getFullName();
			            }
			        }
			    } else if (value != null) {
			        // Non-item values are shown in quotes, so 5 appears as "5".
			        return  "\""+ value + "\"";
			    }
					return null;
			}
		}
		return "";
	}

}
