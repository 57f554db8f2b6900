/*
 * Tests Sheet bookkeeping directly on the model, using a controller only to set a guard. Each test
 * builds a fresh Sheet and a grid p with createGrid, then checks what follows from adding items,
 * rows, copies and entries. It covers the countUnlinked and highlight results when a rule built
 * from p gains an item, and how an aggregate's upper guard is set and cleared. It also checks that
 * a copy of p follows p's later items, and that removing a rule removes the copies it made.
 */
package app.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.LinkedList;

import org.junit.jupiter.api.Test;

import app2.EditController;

/** The rules the editing jobs rest on. */
class SheetTest {

	@Test
	void sameNameDifferentArityIsReported() {
		Sheet sheet = new Sheet();
		Grid p = sheet.createGrid("p");
		p.addItem(new Item2(p));
		Entity rule = new Entity(p);
		sheet.addEntry(rule);
		assertTrue(sheet.countUnlinked().isEmpty());
		rule.addItem(new Item2(rule));
		// p has one item and the rule built from it now has two, so countUnlinked yields a single
		// entry, 1, and p is highlighted.
		assertEquals(Arrays.asList(1), sheet.countUnlinked());
		assertTrue(sheet.isHighlighted(p));
	}

	@Test
	void guardsHoldAConstantUntilCleared() {
		Sheet sheet = new Sheet();
		Grid p = sheet.createGrid("p");
		p.addItem(new Item2(p));
		Entity rule = new Entity("r");
		Entity2 body = sheet.copyElement(rule, p);
		Aggregate max = (Aggregate) sheet.combine(rule, new LinkedList<>(Arrays.asList(body)), null, 4, false);
		EditController controller = new EditController();

		assertFalse(max.hasUpperGuard());
		assertEquals("", max.guardText(max.getUpperGuard()));
		// Setting 7 gives only the upper guard; passing null clears it again, leaving the body's
		// one item as the aggregate's plain items.
		controller.setAttributeIndex(max, max.getUpperGuard(), 7);
		assertTrue(max.hasUpperGuard());
		assertFalse(max.hasLowerGuard());
		controller.setAttributeIndex(max, max.getUpperGuard(), null);
		assertFalse(max.hasUpperGuard());
		assertEquals(Arrays.asList(body.getItem(0)), max.getPlainItems());
		assertFalse(max.isEligible(max.getResult()));
	}

	@Test
	void predicateCopyFollowsItsPredicate() {
		Sheet sheet = new Sheet();
		Grid p = sheet.createGrid("p");
		p.addItem(new Item2(p));
		// The row exists before the copy is made, so the later item widens both the copy and that
		// row to 2.
		p.appendRow();
		Entity rule = new Entity("r");
		Entity2 body = sheet.copyElement(rule, p);
		p.addItem(new Item2(p));
		assertEquals(2, body.getItems().size());
		assertEquals(2, p.getRow(0).size());
		assertEquals(Arrays.asList(body), sheet.removeAll(new LinkedList<>(Arrays.asList(p))));
	}

	@Test
	void removedRuleLeavesEveryPredicateItReads() {
		Sheet sheet = new Sheet();
		Grid p = sheet.createGrid("p");
		Grid q = sheet.createGrid("q");
		Entity rule = new Entity("r");
		sheet.addEntry(rule);
		sheet.copyElement(rule, p);
		sheet.copyElement(rule, q);
		sheet.removeEntry(rule);
		// Neither predicate keeps a child once the rule that copied both is removed.
		assertFalse(p.hasChildren() || q.hasChildren());
	}
}
