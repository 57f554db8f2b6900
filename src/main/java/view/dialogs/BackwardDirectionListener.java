package view.dialogs;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Previews the direction 'right NOT IN left' by setting the two entity flags.
 */
final class BackwardDirectionListener implements ItemListener {
	
	/* (Private Data) */
	private NotInDialog owner;

BackwardDirectionListener(NotInDialog caller) {
	owner = caller;	
}

@Override
public final void itemStateChanged(ItemEvent e) {
	/* Sets the flags of the two entities for the direction 'right NOT IN left' */		
	if (e.getStateChange() == ItemEvent.SELECTED) {
		// Mirror of ForwardDirectionListener: left is flagged true and right false.
		owner.program.setEntityFlag(owner.left, true);
		owner.program.setEntityFlag(owner.right, false);				
	}
}	
}
