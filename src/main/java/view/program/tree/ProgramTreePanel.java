package view.program.tree;

import app.ReportHolder;
import app.model.Entity2;
import app2.EditController;
import app.model2.ProgramEvent;
import app.model2.QueryEvent;
import app.model2.SelectionChange;
import view.ViewComponent;
import view.gui.MainFrame;
import view.tree.BaseTreeModel;
import view.tree.ConstraintTreeCellRenderer;
import view.tree.EntityTreeModel;
import view.tree.GroupedTreeModel;
import view.tree.RuleTreeModel;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tree view of the current program. The kind picks the tree model, and onNotify keeps the tree in
 * step with selection and program events from other views.
 */
public final class ProgramTreePanel extends JPanel implements ViewComponent {

	public static int KIND_TABLE = 1;
	public static int KIND_MAPPING = 2;
	public static int KIND_QUERY = 3;

	// guards against re-entrant notifications while the selection is being updated
	boolean busy = false;

	BaseTreeModel model2;
	private ConstraintTreeCellRenderer renderer;
	JTree tree;
	private MainFrame host;
	ReportHolder program;
	private EditController actions;

	private int kind;

	/**
	 * kind selects the model that builds the nodes: KIND_TABLE a grouped model, KIND_MAPPING a
	 * rule model, KIND_QUERY an entity model.
	 */
	public ProgramTreePanel(final ReportHolder mode, final MainFrame panel, final int kind) {
		setLayout(new BorderLayout());
		
		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("");

		this.kind = kind;

		// Create a tree starting at the root node.
		if (kind == KIND_TABLE) {
			model2 = new GroupedTreeModel(rootNode, mode);
		} else if (kind == KIND_MAPPING) {
			model2 = new RuleTreeModel(rootNode, mode);
		} else if (kind == KIND_QUERY) {
			model2 = new EntityTreeModel(rootNode, mode);
		}

		this.host = panel;
		this.program = mode;

		tree = new JTree(model2);
		tree.setLocation(0, 0);
		tree.setDragEnabled(true);
		tree.setEditable(false);
		// Several unrelated nodes can be picked at once; both the selection and the mouse listener
		// treat that as a multi-selection.
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		tree.addTreeSelectionListener(new SelectionListener(this));
		
		tree.addKeyListener(new DeleteKeyListener(this));
		
		tree.addMouseListener(new TreeMouseListener(this));

		
		renderer = new ConstraintTreeCellRenderer(mode);
		tree.setCellRenderer(renderer);
		
		tree.setRootVisible(true);
		
		// Wrap the tree in a scroll pane.
		JScrollPane scrollPane = new JScrollPane(tree);
		add(scrollPane);
	}

	public final ReportHolder getMode() {
		return program;
	}

	/**
	 * @return the tree displaying the entities
	 */
	public final JTree getTreePanel() {
		return tree;
	}

	@Override
	public final void updateUI() {
		// JPanel calls updateUI during its own construction, before tree is assigned, hence the
		// null check.
		super.updateUI();

		if (tree != null) {
			tree.updateUI();
		}

	}

	/**
	 * Selecting paths here fires SelectionListener, which reports nothing while busy is set, so a
	 * selection forwarded from another view is not echoed back.
	 */
	@Override
	public final void onNotify(Object o) {
		if (!busy) {
			busy = true;

			if (o instanceof SelectionChange) {
				SelectionChange sc;
				// A selection this panel reported itself is already shown, so it is skipped.
				if ((sc = (SelectionChange) o).getView() != this) {
					Entity2[] selectedEntities = new Entity2[sc.getItems().size()];
					int i = 0;
					for (Entity2 entity : (List<Entity2>) sc.getItems()) {
						selectedEntities[i] = entity;
						i++;
					}

					tree.clearSelection();
					for (int j = 0; j < selectedEntities.length; j++) {
						// One entity can sit under several nodes, so every path the model returns
						// for it is selected.
						final List<Object[]> paths = model2.getPaths(selectedEntities[j]);

						for (Object[] objects : paths) {
							tree.addSelectionPath(new TreePath(objects));
						}
					}
				}
			} else {
				if (o instanceof ProgramEvent) {
					setProgram(((ProgramEvent) o).getModel());
				}

				if (o instanceof QueryEvent) {
					setProgram(((QueryEvent) o).getModel());
				}

				// Any non-selection event refreshes the tree so the nodes match the current
				// program. The models send no tree events and the root has no label or handle, so
				// it is expanded here once it has children (JTree expands it only if it had some
				// when the model was set).
				tree.updateUI();
				tree.expandRow(0);
			}
			
			busy = false;
		}
	}

	public final MainFrame getMainFrame() {
		return host;
	}

	public final EditController getController() {
		return actions;
	}

	public final int getKind() {
		return kind;
	}

	/**
	 * Model and renderer both switch to the new program so node structure and drawing agree.
	 */
	private void setProgram(final ReportHolder mode) {
		program = mode;
		
		model2.setController(mode);
		renderer.setController(mode);
	}

	@Override
	public final void setSettings(final EditController actions) {
		this.actions = actions;
	}
}
