/*
 * On any action, adds the list's selected value to the editor's aggregation through addAttribute
 * on the settings.
 */
package view.aggregation.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JList;

import app.model.Item2;

final class SelectionActionListener implements ActionListener {
   private ListPopupListener owner;
   private final JList list;

   SelectionActionListener(ListPopupListener listener, JList list) {
      this.owner = listener;
      this.list = list;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      // getSelectedValue returns null when nothing is selected, and that null is passed on
      // unchanged.
      this.owner.owner.getSettings().addAttribute(this.owner.owner.aggregation, (Item2)this.list.getSelectedValue());
   }
}
