/*
 * Handles the remove action of an EditDialog. It collects the Grid values selected in the added
 * list and removes them from the dialog's added items, then clears the selection in both lists and
 * refreshes them.
 */
package view.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import app.model.Grid;

final class RemoveLinkListener implements ActionListener{
	
	private EditDialog dialog;
	RemoveLinkListener(EditDialog ed){
		dialog = ed;
	}
	public final void actionPerformed(ActionEvent ae){
		Object[] removedPeds;
		removedPeds = dialog.addedList.getSelectedValues();
		List tmpRemPeds = new ArrayList();
		Object[] aobject = removedPeds;
        int counter = aobject.length;
		for(int j=0; j<counter; j++) {
            Grid grid;
            tmpRemPeds.add((grid = (Grid) aobject[j]));
		}
		
		// Under the Collection contract, every element equal to a selected one is removed,
		// including duplicates.
		dialog.addedItems.removeAll(tmpRemPeds);
		// Selections are cleared before the refresh because the old indices may point past the end
		// of the shortened list.
		dialog.addedList.clearSelection();
		dialog.addableList.clearSelection();
		dialog.addedList.updateUI();
		dialog.addableList.updateUI();
	}

}
