package view.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import org.flexdock.docking.DockingManager;
import org.flexdock.view.View;
import org.junit.jupiter.api.Test;

/** The program starts in DB mode and, with -d, in plain mode, with its docked views. */
class StartTest {
	@Test
	void startsInBothModesWithTheDockedViews() throws Exception {
		MainFrame db = Gui.start();
		assertEquals(1, db.getMode());
		assertEquals("Schema", db.getJMenuBar().getMenu(1).getText());
		assertTrue(db.getTreePanel().isShowing() && db.getPanelF().isShowing() && db.getPanelG().isShowing()
				&& db.getPanelH().isShowing() && db.getPanelI().isShowing());

		MainFrame plain = Gui.start("-d");
		assertEquals(0, plain.getMode());
		assertEquals("Program", plain.getJMenuBar().getMenu(1).getText());
		assertTrue(plain.getTreePanel().getPredicatesPanel().isShowing() && plain.getPanelF().isShowing());
	}

	/** A double click on a view's title bar maximizes it, also where the caption differs from the view's id. */
	@Test
	void doubleClickOnTheTitleMaximizesTheView() throws Exception {
		MainFrame frame = Gui.start();
		View schema = Gui.find(frame, View.class, v -> "Global Schema".equals(v.getTitle()));
		Gui.onEdt(() -> {
			Component bar = schema.getTitlebar();
			for (MouseListener l : bar.getMouseListeners())
				l.mouseClicked(new MouseEvent(bar, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1));
		});
		Gui.settle();
		assertTrue(DockingManager.isMaximized(schema));
	}
}
