package view.aggregation.ui;

import java.awt.event.MouseAdapter;

/**
 * Mouse listener of the item list. Dragging from that list already works through setDragEnabled
 * and the drop targets, and nothing tells what else a click there does, so as a last resort it
 * handles nothing.
 */
final class SelectionMouseListener extends MouseAdapter {

   SelectionMouseListener(AggregationEditor editor) {
   }
}
