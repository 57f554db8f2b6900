/*
 * Hides the join dialog without touching selection, so getSelection stays null unless OK set it.
 */
package view.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class JoinCancelAction implements ActionListener {
	
	private JoinAttributesDialog owner;
	
	JoinCancelAction(JoinAttributesDialog caller)
	{
		owner = caller;
	}
	
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		owner.setVisible(false);
	}
	
}
