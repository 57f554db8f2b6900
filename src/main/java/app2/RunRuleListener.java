package app2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.ReportHolder;
import app.model.Composite;
import app.model.Entity;
import app.model.Entity2;

/**
 * Flattens a rule within its parent composite.
 *
 */
final class RunRuleListener implements ActionListener {
			
	/**
	 * The controller.
	 */
	private EditController controller;
	
	/**
	 * Instantiates a new run rule listener.
	 * @param controller the application controller
	 * @param handler the report holder
	 * @param parentRule the parent rule
	 * @param sourceRule the rule
	 */
	RunRuleListener(EditController controller,
			    					ReportHolder handler, Composite parentRule, Entity2 sourceRule){ 
		this.controller = controller;
		this.reportHolder  = handler;
		this.composite  = parentRule;
		this.entity       = sourceRule;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public final void actionPerformed(ActionEvent e){ 
		// The parent is the composite given at construction, not looked up from the rule. The rule
		// must be an Entity.
		this.controller.flattenEntity(reportHolder, composite, (Entity) entity);
	}

	/**
	 * The local handler.
	 */
	private final ReportHolder   reportHolder;
	
	/**
	 * The composite.
	 */
	private final Composite       composite;
	
	/**
	 * The rule.
	 */
	private final Entity2 entity;

}
