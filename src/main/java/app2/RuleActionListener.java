package app2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.ReportHolder;
import app.model.Composite;
import app.model.Entity2;
import view.gui.MainFrame;

/**
 * Inserts a predicate into the selected rule.
 *
 */
final class RuleActionListener implements ActionListener {
			
	/**
	 * The controller.
	 */
	private EditController controller;
	
	/**
	 * Instantiates a new rule action listener.
	 * @param controller the application controller
	 * @param handler the report holder
	 * @param selectedRule the selected rule
	 * @param frame the frame
	 */
	RuleActionListener(EditController controller,
								 ReportHolder handler,
								 Entity2 selectedRule, 
		 								  MainFrame frame){
		this.reportHolder  = handler;
		this.entity       = selectedRule;
		this.controller = controller;
		this.frame       = frame;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// The rule must be a Composite. The cast failure and any controller exception are only
		// printed, so they never reach the caller of actionPerformed.
		try {
			controller.insertPredicate(reportHolder, (Composite) entity, frame);
		} 
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
		
	/**
	 * The frame.
	 */
	private final MainFrame frame;
	
	/**
	 * The rule.
	 */
	private final Entity2 entity;
	
	/**
	 * The local handler.
	 */
	private final ReportHolder   reportHolder;
}
