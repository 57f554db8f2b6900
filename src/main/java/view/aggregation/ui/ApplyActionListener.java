/*
 * On any action, reaches the editor through the ListPopupListener it was given and passes the
 * edited aggregate and that editor to chooseAttribute on the editor's settings.
 */
package view.aggregation.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplyActionListener implements ActionListener {
   private ListPopupListener owner;

   ApplyActionListener(ListPopupListener listener) {
      this.owner = listener;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      this.owner.owner.getSettings().chooseAttribute(this.owner.owner.aggregation, this.owner.owner);
   }
}
