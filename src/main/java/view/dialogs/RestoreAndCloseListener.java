/*
 * Stores the dialog's added items as its result and hides the dialog. The result refers to the
 * same list, not a copy.
 */
package view.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RestoreAndCloseListener implements ActionListener{
	
	private EditDialog dialog;
	
	RestoreAndCloseListener(EditDialog ed){
		dialog = ed;
	}
	public final void actionPerformed(ActionEvent ae){
		dialog.result = dialog.addedItems;
		dialog.setVisible(false);
	}

}
