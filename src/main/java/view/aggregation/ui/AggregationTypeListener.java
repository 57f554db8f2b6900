/*
 * Turns a selection in an item-selectable component into a numeric aggregation function code on
 * the editor's Aggregate. It then reports the change through the editor's controller as a
 * NodesEdit. Both the Aggregate and the controller are read from the owning editor on each event.
 */
package view.aggregation.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.model.Aggregate;
import app2.EditController;
import app.model2.NodesEdit;

final class AggregationTypeListener implements ItemListener {
    AggregationTypeListener(AggregationEditor aggregationeditor) {
        owner = aggregationeditor;
    }

    /**
     * Maps the item to code 1 to 5 by matching Aggregate.functionName. An unmatched item gives 0.
     * Only selection events are handled; deselection events are ignored.
     */
    public final void itemStateChanged(ItemEvent itemevent) {
        if (itemevent.getStateChange() != ItemEvent.SELECTED)
            return;
        // Items are compared with equals against each function name in turn, so an item equal to
        // functionName(4) sets 4.
        int i = 0;
        if (itemevent.getItem().equals(Aggregate.functionName(1)))
            i = 1;
        else if (itemevent.getItem().equals(Aggregate.functionName(2)))
            i = 2;
        else if (itemevent.getItem().equals(Aggregate.functionName(3)))
            i = 3;
        else if (itemevent.getItem().equals(Aggregate.functionName(4)))
            i = 4;
        else if (itemevent.getItem().equals(Aggregate.functionName(5)))
            i = 5;
        EditController reportcontroller = owner.getSettings();
        Aggregate aggregate = owner.aggregation;
        int j = i;
        Aggregate aggregate1 = aggregate;
        EditController reportcontroller1 = reportcontroller;
        // The model is changed before notifyChanged runs, so anything reacting to the edit sees
        // the new function code.
        aggregate1.setFunction(j);
        NodesEdit nodesedit;
        (nodesedit = new NodesEdit(aggregate1, (byte) 0)).setCount(6);
        reportcontroller1.notifyChanged(nodesedit);
    }

    private AggregationEditor owner;
}
