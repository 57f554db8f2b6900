package view.tabs.graph;

import app.groups.Attribute;
import app.groups.GroupRegistry;
import app.model.Condition;
import app.model.Entity2;
import app.model.Item2;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class CellConnections {
    private Entity2     cell        = null;
    private List        connections = null;

    public CellConnections(final Entity2 cell) {
        this.cell = cell;
        // Created once and refilled in place by getConnections. A list returned earlier changes on
        // the next call.
        connections = new LinkedList();
    }

    /**
     * Return the associated cell with these connections
     * 
     * @return
     */
    public final Entity2 getCell() {
        return cell;
    }

    /**
     * Return the info for this view object for display to the user
     * 
     * @return
     */
    public final List getConnections() {
        // Go through the groups, links, values and attributes of each item
        connections.clear();
        // The cell must have a parent, whose graph supplies the groups, links, values and
        // attributes.
        GroupRegistry supervisor = cell.getParent().getGraph();
        List   items = cell.getItems();
		for (Iterator i = items.iterator(); i.hasNext();) {
		    Item2 item = (Item2) i.next();
		    List  values;
		    // Check if it is grouped
		    if (supervisor.isGrouped(item)) {
		        // Get the other elements of the group
			       values = supervisor.elementsOf(supervisor.groupOf(item));
			       for (Iterator i2 = values.iterator(); i2.hasNext();) {
			           Item2 element = (Item2) i2.next();
			           // Identity check skips the item itself. Every other member of the group
			           // becomes an EQUALS row.
			           if (item != element) {
			              addConnection(item, Condition.EQUALS, element);
			           }
			       }
		    }
		    // Check if there is some relationships also
		    if (supervisor.hasLinks(item)) {
		        // Get the linked items
		        values = supervisor.linksOf(item);
		        // Loop over all relationships
		        Item2 element = null;
		        for (Iterator i2 = values.iterator(); i2.hasNext();) {
		           element = (Item2) i2.next();
		           // Do not record associations for model objects already captured
		           if (!cell.getParent().containsItem(element)
		           && !cell.getParent().containsItem(item))
		          	   addConnection(item, supervisor.getLabel(item, element), element);
		        }
		    }
		    // Check if there is a value association
		    if (supervisor.hasValue(item)) {
			       addConnection(item, Condition.EQUALS, supervisor.attributeOf(item));
		    }
		    // Check for attributes
		    if (supervisor.hasNamedAttribute(item)) {
			       for (Iterator i2 = supervisor.namedAttributesOf(item).iterator();
                       i2.hasNext();) {
                       Attribute attribute = (Attribute) i2.next();
                       // The attribute key becomes the label and its value the element.
                       addConnection(item, attribute.key, attribute.value);
			       }
		    }
		}
        return connections;
    }

    /**
     * Add this item and record information
     * 
     * @param item
     * @param label
     * @param element
     */
    private void addConnection(Item2 item, String label, Object element) {
        Condition ref = new Condition(item, label, element);
        // Duplicates are dropped using Condition.equals. The linear scan makes building quadratic
        // in the number of rows.
        if (!connections.contains(ref))
           connections.add(ref);
    }
}
