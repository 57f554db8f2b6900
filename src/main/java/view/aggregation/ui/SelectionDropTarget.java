/*
 * Sets the aggregate-by item by drag and drop, using the item selected in the editor's list rather
 * than the transferred data. dragOver rejects the list's first entry, guards, results and
 * ineligible items. drop accepts the drop, puts the item into aggregateByCombo and refreshes it.
 */
package view.aggregation.ui;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import app.model.Item2;

final class SelectionDropTarget implements DropTargetListener {
    SelectionDropTarget(AggregationEditor aggregationeditor) {
        owner = aggregationeditor;
    }

    public final void dragEnter(DropTargetDragEvent dropTargetDragEvent) {
    }

    public final void dragExit(DropTargetEvent dropTargetEvent) {
    }

    public final void dragOver(DropTargetDragEvent dropTargetDragEvent) {
        // The selection must be an Item2, since the cast is unchecked.
        Item2 item2 = (Item2) owner.initLayout().getSelectedValue();
        if (owner.initLayout().getSelectedIndex() == 0)
            dropTargetDragEvent.rejectDrag();
        // Items that are neither guard nor result are rejected only when ineligible. Guards and
        // results fall through to the rejection below.
        if (!owner.aggregation.isGuard(item2) && !owner.aggregation.isResult(item2)) {
            if (!owner.aggregation.isEligible(item2))
                dropTargetDragEvent.rejectDrag();
            return;
        }
        dropTargetDragEvent.rejectDrag();
    }

    public final void drop(DropTargetDropEvent dropTargetDropEvent) {
        // drop does not repeat the dragOver checks, so any filtering depends on dragOver having
        // rejected the drag.
        dropTargetDropEvent.acceptDrop(dropTargetDropEvent.getDropAction());
        Item2 item2 = (Item2) owner.initLayout().getSelectedValue();
        owner.aggregateByCombo.setSelectedItem(item2);
        owner.aggregateByCombo.updateUI();
        dropTargetDropEvent.dropComplete(true);
    }

    public final void dropActionChanged(DropTargetDragEvent dropTargetDragEvent) {
    }

    private AggregationEditor owner;
}
