package app.analysis;

import app.TreeNode2;
import app.model.Composite;
import app.model.Disjunction;
import app.model.Entity;
import app.model.Entity2;
import app.model.Aggregate;
import app.model.Item2;
import app.model.Sheet;
import app.model.Spacer;

import external.export.Engine;

import it.cynotro.mat.dlv.model.StatementList;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * RuleUtils provides methods for different checks of rules.
 *
 */
public class RuleUtils {
	
	/**
	 * Creates an empty RuleUtils object.
	 */
	public RuleUtils() {}
	
	/**
	 * Checks for same arity.
	 * @param rule1 the rule1
	 * @param rule2 the rule2
	 * @return true, if successful
	 */
	public static boolean hasSameArity(Entity2 rule1, Entity2 rule2){
		// Arity here is only the item count; the item values are never compared.
		return rule1.getItems().size() == rule2.getItems().size();
	}

	/**
	 * Checks for same arity.
	 * @param rules the rules
	 * @return true, if successful
	 */
	public static boolean allSameArity(List rules){
		// Compares every pair. An empty or single-element list returns true, and an element that
		// is not an Entity2 makes toArray throw ArrayStoreException.
		Entity2[] r = (Entity2[]) rules.toArray(new Entity2[0]);
		for (int i = 0; i < r.length-1; i++)
			for (int j = i+1; j < r.length; j++){
				if (!RuleUtils.hasSameArity(r[i], r[j]))
					return false;
			}
		return true;
	}

	
	/**
	 * Checks whether the parent rule has an item with an equal value for every item of the other rule.
	 * @param parent the parent rule
	 * @param removed the rule whose items are searched for in the parent rule
	 * @return true, if rule subset
	 */
	public static boolean containsAllBodyAtoms(Entity2 parent, Entity2 removed){
		// A parent with fewer items can never cover every item of the removed rule, so it fails at
		// once.
		if (parent.getItems().size() >= removed.getItems().size()){
			// Works on a copy so the removed rule's own item list is left untouched.
			List libre = new LinkedList();
			libre.addAll(removed.getItems());
			Iterator iter = parent.getItems().listIterator();
			while (iter.hasNext()){
				Item2 parentItem = (Item2) iter.next();
				Iterator iter2 = libre.listIterator();
				Item2 matchedItem = null;
				// Stops at the first equal value, so each parent item uses up at most one removed
				// item. For example, removed [a, a] against parent [a, b] leaves one a, giving
				// false.
				while (iter2.hasNext() && matchedItem == null){
					Item2 item = (Item2) iter2.next();
					if (parentItem.getValue().equals(item.getValue())){
						matchedItem = item;
					}
				}
				if (matchedItem != null)
					libre.remove(matchedItem);
			}
			if (libre.isEmpty()){
				return true;
			}
			
			return false;
		}
			
		return false;
	}
	
	/**
	 * True, if the rule's tree node is its parent or one of the terms of its parent disjunction.
	 * @param rule the rule
	 * @return true, if checks if is self supporting
	 */
	public static boolean isSelfSupporting(Entity2 rule){
		// Only a Composite with a parent or a resolvable flag can qualify. Tree node, parent and
		// terms are compared by identity, not equals.
		if (rule instanceof Composite){
			Composite r  = (Composite) rule;
			TreeNode2 node = r.getTreeNode();
			if (r.hasParent() || r.isResolvable()){
				if (node == r.getParent()){
					return true;
				}
				if (r.getParent() instanceof Disjunction){
					Iterator iter = ((Disjunction) r.getParent()).getTerms().iterator();
					while (iter.hasNext()){
						if (node == (Entity2) iter.next())
							return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Checks if is weak constraint rule.
	 * @param rule the rule
	 * @return true, if is weak constraint rule
	 */
	public static boolean isWeakConstraintRule(Entity2 rule){
		// Weak constraint means a resolvable Composite that is neither an Aggregate nor an Entity
		// with a level.
		if (rule instanceof Composite){
			Composite r = (Composite) rule;
			if (r.isResolvable() && !isConstraint(rule) && !isQueryRule(rule))
				return true;
		}
		return false;
	}
	
	/**
	 * Checks if is query rule.
	 * @param rule the rule
	 * @return true, if is query rule
	 */
	public static boolean isQueryRule(Entity2 rule){
		if (rule instanceof Entity){
			return ((Entity) rule).hasLevel();
		}
		else return false;
	}

	/**
	 * Checks if is aggregate rule.
	 * @param rule the rule
	 * @return true, if is aggregate rule
	 */
	public static boolean isAggregateRule(Entity2 rule){
		// Both types are required; a Spacer that is not a Composite does not count.
		if (rule instanceof Composite && rule instanceof Spacer){
			return true;
		}
		else return false;
	}
	
	/**
	 * Removes aggregate rules from list.
	 * @param l the list
	 * @return the list minus aggregate rules
	 */
	public static List removeAggregates(List l){
		// Filters a copy; the caller's list keeps its aggregate rules.
		List result = new LinkedList(l);
		Iterator iter = result.listIterator();
		while (iter.hasNext()){
			Entity2 rule = (Entity2) iter.next();
			if (RuleUtils.isAggregateRule(rule)){
				iter.remove();
			}
		}
		return result;
	}

	/**
	 * Checks if the rule has no child entities.
	 * @param rule the rule
	 * @return true, if is atomic
	 */
	public static boolean isAtomic(Entity2 rule){
		return !(rule instanceof Composite) || ((Composite) rule).getChildList().isEmpty();
	}
	
	/**
	 * Checks if is constraint.
	 * @param rule the rule
	 * @return true, if is constraint
	 */
	public static boolean isConstraint(Entity2 rule){
		// A constraint is purely an Aggregate instance.
		if (rule instanceof Aggregate){
			return true;
		}
		else return false;
	}
	
	/**
	 * Checks for constraint.
	 * @param rules the rules
	 * @return true, if successful
	 */
	public static boolean hasConstraint(List rules){
		// A null or empty list gives false.
		if (rules != null){
			Iterator iter = rules.listIterator();
			while (iter.hasNext()){
				Entity2 rule = (Entity2) iter.next();
				if (isConstraint(rule))
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Removes the items whose owner is a constraint that excludes or contains them.
	 * @param list the list
	 */
	public static void removeSatisfiedLiterals(List list){
		// Removes in place. Items whose owner is not an Aggregate always stay; others go if they
		// are the owner's excluded item or contained in it.
		Iterator iter = list.listIterator();
		while (iter.hasNext()){
			Item2 item = (Item2) iter.next();
			Item2   h = item;
			boolean valid = true;
			if (isConstraint(h.getOwner())){
				Aggregate r = (Aggregate) h.getOwner();
				if (r.getExcluded() == h ||
					r.containsItem2(h))
					valid = false;
			}
			if (!valid)
				iter.remove();
		}
	}
	
	/**
	 * Collect descendants.
	 * @param rule the rule
	 * @return the list
	 */
	public static List collectDescendants(Composite rule){
		// Depth first: each qualifying child comes before its own descendants. Children that are
		// neither constraints nor weak constraints are skipped together with their whole subtree.
		List result = new LinkedList();
		Iterator iter = rule.getChildList().iterator();
		while (iter.hasNext()){
			Entity2 r = (Entity2) iter.next();
			if (RuleUtils.isWeakConstraintRule(r) || RuleUtils.isConstraint(r)){
				result.add((Composite) r);
				result.addAll(collectDescendants((Composite) r));
			}
		}
		return result;
	}
	
	/**
	 * Checks whether every element of the list is a rule.
	 * @param list the list
	 * @return true, if successful
	 */
	public static boolean containsOnlyRules(List list){
		// An empty list gives true.
		Iterator iter = list.listIterator();
		while (iter.hasNext()){
			Object o = iter.next();
			if (!(o instanceof Entity2))
				return false;
		}
		return true;
	}
	
	/**
	 * Checks whether every element of the list is a rule contained in the sheet.
	 * @param sheet the sheet
	 * @param list the list
	 * @return true, if successful
	 */
	public static boolean sheetContainsAll(Sheet sheet, List list){
		// An empty list gives true; the first non-rule or missing entry ends the check with false.
		Iterator iter = list.listIterator();
		while (iter.hasNext()){
			Object o = iter.next();
			if (!(o instanceof Entity2) ||
				!sheet.containsEntry((Entity2) o)){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Gets the root rule.
	 * @param rule the rule
	 * @return the entry node
	 */
	public static Entity2 getRootRule(Entity2 rule){
		// Climbs parent links until one is null. The chain must end, or this never returns.
		Entity2   entry = rule;
		while (entry.getParent() != null){
			entry = (Entity2) entry.getParent();
		}
		return entry;
	}
		
	/**
	 * Checks whether any rule of the list has children.
	 * @param rules the rules
	 * @return true, if successful
	 */
	public static boolean hasCompleteDisjunction(List rules){
		// True as soon as any rule has children; a null or empty list gives false.
		if (rules != null){
			Iterator iter = rules.listIterator();
			while (iter.hasNext()){
				Entity2 rule = (Entity2) iter.next();
				if (rule.hasChildren())
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Find literal by name.
	 * @param rule the rule
	 * @param name the name
	 * @return the item2
	 */
	public static Item2 findLiteralByName(Entity2 rule, String name){
		// The first item with an equal name wins; null when none matches.
		Iterator iter = rule.getItems().listIterator();
		while (iter.hasNext()){
			Item2 h = (Item2) iter.next();
			if (h.getName().equals(name))
				return h;
		}
		return null;
	}

	
	/**
	 * Contains rule.
	 * @param rule1 the rule1
	 * @param list the list
	 * @return true, if successful
	 */
	public static boolean containsRule(Entity2 rule1, List list){
		// Matches by identity, not equals.
		Iterator iter = list.listIterator();
		boolean found = false;
		while (iter.hasNext() && !found){
			if (iter.next() == rule1)
				found = true;
		}
		return found;
	}
	
	/**
	 * Checks whether a rule of the list has the same items as the given rule.
	 * @param rule1 the rule1
	 * @param list the list
	 * @return true, if successful
	 */
	public static boolean containsRuleDeep(Entity2 rule1, List list){
		// Matches structurally through hasSameItems and stops at the first hit.
		Iterator iter = list.listIterator();
		boolean found = false;
		while (iter.hasNext() && !found){
			Entity2 rule = (Entity2) iter.next();
			if (rule.hasSameItems(rule1))
				found = true;
		}
		return found;
	}
	
	/**
	 * Checks whether a grouped or linked item of the parent's graph has the same owner as the given item.
	 * @param parent the parent node
	 * @param g the item
	 * @return true, if is redundant literal
	 */
	public static boolean isRedundantLiteral(Composite parent, Item2 g){
		// Only grouped items can count as redundant. Group members are checked first, then links,
		// and owners are compared by identity.
		Entity2 r = g.getOwner();
		if (parent.getGraph().isGrouped(g)){
			List group = parent.getGraph().groupMembers(g);
			Iterator iter = group.iterator();
			while (iter.hasNext()){
				Item2 sib = (Item2) iter.next();
				if (r == sib.getOwner())
					return true;
			}
			if (!parent.getGraph().hasLinks(g))
				return false;
			List links = parent.getGraph().linksOf(g);
			iter = links.iterator();
			while (iter.hasNext()){
				Item2 p = (Item2) iter.next();
				if (r == p.getOwner())
					return true;
			}
			return false;
		}
		return false;
	}
	
	/**
	 * Checks if the entry is an entity that belongs to a disjunction.
	 * @param entry the entry
	 * @return true, if is disjunctive rule
	 */
	public static boolean isDisjunctiveRule(Entity2 entry){
		// Only an Entity whose group is set counts; any other type gives false.
		if (entry instanceof Entity){
			Disjunction disj = ((Entity) entry).getGroup();
			if (disj != null)
				return true;
		}
		return false;	
	}
	
	/**
	 * Operator symbol.
	 * @param kind the kind
	 * @return the string
	 */
	public static String operatorSymbol(int kind){
		// The hex strings parse to U+222A, the union sign, for plain and U+2229, the intersection
		// sign, for linked. Any other kind gives an empty string.
		if (kind == Entity.KIND_PLAIN){
			char o = (char) Integer.parseInt("222A", 16);
			return o + "";
		}
		else if (kind == Entity.KIND_LINKED){
			char o = (char) Integer.parseInt("2229", 16); 
			return o + "";
		}
		else return "";
	}

	/**
	 * The engine.
	 */
	private Engine engine;
	
	/**
	 * The rule set.
	 */
	private Sheet ruleSet;
	
	/**
	 * The query.
	 */
	private Entity query = null;
	
	/**
	 * The ignore query.
	 */
	private boolean ignoreQuery = false;
		
	/**
	 * Instantiates a new rule utils.
	 * @param engine the engine
	 * @param ruleSet the rule set
	 * @param query the query
	 */
	public RuleUtils(Engine engine, Sheet ruleSet, Entity query) {
		this.engine = engine;
		this.ruleSet = ruleSet;
		this.query = query;
	}

	/**
	 * Creates a new RuleUtils object.
	 * @param engine the engine
	 * @param r the sheet to which this engine is bound
	 * @param ignoreQuery the ignore query
	 */
	public RuleUtils(Engine engine, Sheet r, boolean ignoreQuery) {
		// The cast picks the three-argument constructor. With the query null, ignoreQuery alone
		// decides whether subgroups are applied.
		this(engine, r, (Entity) null);
		this.ignoreQuery = ignoreQuery;
	}

	/**
	 * Apply rules to the engine.
	 */
	public void applyRules(){
 		// Entries go first, then either the query or the subgroups, never both. A set query
 		// replaces the subgroups whatever ignoreQuery says.
 		List allRules = new LinkedList();
		allRules.addAll(ruleSet.getAllEntries());
		if (query != null){
			allRules.add(query);
		}
		else {
			if (ruleSet.getSubgroups().size() > 0 && !ignoreQuery)
				allRules.addAll(ruleSet.getSubgroups());
		}
		Iterator iter = allRules.iterator();
		while (iter.hasNext()){
			Entity2 rule = (Entity2) iter.next();
			// Every rule is added with a null second argument.
			engine.writeEntity(rule, null);
		}
	}
	
	/**
	 * Runs the engine.
	 * @return the engine result
	 */
	public StatementList getEngineResult(){
		// The engine's result must be a StatementList, or the cast throws ClassCastException.
		return (StatementList) this.engine.getValue();
	}
	
}
