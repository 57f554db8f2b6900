/*
 * Draws the rule tree in a 12-point plain font, and switches to bold for the edited attribute and
 * for each Item2 that the dialog's working registry places in its group. Links made in the dialog
 * therefore show up on the next repaint.
 */
package view.dialogs;

import java.awt.Component;
import java.awt.Font;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import app.model.Item2;

final class AttributeTreeRenderer extends DefaultTreeCellRenderer {
    private LinkManagerDialog dialog;

    AttributeTreeRenderer(LinkManagerDialog linkManagerDialog) {
    	super();
    	this.dialog = linkManagerDialog;
    }

    public final Component getTreeCellRendererComponent(JTree jtree, Object obj, boolean flag1, boolean flag2, boolean flag3, int i, boolean flag4) {
        super.getTreeCellRendererComponent(jtree, obj, flag1, flag2, flag3, i, flag4);
        setFont(new Font(null, Font.PLAIN, 12));
        List list;
        // Reads the dialog's working copy, not the target's registry, so merges that are not yet
        // confirmed are already highlighted.
        if(obj instanceof Item2 && ((list = this.dialog.workingRule.groupMembers(this.dialog.attribute)).contains((Item2)obj) || this.dialog.attribute == obj)) {
            setFont(new Font(null, Font.BOLD, 12));
        }
        return this;
    }

}
