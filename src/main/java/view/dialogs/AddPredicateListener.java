/*
 * Handles the add action of an EditDialog. It clones each predicate selected in the addable list
 * and appends the clones to the dialog's added items only if RuleUtils.allSameArity accepts them.
 * Otherwise it shows an error naming the dialog's operation.
 */
package view.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import app.analysis.RuleUtils;
import app.model.Grid;

final class AddPredicateListener implements ActionListener{
	private EditDialog dialog;
	AddPredicateListener(EditDialog ed){
		dialog = ed; 
	}
	public final void actionPerformed(ActionEvent ae){
		Object[] removedPeds;
		removedPeds = dialog.addableList.getSelectedValues();
		Grid tmpPed = null;
		List tmpRemPeds = new ArrayList();
		Object[] aobject = removedPeds;
        int counter = aobject.length;
		for(int j=0; j<counter; j++) {
			tmpPed = (Grid)aobject[j];
			// The clone of each selection is collected, not the selected object itself.
			tmpRemPeds.add((Grid) tmpPed.clone());
		}
		
		
		// All-or-nothing: if the check rejects the selection, nothing from it is added.
		if(RuleUtils.allSameArity(tmpRemPeds)){
			dialog.addedItems.addAll(tmpRemPeds);			
			dialog.addedList.updateUI();
			dialog.addableList.updateUI();
		}else{
			JOptionPane.showMessageDialog(null, "Sorry, the selected predicates are not consistent " +
					"to insert in this "+dialog.operationTitle, "Adding Denied", JOptionPane.ERROR_MESSAGE);
		}
		
	    // Clears a selection index that lies at or past the end of the addable list's model, so
	    // the list does not keep an index with no entry behind it.
	    if(dialog.addableList.getSelectedIndex() >= dialog.addableList.getModel().getSize())
			dialog.addableList.clearSelection();		
	}
}
