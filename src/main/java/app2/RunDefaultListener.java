package app2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import app.ReportHolder;
import app.model.Composite;
import app.model.Entity;

/**
 * Applies the plain operation to the selected rules of a composite.
 *
 */
final class RunDefaultListener implements ActionListener {
			
	/**
	 * The controller.
	 */
	private EditController controller;
	
	/**
	 * Instantiates a new run default listener.
	 * @param controller the application controller
	 * @param handler the report holder
	 * @param sourceRule the rule
	 * @param selList the sel list
	 */
	RunDefaultListener(EditController controller,
										ReportHolder handler,
										Composite sourceRule, 
										List selList) { 
		this.controller      = controller;
		this.reportHolder   = handler;
		this.composite   = sourceRule;
		this.list  = selList;
		
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public final void actionPerformed(ActionEvent e){
		// Uses KIND_PLAIN, the kind that operatorSymbol shows as the union sign.
		// RunSelectedListener passes KIND_LINKED instead.
		this.controller.setOperation(
				reportHolder, composite, list, Entity.KIND_PLAIN);
	}

	/**
	 * The source rule.
	 */
	private final Composite composite;
	
	/**
	 * The selected ids.
	 */
	private final List list;
	
	/**
	 * The local handler.
	 */
	private final ReportHolder   reportHolder;
	
}
