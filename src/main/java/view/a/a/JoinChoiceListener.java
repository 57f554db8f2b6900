package view.a.a;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComboBox;

import app.model.Entity2;
import app.model.Item2;

/**
 * Handles an ActionEvent, triggered by the creation of a join as
 * the result of a drag and drop action.
 */
final class JoinChoiceListener implements ActionListener {
    /**
     * The JoinTargetListener containing this listener.
     */
    private JoinTargetListener owner;
    /**
     * The entity added to the diagram.
     */
    private final Entity2 sourceNode;
    /**
     * The attribute the join is made from.
     */
    private final Item2 attribute;
    /**
     * The entity the join is made to.
     */
    private final Entity2 targetNode;

    /**
     * Creates a new JoinChoiceListener.
     * @param owner the containing JoinTargetListener
     * @param sourceNode the source entity
     * @param attribute the source attribute
     * @param targetNode the target node
     */
    JoinChoiceListener(final JoinTargetListener owner,
                       final Entity2 sourceNode,
                       final Item2 attribute,
                       final Entity2 targetNode)
    {
        super();
        this.owner = owner;
        this.sourceNode = sourceNode;
        this.targetNode = targetNode;
        this.attribute = attribute;
    }

    /**
     * Called when a join is created using drag and drop.
     * @param event the action event
     */
    @Override
    public final void actionPerformed(final ActionEvent event) {
        // The chosen item is an attribute of the entity picked in JoinTargetListener, whose
        // attributes hold the join value.
        Item2 targetAttribute = (Item2) ((JComboBox) event.getSource()).getSelectedItem();
        // The chain runs JoinTargetListener, then EntityJoinListener, then JoinClickListener, then
        // the DiagramPanel.
        DiagramPanel host = owner.owner.owner.graph;
        // The join uses the entity returned by insertInto, not sourceNode itself.
        Entity2 entity = host.getController().insertInto(host.getModel2(),
                                                           host.getSelectedNode(),
                                                           sourceNode);
        // This local hides the targetNode field. The field, the entity first clicked, is the one
        // selected below.
        Entity2 targetNode = targetAttribute.getOwner();
        // The chosen attribute's index picks the attribute at the same position in the inserted
        // entity. For example, index 2 maps to entity.getItem(2). This relies on the inserted
        // entity keeping its item order.
        int offset = targetNode.getItems().indexOf(targetAttribute);
        Item2 resultantAttribute = entity.getItem(offset);
        host.getController().unifyAttributes(host.getSelectedNode(),
                                                attribute,
                                                resultantAttribute);
        List selected = new LinkedList();
        selected.add(this.targetNode);
        selected.add(entity);
        host.getController().setSelection(selected,
                                             null,
                                             host);
        // Popups are enabled again once the join is complete.
        host.setPopupsEnabled(true);
    }
}
