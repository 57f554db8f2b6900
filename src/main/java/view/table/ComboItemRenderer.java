package view.table;

import app.model.Item2;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Renders model items in a combo box by their full name
 * when a label or a detail has to be shown.
 */
final class ComboItemRenderer
    extends BasicComboBoxRenderer
{
    //------------------------------------------------------------------------------
    //  F I E L D S
    //------------------------------------------------------------------------------

    private final boolean showLabel;
    private final boolean showDetail;

    

    //------------------------------------------------------------------------------
    //  C O N S T R U C T O R S
    //------------------------------------------------------------------------------

    ComboItemRenderer(boolean showLabel, boolean showDetail)
    {
        super();

        this.showLabel = showLabel;
        this.showDetail = showDetail;
    }

    
    //------------------------------------------------------------------------------
    //  O V E R R I D E D   M E T H O D S
    //------------------------------------------------------------------------------

    @Override
    public final Component getListCellRendererComponent(JList list, Object value,
        int index, boolean isSelected, boolean cellHasFocus)
    {
        
        // Items show their full name only when a label or detail is requested. Other values, and
        // items otherwise, go unchanged to the base renderer, which shows their toString or
        // nothing for null.
        Object toShow = value;
        Item2 item;
        if (value instanceof Item2)
        {
            item = (Item2)value;

            if (showLabel || showDetail)
            {
                toShow = item.getFullName();
            }
        }
        
        return super.getListCellRendererComponent(list,
            toShow, index, isSelected, cellHasFocus);
    }
}
