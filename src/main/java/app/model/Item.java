package app.model;

/**
 * A weak constraint: a body without a head and its [weight:level] pair. Its two items are the
 * weight and level nodes, which are linked to body attributes or hold a constant.
 */
public class Item extends Spacer {

	private Item2 weightNode = new Item2(this, "weight", "CONSTANT");

	private Item2 levelNode = new Item2(this, "level", "CONSTANT");

	public Item() {
		super();
		addItem(weightNode);
		addItem(levelNode);
	}

	public Item2 getWeightNode() {
		return weightNode;
	}

	public Item2 getLevelNode() {
		return levelNode;
	}

	/** @return The weight node for 0, the level node otherwise. */
	public Item2 getWeakChild(int i) {
		return i == 0 ? weightNode : levelNode;
	}

	public void setWeight(int weight) {
		weightNode.setLabel(String.valueOf(weight));
	}

	public void setLevel(int level) {
		levelNode.setLabel(String.valueOf(level));
	}

	/** @return The constant the node holds, or null. */
	public String textOf(Item2 node) {
		return node.getLabel();
	}
}
