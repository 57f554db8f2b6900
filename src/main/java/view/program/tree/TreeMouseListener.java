/*
 * Handles mouse clicks on the program tree. A double left click on a single composite opens or
 * shows its tab in the frame's diagram panel, using the group of a disjunctive rule in its place.
 * A right click makes sure the clicked row is selected, gathers the selected entities and names,
 * checks whether they share one parent, and lets the controller fill a context menu. With nothing
 * selected it shows a fixed menu of creation items chosen by frame mode and panel kind. The panel
 * field is package visible so the menu actions can reach the controller and program.
 */
package view.program.tree;

import app.analysis.RuleUtils;
import app.model.Composite;
import app.model.Entity;
import app.model.Entity2;
import app.model.Grid;
import view.tree.ConstraintGroup;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

final class TreeMouseListener extends MouseAdapter {
	
	final ProgramTreePanel panel;
	
	TreeMouseListener(final ProgramTreePanel panel) {				// mouse listener
		
		this.panel = panel;
		
	}
	@Override
	public final void mouseClicked(final MouseEvent e) {
		Object selectedNode;

		// A left click acts only when something is selected and the lead selected node is not the
		// root; selectedNode is assigned inside this condition.
		if (e.getButton() == MouseEvent.BUTTON1 && panel.getTreePanel().getSelectionCount() > 0
				&& panel.model2.getRoot() != (selectedNode = panel.getTreePanel().getSelectionPath()
						.getLastPathComponent())) {
			Entity2 entity2 = null;

			// String nodes are looked up by name in the sheet; a name with no matching entity
			// leaves entity2 null and the click does nothing.
			if (selectedNode instanceof String) {
				entity2 = panel.getMode().getSheet().findEntity(((String) selectedNode));
			} else if (selectedNode instanceof Entity2) {
				entity2 = (Entity2) selectedNode;
			}
			
			// Only a double click on a single selection opens anything, and in frame mode 2 only
			// the query-kind panel reacts.
			if (entity2 != null && panel.getTreePanel().getSelectionCount() == 1 && e.getClickCount() == 2) {

				if (panel.getMainFrame().getMode() == 2
						&& panel.getKind() != ProgramTreePanel.KIND_QUERY) {
					return;
				}

				if (entity2 instanceof Composite) {
					if (panel.getTreePanel().getSelectionCount() == 1) {
						final Composite selectedComposite = (Composite) entity2;
						// For a disjunctive rule the tab belongs to its group, so the group
						// replaces the composite for all checks below.
						final Composite grouped = RuleUtils.isDisjunctiveRule(selectedComposite)
								? (Composite) ((Entity) selectedComposite).getGroup()
								: selectedComposite;
						
						if (grouped.isResolvable()) {
							// If containsRule holds for the diagram's pending items, the diagram
							// shows this composite's tab; otherwise a tab is opened for it and it is
							// added to the pending items.
							if (RuleUtils.containsRule(grouped, panel.getMainFrame().getPanelF().pendingItems)) {
								panel.getMainFrame().getPanelF().showTab(grouped);
							} else {
								panel.getMainFrame().getPanelF().openTab(grouped, true);
								panel.getMainFrame().getPanelF().pendingItems.add(grouped);
							}
						} else if (!RuleUtils
								.isQueryRule(grouped)) {
							// A composite that is not resolvable only has its tab shown, unless it
							// is a query rule, which is ignored.
							panel.getMainFrame().getPanelF().showTab(grouped);
						}
					}
				}
			}
		} else if (e.getButton() == MouseEvent.BUTTON3
				&& (panel.getMainFrame().getMode() != 2
						|| panel.getKind() == ProgramTreePanel.KIND_QUERY)) {
			final TreePath selectionPath = panel.getTreePanel().getPathForLocation(e.getX(), e.getY());

			boolean found = false;
			if (panel.getTreePanel().getSelectionPaths() != null) {
				for (int i = 0; i < panel.getTreePanel().getSelectionPaths().length && !found; i++) {
					if (panel.getTreePanel().getSelectionPaths()[i].equals(selectionPath)) {
						found = true;
					}
				}
			}
			// A row not already selected is added with Shift or replaces the selection otherwise;
			// clicking outside any row gives a null path, which clears a plain-click selection so
			// the creation menu below is shown.
			if (!found) {
				if (e.isShiftDown()) {
					panel.getTreePanel().addSelectionPath(selectionPath);
				} else {
					panel.getTreePanel().setSelectionPath(selectionPath);
				}
			}

			if (panel.getTreePanel().getSelectionCount() > 0) {
				final JPopupMenu popupMenu = new JPopupMenu();

				final List<Entity2> workingSelection_ = new LinkedList<Entity2>();

				final TreePath[] selectionPaths = panel.getTreePanel().getSelectionPaths();
				final Object[] nodes = new Object[selectionPaths.length];
				for (int i = 0; i < selectionPaths.length; i++) {
					nodes[i] = selectionPaths[i].getLastPathComponent();
				}

				List<String> names = new LinkedList<String>();
				// Grids are taken directly, names are kept for lookup, group and root nodes are
				// skipped, and other entities are added once each.
				for (int i = 0; i < nodes.length; i++) {
					if (nodes[i] instanceof Grid) {
						workingSelection_.add(((Grid) nodes[i]));
					} else if (nodes[i] instanceof String) {
						names.add(((String) nodes[i]));
					} else if (nodes[i] instanceof ConstraintGroup || nodes[i] == panel.model2.getRoot()) {
						continue;
					} else if (!workingSelection_.contains(((Entity2) nodes[i]))
							&& !((Entity2) nodes[i] instanceof Grid)) {
						workingSelection_.add(((Entity2) nodes[i]));
					}
				}

				// Each selected name contributes its grid plus the rules getRules returns for both
				// flag values.
				for (String name : names) {
					workingSelection_.add(panel.getMode().getSheet().findGrid(name));
					List<Entity2> entitiesNamed = panel.getMode().getSheet().getRules(name, true);
					entitiesNamed.addAll(panel.getMode().getSheet().getRules(name, false));
					if (entitiesNamed != null && entitiesNamed.size() > 0) {
						workingSelection_.addAll(entitiesNamed);
					}
				}

				final TreePath[] selectionPaths_ = panel.getTreePanel().getSelectionPaths();

				// true when no root or group node is selected and all selected nodes share one non-null parent
				boolean and = true;
				Composite parent = null;
				// The loop stops at the first node that breaks the shared-parent rule; a name
				// resolves to an entity first and falls back to a grid.
				for (int i = 0; i < selectionPaths_.length && and; i++) {
					Entity2 selected;
					Object selection = selectionPaths_[i].getLastPathComponent();

					if (panel.model2.getRoot() == selection || selection instanceof ConstraintGroup) {
						and = false;
					} else {
						if (selection instanceof String) {
							selected = panel.getMode().getSheet().findEntity((String) selection);
							if (selected == null) {
								selected = panel.getMode().getSheet().findGrid((String) selection);
							}
						} else {
							selected = (Entity2) selection;
						}
						if (selected.getParent() == null) {
							and = false;
						} else {
							if (parent == null) {
								parent = selected.getParent();
							} else if (selected.getParent() != parent) {
								and = false;
							}
						}
					}
				}

				// Example: two rules under one composite keep and true; a rule plus a top-level
				// entity make it false.
				and = and && parent != null;

				boolean leaf = false;

				// When the nodes do not share a parent, leaf is always set for several nodes, but
				// for one node only if the first collected entity's name is a selected name, which
				// also adds an insert item for that name.
				if (!and) {
					if (panel.getTreePanel().getSelectionCount() == 1) {
						String name = workingSelection_.isEmpty() ? null : ((Entity2) workingSelection_.get(0))
								.getName();
						if (names.contains(name)) {

							final JMenuItem menuItem = new JMenuItem();

							if (panel.getMainFrame().getMode() == 1) {
								menuItem.setText("Insert Mapping");
							} else if (panel.getMainFrame().getMode() == 0) {
								menuItem.setText("Insert Rule");
							}

							menuItem.addActionListener(new InsertItemListener(this, name));
							popupMenu.add(menuItem);

							leaf = true;
						}
					} else {
						leaf = true;
					}
				}

				// The common parent is recomputed over the collected entities rather than the tree
				// paths; any difference leaves parent_ null.
				Composite buf = null;
				boolean sameParent = true;
				for (Entity2 i : workingSelection_) {
					if (buf == null) {
						buf = i.getParent();
					} else if (i.getParent() != buf) {
						sameParent = false;
					}
				}

				final Composite parent_ = (sameParent == true) ? buf : null;
				panel.getController().buildContextMenu(panel.getMode(), popupMenu,
						parent_, workingSelection_, names,
						null, null, leaf, and, panel.getMainFrame());
				popupMenu.show(panel.getTreePanel(), e.getX(), e.getY());
			} else {
				// Mode 0 gets New Rule, New Disjunctive Rule, a separator and both constraint
				// items; mode 1 gets New Table and both constraint items; mode 2 gets only New
				// Query, on the query-kind panel.
				final JMenuItem newItem = new JMenuItem();
				final JMenuItem newDisjRuleItem = new JMenuItem("New Disjunctive Rule");
				final JMenuItem newConstraintItem = new JMenuItem("New Constraint");
				final JMenuItem newWeakConstraintItem = new JMenuItem("New Weak Constraint");

				newItem.addActionListener(new NewItemListener(this));
				newDisjRuleItem.addActionListener(new NewDisjunctiveRuleListener(this));
				newConstraintItem.addActionListener(new NewConstraintListener(this));
				newWeakConstraintItem.addActionListener(new NewWeakConstraintListener(this));

				final javax.swing.JPopupMenu popupMenu = new javax.swing.JPopupMenu();

				if (panel.getMainFrame().getMode() == 0
						|| panel.getMainFrame().getMode() == 1) {
					popupMenu.add(newItem);
				} else if (panel.getMainFrame().getMode() == 2
						&& panel.getKind() == ProgramTreePanel.KIND_QUERY) {
					popupMenu.add(newItem);
				}

				if (panel.getMainFrame().getMode() == 0) {
					newItem.setText("New Rule");
					popupMenu.add(newDisjRuleItem);
					popupMenu.addSeparator();
				} else if (panel.getMainFrame().getMode() == 1) {
					newItem.setText("New Table");
				} else if (panel.getMainFrame().getMode() == 2
						&& panel.getKind() == ProgramTreePanel.KIND_QUERY) {
					newItem.setText("New Query");
				}

				if (panel.getMainFrame().getMode() == 0
						|| panel.getMainFrame().getMode() == 1) {
					popupMenu.add(newConstraintItem);
					popupMenu.add(newWeakConstraintItem);
				}

				popupMenu.show(panel.getTreePanel(), e.getX(), e.getY());
			}
		}
	}
}
