package app.model;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * One row of a link table: a field, an operator and a value (an item or a constant).
 */
public class Condition {

	public static final String EQUALS = "=";

	private static final List<String> OPERATORS = Arrays.asList(EQUALS, "!=", "<", "<=", ">", ">=");

	private Item2 field;

	private String name;

	private Object value;

	public Condition() {
	}

	public Condition(Item2 field, String name, Object value) {
		this.field = field;
		this.name = name;
		this.value = value;
	}

	public static List<String> getOperators() {
		return OPERATORS;
	}

	/**
	 * The operator that holds with the two sides swapped: a &lt; b is b &gt; a. Equality and
	 * inequality stay as they are.
	 */
	public static String invertOperator(String operator) {
		if ("<".equals(operator))
			return ">";
		if (">".equals(operator))
			return "<";
		if ("<=".equals(operator))
			return ">=";
		if (">=".equals(operator))
			return "<=";
		return operator;
	}

	public Item2 getField() {
		return field;
	}

	public void setField(Item2 field) {
		this.field = field;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public boolean equals(Object o) {
		if (!(o instanceof Condition))
			return false;
		Condition c = (Condition) o;
		return field == c.field && Objects.equals(name, c.name) && Objects.equals(value, c.value);
	}

	public int hashCode() {
		return Objects.hash(name, value);
	}
}
