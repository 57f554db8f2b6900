/*
 * Mouse handler for a label on an AssociationPanel: a click with a table row selected calls
 * LinkTableBuilder.unlinkRow with the panel's model, attribute set, view, table and controller.
 * Entering and leaving the label toggle the removeImage highlight, and pressed and released events
 * are ignored.
 */
package view.aggregation.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;

import view.table.LinkTableBuilder;

final class GroupByMouseHandler implements MouseListener {
   private AssociationPanel owner;

   GroupByMouseHandler(AssociationPanel panel) {
      this.owner = panel;
   }

   @Override
   public final void mouseClicked(MouseEvent event) {
      // getSelectedRow returns -1 when no row is selected. A click then does nothing, so unlinkRow
      // is only reached with a row selected.
      if (this.owner.table.getSelectedRow() >= 0) {
         LinkTableBuilder.unlinkRow(this.owner.model, this.owner.getAttributeSet(), this.owner.attributeSetView, this.owner.table, this.owner.getController());
      }

   }

   @Override
   public final void mouseEntered(MouseEvent event) {
      // Entering passes true to whiten the image, and the matching false in mouseExited undoes it.
      LinkTableBuilder.whitenImage((JLabel)event.getComponent(), this.owner.removeImage, true);
   }

   @Override
   public final void mouseExited(MouseEvent event) {
      LinkTableBuilder.whitenImage((JLabel)event.getComponent(), this.owner.removeImage, false);
   }

   @Override
   public final void mousePressed(MouseEvent event) {
   }

   @Override
   public final void mouseReleased(MouseEvent event) {
   }
}
