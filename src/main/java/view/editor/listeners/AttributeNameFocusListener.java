/*
 * Commits a name when the name field loses focus: the trimmed text is written back, a grouped
 * entity is edited through its group, and an unchanged name does nothing. Renaming a grid spreads
 * the name to every rule found under the old name, while other elements just get a new label.
 * Either way, the affected nodes go to the controller in one NodesEdit.
 */
package view.editor.listeners;

import app.ReportHolder;
import app.model.Disjunction;
import app.model.Entity;
import app.model.Entity2;
import app.model.Grid;
import app2.EditController;
import app.model2.NodesEdit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import javax.swing.JTextField;

final class AttributeNameFocusListener implements FocusListener {

    private AttributePanel panel;

    AttributeNameFocusListener(AttributePanel attributePanel) {
        this.panel = attributePanel;
    }

    @Override
    public final void focusGained(FocusEvent e) {
        return;
    }

    @Override
    public final void focusLost(FocusEvent e) {
        JTextField source = (JTextField) e.getSource();
        String newName = source.getText().trim();
        // Writing the text back makes the field show what is stored; for example " age " becomes
        // "age".
        source.setText(newName);

        Entity2 target = panel.element;
        if ((panel.element instanceof Entity) && ((Entity) panel.element).getGroup() != null) {
            target = ((Entity) panel.element).getGroup();
        }
        if (!target.getName().equals(newName)) {
            if (target instanceof Grid) {
                EditController controller = panel.getController();
                ReportHolder context = panel.getContext();
                // Rename every element sharing the grid's name; grouped entities are recorded through their group
                List<Entity2> oldNames = new LinkedList<Entity2>();
                // The lookup uses the grid's old name, so it must run before the grid itself is
                // renamed below.
                for (Entity2 child : context.getSheet().getRules(((Grid) target).getName(), false)) {
                    boolean add = true;
                    if (child instanceof Entity) {
                        Disjunction group = ((Entity) child).getGroup();
                        if (group != null) {
                            add = false;
                            // This check keeps a group that owns several matching entities from
                            // being listed twice.
                            if (!oldNames.contains(group))
                                oldNames.add(group);
                        }
                    }
                    if (add)
                        oldNames.add(child);
                    child.setName(newName);
                }
                ((Grid) target).setName(newName);
                oldNames.add(target);
                controller.notifyChanged(new NodesEdit(oldNames));
            } else {
                EditController controller = panel.getController();
                target.setLabel(newName);
                List<Entity2> oldNames = new ArrayList<Entity2>();
                oldNames.add(target);
                // The node, its children when getChildren is not null and, for a disjunction, its
                // terms are all reported.
                if (target.getChildren() != null) {
                    oldNames.addAll(target.getChildren());
                }
                if (target instanceof Disjunction) {
                    oldNames.addAll(((Disjunction) target).getTerms());
                }
                controller.notifyChanged(new NodesEdit(oldNames));
            }
        }
    }
}
