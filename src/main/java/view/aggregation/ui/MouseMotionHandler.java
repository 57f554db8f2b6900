/*
 * Every mouse move hides both popup groups of the panel's anchor; when addEnabled is set, it also
 * deactivates the anchor and clears the flag, so deactivation runs once until the flag is set
 * again.
 */
package view.aggregation.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

final class MouseMotionHandler implements MouseMotionListener {
   private ComparePanel owner;

   MouseMotionHandler(ComparePanel panel) {
      this.owner = panel;
   }

   @Override
   public final void mouseDragged(MouseEvent event) {
   }

   @Override
   public final void mouseMoved(MouseEvent event) {
      this.owner.anchor.hidePopups1();
      this.owner.anchor.hidePopups2();
      if (this.owner.addEnabled) {
         this.owner.anchor.deactivate();
         this.owner.addEnabled = false;
      }

   }
}
