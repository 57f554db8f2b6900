package app2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

import app.ReportHolder;
import app.model.Composite;
import app.model.Entity2;

/**
 * Inserts the rule selected in a combo box into a composite.
 *
 */
final class ComboBoxRuleListener implements ActionListener {
			
	/**
	 * The controller.
	 */
	private EditController controller;
	
	/**
	 * Instantiates a new combo box rule listener.
	 * @param controller the application controller
	 * @param handler the report holder
	 * @param sourceNode the source node
	 */
	ComboBoxRuleListener(EditController controller,
							ReportHolder handler,
							Composite sourceNode){ 
		this.controller  = controller;
		this.reportHolder       = handler;
		this.composite    = sourceNode;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public final void actionPerformed(ActionEvent e){ 
		// The event source must be a JComboBox holding Entity2 values. A null selection is
		// ignored, so nothing is inserted.
		Entity2 entry = (Entity2) ((JComboBox) e.getSource()).getSelectedItem();
		if (entry != null)
				this.controller.insertInto(reportHolder, composite, entry);
	}
	
	/**
	 * The local handler.
	 */
	private final ReportHolder   reportHolder;
	
	/**
	 * The source rule.
	 */
	private final Composite composite;
	
}
