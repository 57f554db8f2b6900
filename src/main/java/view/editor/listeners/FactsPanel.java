/*
 * Shows the facts of one predicate Grid: if the Grid has items, a table of its rows with Add,
 * Remove and Enable/Disable buttons; if not, only a check box that mirrors whether the predicate
 * is enabled. populate builds either layout from scratch, and onNotify reruns it when the
 * predicate's shape changes, so the table and its editors are always recreated together. Button
 * and check box listeners are attached once in the constructor and keep working after rebuilds,
 * because populate reuses the same component instances. Mode 2 of the MainFrame makes cells
 * read-only and disables Add and Remove.
 */
package view.editor.listeners;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import app.model.Entity2;
import app.model.Grid;
import app2.EditController;
import app.model2.AttributeEdit;
import app.model2.NodesEdit;
import view.ViewComponent;
import view.gui.MainFrame;

public final class FactsPanel extends JPanel implements ViewComponent {

	private EditController context;
	private MainFrame controller;
	/**
	 * Package-visible so the table model and the cell renderer can read rows, cells and item names
	 * from it.
	 */
	Grid predicate;
	private JTable factTable;
	private JButton addButton = new JButton("Add Fact"), removeButton = new JButton("Remove Fact"),
			toggleButton = new JButton("Enable/Disable");;
	private JCheckBox insertCheckBox = new JCheckBox();

	public FactsPanel(final Grid predicate, final EditController context, final MainFrame controller) {
		populate(predicate, context, controller);

		// Attached once here rather than in populate, so repeated rebuilds don't stack duplicate
		// listeners.
		addButton.addActionListener(new ResetListener(this));

		removeButton.addActionListener(new DeleteSelectedListener(this));

		insertCheckBox.addActionListener(new SetFlagListener(this));

		toggleButton.addActionListener(new DeleteRowsListener(this));
	}

	public EditController getController() {
		return context;
	}

	@Override
	public void setSettings(final EditController context) {
		this.context = context;
	}

	private void populate(final Grid predicate, final EditController context, final MainFrame controller) {
		this.predicate = predicate;
		this.context = context;
		this.controller = controller;

		insertCheckBox.setText("Insert Fact " + predicate.getName());

		// Clears earlier children so that a repeat call replaces the layout instead of adding a
		// second one.
		removeAll();
		// The layout choice depends on whether the Grid has items, not on how many rows it holds.
		if (predicate.getItems().size() > 0) {
			setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

			final JLabel label = new JLabel("Facts for Predicate :  " + predicate.getName());
			buildFactTable();
			final JScrollPane scrollPane = new JScrollPane(factTable);
			// The scroll pane asks for one and a half times the table's preferred width; a
			// 200-pixel table gets 300.
			scrollPane.setPreferredSize(
					new Dimension((int) (factTable.getPreferredSize().width * 1.5), factTable.getPreferredSize().height));

			final Box fb = Box.createHorizontalBox();
			final Box vb1 = Box.createVerticalBox();
			final Box vb2 = Box.createVerticalBox();
			final Box vb3 = Box.createVerticalBox();

			fb.add(Box.createHorizontalStrut(10));
			fb.add(vb1);
			fb.add(vb2);
			fb.add(Box.createHorizontalStrut(10));
			fb.add(vb3);
			fb.add(Box.createHorizontalStrut(10));
			final Box label_box = Box.createHorizontalBox();

			final JLabel label_b = new JLabel("Facts Panel");
			label_box.add(label_b);
			label_box.add(Box.createHorizontalStrut(50));
			label_box.add(label);
			label_box.add(Box.createHorizontalStrut(50));

			vb2.add(Box.createVerticalStrut(10));
			vb2.add(label_box);
			vb2.add(Box.createVerticalStrut(10));
			vb2.add(Box.createVerticalStrut(10));
			vb2.add(scrollPane);

			vb3.add(addButton);
			vb3.add(Box.createVerticalStrut(10));
			vb3.add(removeButton);
			vb3.add(Box.createVerticalStrut(30));
			vb3.add(toggleButton);
			vb3.add(Box.createVerticalStrut(10));

			add(fb);
		} else {
			setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

			// factTable is set to null in the layout without items, and onNotify uses that to tell
			// which layout is showing.
			factTable = null;
			add(insertCheckBox, BorderLayout.SOUTH);
			if (predicate.isEnabled())
				insertCheckBox.setSelected(true);
			else
				insertCheckBox.setSelected(false);
		}

		updateButtons();

	}

	/**
	 * The table is built only when the Grid has columns; otherwise factTable is left as it was.
	 */
	private void buildFactTable() {
		if (predicate.getColumnCount() > 0) {
			boolean editable = true;
			// Mode 2 of the MainFrame makes every cell read-only.
			if (controller.getMode() == 2)
				editable = false;
			factTable = new JTable(new FactTableModel(this, editable));

			final TableColumnModel model = factTable.getColumnModel();
			JTextField jtfG;
			TableCellEditor ceG;
			TableColumn col;
			for (int i = 0; i < predicate.getColumnCount(); i++) {

				col = model.getColumn(i);
				col.setMinWidth(15);
				jtfG = new JTextField();
				final DefaultCellEditor dce = new DefaultCellEditor(jtfG);
				col.setCellEditor(dce);
				col.setCellRenderer(new FactCellRenderer(this));
				// The editor left on each column is this second one, which shares the text field
				// and carries the EditCellListener for finished edits.
				ceG = new DefaultCellEditor(jtfG);
				col.setCellEditor(ceG);
				ceG.addCellEditorListener(new EditCellListener(this));

			}

		}
	}

	public JTable getFactTable() {
		return factTable;
	}

	/**
	 * Mode 2 disables Add and Remove; any other mode enables all three buttons.
	 */
	void updateButtons() {
		if (controller.getMode() == 2) {
			addButton.setEnabled(false);
			removeButton.setEnabled(false);
		} else {
			addButton.setEnabled(true);
			removeButton.setEnabled(true);
			toggleButton.setEnabled(true);
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onNotify(final Object edit) {
		if (edit instanceof NodesEdit) {
			final NodesEdit event = (NodesEdit) edit;
			// update stays true when the layout on screen still fits, meaning a table with items
			// or the check box without items; a mismatch rebuilds through populate.
			boolean update = true;
			for (final Entity2 e : (List<Entity2>) event.getItems())
				if (e == predicate) {
					if (factTable != null)
						update = !(predicate.getItems().isEmpty());
					else
						update = predicate.getItems().isEmpty();
					if (update) {
						if (predicate.hasItems()) {
							// Counts 7 and 3 add, remove or swap attributes, so the table is
							// rebuilt with its editors.
							if (event.getCount() == 7 || event.getCount() == 3) {
								populate(predicate, context, controller);
							}

							// Other counts only repaint the existing table.
							factTable.updateUI();
						} else
							insertCheckBox.setSelected(predicate.isEnabled());
					}

					else {
						populate(predicate, context, controller);
					}
					updateButtons();
				}
		}
		// An AttributeEdit repaints whichever layout is showing and never rebuilds it.
		if (edit instanceof AttributeEdit) {
			if (factTable != null)
				factTable.updateUI();
			else
				insertCheckBox.setSelected(predicate.isEnabled());
			updateButtons();
		}

	}

}
