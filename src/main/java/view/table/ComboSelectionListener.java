package view.table;

import app.ReportHolder;
import app.model.Composite;
import app.model.Disjunction;
import app.model.Entity;
import app.model.Item2;

import app2.EditController;
import app.model2.ModelChangedEvent;
import app.model2.NodesEdit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFrame;

/**
 * Reacts to item selection in a combo cell of the table
 * by recording the necessary model change.
 */
final class ComboSelectionListener
    implements ActionListener
{
    //------------------------------------------------------------------------------
    //  F I E L D S
    //------------------------------------------------------------------------------
    
    private final Composite model;
    private final EditController dispatcher;
    private final ReportHolder context;
    private final Item2 selection;

    
    
    //------------------------------------------------------------------------------
    //  C O N S T R U C T O R
    //------------------------------------------------------------------------------
        
    /**
     * Creates a new listener that will react to table component
     * interactions by recording the necessary model change
     * 
     * @param model the model to be directly changed
     * @param dispatcher the controller used to interact with the model
     * @param context the context which holds the full reports list
     * @param current the previous item selected in the target combo
     */
    ComboSelectionListener(Composite model,
        EditController dispatcher,
        ReportHolder context,
        Item2 current)
    {
        this.model = model;
        this.dispatcher = dispatcher;
        this.context = context;
        this.selection = current;
    }
    
    
    //------------------------------------------------------------------------------
    //  P U B L I C   M E T H O D S
    //------------------------------------------------------------------------------
        
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // Every branch below edits and reports this container. It starts as the model and is
        // replaced by the entity's group when one exists.
        Composite container = model;
        // use the entity's group, if it has one, instead of the entity
        final Object owner = model;
        if (owner instanceof Entity)
        {
            if (((Entity) owner).getGroup() != null)
            {
                container = ((Entity) owner).getGroup();
            }
        }
        
        // Item entries replace the current link. String entries are commands matched against the
        // LinkTableBuilder labels. Entries of any other type do nothing.
        Object thing = ((JComboBox) e.getSource()).getSelectedItem();
        if (thing instanceof Item2)
        {
            // selection is the item the cell showed when this listener was built. It is fixed, so
            // each listener serves one cell and its old value.
            container.swapLinks(selection, ((Item2) thing));
            
            List<Composite> allNodes = new LinkedList<Composite>();
            if (container.getChildren() != null)
            {
                allNodes.addAll(container.getChildren());
            }
            allNodes.add(container);
            
            // Recorded only after swapLinks has run, so the event carries the container's updated
            // child list.
            dispatcher.notifyChanged(
                new ModelChangedEvent(container, container.getChildList()));
        }
        else if (thing instanceof String)
        {
            String selected = (String) thing;
            // clone item
            if (selected.equals(LinkTableBuilder.NEW_ATTRIBUTE_LABEL))
            {
                List<Composite> allNodes = new LinkedList<Composite>();
                List<Disjunction> terms = new LinkedList<Disjunction>();
                
                // clone based on node type
                if (container instanceof Disjunction)
                {
                    // A disjunction resolves the old item against its terms instead of cloning it.
                    // Both branches then flatten with the full report list held by context.
                    terms.addAll(((Disjunction) container).resolveAgainst(selection));
                    dispatcher.propagateAttribute(context, container, selection);
                }
                else
                {
                    container.cloneItem(selection);
                    dispatcher.propagateAttribute(context, container, selection);
                }
                
                // add original
                allNodes.add(container);
                // add children
                if (container.getChildren() != null)
                {
                    allNodes.addAll(container.getChildren());
                }
                // Terms are added as well, so the single NodesEdit covers the container, its
                // children and, for a disjunction, its terms.
                if (container instanceof Disjunction)
                {
                    allNodes.addAll(((Disjunction) container).getTerms());
                }
                
                dispatcher.notifyChanged(new NodesEdit(allNodes));
            }
            else if (selected.equals(LinkTableBuilder.UNLINK_LABEL))
            {
                List<Composite> children = new LinkedList<Composite>();
                if (container instanceof Disjunction)
                {
                    // Unlinking runs before the nodes are listed, so the lists describe the
                    // result.
                    container.unlinkItem(selection);
                    children.addAll(((Disjunction) container).getTerms());
                }
                else
                {
                    container.unlinkItem(selection);
                }
                if (container.getChildren() != null)
                {
                    children.addAll(container.getChildren());
                }
                children.add(container);
                
                dispatcher.notifyChanged(
                    new ModelChangedEvent(container, container.getChildList()));
            }
            else if (selected.equals(LinkTableBuilder.MANAGE_LINKS_LABEL))
            {
                // This command records no change here; editHead takes over and is given no owning
                // frame.
                dispatcher.editHead((JFrame) null, container, selection);
            }
        }
    }
}
