package view.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.flexdock.docking.DockingManager;

 /**
  * A double click toggles maximising the dockable whose persistent id equals the name of the
  * clicked component's parent. Any other click count is ignored.
  */
 final class DoubleClickMaximizer extends MouseAdapter {
 		DoubleClickMaximizer(ProgramDockingFrame frame) {
 		}

 		public final void mouseClicked(MouseEvent eventObject) {
 			String persistentId = eventObject.getComponent().getParent().getName();
 			int clicks = eventObject.getClickCount();
 			if (clicks == 2) {
 				DockingManager.toggleMaximized(DockingManager.getDockable(persistentId));
 			}
 		}
}
