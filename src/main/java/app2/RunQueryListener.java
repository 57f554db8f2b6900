package app2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.ReportHolder;
import app.model.Entity;
import app.model.Entity2;

/**
 * Executes the query of a rule.
 *
 */
final class RunQueryListener implements ActionListener {
		
	/**
	 * The controller.
	 */
	private EditController controller;
	
	/**
	 * Instantiates a new run query listener.
	 * @param controller the application controller
	 * @param handler the report holder
	 * @param sourceRule the rule
	 */
	RunQueryListener(EditController controller,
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
		// The label is always "Query". The rule must be an Entity, or the cast throws.
		this.controller.executeQuery(reportHolder, "Query", (Entity) this.entity);
	}
	
	/**
	 * The local handler.
	 */
	private final ReportHolder   reportHolder;
	
	/**
	 * The source rule.
	 */
	private final Entity2 entity;

}
