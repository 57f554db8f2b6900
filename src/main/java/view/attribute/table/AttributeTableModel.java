/*
 * Table model describing one entity's attributes: each row is an item of the element, column 0
 * holds the Item2 itself and the other columns hold the name, the default value and, depending on
 * the element's kind, imported datatype, safety, binding or static value. Column count, header
 * names, values and editability are all derived from the element's type and from what the
 * ReportHolder's sheet reports about it. These methods must stay consistent with each other and
 * with the headers AttributeTable matches on.
 */
package view.attribute.table;

import app.ReportHolder;
import app.analysis.RuleUtils;
import app.model.Aggregate;
import app.model.Composite;
import app.model.Entity2;
import app.model.Grid;
import app.model.Item2;
import app.model.SimpleEntity;

import javax.swing.table.AbstractTableModel;

public final class AttributeTableModel extends AbstractTableModel {
    private static String attributeHeader = "Attribute";
    /**
     * AttributeTable compares these public headers to choose an editor, so changing their text
     * changes which editor a column gets.
     */
    public static String datatypeHeader = "Datatype";
    private static String importedDatatypeHeader = "Imported Datatype";
    public static String staticValueHeader = "Static Value";
    public static String bindingHeader = "Binding";
    private static String safetyHeader = "Safety";
    private ReportHolder config;
    private Entity2 element;
    private boolean editable;

    public AttributeTableModel(ReportHolder app, Entity2 element, boolean editable) {
        this.config = app;
        this.element = element;
        this.editable = editable;
    }

    public final boolean isCellEditable(int rowIndex, int columnIndex) {
        // A read-only model locks every cell before any column rule applies.
        if (!this.editable) {
            return false;
        }
        switch (columnIndex) {
            case 1:
            case 2: {
                // Name and datatype are editable only for source, subgroup or shared elements,
                // Grids without a parent, and weak constraint rules.
                if (this.config.getSheet().isSourceElement(this.element) ||
                   this.config.getSheet().isSubgroup(this.element) ||
                   ((this.element instanceof Grid) && this.element.getParent() == null ||
                   RuleUtils.isWeakConstraintRule(this.element)) ||
                   this.config.getSheet().isSharedElement(this.element)) {
                    return true;
                }
                return false;
            }
            case 3: {
                if (this.element instanceof SimpleEntity) {
                    return false;
                }
                return true;
            }
            case 4: {
                return true;
            }
            case 5: {
                return false;
            }
            case 0: {
                return false;
            }
        }
        // Only column indexes outside 0 to 5 reach this point.
        if (this.config.getSheet().isSourceElement(this.element) ||
           this.config.getSheet().isSubgroup(this.element) ||
           this.element instanceof Grid) {
            return true;
        }
        return false;
    }

    public final String getColumnName(int column) {
        switch (column) {
            case 1: {
                return attributeHeader;
            }
            case 2: {
                return datatypeHeader;
            }
            // The meaning of column 3 is checked in this order: SimpleEntity, then mutable, then
            // Aggregate, else static value; getValueAt follows the same order.
            case 3: {
                if (this.element instanceof SimpleEntity) {
                    return importedDatatypeHeader;
                }
                if (this.element.isMutable()) {
                    return safetyHeader;
                }
                if (this.element instanceof Aggregate) {
                    return bindingHeader;
                }
                return staticValueHeader;
            }
            case 4: {
                return bindingHeader;
            }
            case 5: {
                return safetyHeader;
            }
            case 0: {
                return "";
            }
        }
        return null;
    }

    public final int getColumnCount() {
        // Examples: a SimpleEntity gets 4 columns (0 to 3); a source element that is not a Grid
        // gets 6, with Binding and Safety in columns 4 and 5; a mutable element otherwise gets 4,
        // ending with Safety; anything else gets 3, ending at Datatype.
        if (this.element instanceof SimpleEntity || this.element instanceof Aggregate) {
            return 4;
        }
        if (this.config.getSheet().isSourceElement(this.element) ||
           this.config.getSheet().isSubgroup(this.element) ||
           this.config.getSheet().isSharedElement(this.element)) {
            if (!(this.element instanceof Grid)) {
                return 6;
            }
        }
        // Weak constraint rules get all 6 columns even when the sheet does not list them.
        if (RuleUtils.isWeakConstraintRule(this.element) || this.element instanceof Aggregate) {
            return 6;
        }
        if (this.element.isMutable()) {
            return 4;
        }
        return 3;
    }

    public final int getRowCount() {
        return this.element.getItems().size();
    }

    public final Object getValueAt(int rowIndex, int columnIndex) {
        Item2 attribute;
        // Each call reads the row item from the element, so values reflect its current items.
        Item2 item = attribute = this.element.getItem(rowIndex);
        switch (columnIndex) {
            case 1: {
                return item.getName();
            }
            case 2: {
                return item.getDefaultValue();
            }
            case 3: {
                if (this.element instanceof SimpleEntity) {
                    return item.getOverrideValue();
                }
                if (this.element.isMutable()) {
                    return this.safetyText(item);
                }
                if (this.element instanceof Aggregate) {
                    return ((Composite) this.element).describeLinks(item);
                }
                return item.getLabel();
            }
            case 4: {
                // Column 4 exists only in 6-column layouts and casts the element to Composite.
                return ((Composite) this.element).describeLinks(item);
            }
            case 5: {
                return this.safetyText(item);
            }
            case 0: {
                return attribute;
            }
        }
        return null;
    }

    /**
     * Removable items read "SAFE"; otherwise constraints show an empty cell and everything else
     * "NOT SAFE", the strings the renderer styles.
     */
    private String safetyText(Item2 attribute) {
        if (this.element.isRemovable(attribute)) {
            return "SAFE";
        }
        if (RuleUtils.isConstraint(this.element)) {
            return "";
        }
        return "NOT SAFE";
    }
}
