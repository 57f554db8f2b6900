/*
 * Applies a batch of edits when its action fires. First the selected aggregate ids are removed
 * through the controller, then each link in the new-link list is applied in order. A negation link
 * merges every item of its first entity with every item of its second in the composite's group
 * registry. All such merges are announced together by one model event after the loop. Any other
 * link is detached from both ends, and the tail parent's child items are cloned when that parent
 * is a constraint or weak-constraint rule; each such link gets its own rule-changed event.
 */
package app2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import app.ReportHolder;
import app.analysis.RuleUtils;
import app.model.Composite;
import app.model.Entity2;
import app.model.Item2;
import app.model.Link;
import app.model.Negation;
import app.model.Sheet;
import app.groups.GroupRegistry;
import app.model2.ModelChangedEvent;
import app.model2.RuleChangedEvent;

/**
 * Removes the selected rules and applies the given links.
 *
 */
final class ApplyChangesListener implements ActionListener {
			
	/**
	 * The controller.
	 */
	private EditController controller;
	
	/**
	 * Instantiates a new apply changes listener.
	 * @param controller the application controller
	 * @param aggregateIds the aggregate ids
	 * @param handler the handler
	 * @param refLinks the ref links
	 * @param newLinks the new links
	 * @param composite the composite
	 */
	ApplyChangesListener(EditController controller, List aggregateIds, ReportHolder handler, List refLinks, List newLinks, Composite composite){ 
		this.controller    = controller;
		this.selected      = aggregateIds;
		this.holder        = handler;
		this.extra         = refLinks;
		this.links         = newLinks;
		this.composite     = composite;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public final void actionPerformed(ActionEvent e){
		// Removal is skipped for a null or empty selection, and the extra list is then not passed
		// anywhere.
		if (selected != null && 
				selected.size() > 0)
				this.controller.removeSelected(holder, selected, extra);
		if (links != null && links.size() > 0){
			boolean changed = false;
			Iterator iter = this.links.iterator();
			while (iter.hasNext()){
				Link link = (Link) iter.next();
				if (link instanceof Negation){
					// Only negation links set this flag, so the model event after the loop is sent
					// only if at least one negation was merged.
					changed = true;
					GroupRegistry graph = this.composite.getGraph();
					List nodes = this.composite.getChildList();
					Entity2 tail = link.getFirst();
					Entity2 head = link.getSecond();		
					// The pairing is a full cross product: a tail with 2 items and a head with 3
					// gives 6 mergeLinked calls.
					Iterator iter2 = tail.getItems().iterator();
					while (iter2.hasNext()){
						Item2 atomLeft = (Item2) iter2.next();
						Iterator iter3 = head.getItems().iterator();
						while (iter3.hasNext()){
							Item2 atomRight = (Item2) iter3.next();
							graph.mergeLinked(nodes,
												atomLeft, atomRight);
						}
					}
					// negations are covered by the model event below
					continue;
				}
				else {
					Sheet sheet = this.holder.getSheet();
					if (link != null){
						Entity2 tail = link.getFirst();
						Entity2 head  = link.getSecond();	
						// The link is looked up again from its two ends, and that found instance
						// is removed from both sides.
						Link foundLink = 
							Link.findLink(tail, head);
						tail.removeLink(foundLink);
						head.removeLink(foundLink);
						Composite parent = tail.getParent();
						// Child items are cloned only when the tail's parent is a constraint or a
						// weak-constraint rule.
						if (RuleUtils.isWeakConstraintRule(parent) ||
							RuleUtils.isConstraint(parent)){
							List items = parent.getChildItems();
							Iterator iter2 = items.iterator();
							while (iter2.hasNext()){
								Item2 item = (Item2) iter2.next();
								parent.cloneItem(item);
							}
						}
					}
				}
				RuleChangedEvent evt = new RuleChangedEvent(
					link.getFirst(), link.getSecond());
				this.controller.notifyChanged(evt);
			}
			
			// One event over the composite's whole child list covers all negation merges in this
			// batch.
			if (changed){
				ModelChangedEvent evt = new ModelChangedEvent(
					this.composite, this.composite.getChildList());
				this.controller.notifyChanged(evt);
			}
		}
	}

	/**
	 * The holder.
	 */
	private final ReportHolder   holder;
	
	/**
	 * The composite.
	 */
	private final Composite        composite;
	
	/**
	 * The selected.
	 */
	private final List           selected;
	
	/**
	 * The extra.
	 */
	private final List           extra;
	
	/**
	 * The links.
	 */
	private final List           links;
	
}
