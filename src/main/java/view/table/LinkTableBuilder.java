/*
 * Builds and maintains the four-column link table, which shows the conditions between the items of
 * two entities, and the popup menus used to manage links. buildTable collects conditions from the
 * owner's GroupRegistry and writes each one as three CellValue cells (field, operator, value) that
 * share a single Condition. It then calls configureEditor to fill each cell's per-row combo box
 * and attach an edit listener. appendRow adds an empty row the same way. unlinkRow removes the
 * selected row, drops its cached LinkTable editors so later rows shift down, and undoes the link
 * through the registry or the EditController.
 */
package view.table;

import app.ReportHolder;
import app.analysis.RuleUtils;
import app.groups.Attribute;
import app.groups.GroupRegistry;
import app.model.Aggregate;
import app.model.Composite;
import app.model.Condition;
import app.model.Entity2;
import app.model.Item2;
import app.model.Negation;
import app.model.Spacer;
import app.model2.ModelChangedEvent;
import app2.EditController;

import com.l2fprod.gui.border.LineBorder;

import java.awt.Color;
import java.awt.Component;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import view.a.a.ComponentPanel;

/**
 * LinkTableBuilder acts as a factory class for constructing various
 * link tables and related GUI objects.
 */
public final class LinkTableBuilder {

    /**
     * Labels added as plain String entries, after any Item2 entries, to the list that showLinkMenu
     * shows.
     */
    public static String MANAGE_LINKS_LABEL = "--  Manage Links  --",
        UNLINK_LABEL = "--  Unlink  --",
        NEW_ATTRIBUTE_LABEL = "--  New Attribute  --";

    /**
     * Collects conditions for every pair of distinct items from from and to: EQUALS when the
     * registry groups them, and the registry label when it links them. When sameEntity is false,
     * each item of from also adds its value and its named attributes. Duplicates are skipped
     * through List.contains, which depends on Condition.equals. An empty result still gets one
     * row, holding an empty Condition, so that its editors exist.
     */
    public static JTable buildTable(Composite owner, Entity2 from, Entity2 to, int i, ComponentPanel toAdd, EditController editController) {
        // sameEntity is true when from and to are different objects. When it is true, attribute
        // conditions are not collected and the headers show the entity names. When it is false,
        // the value combo is made editable.
        boolean sameEntity = (from != to);
        // For an Aggregate, the registry comes from its parent, and that parent also becomes the
        // owner passed to every editor listener.
        if (owner instanceof Aggregate)
            owner = owner.getParent();
        GroupRegistry registry = owner.getGraph();
        List links = new LinkedList();
        for (Item2 first : (List<Item2>)from.getItems()) {
            for (Item2 second : (List<Item2>)to.getItems()) {
                // An item is never paired with itself, which matters when from and to hold the
                // same items.
                if (first != second) {
                    if (registry.areGrouped(first, second)) {
                        Condition addAttr = new Condition(first, Condition.EQUALS, second);
                        if (!links.contains(addAttr))
                            links.add(addAttr);
                    }
                    if (registry.hasLink(first, second)) {
                        Condition addAttr = new Condition(first, registry.getLabel(first, second), second);
                        if (!links.contains(addAttr))
                            links.add(addAttr);
                    }
                }
            }
            if (!sameEntity) {
                if (registry.hasValue(first)) {
                    Condition addAttr = new Condition(first, Condition.EQUALS, registry.attributeOf(first));
                    if (!links.contains(addAttr))
                        links.add(addAttr);
                }
                if (registry.hasNamedAttribute(first)) {
                    for (Attribute at : (List<Attribute>)registry.namedAttributesOf(first)) {
                        Condition addAttr = new Condition(first, at.key, at.value);
                        if (!links.contains(addAttr))
                            links.add(addAttr);
                    }
                }
            }
        }
        // Example: three collected conditions give three rows, and none gives one placeholder row.
        int rows = 0;
        if (links.size() == 0)
            rows = 1;
        else
            rows = links.size();
        // LinkTable ignores the column argument and always uses four columns. Column 0 is a narrow
        // marker, and columns 1 to 3 hold field, operator and value.
        JTable table = new LinkTable(rows, 4);
        table.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        Condition dummy = new Condition();
        // Each entity is read from the owner of its first item, so an entity with no items leaves
        // the matching variable null and its header unset.
        Entity2 fromEntity = null;
        Entity2 toEntity = null;
        if (from.getItems() != null && from.getItems().size() > 0) {
            fromEntity = ((Item2)from.getItems().get(0)).getOwner();
        }
        if (to.getItems() != null && to.getItems().size() > 0) {
            toEntity = ((Item2)to.getItems().get(0)).getOwner();
        }

        if (links.size() > 0) {
            Iterator iter = links.listIterator();
            int j = 0;
            while (iter.hasNext()) {
                Condition cond = (Condition)iter.next();
                Condition middleCondition = new Condition();
                // A condition with no field leaves its row empty, but j still advances, so the row
                // order stays the same as the list order.
                if (cond.getField() != null) {
                    // Sort out whether the link is inter or intra entity.
                    // Attribute links are intra.
                    boolean isIntra = false;
                    // A link between two items of the same owner is intra, and so is any link to a
                    // String value.
                    if (cond.getValue() instanceof Item2) {
                        if (cond.getField().getOwner() == ((Item2)cond.getValue()).getOwner())
                            isIntra = true;
                    } else if (cond.getValue() instanceof String) {
                        isIntra = true;
                    }
                    // Sort out which side items are on, Sort of confusing logic.
                    if ((cond.getField().getOwner() == fromEntity) || isIntra) {
                        middleCondition.setField(cond.getField());
                        middleCondition.setName(cond.getName());
                        middleCondition.setValue(cond.getValue());
                    } else {
                        middleCondition.setField((Item2)cond.getValue());
                        middleCondition.setName(Condition.invertOperator(cond.getName()));
                        middleCondition.setValue(cond.getField());
                    }
                    // Column k uses editor side k-1: side 0 lists items of fromEntity, side 1 the
                    // operators, and side 2 items of toEntity. All three cells hold the same
                    // middleCondition, so every column's listener works on one object.
                    for (int k = 1; k <= 3; k++) {
                        int type = 3;
                        switch (k) {
                        case 1:
                            type = 0;
                            table.getModel().setValueAt(new CellValue(middleCondition.getField(), middleCondition), j, k);
                            break;
                        case 2:
                            type = 1;
                            table.getModel().setValueAt(new CellValue(middleCondition.getName(), middleCondition), j, k);
                            break;
                        case 3:
                            type = 2;
                            table.getModel().setValueAt(new CellValue(middleCondition.getValue(), middleCondition), j, k);
                            break;
                        }
                        // The first call to getCellEditor for a row and column creates and caches
                        // a new combo editor, which configureEditor then fills.
                        configureEditor(middleCondition, sameEntity, table, (DefaultCellEditor)table.getCellEditor(j, k),
                                        owner, fromEntity, toEntity, type, editController);
                    }
                }
                j++;
            }
        } else {
            // The placeholder row uses an empty Condition. CellValue.toString shows a single space
            // for any part that is neither an Item2 nor a String.
            int type = 3;
            for (int k = 1; k <= 3; k++) {
                switch (k) {
                case 1:
                    type = 0;
                    table.getModel().setValueAt(new CellValue(dummy.getField(), dummy), 0, k);
                    break;
                case 2:
                    type = 1;
                    table.getModel().setValueAt(new CellValue(dummy.getName(), dummy), 0, k);
                    break;
                case 3:
                    type = 2;
                    table.getModel().setValueAt(new CellValue(dummy.getValue(), dummy), 0, k);
                    break;
                }
                configureEditor(dummy, sameEntity, table, (DefaultCellEditor)table.getCellEditor(0, k),
                                owner, fromEntity, toEntity, type, editController);
            }
        }
        // Do formatting.
        table.setRowHeight(20);
        // Column 0 is fixed at 15 pixels, is not resizable and has no header.
        TableColumnModel model = table.getColumnModel();
        TableColumn col = model.getColumn(0);
        col.setMinWidth(15);
        col.setMaxWidth(15);
        col.setResizable(false);
        col.setHeaderValue("");
        col = model.getColumn(1);
        if (sameEntity) {
            if (fromEntity != null)
                col.setHeaderValue(fromEntity);
        }
        col = model.getColumn(2);
        col.setPreferredWidth(40);
        col.setResizable(true);
        if (sameEntity) {
            col.setHeaderValue(" - ");
        }
        col = model.getColumn(3);
        col.setResizable(true);
        if (sameEntity) {
            if (toEntity != null)
                col.setHeaderValue(toEntity);
        }
        // Attach the mouse listeners
        table.addMouseListener(new ToolbarMouseListener(toAdd));
        return table;
    }

    /**
     * Fills the combo of one cell's editor and adds a listener bound to cond. Side 0 lists items
     * of from after RuleUtils.removeSatisfiedLiterals. Side 1 lists Condition.getOperators(). Side
     * 2 lists items of to after the same filter. Any other side adds nothing. Each call appends
     * entries and another listener to whatever the combo already holds.
     */
    private static DefaultCellEditor configureEditor(Condition cond, boolean sameEntity, JTable table, DefaultCellEditor editor,
                                                     Composite owner, Entity2 from, Entity2 to, int side, EditController editController) {
        JComboBox combo = (JComboBox)editor.getComponent();
        // The new LinkedList is a copy, so removeSatisfiedLiterals filters it without touching the
        // entity's own item list.
        List items = new LinkedList(from.getItems());
        switch (side) {
        case 0: {
            RuleUtils.removeSatisfiedLiterals(items);
            Iterator iter = items.listIterator();
            while (iter.hasNext()) {
                Item2 item = (Item2)iter.next();
                CellValue val = new CellValue(item, cond);
                combo.addItem(val);
            }
            editor.addCellEditorListener(new ComboEditListener(cond, editController, owner));
            break;
        }
        case 1: {
            for (String op : (List<String>)Condition.getOperators()) {
                combo.addItem(new CellValue(op, cond));
            }
            editor.addCellEditorListener(new SingleComboEditListener(cond, editController, owner));
            break;
        }
        case 2: {
            // An editable combo lets the user type a value that is not among the listed items.
            if (!sameEntity)
                combo.setEditable(true);
            items = new LinkedList(to.getItems());
            RuleUtils.removeSatisfiedLiterals(items);
            for (Item2 item : (List<Item2>)items) {
                CellValue val = new CellValue(item, cond);
                combo.addItem(val);
            }
            editor.addCellEditorListener(new TableComboEditListener(table, cond, editController, owner));
            break;
        }
        }
        return editor;
    }

    /**
     * Add a row to the link table
     */
    public static void appendRow(Composite owner, Entity2 from, Entity2 to, boolean sameEntity, JTable table, EditController editController) {
        // The cast holds for tables built with JTable's row-and-column constructor, which installs
        // a DefaultTableModel.
        DefaultTableModel model = (DefaultTableModel)table.getModel();
        int side = 0;
        Object[] newRow = new Object[4];
        Condition dummy = new Condition();
        newRow[1] = new CellValue(dummy.getField(), dummy);
        newRow[2] = new CellValue(dummy.getName(), dummy);
        newRow[3] = new CellValue(dummy.getValue(), dummy);
        // The row is added before its editors are requested, so getRowCount() - 1 is the new row's
        // index.
        model.addRow(newRow);
        for (int k = 1; k <= 3; k++) {
            switch (k) {
            case 1:
                side = 0;
                break;
            case 2:
                side = 1;
                break;
            default:
                side = 2;
                break;
            }
            configureEditor(dummy, sameEntity, table,
                            (DefaultCellEditor)table.getCellEditor(table.getRowCount() - 1, k),
                            owner, from, to, side, editController);
        }
    }

    /**
     * Remove a row from the link table.
     */
    public static void unlinkRow(Composite owner, Entity2 from, Entity2 to,
                                 JTable table, EditController editController) {
        // Nothing happens when no row is selected.
        if (table.getSelectedRow() >= 0) {
            int selectedRow = table.getSelectedRow();
            DefaultTableModel model = (DefaultTableModel)table.getModel();
            // The link is read from column 1 before the row is removed, because all three cells
            // share the same Condition.
            CellValue val = (CellValue)model.getValueAt(table.getSelectedRow(), 1);
            Condition link = val.getLink();
            model.removeRow(selectedRow);
            // Have to remove the cell editor from the editor association table
            // because it is based on the row number, and will need renumbering
            ((LinkTable)table).clearEditor(null, selectedRow, 1);
            ((LinkTable)table).clearEditor(null, selectedRow, 2);
            ((LinkTable)table).clearEditor(null, selectedRow, 3);
            // Removal is undone in one of five ways. An Item2 EQUALS link between different
            // entities goes through the registry. An Item2 EQUALS link within one entity goes to
            // removeAttributeLink. Any other Item2 operator goes to mergeAttributes. A String
            // value with EQUALS goes to clearAttribute, and any other String value goes to
            // setAttributeBounds.
            table.clearSelection();
            if (link.getValue() instanceof Item2) {
                if (link.getName().equals(Condition.EQUALS)) {
                    if (from != to) {
                        Item2 v1 = (Item2)link.getField(), v2 = (Item2)link.getValue();
                        Item2 first = v1, second = v2;
                        Composite parent = (owner instanceof Aggregate) ? owner.getParent() : owner;
                        GroupRegistry registry = parent.getGraph();
                        List children = parent.getChildList();
                        boolean grouped = false;
                        // The Negation scan runs only when both items are grouped. It matches the
                        // pair in either order, and its result chooses between mergeLinked and
                        // removing v1.
                        if (registry.isGrouped(first) && registry.isGrouped(second)) {
                            List negs = registry.collectLinks(children);
                            for (Iterator it = negs.iterator(); it.hasNext();) {
                                Negation negation = (Negation)it.next();
                                if ((negation.getFirst().containsExact(first) && negation.getSecond().containsExact(second)) ||
                                    (negation.getFirst().containsExact(second) && negation.getSecond().containsExact(first))) {
                                    grouped = true;
                                    break;
                                }
                            }
                        }
                        if (grouped) {
                            registry.mergeLinked(parent.getChildList(), v1, v2);
                        } else {
                            registry.removeElement(v1);
                        }
                        // Listeners are told that the parent's child list changed, because the
                        // registry was edited directly rather than through the controller.
                        editController.notifyChanged(new ModelChangedEvent(parent, parent.getChildList()));
                    } else {
                        editController.removeAttributeLink(owner, link.getField());
                    }
                } else {
                    editController.mergeAttributes(owner, link.getField(), (Item2)link.getValue());
                }
            } else if (link.getValue() instanceof String) {
                if (link.getName().equals(Condition.EQUALS))
                    editController.clearAttribute(owner, link.getField());
                else
                    editController.setAttributeBounds(owner, link.getField(), link.getName(), (String)link.getValue());
            }
        }
    }

    /**
     * Shows items in a BasicComboPopup with a coloured header label inserted at index 0. When x is
     * -1, the popup appears at (100, 50) on pane and y is not read. The combo is returned so
     * callers can add their own action listeners, as showLinkMenu does, alongside the
     * ComboPopupHider.
     */
    public static JComboBox showPopupMenu(String label, Object[] items, int x, int y, Component pane,
                                          boolean paintGroups, boolean simpleValue) {
        JComboBox box = new JComboBox(items);
        box.setRenderer(new ComboItemRenderer(paintGroups, simpleValue));
        box.setBackground(new Color(250, 240, 250));
        BasicComboPopup popup = new BasicComboPopup(box);
        JLabel headerLabel = new JLabel("  " + label + "  ");
        headerLabel.setAlignmentX(0.5f);
        headerLabel.setOpaque(true);
        headerLabel.setBackground(Color.BLUE);
        headerLabel.setForeground(Color.WHITE);
        headerLabel.setBorder(new LineBorder(Color.WHITE));
        popup.add(headerLabel, 0);
        box.addActionListener(new ComboPopupHider(popup));
        try {
            if (x == -1)
                popup.show(pane, 100, 50);
            else
                popup.show(pane, x, y);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return box;
    }

    /**
     * Recolours pixels in place, working on the first three raster bands. With atomic set, a pixel
     * whose three bands all exceed 128 becomes {1, 255, 255, 1}; for example, (200, 200, 200) is
     * replaced. Without it, a pixel whose first band is below 128 and whose other two are above
     * 128 becomes {255, 255, 255, 1}.
     */
    public static void whitenImage(JLabel images, BufferedImage srcImage, boolean atomic) {
        for (int i = 1; i < srcImage.getWidth(); i++) {
            for (int j = 1; j < srcImage.getHeight(); j++) {
                // getPixel fills one entry per raster band, so this four-entry array holds up to
                // four bands.
                int[] stuff = new int[4];
                srcImage.getRaster().getPixel(i, j, stuff);
                if (atomic) {
                    if (stuff[0] > 128 && stuff[1] > 128 && stuff[2] > 128) {
                        srcImage.getRaster().setPixel(i, j, new int[]{1, 255, 255, 1});
                    }
                } else {
                    if (stuff[0] < 128 && stuff[1] > 128 && stuff[2] > 128) {
                        srcImage.getRaster().setPixel(i, j, new int[]{255, 255, 255, 1});
                    }
                }
                // The label is hidden and shown again after every pixel so that it repaints with
                // the changed image.
                if (images != null) {
                    images.setVisible(false);
                    images.setVisible(true);
                }
            }
        }
    }

    /**
     * When RuleUtils.isConstraint says the owner is not a constraint, the menu lists the owner's
     * items that the registry does not group with item. It then adds the New Attribute entry
     * (except for a Spacer) and the Unlink entry. Manage Links is always last. The popup opens at
     * the default position on invoker.
     */
    public static void showLinkMenu(ReportHolder reportHolder, EditController editController,
                                    Composite owner, Item2 item, JPanel invoker) {
        List items = new LinkedList();
        String popupTitle = null;
        if (!RuleUtils.isConstraint(owner)) {
            popupTitle = "Project in Head";
            for (Item2 temp : (List<Item2>)owner.getItems()) {
                if (!owner.getGraph().areGrouped(item, temp))
                    items.add(temp);
            }
            if (!(owner instanceof Spacer))
                items.add(NEW_ATTRIBUTE_LABEL);
            items.add(UNLINK_LABEL);
        } else {
            popupTitle = "Link Management";
        }
        items.add(MANAGE_LINKS_LABEL);
        JComboBox listBox = showPopupMenu(popupTitle, items.toArray(), -1, -1, invoker, true, false);
        listBox.addActionListener(new ComboSelectionListener(owner, editController, reportHolder, item));
    }

    /**
     * Repaints the cell whose editor uses the given combo.
     */
    public static void refreshTable(JTable table, JComboBox combo) {
        // combo must belong to one of this table's cell editors, because the cell found is used
        // without a null check.
        int[] c = findEditorCell(table, combo);
        ((DefaultTableModel) table.getModel()).fireTableCellUpdated(c[0], c[1]);
    }

    /**
     * Finds the row and column of the cell whose editor uses the given component,
     * or returns null if no cell does.
     */
    static int[] findEditorCell(JTable table, Object component) {
        // Searches row by row from column 1, skipping column 0, for which LinkTable returns no
        // editor. Each getCellEditor call creates and caches any editor not yet made, so the
        // search also fills the cache. The first match is returned.
        for (int row = 0; row < table.getRowCount(); row++) {
            for (int column = 1; column < table.getColumnCount(); column++) {
                if (component == ((DefaultCellEditor)table.getCellEditor(row, column)).getComponent()) {
                    int[] cell = new int[2];
                    cell[0] = row;
                    cell[1] = column;
                    return cell;
                }
            }
        }
        return null;
    }
}
