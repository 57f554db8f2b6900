package app2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import app.ReportHolder;
import app.model.Composite;
import app.model.Entity;

/**
 * Applies the linked operation to the selected rules of a composite.
 *
 */
final class RunSelectedListener implements ActionListener {
			
	/**
	 * The controller.
	 */
	private EditController controller;
	
	/**
	 * Instantiates a new run selected listener.
	 * @param controller the application controller
	 * @param handler the report holder
	 * @param sourceRule the rule
	 * @param selList the sel list
	 */
	RunSelectedListener(EditController controller,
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
		// Uses KIND_LINKED, the kind that operatorSymbol shows as the intersection sign.
		// RunDefaultListener passes KIND_PLAIN instead.
		this.controller.setOperation(
				reportHolder, composite, list, Entity.KIND_LINKED);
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
