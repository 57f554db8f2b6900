/*
 * Removes every item selected in the list from the editor's aggregation when its menu action
 * fires, and sends one NodesEdit per removed item.
 */
package view.aggregation.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JList;

import app.model.Aggregate;
import app.model.Item2;
import app2.EditController;
import app.model2.NodesEdit;

final class RemoveAttributesListener implements ActionListener {
	RemoveAttributesListener(ListPopupListener listpopuplistener, JList jlist) {
		owner = listpopuplistener;
		list = jlist;
	}

	public final void actionPerformed(ActionEvent actionevent) {
		// The selection is copied into an array once, so the loop runs over a fixed set of items
		// even if the list changes as items are removed.
		Object aobj[] = list.getSelectedValues();
		for (int i = 0; i < aobj.length; i++) {
			EditController reportcontroller = owner.owner.getSettings();
			Aggregate aggregate = owner.owner.aggregation;
			Item2 item2 = (Item2) aobj[i];
			Aggregate aggregate1 = aggregate;
			EditController reportcontroller1 = reportcontroller;
			aggregate1.removeItem2(item2);
			// One notification is sent per item, so removing three items sends three NodesEdits.
			reportcontroller1.notifyChanged(new NodesEdit(aggregate1, (byte) 0));
		}

	}

	private ListPopupListener owner;
	private final JList list;
}
