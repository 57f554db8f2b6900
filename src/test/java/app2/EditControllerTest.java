/*
 * Drives each editing job through EditController on a ReportHolder holding a fresh Sheet and
 * ProfileRegistry. A Recorder is bound as the view, so every event the controller sends can be
 * checked in order. Before each test, start builds this state. The predicate helper builds grids
 * the way the UI does: create the grid, announce it with an AttributeEdit, add and propagate each
 * attribute, and optionally fill one fact row. Tests then call controller methods in order on
 * rules built with addRule and insertInto, and check both the resulting model and the last
 * recorded event.
 */
package app2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import app.ReportHolder;
import app.analysis.RuleUtils;
import app.model.Aggregate;
import app.model.Composite;
import app.model.Condition;
import app.model.Disjunction;
import app.model.Entity;
import app.model.Entity2;
import app.model.Grid;
import app.model.Item;
import app.model.Item2;
import app.model.Sheet;
import app.model.SimpleEntity;
import app.model2.AttributeEdit;
import app.model2.ChangeEvent2;
import app.model2.ChildEdit;
import app.model2.EntityAddEdit;
import app.model2.ListChangedEvent;
import app.model2.ModelChangedEvent;
import app.model2.NodesEdit;
import app.model2.QueryEvent;
import db.profile.ProfileRegistry;
import external.dlv.translator.RuleTranslator;
import view.ViewComponent;

/** The editing jobs, through EditController on a ReportHolder built as main.Main builds it, without views. */
class EditControllerTest {

	/** A view that keeps what it is told. */
	static final class Recorder implements ViewComponent {
		/**
		 * Keeps every event in arrival order, so tests can read the first or the last one.
		 */
		final List<Object> events = new LinkedList<>();
		EditController controller;

		public void setSettings(EditController model) {
			controller = model;
		}

		public void onNotify(Object event) {
			events.add(event);
		}
	}

	ReportHolder rh;
	EditController controller;
	Recorder view;
	Sheet sheet;

	@BeforeEach
	void start() {
		rh = new ReportHolder();
		rh.setAuxiliary(new Sheet());
		rh.setProfileRegistry(new ProfileRegistry());
		controller = new EditController();
		view = new Recorder();
		controller.bindView(view);
		// The view is bound first, so every event sent from here on is recorded; the first one
		// recorded is a QueryEvent, as everyViewIsNotified checks.
		controller.recordChange(rh);
		sheet = rh.getSheet();
	}

	/** New Predicate, then Add attribute (AddAttributeListener) and Add Fact. */
	private Grid predicate(String name, int arity, String... fact) {
		Grid g = sheet.createGrid(name);
		controller.notifyChanged(new AttributeEdit(g));
		// Each attribute is added to the grid before propagateAttribute is told of it; for arity 2
		// the two end up named a1 and a2.
		for (int i = 0; i < arity; i++) {
			Item2 item = new Item2(g);
			g.addItem(item);
			controller.propagateAttribute(rh, g, item);
		}
		// At most one fact row is made, filled from column 0 onward; with no values no row is
		// appended.
		if (fact.length > 0) {
			g.appendRow();
			for (int i = 0; i < fact.length; i++)
				g.setCell(fact[i], 0, i);
		}
		return g;
	}

	@Test
	void predicateWithAttributesAndFacts() {
		Grid p = predicate("p", 2, "1", "2");
		assertSame(p, sheet.findGrid("p"));
		assertEquals(Arrays.asList("a1", "a2"), Arrays.asList(p.getItem(0).getName(), p.getItem(1).getName()));
		assertEquals("2", p.getCell(0, 1));
		controller.updateLiterals(p, p.getRows());
		assertFalse(p.isEditable()); // every fact row disabled
	}

	@Test
	void ruleWithBodyJoinComparisonAndConstant() {
		Grid p = predicate("p", 2, "1", "2");
		Grid q = predicate("q", 1);
		// A rule headed by p takes p's arity: two head items, the second named a2 like p's.
		Entity rule = controller.addRule(rh, "p", true);
		assertEquals(2, rule.getItems().size());
		assertEquals("a2", rule.getItem(1).getName());

		// Body copies join the rule in insertion order, each with the rule as its parent.
		Entity2 bp = controller.insertInto(rh, rule, p);
		Entity2 bq = controller.insertInto(rh, rule, q);
		assertEquals(Arrays.asList(bp, bq), rule.getChildList());
		assertSame(rule, bp.getParent());
		assertEquals(2, p.getRow(0).size()); // the copy shares the facts and adds no column to them

		// Three graph edits: head item 0 grouped with p's first attribute, p's second attribute
		// linked by < to q's attribute, and q's attribute given the constant 5; the last event is
		// then a NodesEdit.
		controller.unifyAttributes(rule, rule.getItem(0), bp.getItem(0));
		controller.linkAttribute(rule, bp.getItem(1), "<", bq.getItem(0));
		controller.renameAttribute(rule, bq.getItem(0), "5");

		assertTrue(rule.getGraph().areGrouped(rule.getItem(0), bp.getItem(0)));
		assertEquals("<", rule.getGraph().getLabel(bp.getItem(1), bq.getItem(0)));
		assertEquals("5", rule.getGraph().attributeOf(bq.getItem(0)));
		assertTrue(view.events.get(view.events.size() - 1) instanceof NodesEdit);
	}

	@Test
	void unionIntersectionAndSplit() {
		predicate("p", 1);
		predicate("q", 1);
		Entity rule = controller.addRule(rh, "r", true);
		Entity2 bp = controller.insertInto(rh, rule, sheet.findGrid("p"));
		Entity2 bq = controller.insertInto(rh, rule, sheet.findGrid("q"));

		// KIND_PLAIN replaces the two copies with one entity that holds them as children and is
		// named from both predicate names around the operator symbol; flattenEntity undoes this
		// and returns the copies in order.
		controller.setOperation(rh, rule, new LinkedList<>(Arrays.asList(bp, bq)), Entity.KIND_PLAIN);
		Entity union = (Entity) rule.getChildList().get(0);
		assertEquals(1, rule.getChildList().size());
		assertEquals("(p " + RuleUtils.operatorSymbol(Entity.KIND_PLAIN) + " q)", union.getName());
		assertEquals(Arrays.asList(bp, bq), union.getChildList());

		List split = controller.flattenEntity(rh, rule, union);
		assertEquals(Arrays.asList(bp, bq), split);
		assertEquals(Arrays.asList(bp, bq), rule.getChildList());

		// createSetEntity does the same for KIND_LINKED in one call and records the kind as the
		// entity's level.
		Entity intersection = controller.createSetEntity(rh, rule, Arrays.asList(bp, bq), Entity.KIND_LINKED);
		assertEquals(Entity.KIND_LINKED, intersection.getLevel());
		assertEquals(Arrays.asList(intersection), rule.getChildList());
		assertEquals("(p " + RuleUtils.operatorSymbol(Entity.KIND_LINKED) + " q)", intersection.getName());
	}

	@Test
	void collapseAndCountWithGuardAndGroupBy() {
		predicate("p", 2);
		predicate("q", 1);
		predicate("s", 1);
		Entity rule = controller.addRule(rh, "r", true);
		Entity2 bp = controller.insertInto(rh, rule, sheet.findGrid("p"));
		Entity2 bq = controller.insertInto(rh, rule, sheet.findGrid("q"));
		Entity2 bs = controller.insertInto(rh, rule, sheet.findGrid("s"));

		// Kind 0 makes a composite that RuleUtils treats as a weak constraint rule, and it moves q
		// and s under it.
		Composite collapsed = controller.aggregate(rh, rule, new LinkedList<>(Arrays.asList(bq, bs)), 0, null);
		assertTrue(RuleUtils.isWeakConstraintRule(collapsed));
		assertEquals(Arrays.asList(bq, bs), collapsed.getChildList());
		assertSame(collapsed, bq.getParent());

		// Kind 1 makes a count aggregate under the rule, with p's first attribute excluded. Adding
		// p's second attribute and removing the first swaps them: the second becomes excluded, the
		// first is the one listed, and the lower guard then reads 2.
		Aggregate count = (Aggregate) controller.aggregate(rh, rule, new LinkedList<>(Arrays.asList(bp)), 1, null);
		assertEquals("#count{p}", count.getName());
		assertSame(rule, count.getParent());
		assertSame(bp.getItem(0), count.getExcluded());
		controller.addAttribute(count, bp.getItem(1));
		controller.removeAttribute(count, bp.getItem(0));
		controller.setAttributeIndex(count, count.getLowerGuard(), 2);
		assertSame(bp.getItem(1), count.getExcluded());
		assertEquals(Arrays.asList(bp.getItem(0)), count.getItemList());
		assertEquals("2", count.guardText(count.getLowerGuard()));
		assertTrue(view.events.stream().anyMatch(e -> e instanceof ChildEdit));
	}

	@Test
	void notIn() {
		predicate("p", 1);
		Entity rule = controller.addRule(rh, "r", true);
		Entity2 bp = controller.insertInto(rh, rule, sheet.findGrid("p"));
		// Setting the flag marks the copy mutable and sends a ModelChangedEvent.
		controller.setEntityFlag(bp, true);
		assertTrue(bp.isMutable());
		assertTrue(view.events.get(view.events.size() - 1) instanceof ModelChangedEvent);
	}

	@Test
	void enableDisable() {
		Entity rule = controller.addRule(rh, "r", true);
		controller.toggleEnabled(Arrays.asList(rule));
		assertFalse(rule.isEditable());
	}

	@Test
	void remove() {
		predicate("p", 1);
		Entity rule = controller.addRule(rh, "r", true);
		Entity2 bp = controller.insertInto(rh, rule, sheet.findGrid("p"));
		// Removing a body copy empties the rule's body and sends an EntityAddEdit; removing the
		// rule itself takes it out of the sheet and sends a ListChangedEvent.
		controller.removeEntity(rh, bp);
		assertTrue(rule.getChildList().isEmpty());
		assertTrue(view.events.get(view.events.size() - 1) instanceof EntityAddEdit);
		controller.removeEntity(rh, rule);
		assertFalse(sheet.containsEntry(rule));
		assertTrue(view.events.get(view.events.size() - 1) instanceof ListChangedEvent);
	}

	@Test
	void constraintWeakConstraintDisjunctionAndQuery() {
		// false adds a constraint and true a weak constraint; the weak constraint's weight node is
		// its first item.
		controller.addEntityType(rh, false);
		controller.addEntityType(rh, true);
		assertEquals(1, sheet.getConstraints().size());
		Item weak = (Item) sheet.getWeakConstraints().get(0);
		assertSame(weak.getWeightNode(), weak.getItem(0));

		// chooseEntity's result once DisjunctiveRuleDialog has built it
		Disjunction d = new Disjunction();
		d.addTerm(new Entity("a"));
		d.addTerm(new Entity("b"));
		// setRuleFlag names the disjunction by joining its terms with v, and the compound lookup
		// for its first term then returns it.
		controller.setRuleFlag(rh, d, true);
		assertEquals("a v b", d.getName());
		assertSame(d, sheet.getCompound((Entity) d.getTerms().get(0)));
		assertTrue(((ChangeEvent2) view.events.get(view.events.size() - 1)).isEnabled());

		// newQuery after its name dialog
		Entity query = new Entity();
		// A query registered with addQuery becomes a subgroup whose label is its query name.
		query.setQueryName("q");
		sheet.addQuery(query);
		assertTrue(sheet.isSubgroup(query));
		assertEquals("q", query.getLabel());
	}

	@Test
	void everyViewIsNotified() {
		Recorder other = new Recorder();
		// Binding the same view twice still gives it one copy of each later event: addRule sends
		// exactly one, the same object the first view got last.
		controller.bindView(other);
		controller.bindView(other);
		assertSame(controller, other.controller);
		controller.addRule(rh, "r", true);
		assertEquals(1, other.events.size());
		assertTrue(view.events.get(0) instanceof QueryEvent);
		assertSame(other.events.get(0), view.events.get(view.events.size() - 1));
	}

	@Test
	void operatorsSeenFromTheOtherSide() {
		Grid p = predicate("p", 2);
		Entity rule = controller.addRule(rh, "r", true);
		Entity2 bp = controller.insertInto(rh, rule, p);
		// A <= link read from the other end comes back as >=; != is its own inverse and null
		// inverts to null.
		controller.linkAttribute(rule, bp.getItem(0), "<=", bp.getItem(1));
		assertEquals(">=", rule.getGraph().getLabel(bp.getItem(1), bp.getItem(0)));
		assertEquals("!=", Condition.invertOperator("!="));
		assertNull(Condition.invertOperator(null));
	}

	/** A table dragged from the Sources tree into a rule body is placed as a copy of itself. */
	@Test
	void importedTableIntoTheBody() {
		SimpleEntity table = new SimpleEntity("emp");
		table.addItem(new Item2(table));
		Entity rule = controller.addRule(rh, "r", true);
		// The imported table goes into the body like a grid, and its unnamed, unbound attribute
		// comes out as the variable Y1 in the translated rule.
		Entity2 copy = controller.insertInto(rh, rule, table);
		assertEquals(Arrays.asList(copy), rule.getChildList());
		RuleUtils utils = new RuleUtils(new RuleTranslator(rh), sheet, false);
		utils.applyRules();
		assertEquals("r :- emp(Y1).\n", utils.getEngineResult().toString());
	}
}
