package app2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

import app.model.Aggregate;
import app.model.Item2;

/**
 * Removes the item selected in a combo box from an aggregate.
 *
 */
final class ComboBoxPairListener implements ActionListener {
			
	/**
	 * The controller.
	 */
	private EditController controller;
	
	/**
	 * Instantiates a new combo box pair listener.
	 * @param controller the application controller
	 * @param aggregate the aggregate
	 */
	ComboBoxPairListener(EditController controller, Aggregate aggregate){ 
		this.controller = controller;
		this.aggregate  = aggregate;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public final void actionPerformed(ActionEvent e){
		// The event source must be a JComboBox holding Item2 values. A null selection is passed on
		// to removeAttribute as is.
		JComboBox box = (JComboBox) e.getSource();
		Item2 item = (Item2) box.getSelectedItem();
		controller.removeAttribute(aggregate, item);
	}

	/**
	 * The aggregate.
	 */
	private final Aggregate aggregate;

}
