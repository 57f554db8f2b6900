/*
 * Builds one list row: a Link button and a label that names the item, by short or full name
 * depending on its owner. When the edited entity's parent is not an Aggregate, the label is
 * followed by the items that getVisibleLinks returns for it.
 */
package view.aggregation.ui;

import java.awt.BorderLayout;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.model.Aggregate;
import app.model.Entity2;
import app.model.Item2;

final class ItemPanel extends JPanel {
   private JButton linkButton = new PaddedButton(this, "Link");
   private JLabel pathLabel = new JLabel();

   public ItemPanel(ItemRenderer renderer, Item2 item) {
      this.setLayout(new BorderLayout());
      Box row;
      (row = Box.createHorizontalBox()).add(this.linkButton);
      row.add(Box.createHorizontalStrut(5));
      row.add(this.pathLabel);
      this.add(row, BorderLayout.WEST);
      Entity2 owner = item.getOwner();
      String text;
      // Items of the edited entity show their short name
      if (owner != renderer.entity.entity) {
         text = item.getFullName();
      } else {
         text = item.getName();
      }

      // For example, item text Sales with visible links A and B becomes "Sales --- A, B": the
      // first link is joined with " --- " and each later one with ", ".
      if (!(renderer.entity.getEntity().getParent() instanceof Aggregate)) {
         boolean started = false;
         Iterator children = renderer.entity.getEntity().getParent().getVisibleLinks(item).iterator();

         while(children.hasNext()) {
            Item2 child = (Item2)children.next();
            appendName: {
               String prefix;
               if (!started) {
                  prefix = String.valueOf(text) + " --- ";
                  started = true;
               } else {
                  prefix = String.valueOf(text) + ", ";
               }

               // Each link is shown by its path name when the sheet reports the entity's parent as
               // labelled, and by its full name otherwise.
               if (renderer.entity.getOwner().getSheet().isLabelled(renderer.entity.entity.getParent())) {
                  text = String.valueOf(prefix) + child.getPathName();
                  break appendName;
               }

               text = String.valueOf(prefix) + child.getFullName();
            }
         }
      }

      this.pathLabel.setText(text);
   }
}
