package view.table;

import app.model.Condition;
import app.model.Item2;

/**
 * A small wrapper class for a JTable cell value, containing the objects which
 * back the given cell in the table.
 */
public final class CellValue {
    private Object value;
    private Condition link;

    public CellValue(Object value, Condition link) {
        this.value = value;
        this.link = link;
    }

    public final Condition getLink() {
        return link;
    }

    public final Object getValue() {
        return value;
    }

    /**
     * Gives the item name for an Item2 and the string itself for a String. Any other value, null
     * included, gives a single space.
     */
    public final String toString() {
        if (value instanceof Item2)
            return ((Item2)value).getName();
        else if (value instanceof String)
            return (String)value;
        else
            return " ";
    }
}
