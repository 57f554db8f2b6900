/*
 * Handles drags and drops onto the editor's attribute area. It works from the item currently
 * selected in the editor's list, never from the transferred data. dragOver rejects items the
 * aggregation cannot take. drop removes attributes from the aggregation through the editor's
 * settings controller.
 */
package view.aggregation.ui;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.util.Iterator;

import app.model.Item2;

final class AttributeDropTarget implements DropTargetListener {
    AttributeDropTarget(AggregationEditor aggregationeditor) {
        owner = aggregationeditor;
    }

    public final void dragEnter(DropTargetDragEvent dropTargetDragEvent) {
    }

    public final void dragExit(DropTargetEvent dropTargetEvent) {
    }

    public final void dragOver(DropTargetDragEvent dropTargetDragEvent) {
        // A selection that is not an Item2 is neither checked nor rejected.
        if (owner.initLayout().getSelectedValue() instanceof Item2) {
            Item2 item2 = (Item2) owner.initLayout().getSelectedValue();
            // Each check calls rejectDrag on its own, so one item can trigger several rejections.
            // The item is rejected when nothing is selected, or when it is already in the item
            // list, is the excluded item, is a guard, is a result or is not eligible.
            if (owner.initLayout().isSelectionEmpty())
                dropTargetDragEvent.rejectDrag();
            if (owner.aggregation.getItemList().contains(item2))
                dropTargetDragEvent.rejectDrag();
            if (owner.aggregation.getExcluded() == item2)
                dropTargetDragEvent.rejectDrag();
            if (owner.aggregation.isGuard(item2))
                dropTargetDragEvent.rejectDrag();
            if (owner.aggregation.isResult(item2))
                dropTargetDragEvent.rejectDrag();
            if (!owner.aggregation.isEligible(item2))
                dropTargetDragEvent.rejectDrag();
        }
    }

    public final void drop(DropTargetDropEvent dropTargetDropEvent) {
        if (owner.initLayout().getSelectedValue() instanceof Item2) {
            Item2 item2 = (Item2) owner.initLayout().getSelectedValue();
            // Index 0 acts as a whole-list entry: every item of the editor's entity is removed
            // except the excluded item, guards and results. Any other index removes only the
            // selected item.
            if (owner.initLayout().getSelectedIndex() == 0) {
                Iterator iterator = owner.getEntity().getItems().listIterator();
                for (; iterator.hasNext(); ) {
                    Item2 item2_1;
                    if ((item2_1 = (Item2) iterator.next()) != owner.aggregation.getExcluded() &&
                        !owner.aggregation.isGuard(item2_1) &&
                        !owner.aggregation.isResult(item2_1))
                        owner.getSettings().removeAttribute(owner.aggregation, item2_1);
                }
            } else
                owner.getSettings().removeAttribute(owner.aggregation, item2);
        }
    }

    public final void dropActionChanged(DropTargetDragEvent dropTargetDragEvent) {
    }

    private AggregationEditor owner;
}
