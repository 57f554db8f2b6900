package app2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

/**
 * Reads the first two items of a list when an action is performed.
 *
 */
final class ListPairListener implements ActionListener {
			
	/**
	 * Instantiates a new list pair listener.
	 * @param controller the application controller
	 * @param list the list
	 */
	ListPairListener(EditController controller, List list){ 
		// The controller is not stored.
		this.items  = list;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public final void actionPerformed(ActionEvent e){
		// Both results are discarded. A list with fewer than two elements throws
		// IndexOutOfBoundsException.
		items.get(0);
		items.get(1);
	}
	
	/**
	 * The items.
	 */
	private final List items;
	
}
