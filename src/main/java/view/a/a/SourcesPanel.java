package view.a.a;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import app.ReportHolder;
import app2.EditController;
import app.model2.ChangeEvent2;
import app.model2.EmptyEdit;
import app.model2.ProgramEvent;
import app.model2.QueryEvent;
import app.model2.ReferenceEdit;
import app.model2.LinkEdit;
import view.ViewComponent;
import view.gui.MainFrame;

/**
 * SourcesPanel provides a component that allows to visualize the available
 * database connection settings and contained entities.
 * 
 */
public final class SourcesPanel extends JPanel implements ViewComponent {

	/**
	 * Created at field initialisation, so the tree exists before the constructor configures it.
	 */
	private JTree tree = new JTree();

	private MainFrame ownerView;

	ReportHolder graphOwner;

	private EditController selection;

	/**
	 * Stays null until setSettings is called. The selection listener calls setSelection on it for
	 * every tree selection change.
	 */
	public final EditController getSelection() {
		return selection;
	}

	/**
	 * @see ViewComponent#setSettings(EditController)
	 */
	@Override
	public final void setSettings(EditController c) {
		selection = c;
	}

	/**
	 * Constructs a new SourcesPanel component.
	 * 
	 * @param graph
	 * @param viewer
	 */
	public SourcesPanel(ReportHolder graph, MainFrame viewer) {
		super();

		this.ownerView = viewer;
		this.graphOwner = graph;

		this.setLayout(new BorderLayout());

		// Building the graph
		DefaultMutableTreeNode databases = new DefaultMutableTreeNode(
				"Database Sources");

		// Initialize the tree
		this.tree.setLocation(0, 0);
		this.tree.setDragEnabled(true);
		this.tree.setEditable(false);
		// graphOwner is already assigned above when the model is built from this panel.
		this.tree.setModel(new EntityTreeModel(this));
		this.tree.setRootVisible(true);
		this.tree.setCellRenderer(new DatabaseTreeRenderer());

		// Register listeners
		this.tree.addMouseListener(new SourcesMouseListener(this));
		// Selection changes go to the settings controller; clicks may open the profile popup.
		this.tree.addTreeSelectionListener(new SourcesSelectionListener(this));
		this.add(new JScrollPane(this.tree));

	}

	/**
	 * Returns the tree of the panel.
	 * 
	 * @return the tree of the panel
	 */
	public final JTree getTree() {
		return this.tree;
	}

	/**
	 * Permorms the refresh of the panel.
	 */
	private void refresh() {
		// updateUI reinstalls the tree's UI delegate, so the tree redraws from the current model.
		// The root, a leaf when the tree was built, is expanded so the sources show.
		this.tree.updateUI();
		this.tree.expandRow(0);
	}

	/**
	 * @see ViewComponent#onNotify(Object)
	 */
	@Override
	public final void onNotify(Object evt) {
		// Program and query events first replace the holder this panel reads, then refresh. The
		// other listed events only refresh, and any other event is ignored. These are independent
		// checks, so an event of several listed types refreshes more than once.
		if (evt instanceof EmptyEdit)
			this.refresh();

		if (evt instanceof ProgramEvent) {
			final ReportHolder graph = ((ProgramEvent) evt).getModel();
			this.graphOwner = graph;
			refresh();
		}

		if (evt instanceof QueryEvent) {
			final ReportHolder graph = ((QueryEvent) evt).getModel();
			this.graphOwner = graph;
			refresh();
		}

		if (evt instanceof ChangeEvent2)
			this.refresh();

		if (evt instanceof LinkEdit)
			this.refresh();

		if (evt instanceof ReferenceEdit)
			this.refresh();
	}

	/**
	 * 
	 * @return the owner view
	 */
	public final MainFrame getView() {
		return ownerView;
	}

	/**
	 * Returns the graph.
	 * 
	 * @return Graph
	 */
	public final ReportHolder getGraph() {
		return graphOwner;
	}

}
