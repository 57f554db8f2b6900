package view.dialogs;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import app.model.Item2;

/**
 * Shows the value of the selected Item in the label under its list.
 */
final class ValueChangeListener implements ListSelectionListener {
	
	/* (Private data) */
	private JoinAttributesDialog owner;	
	private final JList list;		
	
ValueChangeListener(JoinAttributesDialog caller, JList l)
{
	owner = caller;
	list = l;
}

@Override
public final void valueChanged(ListSelectionEvent e) {
		
	JList sel = ((JList) e.getSource());		
	if (sel.isSelectionEmpty() == false) {		
		
		/* Shows the value of the selected Item in the label of this list */
		((JLabel) owner.valueLabels.get(owner.attributeLists.indexOf(list))).setText(((Item2) sel.getSelectedValue()).getValue().toString());		
	}		
}
}
