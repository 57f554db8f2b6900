/*
 * List model that answers getSize and getElementAt from the panel's entity on each call, not from
 * DefaultListModel's own storage.
 */
package view.aggregation.ui;

import javax.swing.DefaultListModel;

final class ListItemModel extends DefaultListModel {
   private ComparePanel owner;

   ListItemModel(ComparePanel panel) {
      this.owner = panel;
   }

   @Override
   public final Object getElementAt(int index) {
      return this.owner.getEntity().getItem(index);
   }

   @Override
   public final int getSize() {
      return this.owner.getEntity().getItems().size();
   }
}
