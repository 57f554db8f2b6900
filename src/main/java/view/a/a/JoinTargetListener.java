package view.a.a;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComboBox;

import app.model.Entity2;
import app.model.Item2;
import view.table.LinkTableBuilder;

/**
 * Listens for the entity panel to be used to select attributes
 * for use in an automatically created join condition.
 */
final class JoinTargetListener implements ActionListener {
    /**
     * The containing EntityJoinListener.
     */
    final EntityJoinListener owner;
    /**
     * The attribute value the join is made on.
     */
    private final Object value;
    /**
     * X coordinate of the mouse click.
     */
    private final int x;
    /**
     * Y coordinate of the mouse click.
     */
    private final int y;
    /**
     * The component over which the mouse click occurred.
     */
    private final Component component;
    /**
     * The join attribute within the entity clicked upon.
     */
    private final Item2 attribute;
    /**
     * The entity clicked upon.
     */
    private final Entity2 node;

    /**
     * Creates a new JoinTargetListener.
     * @param owner the EntityJoinListener that contains this
     * @param value the attribute value to be used in the join
     * @param x x coordinate of the mouse click
     * @param y y coordinate of the mouse click
     * @param c the component clicked upon
     * @param attribute the attribute from which the join is made
     * @param node the entity the join is made from
     */
    JoinTargetListener(final EntityJoinListener owner,
                       final Object value,
                       final int x,
                       final int y,
                       final Component c,
                       final Item2 attribute,
                       final Entity2 node) {
        super();
        this.owner = owner;
        this.value = value;
        this.x = x;
        this.y = y;
        this.component = c;
        this.attribute = attribute;
        this.node = node;
    }

    /**
     * Handles the selection of the entity to join with, showing the
     * attributes of that entity which have the join value.
     * @param event the ActionEvent that triggered this action
     */
    @Override
    public final void actionPerformed(final ActionEvent event) {
        // The selected entity is the one the user chose to join with.
        Entity2 target = (Entity2) ((JComboBox) event.getSource()).getSelectedItem();
        List items = target.getItems();
        List attributes = new LinkedList();
        Iterator iter = items.listIterator();
        while (iter.hasNext()) {
            Item2 attribute = (Item2) iter.next();
            Object value = attribute.getValue();
            // Every item of the target must have a non-null value, because equals is called on it.
            // Only attributes whose value equals the clicked one are offered.
            if (value.equals(this.value)) {
                attributes.add(attribute);
            }
        }
        try {
            // The popup is placed 20 pixels right of the click, further out than the entity
            // popup's 10 pixels.
            JComboBox attrs
                    = LinkTableBuilder.showPopupMenu("Attribute of " + "'"
                                                             + target.getName() + "'"
                                                             + " to Join",
                                                         attributes.toArray(),
                                                         this.x + 20,
                                                         this.y,
                                                         this.component,
                                                         false,
                                                         false);
            // The chosen target becomes the source of the join, and the clicked attribute and
            // entity are handed on unchanged.
            attrs.addActionListener(new JoinChoiceListener(this,
                                                           target,
                                                           this.attribute,
                                                           this.node));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
