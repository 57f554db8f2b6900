package view.table;

import app.model.Composite;
import app.model.Condition;
import app.model.Item2;

import app2.EditController;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 *
 * Reacts to a table change by recording the necessary changes
 * to the model
 */
final class ComboEditListener
    implements CellEditorListener
{
    //------------------------------------------------------------------------------
    //  F I E L D S
    //------------------------------------------------------------------------------

    // the controller and the model to change
    private final EditController dispatcher;
    private final Composite model;

    // the cell whose value changed
    private final Condition state;


    //------------------------------------------------------------------------------
    //  C O N S T R U C T O R S
    //------------------------------------------------------------------------------

    /**
     * Creates a new change listener that will react to table component
     * interactions
     *
     * @param target the edited cell
     * @param controller the controller which shall update the model
     * @param model the frame's active model
     */
    ComboEditListener(Condition target, EditController controller, Composite model)
    {
        this.state = target;
        this.dispatcher = controller;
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
     * Handles moving a condition to another field. Operator and value stay the same: the old field
     * is released, the selected field takes the relation, and the field is stored last.
     */
    @Override
    public final void editingStopped(ChangeEvent e)
    {
        // combo has been edited
        DefaultCellEditor cellEditor = (DefaultCellEditor) e.getSource();
        JComboBox comboBox = (JComboBox) cellEditor.getComponent();

        if (state != null)
        {
            // Entries must be CellValue wrappers holding an Item. The casts to Item here and at
            // setField fail otherwise.
            Object selected = ((CellValue) comboBox.getSelectedItem()).getValue();
            
            // Compares by reference, so picking the same field instance again makes no controller
            // call. Without both an operator and a value, only the field is stored.
            if (state.getName() != null
                 && state.getValue() != null
                 && state.getField() != (Item2) selected)
            {
                // if '=' is used the old field's link is removed
                // and the new field is unified with or renamed to the value
                if (state.getName().equals(Condition.EQUALS))
                {
                    if (state.getValue() instanceof Item2)
                    {
                        // Each pair undoes the relation on the old field before applying it to the
                        // selected one.
                        dispatcher.removeAttributeLink(model, state.getField());
                        dispatcher.unifyAttributes(model,
                            (Item2) selected, (Item2) state.getValue());
                    }
                    else if (state.getValue() instanceof String)
                    {
                        dispatcher.clearAttribute(model, state.getField());
                        dispatcher.renameAttribute(model,
                            (Item2) selected, (String) state.getValue());
                    }
                }
                else
                {
                    // the same comparison and value are moved
                    // from the old field to the new one
                    if (state.getValue() instanceof Item2)
                    {
                        // Comparisons move as they are: an Item is merged off the old field and
                        // linked to the new one, and a String bound is replaced by the same range.
                        dispatcher.mergeAttributes(model,
                            state.getField(), (Item2) state.getValue());
                        dispatcher.linkAttribute(model,
                            (Item2) selected, state.getName(), (Item2) state.getValue());
                    }
                    else if (state.getValue() instanceof String)
                    {
                        dispatcher.setAttributeBounds(model,
                            state.getField(), state.getName(), (String) state.getValue());
                        dispatcher.setAttributeRange(model,
                            (Item2) selected, state.getName(), (String) state.getValue());
                    }
                }
            }

            // update model
            state.setField((Item2) selected);
        }
    }
}
