package view.a.a;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComboBox;

import app.analysis.RuleUtils;
import app.model.Entity2;
import app.model.Item2;
import view.table.LinkTableBuilder;

/**
 * Listens for the entity panel to be used to create a join by drag
 * and drop.
 */
final class EntityJoinListener implements ActionListener {
    /**
     * The containing JoinClickListener.
     */
    final JoinClickListener owner;
    /**
     * The entity that was clicked on.
     */
    private final Entity2 node;
    /**
     * The X coordinate of the mouse click.
     */
    private final int x;
    /**
     * The Y coordinate of the mouse click.
     */
    private final int y;
    /**
     * The component that was clicked.
     */
    private final Component component;

    /**
     * Creates a new EntityJoinListener.
     * @param owner the containing JoinClickListener.
     * @param n the entity that was clicked on
     * @param x X coordinate of click
     * @param y Y coordinate of click
     * @param c the component that was clicked on
     */
    EntityJoinListener(final JoinClickListener owner,
                       final Entity2 n,
                       final int x,
                       final int y,
                       final Component c)
    {
        super();
        this.owner = owner;
        this.node = n;
        this.x = x;
        this.y = y;
        this.component = c;
    }

    /**
     * This causes a query to select the suitable entities available with
     * which the entity can join.
     * @param event the ActionEvent
     */
    @Override
    public final void actionPerformed(final ActionEvent event) {
        Item2 attr = (Item2) ((JComboBox) event.getSource()).getSelectedItem();
        Object value = attr.getValue();
        // The copy keeps addAll from changing the sheet's own list. Candidates are the sheet's
        // entities followed by the auxiliary ones.
        List others = new LinkedList(owner.graph.getModel2().getSheet().getEntities());
        others.addAll(owner.graph.getModel2().getAuxiliary().collectEntries());
        Iterator iter = others.listIterator();
        List terms = new LinkedList();
        while (iter.hasNext()) {
            Entity2 term = (Entity2) iter.next();
            List items = term.getItems();
            Iterator i = items.listIterator();
            boolean hasAttr = false;
            // The search stops at the first matching item, so each entity is listed at most once.
            // Every item value must be non-null.
            while (i.hasNext() && !hasAttr) {
                Item2 attribute = (Item2) i.next();
                // The clicked entity itself qualifies if it is among the candidates, since it
                // holds the chosen value.
                if (attribute.getValue().equals(value)) {
                    terms.add(term);
                    hasAttr = true;
                }
            }
        }
        // Aggregates are removed from the candidates and never offered for a join.
        terms = RuleUtils.removeAggregates(terms);
        try {
            // The popup is placed 10 pixels right of the click. The attribute popup that follows
            // uses 20 pixels.
            JComboBox nodes
                    = LinkTableBuilder.showPopupMenu("Entities can Join with " + "'"
                                                             + attr.getName()
                                                             + "'" + " of " + "'"
                                                             + this.node.getName()
                                                             + "'",
                                                         terms.toArray(),
                                                         this.x + 10,
                                                         this.y,
                                                         this.component,
                                                         false,
                                                         false);
            // The join value, click position, attribute and entity are carried to the next step of
            // the join.
            nodes.addActionListener(new JoinTargetListener(this,
                                                           value,
                                                           this.x,
                                                           this.y,
                                                           this.component,
                                                           attr,
                                                           this.node));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
