package view.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;

import javax.swing.JList;

import org.junit.jupiter.api.Test;

import app.model.Sheet;

/** J5: new rule, disjunctive rule (its dialog), constraint and weak constraint from the Program menu. */
class ProgramMenuTest {
	@Test
	void newRulesAndConstraints() throws Exception {
		MainFrame frame = Gui.start("-d");
		Sheet sheet = frame.getProgram().getSheet();
		Gui.pressLater(Gui.item(frame, "Program", "New Predicate"));
		Gui.answer("New Predicate", "p");
		Gui.pressLater(Gui.item(frame, "Program", "New Predicate"));
		Gui.answer("New Predicate", "q");
		Gui.pressLater(Gui.item(frame, "Program", "New Rule"));
		Gui.answer("New Rule", "r");
		assertEquals(1, sheet.getRules("r", false).size());

		Gui.onEdt(() -> Gui.item(frame, "Program", "New Constraint").doClick());
		Gui.onEdt(() -> Gui.item(frame, "Program", "New Weak Constraint").doClick());
		assertEquals(1, sheet.getConstraints().size());
		assertEquals(1, sheet.getWeakConstraints().size());

		Gui.pressLater(Gui.item(frame, "Program", "New Disjunctive Rule"));
		Dialog d = Gui.dialog("New Disjunctive Rule");
		Gui.onEdt(() -> {
			Gui.all(d, JList.class).get(0).setSelectedIndices(new int[] { 0, 1 });
			Gui.button(d, " > ").doClick();
			Gui.button(d, "OK").doClick();
		});
		Gui.settle();
		assertTrue(sheet.getDisjunctions("p").size() == 1 && sheet.getDisjunctions("q").size() == 1);
	}
}
