/*
 * Opens or shows a tab for a composite entity in the main frame's panel. A resolvable composite
 * has its existing tab shown if it is already among the panel's pending items. Otherwise a new tab
 * is opened and the composite is added to those items, and any exception there is printed. A
 * composite that isn't resolvable shows its parent's tab, or its own tab if it has no parent.
 */
package app2;

import app.model.Composite;
import app.model.Entity2;
import app.analysis.RuleUtils;
import view.gui.MainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResolveListener implements ActionListener
{
	private final Entity2 entity;
	private final MainFrame frame;

	ResolveListener(EditController editController, Entity2 entity, MainFrame mainFrame)
	{
		super();

		this.entity = entity;
		this.frame = mainFrame;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// The entity must be a Composite, since both branches cast it.
		if (((Composite) this.entity).isResolvable())
		{
			try
			{
				Composite composite = (Composite) this.entity;

				if (RuleUtils.containsRule(composite, this.frame.getPanelF().pendingItems))
				{
					this.frame.getPanelF().showTab(composite);
				}
				else
				{
					this.frame.getPanelF().openTab(composite, true);
					// Recording the composite here means a second action shows this tab instead of
					// opening another one.
					this.frame.getPanelF().pendingItems.add(composite);
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		else
		{
			Composite target = ((Composite) this.entity).getParent() != null ? (Composite) ((Composite) this.entity).getParent() : (Composite) this.entity;
			this.frame.getPanelF().showTab(target);
		}
	}
}
