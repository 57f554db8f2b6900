package view.tabs;

import app.model.Composite;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;

public final class GraphTabs extends JTabbedPane implements MouseListener {
	/**
	 * Holds panes added through addPane, whether or not their tab is shown. Only removePane and
	 * clear drop them.
	 */
	private List	entries	= new LinkedList();

	/**
	 * Create a new instance of GraphTabs, for viewing classes in tabs
	 * 
	 */
	public GraphTabs() {
		super();
		// Listen for mouse clicks on the tabs
		addMouseListener(this);
	}

	/* (non-Javadoc)
	 * @see javax.swing.JTabbedPane#addTab(java.lang.String, java.awt.Component)
	 */
	public final void addTab(final String title, final Component component) {
		// mouseClicked casts every tab icon to CloseIcon, so tabs must be added through this
		// method.
		super.addTab(title, new CloseIcon(null), component);
	}

	/**
	 * Adds a pane into the tabs
	 * 
	 * @param title
	 *            title of the tab
	 * @param pane
	 *            pane to add
	 */
	public final void addPane(final String title, final GraphPane pane) {
		// Add in the model
		if (entries.contains(findPane(pane.getModel()))) {
			// The passed pane is discarded and the stored one for the same model is shown again.
			// If that tab is already open, JTabbedPane moves it to the end.
			showPane(findPane(pane.getModel()), true);
			return;
		}
		entries.add(pane);
		addTab(title, pane);
	}

	/**
	 * Remove a specific model from the tabs with this index
	 * 
	 * @param i
	 */
	public final void removePane(final int i) {
		// remove it from the list
		entries.remove(getComponentAt(i));
		// Uses the tab index to find the component, so the entry is dropped before the tab
		// disappears.
		removeTabAt(i);
	}

	/**
	 * Remove all the used entries
	 */
	public final void clear() {
		entries.clear();
		removeAll();
	}

	/**
	 * Find a tab pane that uses this composite
	 * 
	 * @param comp
	 * @return
	 */
	public final GraphPane findPane(final Composite comp) {
		// Work down the list
		for (Iterator it = entries.iterator(); it.hasNext();) {
			GraphPane pane = (GraphPane) it.next();
			// Models match by reference, not equals.
			if (pane.getModel() == comp) {
				return pane;
			}
		}
		return null;
	}

	/**
	 * Show this model to edit as a tab
	 * 
	 * @param pane
	 * @param show
	 */
	public final void showPane(final GraphPane pane, final boolean show) {
		// Add in the model
		if (show) {
			if (pane != null) {
				addTab(pane.getTitle(), pane);
			}
		} else {
			// The pane must currently be shown. Otherwise indexOfModel gives -1 and removeTabAt
			// throws.
			removeTabAt(indexOfModel(pane.getModel()));
		}
	}

	/**
	 * Return the index of the component that is using this model
	 * 
	 * @param model
	 * @return
	 */
	public final int indexOfModel(final Composite model) {
		for (int i = 0; i < getComponentCount(); i++) {
			GraphPane gp = (GraphPane) getComponentAt(i);
			// Each tab component is assumed to be a GraphPane. Any other component fails this
			// cast.
			if (gp.getModel() == model) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Return true if the component is within the tab component
	 * 
	 * @param pane
	 * @return
	 */
	public final boolean containsPane(final GraphPane pane) {
		Component[] comps = getComponents();
		for (int i = 0, n = comps.length; i < n; i++) {
			Component component = comps[i];
			if (component == pane) {
				return true;
			}
		}
		return false;
	}

	/*
	 *  (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public final void mouseClicked(final MouseEvent arg0) {
		// Find the tab that was clicked
		int tab = this.getUI().tabForCoordinate(this, arg0.getX(), arg0.getY());
		// Clicks outside every tab are ignored.
		if (tab < 0) {
			return;
		}
		CloseIcon tabIcon = (CloseIcon) this.getIconAt(tab);
		// The bounds are where the icon was last painted, in this pane's coordinates, so the click
		// point can be tested directly.
		Rectangle iconRect = tabIcon.getBounds();
		// If inside the close window then
		if (iconRect.contains(arg0.getX(), arg0.getY())) {
			// Now destroy the tab
			showPane((GraphPane) getComponentAt(tab), false);
		} else if (arg0.getButton() == MouseEvent.BUTTON3) {
			JPopupMenu popup = new JPopupMenu();
			JMenuItem item1 = new JMenuItem("Close");
			// The popup actions keep the index of the tab clicked when the popup opened.
			item1.addActionListener(new CloseTabListener(this, tab));
			JMenuItem item2 = new JMenuItem("Close All");
			item2.addActionListener(new CloseAllListener(this));
			popup.add(item1);
			popup.add(item2);
			popup.show((Component) arg0.getSource(), arg0.getX(), arg0.getY());
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public final void mouseEntered(final MouseEvent arg0) {}

	/*
	 *  (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public final void mouseExited(final MouseEvent arg0) {}

	/*
	 *  (non-Javadoc)
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public final void mousePressed(final MouseEvent arg0) {}

	/*
	 *  (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public final void mouseReleased(final MouseEvent arg0) {}

}
