package view.table;

import app.model.Composite;
import app.model.Condition;
import app.model.Item2;

import app2.EditController;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 *
 * Reacts to a table change by recording the necessary changes
 * to the model
 */
final class TableComboEditListener
    implements CellEditorListener
{
    //------------------------------------------------------------------------------
    //  F I E L D S
    //------------------------------------------------------------------------------

    // the controller and the model to change
    private final EditController dispatcher;
    private final Composite model;

    // the table displaying changes
    private final JTable table;

    // the cell whose value changed
    private final Condition state;


    //------------------------------------------------------------------------------
    //  C O N S T R U C T O R S
    //------------------------------------------------------------------------------

    /**
     * Creates a new change listener that will react to table component
     * interactions
     *
     * @param table the frame's table component
     * @param target the edited cell
     * @param dispatcher the controller which shall update the model
     * @param model the frame's active model
     */
    TableComboEditListener(JTable table,
        Condition target, EditController dispatcher, Composite model)
    {
        this.table = table;
        this.state = target;
        this.dispatcher = dispatcher;
        this.model = model;
    }

    
    //------------------------------------------------------------------------------
    //  O V E R R I D E D   M E T H O D S
    //------------------------------------------------------------------------------

    @Override
    public final void editingCanceled(ChangeEvent e)
    {

    }

    
    /**
     * Runs when the value cell stops editing. The old value's relation is undone first, the new
     * value is applied under the same operator, and then the condition stores the new value.
     */
    @Override
    public final void editingStopped(ChangeEvent e)
    {
        // combo has been edited
        DefaultCellEditor cellEditor = (DefaultCellEditor) e.getSource();
        // Assumes the editor wraps a JComboBox; any other component throws ClassCastException.
        JComboBox comboBox = (JComboBox)cellEditor.getComponent();

        // refresh table
        LinkTableBuilder.refreshTable(table, comboBox);

        // Stays null when there is no target cell or no selection, and then the condition is left
        // untouched. The table is refreshed in every case.
        Object cellValue = null;
        // if target cell is null, nothing is changed
        if (state != null)
        {
            // A selection may be a CellValue wrapper, a String or another object. Strings and
            // toString results are trimmed, so " 5 " becomes "5".
            Object selected = comboBox.getSelectedItem();
            if (selected != null)
            {
                // get new value
                if (selected instanceof CellValue)
                {
                    cellValue = ((CellValue) selected).getValue();
                }
                else if (selected instanceof String)
                {
                    cellValue = ((String) selected).trim();
                }
                else
                {
                    cellValue = selected.toString().trim();
                }

                // if all of the cell's parts are non-null
                // link using the signature 'attribute comparison_name value'
                if (state.getField() != null
                     && state.getName() != null
                     && cellValue != state.getValue() && cellValue != null)
                {
                    // if '=' is used as a comparison name, the attribute is
                    // unified with or renamed to the selected value;
                    // otherwise the comparison is updated
                    if (state.getName().equals(Condition.EQUALS))
                    {
                        // remove the old link, or clear the old name
                        if (state.getValue() instanceof Item2)
                        {
                            // The old value is undone before the new one is applied. A null old
                            // value, or one of another type, undoes nothing.
                            dispatcher.removeAttributeLink(model, (Item2)state.getValue());
                        }
                        else if (state.getValue() instanceof String)
                        {
                            dispatcher.clearAttribute(model, state.getField());
                        }


                        // if the new value is an item, it is linked;
                        // if it's a string, the attribute is renamed
                        if (cellValue instanceof Item2)
                        {
                            dispatcher.unifyAttributes(model,
                                (Item2) cellValue, state.getField());
                        }
                        else if (cellValue instanceof String)
                        {
                            dispatcher.renameAttribute(model, state.getField(),
                                (String) cellValue);
                        }
                    }
                    else // comparison
                    {
                        // the old link is removed, the new one is set
                        // (which can be a string or an item)
                        if (state.getValue() instanceof Item2)
                        {
                            // For comparisons, an old Item is undone by merging and an old String
                            // by reapplying bounds with the current operator.
                            dispatcher.mergeAttributes(model, state.getField(),
                                    (Item2) state.getValue());
                        }
                        else if (state.getValue() instanceof String)
                        {
                            dispatcher.setAttributeBounds(model, state.getField(), state.getName(),
                                    (String) state.getValue());
                        }


                        // The new value keeps the existing operator. An Item becomes a link and a
                        // String becomes a range.
                        if (cellValue instanceof Item2)
                        {
                            dispatcher.linkAttribute(model, state.getField(),
                                    state.getName(), (Item2) cellValue);
                        }
                        else if (cellValue instanceof String)
                        {
                            dispatcher.setAttributeRange(model, state.getField(),
                                    state.getName(), (String) cellValue);
                        }
                    }
                }

                // update model
                state.setValue(cellValue);
            }
        }
    }
}
