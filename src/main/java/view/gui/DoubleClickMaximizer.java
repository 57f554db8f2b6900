package view.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.flexdock.docking.DockingManager;

 /**
  * A double click toggles maximising the dockable view holding the clicked component.
  * Any other click count is ignored.
  */
 final class DoubleClickMaximizer extends MouseAdapter {
 		DoubleClickMaximizer(ProgramDockingFrame frame) {
 		}

 		public final void mouseClicked(MouseEvent eventObject) {
 			int clicks = eventObject.getClickCount();
 			if (clicks == 2) {
 				DockingManager.toggleMaximized(eventObject.getComponent().getParent());
 			}
 		}
}
