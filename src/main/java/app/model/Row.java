/*
 * A list of cell strings; the Grid constructor adds one empty cell per grid item.
 */
package app.model;

import java.util.ArrayList;

public final class Row extends ArrayList {

	public Row() {
		super();
	}

	public Row(Grid grid) {
		for (int i = 0; i < grid.getItems().size(); i++) {
			add("");
		}
	}
}
