/*
 * Handles the Edit action for a composite entity: it shows an edit dialog and then acts on the
 * list the dialog returns. Two or more results replace the entity's children, match its item count
 * to the first result's, rebuild its name from the children, and notify observers. No results
 * removes the entity. One result flattens the entity into its parent and removes every returned
 * child except that result. A null result leaves the model untouched.
 */
package app2;

import app.ReportHolder;
import app.model.Composite;
import app.model.Entity2;
import app.model.Item2;
import app.model.Entity;
import app.analysis.RuleUtils;
import app.model2.NodesEdit;
import view.dialogs.EditDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

final class EntityEditListener implements ActionListener
{
	private EditController controller;

	private final Composite parent;
	private final Entity2 entity;
	private final ReportHolder report;

	EntityEditListener(EditController editController, ReportHolder model, Composite parent, Entity2 entityModel2)
	{
		super();

		this.controller = editController;
		this.report = model;
		this.parent = parent;
		this.entity = entityModel2;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// The constructor accepts any Entity2; the menu offers Edit only on a union or intersection.
		Entity entity = (Entity) this.entity;

		EditDialog dialog = new EditDialog(null, this.controller, this.report, entity);
		dialog.setVisible(true);

		// The size of this list picks one of the three branches below.
		List results = dialog.getResult();

		if (results != null)
		{
			if (results.size() >= 2)
			{
				// The result holds every member, kept and added, so the old children go first.
				entity.detachChildren(new LinkedList(entity.getChildList()));
				entity.addChildren(results);

				// attach any required attributes
				{
					// Only the first result's items are used as the template; other results are
					// not checked.
					Entity2 sample = (Entity2) results.get(0);
					Iterator iterator = sample.getItems().iterator();
					// index walks the sample's items, and the entity gains one new Item2 for each
					// position it lacks. For example, if the sample has 3 items and the entity has
					// 1, new items go at positions 1 and 2, and index ends at 3.
					int index = 0;

					while (iterator.hasNext())
					{
						Item2 item = (Item2) iterator.next();

						if (index >= entity.getItems().size())
						{
							// extend
							entity.addItem(new Item2(entity, item));
						}

						index++;
					}

					// shrink
					while (index < entity.getItems().size())
					{
						// The parent's attribute link is dropped while the item still exists. Each
						// removal at index shifts later items down, so index stays fixed until the
						// sizes match. For example, with 2 sample items and 4 entity items,
						// position 2 is removed twice.
						this.controller.removeAttributeLink(this.parent, entity.getItem(index));
						entity.removeItemAt(index);
					}
				}

				{
					// Children A, B and C give "(A op B op C)", where op is the operator symbol
					// for the entity's level.
					String name = null;
					Iterator iterator = entity.getChildList().iterator();

					while (iterator.hasNext())
					{
						Entity2 child = (Entity2) iterator.next();

						if (name == null)
						{
							name = child.getName();
						}
						else
						{
							name = name + (" " + RuleUtils.operatorSymbol(entity.getLevel()) + " " + child.getName());
						}
					}

					entity.setName("(" + name + ")");
				}

				// Observers get a single NodesEdit for the entity after all the changes are made.
				this.controller.notifyChanged(new NodesEdit(entity, (byte) 0));
			}
			else if (results.size() == 0)
			{
				this.controller.removeEntity(this.report, entity);
			}
			else if (results.size() == 1)
			{
				// Every child returned by flattenEntity, except the chosen result, is removed; the
				// match is by identity.
				List newChildren = this.controller.flattenEntity(this.report, this.parent, entity);
				Iterator childIterator = newChildren.iterator();

				while (childIterator.hasNext())
				{
					Entity2 child = (Entity2) childIterator.next();

					if (child != results.get(0))
					{
						this.controller.removeEntity(this.report, child);
					}
				}
			}
		}
	}
}
