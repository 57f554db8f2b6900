package view.aggregation.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import app.model.Composite;
import app.model.Item2;
import view.table.LinkTableBuilder;

/**
 * Handler for the item list. A left click rebuilds the link table for the selected item, and
 * entering the list activates the anchor and shows the add/remove labels.
 */
final class ItemClickHandler implements MouseListener {
   private ComparePanel owner;

   ItemClickHandler(ComparePanel panel) {
      this.owner = panel;
   }

   @Override
   public final void mouseClicked(MouseEvent event) {
      // Only the left button (MouseEvent.BUTTON1) rebuilds the table.
      if (event.getButton() == 1) {
         // This value is null when nothing is selected, and it is passed to showLinkMenu unchanged.
         Item2 selectedValue = (Item2)this.owner.list.getSelectedValue();
         Composite parent = this.owner.entity.getParent();
         LinkTableBuilder.showLinkMenu(this.owner.getOwner(), this.owner.getSettings(), parent, selectedValue, this.owner);
         // updateUI makes the panel redraw with the rebuilt table.
         this.owner.updateUI();
      }
   }

   @Override
   public final void mouseEntered(MouseEvent event) {
      // MouseMotionHandler deactivates the anchor again on a move, but only while add mode is on.
      this.owner.anchor.activate();
      ComparePanel.showAddLabel(this.owner);
      ComparePanel.showRemoveLabel(this.owner);
   }

   @Override
   public final void mouseExited(MouseEvent event) {
   }

   @Override
   public final void mousePressed(MouseEvent event) {
   }

   @Override
   public final void mouseReleased(MouseEvent event) {
   }
}
