/*
 * Mouse handler for a label on an AssociationPanel: a click calls LinkTableBuilder.appendRow with
 * the panel's model, attribute set, attribute-set view, table and controller, and the flag true.
 */
package view.aggregation.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;

import view.table.LinkTableBuilder;

final class GroupByClickHandler implements MouseListener {
   private AssociationPanel owner;

   GroupByClickHandler(AssociationPanel panel) {
      this.owner = panel;
   }

   @Override
   public final void mouseClicked(MouseEvent event) {
      LinkTableBuilder.appendRow(this.owner.model, this.owner.getAttributeSet(), this.owner.attributeSetView, true, this.owner.table, this.owner.getController());
   }

   @Override
   public final void mouseEntered(MouseEvent event) {
      // Entering passes true and mouseExited passes false, so the addImage highlight is switched
      // on and off; the cast needs the handler to sit on a JLabel.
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
