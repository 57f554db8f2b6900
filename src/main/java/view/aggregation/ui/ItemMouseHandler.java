/*
 * Mouse handler for a label on a ComparePanel: every click calls LinkTableBuilder.unlinkRow with
 * the entity's parent first, the entity itself as both the second and third argument, then the
 * table and the panel's settings.
 */
package view.aggregation.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;

import view.table.LinkTableBuilder;

final class ItemMouseHandler implements MouseListener {
   private ComparePanel owner;

   ItemMouseHandler(ComparePanel panel) {
      this.owner = panel;
   }

   @Override
   public final void mouseClicked(MouseEvent event) {
      LinkTableBuilder.unlinkRow(this.owner.entity.getParent(), this.owner.entity, this.owner.entity, this.owner.table, this.owner.getSettings());
   }

   @Override
   public final void mouseEntered(MouseEvent event) {
      // Hovering whitens the panel's removeImage, and mouseExited reverses it.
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
