/*
 * Hides the EditDialog when its action fires, and leaves the dialog's result untouched.
 */
package view.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HideDialogListener implements ActionListener{
	
	private EditDialog dialog;
	
	HideDialogListener(EditDialog ed){
		dialog = ed;
	}
	public final void actionPerformed(ActionEvent ae){
		dialog.setVisible(false);
	}

}
