/*
 * Mouse handler for a label on a ComparePanel: each click calls LinkTableBuilder.appendRow with
 * the entity's parent, the entity as both the second and third argument, the flag false, the table
 * and the settings.
 */
package view.aggregation.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;

import view.table.LinkTableBuilder;

final class LinkMouseHandler implements MouseListener {
   private ComparePanel owner;

   LinkMouseHandler(ComparePanel panel) {
      this.owner = panel;
   }

   @Override
   public final void mouseClicked(MouseEvent event) {
      // GroupByClickHandler passes true for this flag, and this handler passes false.
      LinkTableBuilder.appendRow(this.owner.entity.getParent(), this.owner.entity, this.owner.entity, false, this.owner.table, this.owner.getSettings());
   }

   @Override
   public final void mouseEntered(MouseEvent event) {
      LinkTableBuilder.whitenImage((JLabel)event.getComponent(), this.owner.addImage, true);
   }

   @Override
   public final void mouseExited(MouseEvent event) {
      LinkTableBuilder.whitenImage((JLabel)event.getComponent(), this.owner.addImage, false);
   }

   @Override
   public final void mousePressed(MouseEvent event) {
   }

   @Override
   public final void mouseReleased(MouseEvent event) {
   }
}
