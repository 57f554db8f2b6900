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
 * The ActionListener used to handle an inner join
 * creation action.
 */
final class InnerJoinListener implements ActionListener {

    /**
     * The UnionMouseAdapter that contains this.
     */
    private UnionMouseAdapter owner;
    /**
     * The selected concept to join onto.
     */
    private final Entity2 node;

    /**
     * Creates a new InnerJoinListener.
     * @param owner the containing mouse adapter
     * @param n the selected concept
     */
    InnerJoinListener(final UnionMouseAdapter owner,
                      final Entity2 n)
    {
        super();
        this.owner = owner;
        this.node = n;
    }

    /**
     * Handles an ActionEvent, triggered by an inner join creation.
     * This inserts the selected entity and creates a set entity
     * joining it with the selected concept.
     * @param event the event
     */
    @Override
    public final void actionPerformed(final ActionEvent event) {
        Entity2 newNode = (Entity2) ((JComboBox) event.getSource()).getSelectedItem();
        // The entity returned by insertInto replaces the chosen one and is used for the join.
        newNode = owner.panel.getController().insertInto(owner.panel.getModel2(),
                                                  owner.panel.getSelectedNode(),
                                                  newNode);
        if (RuleUtils.isWeakConstraintRule(owner.panel.getSelectedNode())
                || RuleUtils.isConstraint(owner.panel.getSelectedNode()))
        {
            Iterator iter = newNode.getItems().iterator();
            while (iter.hasNext()) {
                iter.next();
            }
        }
        // The set entity joins the selected concept and the inserted entity, in that order.
        List selection = new LinkedList();
        selection.add(this.node);
        selection.add(newNode);
        // KIND_PLAIN is used here, while BodyGraphClickListener creates a KIND_LINKED set entity
        // the same way.
        owner.panel.getController().createSetEntity(owner.panel.getModel2(),
                                                        owner.panel.getSelectedNode(),
                                                        selection,
                                                        Entity.KIND_PLAIN);
        // Popups are enabled again once the join is created.
        owner.panel.setPopupsEnabled(true);
    }
}
