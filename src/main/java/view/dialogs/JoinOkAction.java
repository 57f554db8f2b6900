/*
 * Gathers the selected Item2 entries of every attribute list; with at least two it compares their
 * values and, if any differ, asks before storing the list as the dialog's selection and hiding it.
 * Fewer than two shows an error and keeps the dialog open.
 */
package view.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JOptionPane;

import app.model.Item2;

final class JoinOkAction implements ActionListener {

	private JoinAttributesDialog owner;

JoinOkAction(JoinAttributesDialog caller) {
	owner = caller;
}


@Override
public void actionPerformed(ActionEvent e)
{
	List s = new LinkedList();
	for (Iterator i = owner.attributeLists.listIterator(); i.hasNext();)
	{
		JList attr = (JList) i.next();		
		Object sel[] = attr.getSelectedValues();		
		for (int j = 0; j < sel.length; j++) s.add((Item2) sel[j]); 
	}
	// The count is over items, so two items from one list pass.
	if (s.size() > 1) {
		/* Verifies the Compatibility of Types */
		boolean allSame = false;
		Item2[] types = (Item2[]) s.toArray(new Item2[] {});
		Item2 f = types[0];
		// allSame turns true at the first value unequal to the first item's, which ends the loop.
		for (int i = 1; i < types.length && allSame == false; i++)
		{
			if (!f.getValue().equals(types[i].getValue())) allSame = true;
		}
		int yes = JOptionPane.YES_OPTION;
		if (allSame)
		{
			yes = JOptionPane.showConfirmDialog(null, "Some or all attributes that you have selected have different data types.\nDo you want to continue?", "Different data types", JOptionPane.YES_NO_OPTION);
			// Closing the prompt counts as yes; only an explicit No keeps the dialog open.
			if (yes != JOptionPane.NO_OPTION) yes = JOptionPane.YES_OPTION;
		}		
		if (yes == JOptionPane.YES_OPTION)
		{
			owner.selection = s;
			owner.setVisible(false);
		}
	} 
	else /* Picks up an Alert Dialog */
		JOptionPane.showMessageDialog(null, "You have to select at least two attributes.", "Missing selection", JOptionPane.ERROR_MESSAGE);
	
}
}
