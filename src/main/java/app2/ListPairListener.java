package app2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import app.model.Entity2;
import view.dialogs.NotInDialog;

/**
 * Opens the "Not in" dialog for the first two entities of a list when an action is performed.
 *
 */
final class ListPairListener implements ActionListener {
			
	/**
	 * Instantiates a new list pair listener.
	 * @param controller the application controller
	 * @param list the list
	 */
	ListPairListener(EditController controller, List list){ 
		this.controller = controller;
		this.items  = list;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public final void actionPerformed(ActionEvent e){
		// A list with fewer than two elements throws IndexOutOfBoundsException.
		NotInDialog dialog = new NotInDialog(null, controller, (Entity2) items.get(0), (Entity2) items.get(1));
		if (dialog.isCancelled() == false)
			dialog.setVisible(true);
	}
	
	/**
	 * The items.
	 */
	private final List items;

	private final EditController controller;
	
}
