package view.a.a;

import app.model.Composite;
import view.tabs.GraphPane;
import view.tabs.GraphTabs;

import java.util.ArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listener that selects the model of the active tab
 */
final class TabChangeListener
		implements ChangeListener
{
	/**
	 * The parent panel
	 */
	private DiagramPanel	panel;

	/**
	 * @param panel
	 *          The parent panel
	 */
	TabChangeListener(final DiagramPanel panel)
	{
		super();

		this.panel = panel;
	}

	/**
	 * Triggered after the active tab has been changed.  Passes the model of the
	 * newly active tab to the controller as the selection
	 */
	public final void stateChanged(final ChangeEvent e)
	{
		GraphTabs tabs = (GraphTabs) e.getSource();

		// There is no selected component when no tab is open; in that case nothing is passed on.
		if (tabs.getSelectedComponent() != null)
		{
			GraphPane pane = (GraphPane) tabs.getSelectedComponent();
			
			Composite cell = pane.getModel();


			// The selection is a one-element list holding the active tab's composite.
			ArrayList selection = new ArrayList();
			selection.add(cell);

			panel.getController().setSelection(selection, null, panel);
		}
	}
}
