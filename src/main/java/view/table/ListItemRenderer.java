package view.table;

import app.model.Item2;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 *
 * Renders cell values in a list as trimmed text
 */
final class ListItemRenderer
    extends DefaultListCellRenderer
{
    
    //------------------------------------------------------------------------------
    //  C O N S T R U C T O R
    //------------------------------------------------------------------------------
    
    ListItemRenderer()
    {
        super();
    }
    
    
    
    //------------------------------------------------------------------------------
    //  O V E R R I D E D   M E T H O D S
    //------------------------------------------------------------------------------

    @Override
    public final Component getListCellRendererComponent(JList list, Object value,
        int index, boolean isSelected, boolean cellHasFocus)
    {
        // The cast holds because DefaultListCellRenderer returns itself as the rendering
        // component.
        ListItemRenderer c = (ListItemRenderer) super.getListCellRendererComponent(list, value,
            index, isSelected, cellHasFocus);

        // A CellValue shows an Item by its short name and anything else as text. All text is
        // trimmed, so " x " is shown as "x".
        if (value instanceof CellValue)
        {
            CellValue cell = (CellValue)value;
            if (cell.getValue() instanceof Item2)
            {
                c.setText(((Item2) cell.getValue()).getName().trim());
            }
            else if (cell.getValue() instanceof String)
            {
                c.setText(((String) cell.getValue()).trim());
            }
            else
            {
                c.setText(cell.getValue().toString().trim());
            }
        }
        else
        {
            c.setText(value == null ? "" : value.toString().trim());
        }

        return c;
    }
}
