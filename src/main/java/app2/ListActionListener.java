package app2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

/**
 * Toggles the enabled state of the given items.
 *
 */
final class ListActionListener implements ActionListener {
			
	/**
	 * The controller.
	 */
	private EditController controller;
	
	/**
	 * Instantiates a new list action listener.
	 * @param controller the application controller
	 * @param list the list
	 */
	ListActionListener(EditController controller, List list){ 
		this.controller  = controller;
		this.items  = list;
	}
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public final void actionPerformed(ActionEvent e){
		// The list is kept by reference, so the toggle acts on its contents at the time of the
		// action.
		this.controller.toggleEnabled(items);
	}
	
	/**
	 * The items.
	 */
	private final List items;
}
