package app.model;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The program: predicates (Grids with their facts), rule entries (rules and disjunctions),
 * constraints and weak constraints (Spacers), and queries.
 */
public class Sheet {

	private List grids = new LinkedList();

	private List entries = new LinkedList();

	private List spacers = new LinkedList();

	private List queries = new LinkedList();

	public Sheet() {
	}

	/**
	 * Registers a rule or a disjunction. A head without a predicate of its name gets one with the
	 * head's attributes (not a fact), as the program's predicates hold every head.
	 */
	public void addEntry(Composite entry) {
		if (!entries.contains(entry))
			entries.add(entry);
		addHeads(entry);
	}

	private void addHeads(Composite entry) {
		List heads = entry instanceof Disjunction ? ((Disjunction) entry).getTerms() : Arrays.asList(entry);
		for (Iterator it = heads.iterator(); it.hasNext();) {
			Entity2 head = (Entity2) it.next();
			if (head instanceof Entity && findGrid(head.getName()) == null) {
				Grid grid = createGrid(head.getName());
				// not a fact, as for the heads of a loaded program
				grid.setEnabled(false);
				for (Item2 item : head.getItems())
					grid.addItem(new Item2(grid, item));
			}
		}
	}

	public void addSpacer(Spacer spacer) {
		spacers.add(spacer);
	}

	public void addQuery(Entity query) {
		queries.add(query);
	}

	public void addGrid(Grid grid) {
		grids.add(grid);
	}

	/** Creates a predicate of that name and adds it. */
	public Grid createGrid(String name) {
		Grid grid = new Grid(name);
		addGrid(grid);
		return grid;
	}

	/**
	 * Takes the entity out of the sheet, or out of the composite holding it, and detaches it.
	 */
	public void removeEntry(Entity2 entity) {
		grids.remove(entity);
		entries.remove(entity);
		spacers.remove(entity);
		queries.remove(entity);
		entity.commit();
	}

	/**
	 * Takes the given entries out of the sheet.
	 * 
	 * @return The copies of the removed predicates placed in rule bodies, which must go too, except
	 *         those already in the list.
	 */
	public List<Entity2> removeAll(List<Entity2> list) {
		List<Entity2> more = new LinkedList<>();
		for (Entity2 e : list) {
			if (grids.remove(e) && e.getChildren() != null) {
				for (Iterator it = e.getChildren().iterator(); it.hasNext();) {
					Entity2 copy = (Entity2) it.next();
					if (copy.hasContainer() && !list.contains(copy) && !more.contains(copy))
						more.add(copy);
				}
			}
			entries.remove(e);
			spacers.remove(e);
			queries.remove(e);
		}
		return more;
	}

	/** Puts neu in the place of old; its heads get their predicates as in addEntry. */
	public void replaceEntry(Composite old, Composite neu) {
		List[] lists = { entries, spacers, queries };
		for (int i = 0; i < lists.length; i++) {
			int index = lists[i].indexOf(old);
			if (index >= 0)
				lists[i].set(index, neu);
		}
		if (entries.contains(neu))
			addHeads(neu);
	}

	/**
	 * Places a copy of g in the body of rule; the copy keeps following g.
	 */
	public Entity2 copyElement(Composite rule, Entity2 g) {
		Entity2 copy = (Entity2) g.clone();
		rule.addChild(copy);
		copy.setTreeParent(rule);
		return copy;
	}

	/**
	 * Moves entities of container into a new composite placed in container: with mode 0 a
	 * collapsed entity, with mode 1 to 5 an Aggregate of that function. The new composite shares
	 * container's links and shows the attributes of the entities it holds.
	 */
	public Composite combine(Composite container, List entities, Object unused, int mode, boolean b) {
		String name = "";
		for (Iterator it = entities.iterator(); it.hasNext();)
			name += (name.equals("") ? "" : ",") + ((Entity2) it.next()).getName();
		Composite composite;
		if (mode == 0)
			composite = new Entity(name);
		else {
			composite = new Aggregate(name, mode);
			composite.setTreeParent(container);
		}
		composite.setGraph(container.getGraph());
		container.addChild(composite);
		container.detachChildren(entities);
		for (Iterator it = entities.iterator(); it.hasNext();) {
			Entity2 e = (Entity2) it.next();
			composite.addChild(e);
			e.setTreeParent(composite);
			for (Iterator items = e.getItems().iterator(); items.hasNext();)
				composite.items.add(items.next());
		}
		return composite;
	}

	/** @return The predicate of that name, or null. */
	public Grid findGrid(String name) {
		for (Iterator it = grids.iterator(); it.hasNext();) {
			Grid grid = (Grid) it.next();
			if (grid.getName().equals(name))
				return grid;
		}
		return null;
	}

	/** @return The rule entry of that name, or null. */
	public Entity2 findEntity(String name) {
		for (Iterator it = entries.iterator(); it.hasNext();) {
			Entity2 e = (Entity2) it.next();
			if (e.getName().equals(name))
				return e;
		}
		return null;
	}

	/**
	 * The rules whose head has that name. No caller says what the flag selects; every such rule
	 * is returned either way.
	 */
	public List<Entity2> getRules(String name, boolean flag) {
		List<Entity2> list = new LinkedList<>();
		for (Iterator it = entries.iterator(); it.hasNext();) {
			Object o = it.next();
			if (o instanceof Entity && ((Entity) o).getName().equals(name))
				list.add((Entity) o);
		}
		return list;
	}

	/**
	 * @return The rules whose head has that name, or null when there is none (the flag as in
	 *         getRules).
	 */
	public List<Entity> findFieldsByName(String name, boolean flag) {
		List<Entity> list = new LinkedList<>();
		for (Entity2 e : getRules(name, flag))
			list.add((Entity) e);
		return list.isEmpty() ? null : list;
	}

	/** @return The rules (no disjunctions); the flag as in getRules(String, boolean). */
	public List getRules(boolean flag) {
		List list = new LinkedList();
		for (Iterator it = entries.iterator(); it.hasNext();) {
			Object o = it.next();
			if (o instanceof Entity)
				list.add(o);
		}
		return list;
	}

	/** @return Predicates, rule entries, constraints and weak constraints. */
	public List getAllEntries() {
		List list = new LinkedList(grids);
		list.addAll(entries);
		list.addAll(spacers);
		return list;
	}

	/** @return The queries. */
	public List getSubgroups() {
		return new LinkedList(queries);
	}

	/** @return The predicates. */
	public List getGroups() {
		return new LinkedList(grids);
	}

	/** @return Every entity of the sheet, queries included. */
	public List getEntities() {
		List list = getAllEntries();
		list.addAll(queries);
		return list;
	}

	/** @return The rule entries, rules and disjunctions. */
	public List getRootRules() {
		return new LinkedList(entries);
	}

	public List getConstraints() {
		List list = new LinkedList();
		for (Iterator it = spacers.iterator(); it.hasNext();) {
			Object o = it.next();
			if (!(o instanceof Item))
				list.add(o);
		}
		return list;
	}

	public List getWeakConstraints() {
		List list = new LinkedList();
		for (Iterator it = spacers.iterator(); it.hasNext();) {
			Object o = it.next();
			if (o instanceof Item)
				list.add(o);
		}
		return list;
	}

	/** @return The disjunctions with a term of that name. */
	public List getDisjunctions(String name) {
		List list = new LinkedList();
		for (Iterator it = entries.iterator(); it.hasNext();) {
			Object o = it.next();
			if (o instanceof Disjunction && ((Disjunction) o).hasTerm(name))
				list.add(o);
		}
		return list;
	}

	/** @return The disjunction that has e as a term, or null. */
	public Disjunction getCompound(Entity e) {
		for (Iterator it = entries.iterator(); it.hasNext();) {
			Object o = it.next();
			if (o instanceof Disjunction && ((Disjunction) o).getTerms().contains(e))
				return (Disjunction) o;
		}
		return null;
	}

	public boolean isInCompound(Entity2 e) {
		return e instanceof Entity && getCompound((Entity) e) != null;
	}

	public boolean containsEntry(Entity2 e) {
		return grids.contains(e) || entries.contains(e) || spacers.contains(e) || queries.contains(e);
	}

	/** @return Whether e is a query. */
	public boolean isSubgroup(Entity2 e) {
		return queries.contains(e);
	}

	public boolean isEmpty2() {
		return getEntities().isEmpty();
	}

	/**
	 * The problems that keep the program from running: it holds 1 when entities of the same name
	 * have different numbers of attributes. Empty when there is none.
	 */
	public List countUnlinked() {
		List problems = new LinkedList();
		for (Iterator it = getNamedEntities().iterator(); it.hasNext();) {
			if (isHighlighted((Entity2) it.next())) {
				problems.add(1);
				break;
			}
		}
		return problems;
	}

	/**
	 * @return Whether an entity of the same name with a different number of attributes exists.
	 */
	public boolean isHighlighted(Entity2 e) {
		for (Iterator it = getNamedEntities().iterator(); it.hasNext();) {
			Entity2 other = (Entity2) it.next();
			if (other.getName().equals(e.getName()) && other.getItems().size() != e.getItems().size())
				return true;
		}
		return false;
	}

	/** Predicates, rules and the terms of disjunctions. */
	private List getNamedEntities() {
		List list = new LinkedList(grids);
		for (Iterator it = entries.iterator(); it.hasNext();) {
			Object o = it.next();
			if (o instanceof Disjunction)
				list.addAll(((Disjunction) o).getTerms());
			else
				list.add(o);
		}
		return list;
	}

	public boolean isRule(Entity2 e) {
		return e instanceof Entity && entries.contains(e);
	}

	public boolean isLabelled(Entity2 e) {
		return e.getLabel() != null && !e.getLabel().trim().equals("");
	}

	/** @return Whether e is a rule entry. */
	public boolean isSourceElement(Entity2 e) {
		return entries.contains(e);
	}

	/** @return Whether e is a constraint or a weak constraint. */
	public boolean isSharedElement(Entity2 e) {
		return spacers.contains(e);
	}
}
