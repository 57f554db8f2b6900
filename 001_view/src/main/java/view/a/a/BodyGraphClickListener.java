package view.a.a;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComboBox;

import app.analysis.RuleUtils;
import app.model.Entity;
import app.model.Entity2;

/**
 * The ActionListener attached to the panel for selecting a new entity
 * from a right click on an existing entity in the rule body.
 */
final class BodyGraphClickListener implements ActionListener {

    /**
     * The BodyGraphMouseAdapter that contains this.
     */
    private BodyGraphMouseAdapter owner;
    /**
     * The target node for the drop action.
     */
    private final Entity2 node;

    /**
     * Creates a new BodyGraphClickListener.
     * @param owner the containing mouse adapter
     * @param n the target node for drop action
     */
    BodyGraphClickListener(final BodyGraphMouseAdapter owner,
                           final Entity2 n)
    {
        super();
        this.owner = owner;
        this.node  = n;
    }

    /**
     * Handles an ActionEvent, triggered by a body graph click together with
     * user's selection of an entity from the drop down list.
     * This inserts the selected entity and creates a linked set entity
     * joining it with the target node.
     * @param event the ActionEvent
     */
    @Override
    public final void actionPerformed(final ActionEvent event) {
        // The user's choice from the popup shown on the right-click.
        Entity2 newNode = (Entity2) ((JComboBox) event.getSource()).getSelectedItem();
        // The entity returned by insertInto replaces the chosen one and is linked below.
        newNode = owner.owner.getController().insertInto(owner.owner.getModel2(),
                                                         owner.owner.getSelectedNode(),
                                                         newNode);
        if (RuleUtils.isWeakConstraintRule(owner.owner.getSelectedNode())
                || RuleUtils.isConstraint(owner.owner.getSelectedNode()))
        {
            Iterator iter = newNode.getItems().iterator();
            while (iter.hasNext()) {
                iter.next();
            }
        }
        // The target node comes first, followed by the inserted entity.
        List selection = new LinkedList();
        selection.add(this.node);
        selection.add(newNode);
        // KIND_LINKED is used here, while InnerJoinListener creates a KIND_PLAIN set entity the
        // same way.
        owner.owner.getController().createSetEntity(owner.owner.getModel2(),
                                                    owner.owner.getSelectedNode(),
                                                    selection,
                                                    Entity.KIND_LINKED);
        // Popups are enabled again after the linked set entity is created.
        owner.owner.setPopupsEnabled(true);
    }
}
