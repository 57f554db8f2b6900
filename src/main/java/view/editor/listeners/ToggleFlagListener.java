/*
 * Flips a flag on the panel's element. For a grid, the grid found by name and every rule under
 * that name are handed together to the controller's toggleEnabled. For other elements the editable
 * flag is inverted locally, on the group for a disjunctive rule, and reported as a NodesEdit. The
 * buttons are refreshed either way.
 */
package view.editor.listeners;

import app.model.Entity;
import app.model.Entity2;
import app.model.Grid;
import app.analysis.RuleUtils;
import app2.EditController;
import app.model2.NodesEdit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;

final class ToggleFlagListener implements ActionListener {

    private AttributePanel panel;

    ToggleFlagListener(AttributePanel attributePanel) {
        this.panel = attributePanel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (panel.element instanceof Grid) {
            List<Entity2> list = new LinkedList<Entity2>();
            List<Entity2> localLocks = panel.getContext().getSheet().getRules(panel.element.getName(), false);
            list.add(panel.getContext().getSheet().findGrid(panel.element.getName()));
            // A null or empty rule list still leaves the grid itself in the list to toggle.
            if (localLocks != null && localLocks.size() > 0)
                list.addAll(localLocks);
            panel.getController().toggleEnabled(list);
        } else {
            Entity2 target = panel.element;
            if (RuleUtils.isDisjunctiveRule(panel.element))
                target = ((Entity) panel.element).getGroup();
            EditController controller = panel.getController();
            boolean old = !target.isEditable();
            target.setEditable(old);
            controller.notifyChanged(new NodesEdit(target, (byte) 0));
        }
        panel.updateButtons();
    }

}
