package view.dialogs;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Previews the direction 'left NOT IN right' by setting the two entity flags.
 */
final class ForwardDirectionListener implements ItemListener {
	
	/* (Private Data) */
	private NotInDialog owner;

ForwardDirectionListener(NotInDialog caller) {
	owner = caller;	
}

@Override
public final void itemStateChanged(ItemEvent e) {
	/* Sets the flags of the two entities for the direction 'left NOT IN right' */		
	if (e.getStateChange() == ItemEvent.SELECTED) {
		// Deselection is ignored, because the other radio's SELECTED event sets both flags anyway.
		owner.program.setEntityFlag(owner.left, false);
		owner.program.setEntityFlag(owner.right, true);
	}	
}
}
