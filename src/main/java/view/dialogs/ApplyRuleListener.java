/*
 * Button listener that, when fired, has the edit dialog's program flatten its predicate into the
 * parent, then hides the dialog.
 */
package view.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplyRuleListener implements ActionListener{
	
	private EditDialog dialog;
	
	ApplyRuleListener(EditDialog ed){
		dialog = ed;
	}
	public final void actionPerformed(ActionEvent ae){
		// Applies the rule before hiding the dialog.
		dialog.program.flattenEntity(dialog.parent, dialog.predicate.getParent(), dialog.predicate);
		dialog.setVisible(false);
	}

}
