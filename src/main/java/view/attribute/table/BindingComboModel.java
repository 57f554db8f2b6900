/*
 * Combo-box model listing the items an attribute can be bound to, followed by command entries. It
 * stores no list: each getSize and getElementAt call rebuilds the choices from the provider
 * composite and its link graph. After the choices come an unlink entry when the attribute already
 * has links, then always a manage-links entry.
 */
package view.attribute.table;

import app.model.Aggregate;
import app.model.Composite;
import app.model.Disjunction;
import app.model.Entity;
import app.model.Item2;
import view.table.LinkTableBuilder;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

final class BindingComboModel extends DefaultComboBoxModel
{
	private Composite provider = null;
	private Item2 attribute;
	
/** Constructor */
	public BindingComboModel(AttributeTable table, Composite provider, Item2 attribute) {
		this.provider = provider;
		this.attribute = attribute;
	}

	public final Object getElementAt(int index) {
		Object result = null;
		
		boolean bindingExists = this.provider.getGraph().hasLinks(this.attribute);
		List choices = this.getChoices();
		
		// Example: with 3 choices and existing links, index 3 is the unlink label and index 4 the
		// manage label; without links, index 3 is the manage label.
		int offset = index - choices.size();
		
		if(offset == 0 && bindingExists)
			result = LinkTableBuilder.UNLINK_LABEL;
		else if((offset == 1 && bindingExists) || (offset == 0 && !bindingExists))
			result = LinkTableBuilder.MANAGE_LINKS_LABEL;
		else
			result = choices.get(index);
		
		return result;
	}
	
	public final int getSize() {
		// One trailing command entry, or two when links exist, matching getElementAt.
		int offset = 1;
		if(this.provider.getGraph().hasLinks(this.attribute))
			offset = 2;
		
		return this.getChoices().size() + offset;
	}

	private List getChoices()
	{
		List fullList = new LinkedList();
		
		// Candidates are the provider's own items; then, for an Entity in a group, the group's
		// child items and the other terms' items; then child items unless the provider is an
		// Aggregate.
		fullList.addAll(this.provider.getItems());
		if(this.provider instanceof Entity)
		{
			Entity provider = (Entity)this.provider;
			Disjunction group = provider.getGroup();
			if(group != null)
			{
				List childItems = group.getChildItems();
				fullList.addAll(childItems);
			
				// Add other terms
				Iterator iterator = group.getTerms().iterator();
				while(iterator.hasNext())
				{
					Entity candidate = (Entity)iterator.next();
					if(candidate != provider)
					{
						List items = candidate.getItems();
						fullList.addAll(items);
					}
				}
			}
		}
		if(!(this.provider instanceof Aggregate))
			fullList.addAll(this.provider.getChildItems());
		
		List list = new LinkedList();
		Iterator iterator2 = fullList.iterator();
		while(iterator2.hasNext())
		{
			Item2 candidate = (Item2)iterator2.next();
			// Excludes the attribute itself and anything the graph already groups with it.
			if(candidate != this.attribute && !this.provider.getGraph().areGrouped(candidate, this.attribute))
				list.add(candidate);
		}

		return list;
	}
}
