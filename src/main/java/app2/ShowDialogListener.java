package app2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import app.ReportHolder;
import app.model.Composite;
import app.model.Disjunction;
import app.model.Entity;
import app.model.Entity2;
import app.model2.ListChangedEvent;
import app.model2.NodesEdit;
import view.dialogs.DisjunctiveRuleDialog;

/**
 * Shows the disjunctive rule dialog for a rule and applies its result.
 *
 */
final class ShowDialogListener implements ActionListener {
			
	/**
	 * The controller.
	 */
	private EditController controller;
	
	/**
	 * Instantiates a new show dialog listener.
	 * @param controller the application controller
	 * @param handler the report holder
	 * @param sourceRule the rule
	 */
	ShowDialogListener(EditController controller,
		    					ReportHolder handler, Entity2 sourceRule){ 
		this.controller = controller;
		this.reportHolder  = handler;
		this.entity       = sourceRule;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public final void actionPerformed(ActionEvent e){
		// The source rule must be a Composite, or this cast throws.
		DisjunctiveRuleDialog dialog = 
				new DisjunctiveRuleDialog(
					null, this.reportHolder, (Composite) this.entity);
		boolean connect = true;

		List trace = new LinkedList();
		// The dialog's target and rules are read right after setVisible returns.
		dialog.setVisible(true);
		// Rules and target are only changed when the dialog set a target.
		if (dialog.getTarget() != null){
			Iterator iter = dialog.getRules().iterator();
			while (iter.hasNext()){
				Entity rule = (Entity) iter.next();
				this.reportHolder.getSheet().removeEntry(rule);
				trace.add(rule);
			}
			
			// A disjunction left with no terms is removed as well and is not connected afterwards.
			if (dialog.getTarget() instanceof Disjunction &&
				((Disjunction) dialog.getTarget()).getTerms().size() == 0){
				this.reportHolder.getSheet().removeEntry((Entity2) dialog.getTarget());
				trace.add((Entity2) dialog.getTarget());
				connect = false;
			}
			
			// All removals go into one change event.
			if (trace.size() > 0){
				ListChangedEvent evt = new ListChangedEvent(trace);
				this.controller.notifyChanged(evt);
			}
			
			if (connect && dialog.getTarget() != this.entity){
				
				// When the source is a Disjunction, the target Entity's group is cleared before
				// connecting.
				if (this.entity instanceof Disjunction &&
					dialog.getTarget() instanceof Entity)
					((Entity) dialog.getTarget()).setGroup(null);
				this.controller.connectEntities(this.reportHolder, (Composite) this.entity, (Composite) dialog.getTarget());
			}
			// A rule changed in place: its heads get their predicates, as in connectEntities.
			else if (connect)
				this.reportHolder.getSheet().replaceEntry((Composite) this.entity, dialog.getTarget());
		}
		
		// The refresh and the node event run whether or not changes were applied above; the
		// event's count is set to 4.
		Composite target = dialog.getTarget();
		dialog.getTarget().refresh();
		NodesEdit evt = new NodesEdit(target);
		evt.setCount(4);
		this.controller.notifyChanged(evt);
	}

	/**
	 * The local handler.
	 */
	private final ReportHolder   reportHolder;
	
	/**
	 * The rule.
	 */
	private final Entity2 entity;

}
