package view.a.a;

import app.ReportHolder;
import app.model.Composite;
import app.model.Entity2;
import app.model.Item2;
import app2.EditController;
import app.model2.ModelChangedEvent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComboBox;

/**
 * Listener that adds the not in relationship between two cells
 */

final class ConnectionSelectionListener
		implements ActionListener
{
	/**
	 * The outer class
	 * 
	 */
	private CellMouseAdapter	owner;

	/**
	 * The parent cell for the not in
	 */
	private final Entity2			entity;

	/**
	 * Keeps the adapter so the handler can reach its panel, and the cell the not-in menu was
	 * opened for, which the inserted entity is matched against.
	 */
	ConnectionSelectionListener(final CellMouseAdapter owner, final Entity2 entity)
	{
		super();

		this.owner = owner;
		this.entity = entity;
	}

	/**
	 * Listener triggered after cell has been selected in the pull down menu for
	 * the not in connector
	 */
	public final void actionPerformed(final ActionEvent e)
	{
		// The source is the pull-down combo box; its selected entry is the entity to insert under
		// the selected node.
		final Entity2 entity = (Entity2) ((JComboBox) e.getSource()).getSelectedItem();

		final Entity2 inserted = owner.panel.getController().insertInto(owner.panel.getModel2(),
				owner.panel.getSelectedNode(), entity);

		/*
		 * Items of the original entity are bound to the equally named items of
		 * the inserted entity
		 */
		ConnectionSelectionListener.matchItems(owner.panel.getController(), owner.panel.getModel2(),
				owner.panel.getSelectedNode(), inserted, this.entity);
		
		// CellMouseAdapter turned popups off when the not-in label was clicked; they stay off
		// until a choice has been made here.
		owner.panel.setPopupsEnabled(true);
	}

	/**
	 * Binds every item of the original entity to the first unmatched item of the
	 * inserted entity with the same name and announces the change
	 */
	private static void matchItems(final EditController controller, final ReportHolder model, final Composite node,
			final Entity2 inserted, final Entity2 original)
	{
		// Works on a copy so matched candidates can be removed without changing the inserted
		// entity's own item list.
		List items = new LinkedList();
		items.addAll(inserted.getItems());

		Iterator iter = original.getItems().listIterator();

		while (iter.hasNext())
		{
			Item2 source = (Item2) iter.next();
			Iterator candidates = items.listIterator();
			Item2 match = null;

			// Stops at the first name match, so each source item binds to at most one candidate.
			while (candidates.hasNext() && (match == null))
			{
				Item2 candidate = (Item2) candidates.next();

				if (source.getName().equals(candidate.getName()))
				{
					node.getGraph().mergeGroups(source, candidate);
					match = candidate;
				}
			}

			if (match != null)
			{
				// A matched candidate is taken out of the pool, so duplicate names pair up in
				// order. With two items "a" on each side, the first binds to the first and the
				// second to the second. A source item with no match stays unbound.
				items.remove(match);
			}
		}

		// The inserted entity is marked negated before the change is published.
		inserted.setMutable(true);

		List changed = new LinkedList();
		changed.add(original);
		changed.add(inserted);

		controller.notifyChanged(new ModelChangedEvent(node, node.getChildList()));
	}
}
