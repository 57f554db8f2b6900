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
final class SingleComboEditListener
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
     * @param dispatcher the controller which shall update the model
     * @param model the frame's active model
     */
    SingleComboEditListener(Condition target, EditController dispatcher,
        Composite model)
    {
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
     * Handles a change of the comparison operator. The relation made with the old operator is
     * removed, the same value is applied again with the new one, and the name is then stored.
     */
    @Override
    public final void editingStopped(ChangeEvent e)
    {
        // combo has been edited
        DefaultCellEditor cellEditor = (DefaultCellEditor) e.getSource();
        JComboBox comboBox = (JComboBox) cellEditor.getComponent();

        if (state != null)
        {
            // Entries must be CellValue wrappers holding a String. A null selection or another
            // type throws here.
            String selected = (String) ((CellValue) comboBox.getSelectedItem()).getValue();
            
            // Controller calls happen only when field and value are set and the operator really
            // changed. The new name is stored in every case, so reselecting the same operator
            // changes nothing else.
            if (state.getField() != null
                 && state.getValue() != null
                 && !selected.equals(state.getName()))
            {
                // if previous name isn't null the old link has to be removed
                if (state.getName() != null)
                {
                    // the link made with '=' is removed
                    if (state.getName().equals(Condition.EQUALS))
                    {
                        if (state.getValue() instanceof Item2)
                        {
                            // An old '=' relation on an Item is removed by field, not by the
                            // linked item.
                            dispatcher.removeAttributeLink(model, state.getField());
                        }
                        else if (state.getValue() instanceof String)
                        {
                            dispatcher.clearAttribute(model, state.getField());
                        }
                    }
                    else
                    {
                        // old comparison operator has to be deleted
                        if (state.getValue() instanceof Item2)
                        {
                            dispatcher.mergeAttributes(model, state.getField(),
                                (Item2) state.getValue());
                        }
                        else if (state.getValue() instanceof String)
                        {
                            dispatcher.setAttributeBounds(model, state.getField(), state.getName(),
                                (String) state.getValue());
                        }
                    }
                }

                // the value is then linked again using the selected
                // comparison: '=' unifies or renames the attribute,
                // any other comparison links or bounds it
                if (selected.equals(Condition.EQUALS))
                {
                    // The unchanged value is reapplied. With '=' an Item unifies and a String
                    // renames. Values of other types get no call.
                    if (state.getValue() instanceof Item2)
                    {
                        dispatcher.unifyAttributes(model, state.getField(),
                            (Item2) state.getValue());
                    }
                    else if (state.getValue() instanceof String)
                    {
                        dispatcher.renameAttribute(model, state.getField(),
                            (String) state.getValue());
                    }
                }
                else
                {
                    // if not '=', a node is created or altered
                    if (state.getValue() instanceof Item2)
                    {
                        dispatcher.linkAttribute(model, state.getField(),
                            selected, (Item2) state.getValue());
                    }
                    else if (state.getValue() instanceof String)
                    {
                        dispatcher.setAttributeRange(model, state.getField(),
                            selected, (String) state.getValue());
                    }
                }
            }
            
            // update model
            state.setName(selected);
        }
    }
}
