/*
 * Builds the editor for one model element: a name field labelled by the element's kind, an
 * attribute table, arrow buttons to reorder rows, Add and Remove buttons, an Insert button and the
 * Not and Enabled check boxes. The constructor lays these out and hands the panel itself to
 * separate listener classes, which call back into it. updateButtons decides which controls are
 * live from the element's place in the sheet and the table selection. onNotify refreshes the name,
 * table and Enabled box when a NodesEdit lists this exact element. removeSelectedAttributes
 * carries each removal over to same-named rules and the predicate, then posts a NodesEdit with
 * count 7.
 */
package view.editor.listeners;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import app.ReportHolder;
import app.analysis.RuleUtils;
import db.typemap.CommonTypes;
import app.model.Aggregate;
import app.model.Composite;
import app.model.Entity;
import app.model.Entity2;
import app.model.Grid;
import app.model.Item;
import app.model.Item2;
import app.model.Sheet;
import app.model.Spacer;
import app2.EditController;
import app.model2.ModelChangedEvent;
import app.model2.NodesEdit;
import view.ViewComponent;
import view.gui.MainFrame;
import view.attribute.table.AttributeCellRenderer;
import view.attribute.table.AttributeTable;
import view.attribute.table.AttributeTableModel;
import view.attribute.table.PairTableModel;

public final class AttributePanel extends JPanel implements ViewComponent {

	/**
	 * Supplies the sheet used for subgroup, compound, rule and grid lookups; getContext returns
	 * this field, not the EditController.
	 */
	ReportHolder controller;
	/**
	 * Receives change notifications and flag changes; getController returns this field and
	 * setSettings replaces it.
	 */
	EditController context;

	AttributeTable table;
	Entity2 element;

	private JCheckBox notCheckBox = new JCheckBox("Not");
	private JCheckBox enabledCheckBox = new JCheckBox("Enabled");

	private JTextField nameField = new JTextField(12);

	private JButton insertButton = new JButton("Insert in the Program");
	private JButton addButton = new JButton("Add Attribute");
	private JButton removeButton = new JButton("Remove Attribute");
	private JButton upButton = new JButton();
	private JButton downButton = new JButton();

	/**
	 * Read from relative paths under resources, so they resolve against the working directory.
	 */
	private BufferedImage upImage = null;
	private BufferedImage downImage = null;

	public AttributePanel(final ReportHolder controller, final EditController context, final MainFrame frame,
			final Entity2 element) {

		new LinkedList<String>();
		new CommonTypes();

		this.controller = controller;
		this.context = context;
		this.element = element;
		final Entity2 e = element;
		final AttributePanel panel = this;
		panel.setLayout(new BorderLayout());

		// Each image is read in its own try block, so a failure on one still lets the other load;
		// failures are only printed.
		try {
			panel.upImage = ImageIO.read(new File("resources/up_arrow.jpg"));
		} catch (final IOException ex1) {
			ex1.printStackTrace();
		}
		try {
			panel.downImage = ImageIO.read(new File("resources/down_arrow.jpg"));
		} catch (final IOException ex1) {
			ex1.printStackTrace();
		}
		final Icon up_icon = new ImageIcon(panel.upImage);
		final Icon down_icon = new ImageIcon(panel.downImage);

		panel.upButton.setIcon(up_icon);
		panel.downButton.setIcon(down_icon);

		// Caps each arrow button's width at its icon's width while keeping the button's preferred
		// height.
		panel.upButton.setMaximumSize(
				new Dimension(up_icon.getIconWidth(), (int) panel.upButton.getPreferredSize().getHeight()));
		panel.downButton.setMaximumSize(
				new Dimension(down_icon.getIconWidth(), (int) panel.downButton.getPreferredSize().getHeight()));

		panel.upButton.setToolTipText("Move Up selected attribute");
		panel.downButton.setToolTipText("Move Down selected attribute");

		// An Entity reads Query Name when the sheet counts it as a subgroup and Rule Name
		// otherwise; a Spacer reads Weak Constraint Name if it is also an Item, else Constraint
		// Name; a Grid reads Predicate Name; any other element keeps Entity Name.
		String label = "Entity Name ";
		if (e instanceof Entity) {
			if (panel.controller.getSheet().isSubgroup(e))
				label = "Query Name ";
			else
				label = "Rule Name ";

		} else if (e instanceof Spacer) {
			if (e instanceof Item)
				label = "Weak Constraint Name ";
			else
				label = "Constraint Name ";
		} else if (e instanceof Grid)
			label = "Predicate Name ";

		final JLabel jlabel = new JLabel(label);
		panel.nameField.setMaximumSize(panel.nameField.getPreferredSize());

		// The name shown is the base name for an Aggregate, the name for a Grid, and otherwise the
		// label, replaced by the group's label when an Entity has a group.
		String textA = "";
		if (e instanceof Aggregate)
			textA = ((Aggregate) e).getBaseName();
		else if (e instanceof Grid)
			textA = e.getName();
		else {
			textA = e.getLabel();
			panel.nameField.setText(e.getLabel());
			if (e instanceof Entity)
				if (((Entity) e).getGroup() != null)
					textA = (((Entity) e).getGroup().getLabel());
		}
		panel.nameField.setText(textA);

		final Box vb = Box.createVerticalBox();
		final Box hb = Box.createHorizontalBox();
		final Box fb = Box.createHorizontalBox();
		final Box vb1 = Box.createVerticalBox();
		final Box vb2 = Box.createVerticalBox();
		final Box vb3 = Box.createVerticalBox();
		// Items are edited through PairTableModel; every other element uses AttributeTableModel,
		// built with true as its third argument.
		AbstractTableModel ptm;
		if (panel.element instanceof Item)
			ptm = new PairTableModel(panel.controller, (Item) panel.element);
		else
			ptm = new AttributeTableModel(panel.controller, panel.element, true);

		panel.table = new AttributeTable(ptm, panel.element, panel.context);
		final AttributePanel f = panel;
		panel.table.addKeyListener(new DeleteKeyListener(f));
		final TableColumnModel colModel = panel.table.getColumnModel();

		// Column 0 is pinned to 15 pixels and can't be resized.
		TableColumn col = colModel.getColumn(0);
		col.setMinWidth(15);
		col.setMaxWidth(15);
		col.setResizable(false);

		col = colModel.getColumn(1);
		col.setResizable(true);

		// Columns 1 and 2 each get their own text-field editor, with a focus listener bound to
		// that editor and an editor listener that handles the finished edit.
		JTextField jtf = new JTextField();
		TableCellEditor ce = new DefaultCellEditor(jtf);
		col.setCellEditor(ce);

		jtf.addFocusListener(new ColumnEditorFocusListener(panel, ce));

		ce.addCellEditorListener(new NameEditListener(panel, panel.table));

		col = colModel.getColumn(2);
		col.setResizable(true);
		jtf = new JTextField();
		ce = new DefaultCellEditor(jtf);
		col.setCellEditor(ce);
		jtf.addFocusListener(new NameEditorFocusListener(panel, ce));
		ce.addCellEditorListener(new DefaultValueEditListener(panel, panel.table));

		if (colModel.getColumnCount() > 3) {
			col = colModel.getColumn(3);
		}

		// A fifth column, when the model has one, gets a custom renderer and its own text editor.
		if (colModel.getColumnCount() > 4) {
			col = colModel.getColumn(4);

			final JTextField jCol = new JTextField();
			col.setCellRenderer(new AttributeCellRenderer());
			final DefaultCellEditor ceC = new DefaultCellEditor(jCol);
			col.setCellEditor(ceC);

			col.setResizable(true);
			jCol.addFocusListener(new ValueEditorFocusListener(panel, ceC));
		}

		// The scroll pane starts at the table's own preferred size.
		final JScrollPane scrollPane = new JScrollPane(panel.table);
		scrollPane.setPreferredSize(
				new Dimension((int) (panel.table.getPreferredSize().width), panel.table.getPreferredSize().height));

		// A non-Spacer disjunctive rule shows its group's editable flag in the Enabled box; every
		// other element shows its own.
		if (!(e instanceof Spacer))
			if (RuleUtils.isDisjunctiveRule(e))
				panel.enabledCheckBox.setSelected(((Entity) e).getGroup().isEditable());
			else
				panel.enabledCheckBox.setSelected(e.isEditable());
		else
			panel.enabledCheckBox.setSelected(e.isEditable());

		// A Spacer shows the table only when it is also an Item, and its arrow column stays empty;
		// other elements get the up and down arrows stacked in vb3.
		if (e instanceof Spacer) {
			if (e instanceof Item)
				hb.add(scrollPane);
		} else {
			fb.add(Box.createHorizontalStrut(10));
			fb.add(vb1);
			fb.add(Box.createHorizontalStrut(10));
			fb.add(Box.createHorizontalStrut(10));

			vb3.add(panel.upButton);
			vb3.add(Box.createVerticalStrut(5));
			vb3.add(panel.downButton);

			if (panel.controller.getSheet().isInCompound(e)) {
				panel.controller.getSheet().getCompound((Entity) e);
				vb.add(Box.createHorizontalBox());
			}
			hb.add(scrollPane);
		}

		fb.add(vb);
		fb.add(Box.createHorizontalStrut(10));

		final Box namebox = Box.createHorizontalBox();

		namebox.add(Box.createHorizontalStrut(25));
		namebox.add(jlabel);
		namebox.add(panel.nameField);

		// Not and Insert appear only for non-Spacers, and Insert is also left out for constraints;
		// Enabled is added for every element.
		if (!(element instanceof Spacer)) {
			namebox.add(Box.createHorizontalStrut(10));
			namebox.add(panel.notCheckBox);
			namebox.add(Box.createHorizontalStrut(50));
			if (!RuleUtils.isConstraint(e)) {
				namebox.add(panel.insertButton);
				namebox.add(Box.createHorizontalStrut(10));
			}

		}
		namebox.add(panel.enabledCheckBox);
		namebox.add(Box.createHorizontalStrut(50));
		namebox.add(Box.createHorizontalStrut(50));

		// vb stacks the name row above hb, which holds the table, the arrow column and the
		// Add/Remove column.
		vb.add(Box.createVerticalStrut(10));
		vb.add(namebox);
		vb.add(Box.createVerticalStrut(10));
		vb.add(hb);
		hb.add(Box.createHorizontalStrut(10));
		hb.add(vb3);
		hb.add(vb2);
		hb.add(Box.createHorizontalStrut(10));

		// Add and Remove are placed only for elements that are neither Spacers nor constraints.
		if (!(element instanceof Spacer) && !RuleUtils.isConstraint(e)) {
			vb2.add(panel.addButton);
			vb2.add(Box.createVerticalStrut(10));
			vb2.add(panel.removeButton);
			vb2.add(Box.createVerticalStrut(10));
		}
		panel.add(fb);

		// Each listener gets the panel itself so it can call back into it, for example to rerun
		// updateButtons.
		final AttributePanel listenerPanel = panel;
		panel.notCheckBox.addActionListener(new EnableToggleListener(listenerPanel));

		listenerPanel.enabledCheckBox.addActionListener(new ToggleFlagListener(listenerPanel));

		listenerPanel.nameField.addKeyListener(new EnterKeyListener(listenerPanel));

		listenerPanel.nameField.addFocusListener(new AttributeNameFocusListener(listenerPanel));

		listenerPanel.addButton.addActionListener(new AddAttributeListener(listenerPanel));

		listenerPanel.removeButton.addActionListener(new DeleteActionListener(listenerPanel));

		// Selection changes are tracked only where the table is shown, that is for non-Spacers and
		// for Items.
		if (!(listenerPanel.element instanceof Spacer) || listenerPanel.element instanceof Item) {
			listenerPanel.table.getColumnModel();
			listenerPanel.table.getSelectionModel().addListSelectionListener(new SelectionChangeListener(listenerPanel));
		}

		listenerPanel.insertButton.addActionListener(new InsertEntityListener(listenerPanel));

		listenerPanel.upButton.addActionListener(new MoveUpListener(listenerPanel));

		listenerPanel.downButton.addActionListener(new MoveDownListener(listenerPanel));

		// Sets the starting enabled state once every control and listener exists.
		updateButtons();
	}

	public Entity2 getElement() {
		return element;
	}

	/**
	 * Spacers are left untouched. An element on the sheet, in a compound, a parentless Grid or a
	 * subgroup counts as editable: name and Enabled on, Not and Insert off, Add on, and Remove, Up
	 * and Down set by the selection. Any other element has its name and Enabled locked and every
	 * table button off.
	 */
	void updateButtons() {
		if (!(element instanceof Spacer)) {
			if (controller.getSheet().containsEntry(element) || controller.getSheet().isInCompound(element)
					|| (element instanceof Grid && element.getParent() == null)
					|| controller.getSheet().isSubgroup(element)) {
				nameField.setEditable(true);

				notCheckBox.setEnabled(false);

				enabledCheckBox.setEnabled(true);

				insertButton.setEnabled(false);

				addButton.setEnabled(true);

				// Up is disabled when row 0 is among the selected rows and Down when the last row
				// is; for example, selecting rows 1 and 3 of 4 rows disables Down but keeps Up.
				if (table.getSelectedRow() >= 0 && element.getItems().size() > 0) {
					removeButton.setEnabled(true);
					if (table.getSelectionModel().isSelectedIndex(0))
						upButton.setEnabled(false);
					else
						upButton.setEnabled(true);
					if (table.getSelectionModel().isSelectedIndex(table.getRowCount() - 1))
						downButton.setEnabled(false);
					else
						downButton.setEnabled(true);
				} else {
					removeButton.setEnabled(false);
					upButton.setEnabled(false);
					downButton.setEnabled(false);
				}

			} else {
				nameField.setEditable(false);
				enabledCheckBox.setEnabled(false);
				// Not is only usable for elements with a parent, and it then shows isMutable.
				if (element.hasParent()) {
					notCheckBox.setEnabled(true);
					if (element.isMutable())
						notCheckBox.setSelected(true);
					else
						notCheckBox.setSelected(false);

				} else {
					notCheckBox.setEnabled(false);
				}
				if (RuleUtils.isWeakConstraintRule(element))
					insertButton.setEnabled(true);
				else
					insertButton.setEnabled(false);
				// Weak constraint rules and constraints get their name field back to editable
				// after the lock above.
				if (RuleUtils.isWeakConstraintRule(element) || RuleUtils.isConstraint(element))
					nameField.setEditable(true);
				addButton.setEnabled(false);
				removeButton.setEnabled(false);
				upButton.setEnabled(false);
				downButton.setEnabled(false);
			}
		}
	}

	public ReportHolder getContext() {
		return controller;
	}

	/**
	 * Handles only NodesEdits that list this element, compared by identity, and
	 * ModelChangedEvents, which just repaint the table.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onNotify(final Object edit) {
		if (edit instanceof NodesEdit) {
			final NodesEdit event = (NodesEdit) edit;

			for (final Entity2 e : (List<Entity2>) event.getItems()) {
				if (e == element) {
					if (e instanceof Aggregate)
						nameField.setText(((Aggregate) e).getBaseName());
					else if (e instanceof Grid)
						nameField.setText(e.getName());
					else {
						nameField.setText(e.getLabel());
						if (e instanceof Entity)
							if (((Entity) e).getGroup() != null)
								nameField.setText(((Entity) e).getGroup().getLabel());
					}

					if (!(element instanceof Spacer) || element instanceof Item) {
						table.updateUI();
					}
					// Count 5 means the structure changed, which can rebuild the columns, so the
					// fixed width of column 0 and the editors and resizing of the columns that remain
					// are applied again.
					if (event.getCount() == 5) {
						final TableColumnModel colModel = table.getColumnModel();
						// The old columns are captured first because a structure change can
						// replace them; editor and resizable settings are then copied by index
						// from column 1, up to the shorter of the old and new column counts.
						final List<TableColumn> before = Collections.list(colModel.getColumns());
						((AttributeTableModel) table.getModel()).fireTableStructureChanged();

						for (int i = 1; i < before.size() && i < colModel.getColumnCount(); i++) {
							colModel.getColumn(i).setCellEditor(before.get(i).getCellEditor());
							colModel.getColumn(i).setResizable(before.get(i).getResizable());
						}
						TableColumn col = colModel.getColumn(0);
						col.setMinWidth(15);
						col.setMaxWidth(15);
						col.setResizable(false);
					}

					if (event.getCount() == 3) {
						table.clearEditors();
					}

					// Disjunctive rules take their Enabled state from their group, as in the
					// constructor.
					Entity2 ent = element;
					if (RuleUtils.isDisjunctiveRule(element))
						ent = (((Entity) element).getGroup());

					enabledCheckBox.setSelected(ent.isEditable());
				}

			}

		} else if (edit instanceof ModelChangedEvent) {
			table.updateUI();
		}
	}

	public EditController getController() {
		return context;
	}

	@Override
	public void setSettings(final EditController settings) {
		context = settings;
	}

	// Removes the selected attributes from the element and, where needed, from the
	// matching rules and predicate, then notifies the controller.
	@SuppressWarnings({ "rawtypes", "unchecked" })
	void removeSelectedAttributes() {
		final TableModel model = table.getModel();
		// Without a selection nothing is removed, and only the button refresh at the end runs.
		if (table.getSelectedRow() >= 0) {
			final int[] selectedRows = table.getSelectedRows();
			final Item2[] attributes = new Item2[selectedRows.length];
			// All selected attributes are collected before any removal, since each removal shifts
			// the row indexes.
			for (int i = 0; i < selectedRows.length; i++)
				attributes[i] = (Item2) model.getValueAt(selectedRows[i], 0);

			for (int i = 0; i < attributes.length; i++) {
				final Item2 attribute = attributes[i];
				boolean remove = false;
				// Outside subgroups, an attribute used in a rule body is removed only after a Yes
				// in the confirm dialog; in subgroups it is removed at once.
				if (!controller.getSheet().isSubgroup(element)) {
					if (!isUsedInRuleBody(controller.getSheet(), attribute))
						remove = true;
					else if (JOptionPane.showConfirmDialog(null,
							"This attribute is used in the body of some rule.\nDo you want to remove it?",
							"Removing Attribute", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
						remove = true;
				} else
					remove = true;

				if (remove) {
					// The index is taken before removal and reused to drop the same position
					// elsewhere; for example, removing the third attribute removes index 2 from
					// each same-named rule and from the predicate.
					final int index = element.getItems().indexOf(attribute);
					element.removeItem(attribute);
					final List changed = new ArrayList();
					// For a subgroup only the element's own list changes, and the edit is sent
					// with an empty list.
					if (!controller.getSheet().isSubgroup(element)) {
						changed.add(element);
						if (element.getChildren() != null)
							changed.addAll(element.getChildren());
						if (!RuleUtils.isWeakConstraintRule(element) && !RuleUtils.isConstraint(element)) {
							if (element instanceof Entity) {
								// Every other rule with the same name loses the attribute at that
								// index, and it and its children are listed as changed.
								for (final Object o : controller.getSheet().getRules(element.getName(), false)) {
									final Entity rule = (Entity) o;
									if (rule != element) {
										rule.removeItemAt(index);
										changed.add(rule);
										if (rule.getChildren() != null)
											changed.addAll(rule.getChildren());
									}
								}
							}
							// A non-Grid element also updates the Grid found under its name.
							if (!(element instanceof Grid)) {
								final Grid predicate = controller.getSheet().findGrid(element.getName());
								predicate.removeItemAt(index);
								changed.add(predicate);
								if (predicate.getChildren() != null)
									changed.addAll(predicate.getChildren());
							}
						}
					}
					// One edit is sent per removed attribute; FactsPanel rebuilds its table for
					// count 7 when the predicate is listed.
					final NodesEdit edit = new NodesEdit(changed);
					edit.setCount(7);
					context.notifyChanged(edit);
				}
			}
			// The selection is cleared because the selected rows have been removed.
			table.clearSelection();
		}
		updateButtons();
	}

	// Checks whether the predicate attribute matching the given one is referenced
	// in the body of some rule.
	private static boolean isUsedInRuleBody(final Sheet sheet, final Item2 attribute) {
		Item2 predicateAttribute = null;
		final Entity2 owner = attribute.getOwner();
		// The attribute's position in its owner picks the attribute at the same position in the
		// Grid that has the owner's name.
		final int index = owner.getItems().indexOf(attribute);
		if (sheet.findGrid(owner.getName()) != null)
			predicateAttribute = (Item2) sheet.findGrid(owner.getName()).getItems().get(index);
		if (predicateAttribute != null && predicateAttribute.childNodes().size() > 0) {
			for (final Object o : predicateAttribute.childNodes()) {
				final Item2 reference = (Item2) o;
				// A reference counts as used when its owner's parent graph locks it, or, for an
				// Aggregate parent, when the grandparent's graph does; the first match returns
				// true.
				if (reference.getOwner().getParent() != null) {
					final Composite parent = reference.getOwner().getParent();
					if (parent.getGraph().isLocked(reference, false, false))
						return true;
					if (parent instanceof Aggregate
							&& parent.getParent().getGraph().isLocked(reference, false, false))
						return true;
				}
			}
		}
		return false;
	}

}
