/*
 * When one of the join dialog's attribute lists gains focus, that list's attribute is selected in
 * the controller. The list's index in attributeLists picks the entry of attributes, since both
 * follow one order.
 */
package view.dialogs;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JList;

import app.model.Entity2;

final class FocusSyncListener implements FocusListener {
	
	private JoinAttributesDialog owner;	
	private final JList attributeList;
	
	FocusSyncListener(JoinAttributesDialog caller, JList l)
	{
		owner = caller;
		attributeList = l;		
	}

	@Override
	public final void focusGained(FocusEvent e) {		
		List entities = new LinkedList();
		entities.add((Entity2) owner.attributes.get(owner.attributeLists.indexOf(attributeList)));
		owner.getProgram().setSelection(entities, null, null);		
	}
	
	@Override
	public final void focusLost(FocusEvent e) {
		
	}
	
}
