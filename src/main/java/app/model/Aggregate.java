package app.model;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * An aggregate literal L &lt;= #f{X, Y1..Yn : body} &lt;= U of a rule body. The body is its child
 * entities, whose links stay in the rule's graph. X is the aggregated attribute and Y1..Yn the
 * attributes carried in the set; both are attributes of the children. Its own nodes are the
 * result (the value of #f) and the lower and upper guards, which are linked to other attributes
 * or hold a constant.
 */
public class Aggregate extends Composite {

	private int function;

	private Item2 result = new Item2(this, "result", "CONSTANT");

	private Item2 lowerGuard = new Item2(this, "lower", "CONSTANT");

	private Item2 upperGuard = new Item2(this, "upper", "CONSTANT");

	private Item2 excluded = null;

	private List itemList = new LinkedList();

	public Aggregate(String name, int function) {
		super(name);
		this.function = function;
		addItem(result);
		addItem(lowerGuard);
		addItem(upperGuard);
	}

	/** @return The name of the function of code 1 to 5, or "" for any other code. */
	public static String functionName(int function) {
		switch (function) {
		case 1:
			return "#count";
		case 2:
			return "#times";
		case 3:
			return "#sum";
		case 4:
			return "#max";
		case 5:
			return "#min";
		}
		return "";
	}

	public String getName() {
		return functionName(function) + "{" + name + "}";
	}

	/** @return The name without the function. */
	public String getBaseName() {
		return name;
	}

	public int getFunction() {
		return function;
	}

	public void setFunction(int function) {
		this.function = function;
	}

	/** @return The aggregated attribute. */
	public Item2 getExcluded() {
		return excluded;
	}

	public void setExcluded(Item2 item) {
		excluded = item;
	}

	public boolean containsItem2(Item2 item) {
		return itemList.contains(item);
	}

	/** Carries the attribute in the set. */
	public void addItem2(Item2 item) {
		if (!itemList.contains(item))
			itemList.add(item);
	}

	public void removeItem2(Item2 item) {
		itemList.remove(item);
	}

	/** @return The attributes carried in the set besides the aggregated one. */
	public List getItemList() {
		return itemList;
	}

	/** @return Whether the item is an attribute of the children, which may be aggregated. */
	public boolean isEligible(Item2 item) {
		return containsExact(item) && !isGuard(item) && !isResult(item);
	}

	public List getEligibleItems() {
		List list = new LinkedList();
		for (Iterator it = getItems().iterator(); it.hasNext();) {
			Item2 item = (Item2) it.next();
			if (isEligible(item))
				list.add(item);
		}
		return list;
	}

	/** @return The eligible items that are neither aggregated nor carried in the set. */
	public List getPlainItems() {
		List list = getEligibleItems();
		list.remove(excluded);
		list.removeAll(itemList);
		return list;
	}

	/**
	 * The first plain item becomes the aggregated one, so the aggregate has one from the start.
	 */
	public void removeFirstEligible() {
		List plain = getPlainItems();
		if (!plain.isEmpty())
			setExcluded((Item2) plain.get(0));
	}

	public Item2 getLowerGuard() {
		return lowerGuard;
	}

	public Item2 getUpperGuard() {
		return upperGuard;
	}

	public boolean hasLowerGuard() {
		return lowerGuard.hasLabel();
	}

	public boolean hasUpperGuard() {
		return upperGuard.hasLabel();
	}

	/** @return The constant of the guard, or "". */
	public String guardText(Item2 guard) {
		return guard.hasLabel() ? guard.getLabel() : "";
	}

	public void setGuardValue(Item2 guard, int value) {
		guard.setLabel(String.valueOf(value));
	}

	public boolean isGuard(Item2 item) {
		return item == lowerGuard || item == upperGuard;
	}

	public boolean isResult(Item2 item) {
		return item == result;
	}

	public Item2 getResult() {
		return result;
	}
}
