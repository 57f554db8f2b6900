/*
 * Turns a tree selection change into a list of entities and a list of names and passes both to the
 * panel's controller. Entity nodes go to the first list and string nodes to the second. Nothing is
 * passed while the panel is applying a selection it received, so the controller is not told about
 * a change it caused itself.
 */
package view.program.tree;

import app.model.Entity2;

import java.util.LinkedList;
import java.util.List;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

final class SelectionListener implements TreeSelectionListener {
	
	private ProgramTreePanel panel;
	
	SelectionListener(final ProgramTreePanel panel) {
		this.panel = panel;
	}
	
	@Override
	public final void valueChanged(final TreeSelectionEvent e) {
		final List<Entity2> workingSelection = new LinkedList<Entity2>();
		final List<String> workingNames = new LinkedList<String>();

		Object selectedNode;
		// Whether one node or several are selected, nodes of any type other than Entity2 or String
		// are ignored.
		if (panel.getTreePanel().getSelectionCount() == 1
				&& (selectedNode = panel.getTreePanel().getSelectionPath().getLastPathComponent()) instanceof Entity2) {
			workingSelection.add((Entity2) selectedNode);
		} else if (panel.getTreePanel().getSelectionCount() == 1
				&& (selectedNode = panel.getTreePanel().getSelectionPath().getLastPathComponent()) instanceof String) {
			workingNames.add((String) selectedNode);
		} else if (panel.getTreePanel().getSelectionCount() > 1) {
			final TreePath[] selectedNodes = panel.getTreePanel().getSelectionPaths();
			for (int i = 0; i < selectedNodes.length; i++) {
				if ((selectedNode = selectedNodes[i].getLastPathComponent()) instanceof Entity2) {
					workingSelection.add((Entity2) selectedNode);
				} else if (selectedNode instanceof String) {
					workingNames.add((String) selectedNode);
				}
			}
		}

		// Names are resolved to grids through the sheet only when no entity node was picked; with
		// a mixed selection the names stay unresolved.
		if (workingSelection.size() == 0 && workingNames.size() > 0) {
			for (String name : workingNames) {
				workingSelection.add(panel.getMode().getSheet().findGrid(name));
			}
		}

		if (!panel.busy) {
			panel.getController().setSelection(workingSelection, workingNames, panel);
		}
	}
}
