/*
 * Read-only list model that takes the group-by items from the editor's aggregation on every call,
 * so it reflects the aggregate's current item list.
 */
package view.aggregation.ui;

import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

final class GroupByListModel implements ListModel {
   private AggregationEditor owner;

   GroupByListModel(AggregationEditor editor) {
      this.owner = editor;
   }

   /**
    * Listeners are not stored, so views pick up changes only through updateUI, as
    * AggregationEditor.onNotify does.
    */
   @Override
   public final void addListDataListener(ListDataListener listener) {
   }

   @Override
   public final Object getElementAt(int index) {
      return this.owner.aggregation.getItemList().get(index);
   }

   @Override
   public final int getSize() {
      return this.owner.aggregation.getItemList().size();
   }

   @Override
   public final void removeListDataListener(ListDataListener listener) {
   }
}
