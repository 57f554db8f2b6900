package external.dlv.translator;

import app.ReportHolder;
import app.analysis.RuleUtils;
import app.groups.Attribute;
import app.groups.GroupRegistry;
import app.groups.Link;
import app.model.Aggregate;
import app.model.Composite;
import app.model.Disjunction;
import app.model.Entity;
import app.model.Entity2;
import app.model.Grid;
import app.model.Item;
import app.model.Item2;
import app.model.Spacer;

import external.export.Engine;

import it.cynotro.mat.dlv.model.Term;
import it.cynotro.mat.dlv.model.Constant;
import it.cynotro.mat.dlv.model.Atom;
import it.cynotro.mat.dlv.model.Conjunction;
import it.cynotro.mat.dlv.model.Head;
import it.cynotro.mat.dlv.model.Query;
import it.cynotro.mat.dlv.model.WeakConstraint;
import it.cynotro.mat.dlv.model.Literal;
import it.cynotro.mat.dlv.model.AggregateAtom;
import it.cynotro.mat.dlv.model.StatementList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/*
 * This engine translates the collection of concepts into a dlv program.
 * A concept is translated by creating a rule for each term of the
 * disjunction of entities.
 * Items without label or group are translated using fresh wildcard
 * variables.
 * Aggregates are represented with the #count, #times, #sum, #max and
 * #min functions.
 */

public final class RuleTranslator extends Engine
{

	// entities in the body of a weak constraint or a query
	private List pendingElements = new LinkedList();

	// entities already processed as pending elements
	private ArrayList processedRules = new ArrayList();

	// counters for generated names
	private int wildcardCounter = 1;
	private int auxCounter = 1;
	private int queryCounter = 1;



	public RuleTranslator(ReportHolder holder)
	{
		super(holder);
		// prepare program
		setValue(new StatementList());
	}



	/**
	 * Composites become rules (or weak constraints for Spacers) and grids become facts; afterwards
	 * any weak constraints or queries found in bodies are translated too.
	 */
	@Override
	public final void writeEntity(Entity2 element, String decoratedName)
	{
		List literalList;
		Conjunction variableBody;
		it.cynotro.mat.dlv.model.Disjunction rules = null;

		// COMPOSITE
		if (element instanceof Composite)
		{
			Composite composite = (Composite)element;
			// consider all items in the children
			variableBody = buildBody(composite);
			// keep the whole body for constraints
			Conjunction body = variableBody;
			// initialize body list
			literalList = new LinkedList();
			// add literal body
			literalList.add(variableBody);
			// if this is a plain query, give each literal its own body
			if (RuleUtils.isQueryRule(composite) && ((Entity)composite).getLevel() == Entity.KIND_PLAIN)
			{
				// remove original body and prepare new one
				literalList.clear();
				// For a plain query the body is split into one single-literal body per literal,
				// giving one rule per literal; body still holds the full list for weak constraints
				// without bounds.
				Iterator lli = variableBody.iterator();
				Literal literal;
				while (lli.hasNext())
				{
					// add a separate atom that contains the given literal
					literal = (Literal)lli.next();
					literalList.add(new Conjunction(literal));
				}
			}

			// rule name for entites under test
			if (getModel().getSheet().isSubgroup(composite))
				decoratedName = literalName(composite);

			// if instance mode
			if ( ! (element instanceof Spacer) )
				rules = buildRules(composite, decoratedName);

			// process all created bodies
			Object bodyRule;
			Iterator bodies = literalList.iterator();
			while (bodies.hasNext())
			{
				// first part: compute rule body
				// get body literals
				variableBody = (Conjunction)bodies.next();
				// build complete rule body
				// if entity is weak constraint
				if (composite instanceof Spacer)
				{
					// if item, add criteria
					if (composite instanceof Item)
					{
						// apply criteria
						bodyRule = buildBounds((Item)composite, variableBody);
					}
					else
					{
						bodyRule = new it.cynotro.mat.dlv.model.Rule(body);
					}

				}
				// else add simple rule to program
				else
				{
					bodyRule = new it.cynotro.mat.dlv.model.Rule(rules, variableBody);
				}

				// if not editable, insert as comment
				if ( !composite.isEditable())
				{
					// The "% " prefix writes the rule as a DLV comment line, so non-editable rules
					// stay in the output without taking effect.
					bodyRule = new it.cynotro.mat.dlv.model.Comment("% " + bodyRule);
				}

				// add rule
				((StatementList)getValue()).add(bodyRule);
			}

			// real query, if test
			if (getModel().getSheet().isSubgroup(composite))
			{
				// The first head's isConstant() flag is passed as constrained; when false, the query gets
				// one wildcard per item of the entity.
				Query query = buildConstraint((Entity)composite, decoratedName, ((Head)rules.get(0)).isConstant());
				// add query body to program
				((StatementList)getValue()).add(query);
			}
		}
		// GRID
		else if (element instanceof Grid)
		{
			Grid grid = (Grid)element;
			List instances = buildInstances(grid);
			// write all instances as facts in output
			Iterator instanceList = instances.iterator();
			int n = 0;
			it.cynotro.mat.dlv.model.Rule fact;
			while (instanceList.hasNext())
			{
				// build fact for current row
				fact = new it.cynotro.mat.dlv.model.Rule((it.cynotro.mat.dlv.model.Disjunction)instanceList.next());
				// if block mode and block is active or not editable
				if (grid.getRowCount() > 0)
				{
					// n counts instances, which follow the rows in order for block grids. With
					// rows, a selected row or a non-editable grid is written commented out;
					// without rows only editability decides.
					if (grid.isRowSelected(grid.getRow(n)) || !grid.isEditable())

					{
						// write as comment
						((StatementList)getValue()).add(new it.cynotro.mat.dlv.model.Comment("% " + fact));
					}
					else
					{
						((StatementList)getValue()).add(fact);
					}

				}
				else
				{
					if (grid.isEditable())
					{
						// write fact to body
						((StatementList)getValue()).add(fact);
					}
					else
					{
						// write as comment
						((StatementList)getValue()).add(new it.cynotro.mat.dlv.model.Comment("% " + fact));
					}

				}
				// next fact
				n++;
			}
		}

		// pending elements
		Object[][] tmp = new Object[pendingElements.size()][];
		// The size is fixed before the loop; entries appended by the recursive translate calls are
		// handled by those calls' own loops. processedRules keeps each pending composite from
		// being translated more than once, which also ends the recursion.
		for (int n = 0; n < pendingElements.size(); n++)
		{
			tmp[n] = (Object[])pendingElements.get(n);
		}
		Object[] test;
		for (Object[] element2 : tmp)
		{
			test = element2;
			if ( !processedRules.contains(test[0]))
			{
				// add rule if not already done
				processedRules.add((Composite)test[0]);
				// generate rule code
				writeEntity((Entity2)test[0], (String)test[1]);

			}
		}

	}



	// RULE
	private it.cynotro.mat.dlv.model.Disjunction buildRules(Composite element, String literalName)
	{
		// One head per disjunction term, or a single head for a plain entity; anything else yields
		// an empty list. When literalName is null each term uses its own name.
		it.cynotro.mat.dlv.model.Disjunction rules = new it.cynotro.mat.dlv.model.Disjunction();
		// get graph, to access block content
		GroupRegistry g = element.getGraph();
		List rulesHeads = new LinkedList();
		Atom header;
		// disjunction: one head per term
		if (element instanceof Disjunction)
			rulesHeads.addAll(((Disjunction)element).getTerms());
		// single entity
		else if (element instanceof Entity)
			rulesHeads.add((Entity)element);

		// make rule(s)
		for (Entity entity : (List<Entity>)rulesHeads)
		{
			// if no name given, use current term name
			String termName = literalName;
			if (termName == null)
			{
				termName = literalName(entity);
			}
			// head
			header = new Atom(termName);
			// body
			int iv = 1;
			Iterator items = entity.getItems().iterator();
			Item2 item;
			while (items.hasNext())
			{
				// attach variable to rule
				item = (Item2)items.next();
				// ITEM
				if ( !entity.hasLevel())
				{
					String variable;
					boolean present = true;
					// evaluate item label
					// if test instance, skip the item when all attributes have a value
					if (getModel().getSheet().isSubgroup(element))
					{
						// present turns true as soon as any child item of the element has no
						// value; if every child has a value the item is skipped. The check does
						// not depend on the current item, so a tested entity keeps either all its
						// items or none.
						present = false;
						Iterator attributes = element.getChildItems().listIterator();
						Item2 attr;
						while (attributes.hasNext() && !present)
						{
							attr = (Item2)attributes.next();
							if ( !element.getGraph().hasValue(attr))
							{
								present = true;
							}
						}
						if ( !present)
						{
							continue;
						}
					}
					// if given label
					if (item.hasLabel())
					{
						variable = item.getLabel();
					}
					// else use grouping variable if grouped
					else if (g.isGrouped(item))
					{
						variable = variableName(g.groupOf(item));
					}
					// else use wildcard
					else
					{
						variable = nextWildcard();
					}
					// append name to list
					{
						header.addArg(new Constant(variable));
					}
				}
				// item in group: add all levels
				else
				{
					// Leveled entities get positional variables X1, X2, ..., the same scheme the
					// query-mode body uses, so head and body arguments line up by position.
					header.addArg(new Constant(variableName(iv++)));
				}
			}
			rules.add(header);
		}
		return rules;
	}



	// collect items, negation, entity names and aggregates from a composite
	// item.
	private Conjunction buildBody(Composite element)
	{
		// this level literal
		Conjunction bodyList = new Conjunction();

		// get universe
		GroupRegistry g;
		// get universe from parent
		if (element instanceof Aggregate)
			g = element.getParent().getGraph();
		// get universe from self
		else
			g = element.getGraph();

		// direct items
		List rules = element.getChildList();

		String literalName;
		Entity2 childEntity;
		Aggregate childAggregate;
		Object bodyTerm;
		List aggregateItems;

		Iterator rulesl = rules.iterator();
		while (rulesl.hasNext())
		{
			literalName = null;
			bodyTerm = null;
			childEntity = null;
			childAggregate = null;

			Entity2 childElement = (Entity2)rulesl.next();

			// evaluate body term
			// weak constraints and queries in the body get an auxiliary name
			if (childElement instanceof Composite && (RuleUtils.isWeakConstraintRule(childElement) || RuleUtils.isQueryRule(childElement)))
			{
				// The auxiliary name is chosen before the literal is built so the body literal and
				// the later translation of the pending element (pendingValues[1]) use the same
				// "cN" name.
				literalName = nextAuxName();
			}

			// if query mode, build single atom
			if (RuleUtils.isQueryRule(element))
			{
				childEntity = (Entity)element;
				// assign literal name if not yet done
				if (literalName == null)
					literalName = literalName(childElement);
				// build whole-rule body
				bodyTerm = new Atom(literalName);
				// Positional X1..Xn, one per item of the query entity, regardless of grouping.
				int n = 1;
				for (Object item2 : childEntity.getItems())
				{
					((Atom)bodyTerm).addArg(new Constant(variableName(n++)));
				}
			}
			else if (childElement instanceof Aggregate)
			{
				// AGGREGATE
				childAggregate = (Aggregate)childElement;

				// aggregate function
				switch (childAggregate.getFunction())
				{
					// Only codes 1 to 5 are mapped; any other code leaves literalName as it was,
					// null unless an auxiliary name was set above.
					case 1:
						literalName = "#count";
					break;
					case 2:
						literalName = "#times";
					break;
					case 3:
						literalName = "#sum";
					break;
					case 4:
						literalName = "#max";
					break;
					case 5:
						literalName = "#min";
					break;
				}

				// build aggregate body
				Conjunction aggregateBody = buildBody(childAggregate);

				// add each item as separate parameter
				List aggregateElements = new ArrayList();

				// build aggregate items
				// aggregate items
				aggregateItems = new LinkedList();
				// add excluded item

				aggregateItems.add(childAggregate.getExcluded());

				// add all items
				aggregateItems.addAll(childAggregate.getItemList());

				// add to aggregate parameters
				Iterator items = aggregateItems.iterator();
				Term actualParameter;
				while (items.hasNext())
				{
					Item2 itemElement = (Item2)items.next();

					// search item in source entity and get relative literal
					boolean found = false;
					int ipos = -1;
					// search element
					Iterator ie = ((List<Item2>)childAggregate.getChildItems()).listIterator();
					while (ie.hasNext() && !found)
					{
						ipos++;
						found = (ie.next() == itemElement) ? true : false;
					}
					// get instantiated variable in rule body for the given item
					int lpos = 0;
					Iterator li = aggregateBody.listIterator();
					actualParameter = null;
					// Maps the item's index among the child items (ipos) to the term at the same
					// flat position across the body literals, counting terms literal by literal.
					// Example: literals with 2 and 3 terms and ipos 3 give the second term of the
					// second literal. This relies on buildBody emitting one term per child item in
					// child order.
					while (lpos <= ipos)
					{
						Literal lit = (Literal)li.next();
						// loop until position is found
						Iterator terms = ((Atom)lit.getAtom()).getTerms().iterator();
						while (terms.hasNext() && lpos <= ipos)
						{
							actualParameter = (Term)terms.next();
							lpos++;
						}
					}
					// add as aggregate item
					aggregateElements.add(new Constant(actualParameter.toString()));
				}
				// build aggregate
				bodyTerm = new AggregateAtom(literalName, aggregateElements, aggregateBody);
				// if the result is bound to a variable, compare the guards with it
				if (g.isLocked(childAggregate.getResult(), false, false))
				{
					int v = g.groupOf(childAggregate.getResult());
					// aggregate result
					((AggregateAtom)bodyTerm).setLowerBound(new Constant(variableName(v)));
					((AggregateAtom)bodyTerm).setLowerOperator("=");
					// assign
					Object guardValue = null;
					// if lower guard
					if (g.isLocked(childAggregate.getLowerGuard(), false, false))
					{
						guardValue = variableName(g.groupOf(childAggregate.getLowerGuard()));
						// add guard inequality to body
						if (childAggregate.hasLowerGuard())
						{
							Atom guard = new Atom((String)guardValue, "=", childAggregate
								.guardText(childAggregate.getLowerGuard()));
							bodyList.add(new Literal(true, guard));
						}
					}
					else if (childAggregate.hasLowerGuard())
					{
						guardValue = childAggregate.guardText(childAggregate.getLowerGuard());
					}
					// if value present
					if (guardValue != null)
					{
						// add inequality to body
						Atom guard = new Atom((String)guardValue, "<=", variableName(v));
						bodyList.add(new Literal(true, guard));
						// Reset so the lower guard value is never reused as the upper guard.
						guardValue = null;
					}
					// if upper guard
					if (g.isLocked(childAggregate.getUpperGuard(), false, false))
					{
						guardValue = variableName(g.groupOf(childAggregate.getUpperGuard()));
						// add guard inequality to body
						if (childAggregate.hasUpperGuard())
						{
							Atom guard = new Atom((String)guardValue, "=", childAggregate
								.guardText(childAggregate.getUpperGuard()));
							bodyList.add(new Literal(true, guard));
						}
					}
					else if (childAggregate.hasUpperGuard())
					{
						guardValue = childAggregate.guardText(childAggregate.getUpperGuard());
					}
					// if value present
					if (guardValue != null)
					{
						// add inequality to body
						Atom guard = new Atom(variableName(v), "<=", (String)guardValue);
						bodyList.add(new Literal(true, guard));
					}

				}
				// else put the guards on the aggregate itself
				else
				{
					// if lower guard
					if (g.isLocked(childAggregate.getLowerGuard(), false, false))
					{
						((AggregateAtom)bodyTerm).setLowerOperator("<=");
						// Here the result is unbound, so guards go on the aggregate itself, the
						// lower one through setLower* and the upper through setUpper*, each preceded by
						// "<="; a locked guard uses its group variable.
						int v = g.groupOf(childAggregate.getLowerGuard());
						// use group variable
						((AggregateAtom)bodyTerm).setLowerBound(new Constant(variableName(v)));
						// add guard inequality to body
						if (childAggregate.hasLowerGuard())
						{
							Atom guard = new Atom(variableName(v), "=", childAggregate
								.guardText(childAggregate.getLowerGuard()));
							bodyList.add(new Literal(true, guard));
						}
					}
					else if (childAggregate.hasLowerGuard())
					{
						((AggregateAtom)bodyTerm).setLowerOperator("<=");
						// use guard
						((AggregateAtom)bodyTerm).setLowerBound(new Constant(childAggregate.guardText(childAggregate.getLowerGuard())));
					}
					// if upper guard
					if (g.isLocked(childAggregate.getUpperGuard(), false, false))
					{
						((AggregateAtom)bodyTerm).setUpperOperator("<=");
						int v = g.groupOf(childAggregate.getUpperGuard());
						// use group variable
						((AggregateAtom)bodyTerm).setUpperBound(new Constant(variableName(v)));
						// add guard inequality to body
						if (childAggregate.hasUpperGuard())
						{
							Atom guard = new Atom(variableName(v), "=", childAggregate
								.guardText(childAggregate.getUpperGuard()));
							bodyList.add(new Literal(true, guard));
						}
					}
					else if (childAggregate.hasUpperGuard())
					{
						((AggregateAtom)bodyTerm).setUpperOperator("<=");
						// use guard
						((AggregateAtom)bodyTerm).setUpperBound(new Constant(childAggregate.guardText(childAggregate.getUpperGuard())));
					}

				}

			}
			else
			// ENTITY
			{
				childEntity = childElement;
				// assign literal name if not yet done
				if (literalName == null)
					literalName = literalName(childElement);
				// build whole-rule body
				bodyTerm = new Atom(literalName);
				// build entity literal
				Item2 childItem;
				Iterator items = childEntity.getItems().iterator();
				while (items.hasNext())
				{
					String dlvItemVariable = null;
					// add simple item
					childItem = (Item2)items.next();
					// get item valuation
					if (g.isGrouped(childItem))
					{
						// use variable for locked attributes
						int v = g.groupOf(childItem);
						// A locked group shares its variable across literals; otherwise a bound
						// value is used, and failing both a fresh wildcard keeps the position from
						// unifying with anything else.
						if (g.isLocked(childItem, true, false))
						{
							dlvItemVariable = variableName(v);
						}
						// else if assigned one, use object
						else if (g.hasValue(childItem))
						{
							dlvItemVariable = g.attributeOf(childItem);
						}
					}
					// if still no object given, use wildcard
					if (dlvItemVariable == null)
						dlvItemVariable = nextWildcard();
					// append name to list
					((Atom)bodyTerm).addArg(new Constant(dlvItemVariable));
				}
			}

			// add literal to body
			Literal childLiteral;

			// set negative
			childLiteral = new Literal( !childElement.isMutable(), (Head)bodyTerm);
			bodyList.add(childLiteral);

			if (childElement instanceof Composite && (RuleUtils.isWeakConstraintRule(childElement) || RuleUtils.isQueryRule(childElement)))
			{

				Object pendingValues[] = new Object[2];
				pendingValues[0] = childElement;
				pendingValues[1] = literalName;
				pendingElements.add(pendingValues);
			}

		}

		// add attribute requests
		Iterator attributes = g.getAttributes().iterator();
		while (attributes.hasNext())
		{
			Attribute attribute = (Attribute)attributes.next();
			// Attribute comparisons are added only for locked groups, while every link becomes a
			// comparison between its two group variables.
			if (g.isLockedGroup(attribute.group, true))
			{
				Atom attr = new Atom(variableName(attribute.group), attribute.key, attribute.value);
				bodyList.add(new Literal(true, attr));
			}
		}

		// add links
		Iterator links = g.getLinks().iterator();
		while (links.hasNext())
		{
			Link link = (Link)links.next();
			Atom lnk = new Atom(variableName(link.first), link.label, variableName(link.second));
			bodyList.add(new Literal(true, lnk));
		}

		// return rule body part
		return bodyList;
	}



	private Query buildConstraint(Entity entity, String tag, boolean constrained)
	{
		// name used in test
		Atom head = new Atom(tag);
		// Unconstrained queries get a fresh wildcard per entity item; constrained ones use the
		// bare head.
		if ( !constrained)
		{
			// add attributes to body
			for (Object item : entity.getItems())
			{
				// add anonymous variable
				head.addArg(new Constant(nextWildcard()));
			}
		}
		// build query body
		Conjunction queryBody = new Conjunction(new Literal(true, head));
		// build query
		return new Query(queryBody);
	}



	private WeakConstraint buildBounds(Item item, Conjunction body)
	{
		// constraint built on the given body
		WeakConstraint outer;
		outer = new WeakConstraint(body);
		GroupRegistry g = item.getGraph();
		Item2 bound;
		int v;
		// Pass 1 handles the lower bound, pass 2 the upper. A locked bound with text also appends
		// an equality to the body list passed in, so the caller's list is changed.
		for (int n = 1; n <= 2; n++)
		// lower and upper bounds
		{
			Constant bound_v = null;
			// get bound
			if (n == 1)
				bound = item.getWeightNode();
			else
				bound = item.getLevelNode();
			// if bound is a locked variable
			if (g.isLocked(bound, true, false))
			{
				v = g.groupOf(bound);
				// add constraint to body
				if (item.textOf(bound) != null)
				{
					Atom temp = new Atom(variableName(v), "=", item.textOf(bound));
					Literal argument = new Literal(true, temp);
					body.add(argument);
				}
				// set a variable to bound
				bound_v = new Constant(variableName(v));
			}
			// if value
			else if (item.textOf(bound) != null)
			{
				// add value to bound
				bound_v = new Constant(item.textOf(bound));
			}
			// if value or variable given
			if (bound_v != null)
			{
				if (n == 1)
					outer.setWeight(bound_v);
				else
					outer.setLevel(bound_v);
			}
		}
		return outer;
	}



	private List buildInstances(Grid element)
	{
		// returns list of entity instances
		// rows as entity instances
		List instances = new LinkedList();

		// make instances for attributes
		Atom instance;
		it.cynotro.mat.dlv.model.Disjunction instanceDeclaration;

		// if block instance, build one instance per row
		if (element.hasItems())
		{
			// One fact per row with the cells as arguments in column order; a non-block grid gives
			// a single argument-less fact when enabled and nothing otherwise.
			for (int r = 0; r < element.getRowCount(); r++)
			{
				instance = new Atom(literalName((Entity2)element));
				for (int cell = 0; cell < element.getColumnCount(); cell++)
				{
					instance.addArg(new Constant(element.getCell(r, cell)));
				}
				instanceDeclaration = new it.cynotro.mat.dlv.model.Disjunction(instance);
				instances.add(instanceDeclaration);
			}
		}
		// if enabled attribute instance
		else if (element.isEnabled())
		{
			// create and return fact
			instance = new Atom(literalName((Entity2)element));
			instanceDeclaration = new it.cynotro.mat.dlv.model.Disjunction(instance);
			instances.add(instanceDeclaration);
		}
		return instances;
	}



	private String literalName(Entity2 term)
	{
		String code;
		// if test invented element
		if (pendingElements.contains(term))
		{
			code = nextAuxName();
		}
		// if under test, use query name
		else if (getModel().getSheet().isSubgroup(term))
		{
			code = "q" + queryCounter++;
		}
		// else use plain name
		else
		{
			code = term.getName();
		}

		// quote if needed
		if (code.contains(" ") ? true : code.contains("(") ? true : code.contains(")") ? true : false)
			// enclose in double quotes
			code = "\"" + code + "\"";
		return code;
	}



	private static String variableName(int n)
	{
		return "X" + n;
	}



	private String nextWildcard()
	{
		// Counters are never reset, so wildcard and auxiliary names stay unique across every
		// translate call on this instance; the "Y" and "c" prefixes keep them apart from group
		// variables "X<n>".
		return "Y" + wildcardCounter++;
	}



	private String nextAuxName()
	{
		return "c" + auxCounter++;
	}

}
