package app2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import app.model.Composite;

/**
 * Passes a composite and the selected list to the controller's joinAttributes.
 *
 */
final class RemoveRuleListener implements ActionListener {
			
	/**
	 * The controller.
	 */
	private EditController controller;
	
	/**
	 * Instantiates a new removes the rule listener.
	 * @param controller the application controller
	 * @param sel_rule the sel_rule
	 * @param selList the sel list
	 */
	RemoveRuleListener(EditController controller, Composite sel_rule, List selList){ 
		this.controller  = controller;
		this.composite   = sel_rule;
		this.list  = selList;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public final void actionPerformed(ActionEvent e){
		// Only delegates to joinAttributes; this class removes nothing itself.
		this.controller.joinAttributes(composite, list);
	}
	
	/**
	 * The composite.
	 */
	private final Composite composite;
	
	/**
	 * The list.
	 */
	private final List  list;
	
}
