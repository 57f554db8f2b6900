/*
 * Modal dialog for linking one attribute of a rule with other attributes. It clones the target's
 * group registry into workingRule, shows the rule's attributes in a tree and the attribute's
 * current group in a list, and merges groups through the ">" button or a drop onto the list.
 * Renderers and models read the package-private fields attribute and workingRule directly. Callers
 * read the outcome through getConfirmedRule after the modal dialog returns.
 */
package view.dialogs;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.dnd.DropTarget;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.TreePath;

import app.model.Composite;
import app.model.Item2;
import app.groups.GroupRegistry;

public final class LinkManagerDialog extends JDialog {
    private Composite target;
    Item2 attribute;
    /**
     * Private copy of the target's registry that receives every merge made in this dialog, so the
     * original changes only if the caller adopts the confirmed result.
     */
    GroupRegistry workingRule;
    /**
     * Gate for getConfirmedRule. It starts false, so the caller gets null unless something sets it
     * to true.
     */
    boolean confirmed;
    private JLabel attributeLabel;
    private JLabel attributesLabel;
    private JLabel linkedLabel;
    private JLabel titleLabel;
    JTree attributeTree;
    JList linkedList;
    private JButton addButton;
    private JButton unlinkButton;
    private JButton okButton;
    private JButton cancelButton;

	public LinkManagerDialog(JFrame frame, Composite target, Item2 attribute) {
		super(frame, "Manage Links for attribute '"+attribute.getFullName()+"'", true);
        workingRule = null;
        confirmed = false;
        attributeLabel = new JLabel("Attribute");
        attributesLabel = new JLabel("Attributes of Rule");
        linkedLabel = new JLabel("Linked Attributes");
        titleLabel = new JLabel();
        attributeTree = new JTree();
        linkedList = new JList();
        addButton = new JButton(">");
        unlinkButton = new JButton("Unlink");
        okButton = new JButton("OK");
        cancelButton = new JButton("Cancel");
        this.target = target;
        this.attribute = attribute;
        try {
            // If cloning fails, the stack trace is printed and workingRule stays null.
            workingRule = (GroupRegistry)target.getGraph().clone();
        }
        catch(CloneNotSupportedException clonenotsupportedexception) {
            clonenotsupportedexception.printStackTrace();
        }
 		// The size is set before centring because the position below is computed from getWidth and
 		// getHeight.
 		setSize(550, 350);
 		setLayout(new BorderLayout());
        // Centres the dialog on its owner: with the owner at x=100 and 950 wide, x = 100 + (950 -
        // 550) / 2 = 300. Without an owner, the default location is kept.
        if(frame != null)
            setLocation(frame.getX() + (frame.getWidth() - getWidth()) / 2, frame.getY() + (frame.getHeight() - getHeight()) / 2);
        // Pressing Enter activates OK.
        getRootPane().setDefaultButton(okButton);
        Box vbox;
        Box hbox;
        (vbox = Box.createVerticalBox()).add(Box.createVerticalStrut(10));
        (hbox = Box.createHorizontalBox()).add(attributeLabel);
        hbox.add(Box.createHorizontalStrut(5));
        hbox.add(titleLabel);
        hbox.setBorder(new EmptyBorder(10, 10, 0, 0));
        vbox.add(Box.createVerticalStrut(10));
        Box hbox1;
        (hbox1 = Box.createHorizontalBox()).add(Box.createHorizontalStrut(10));
        Box vbox2;
        (vbox2 = Box.createVerticalBox()).add(attributesLabel);
        vbox2.add(new JScrollPane(attributeTree));
        hbox1.add(vbox2);
        hbox1.add(Box.createHorizontalStrut(10));
        hbox1.add(addButton);
        hbox1.add(Box.createHorizontalStrut(10));
        Box vbox4;
        (vbox4 = Box.createVerticalBox()).add(linkedLabel);
        vbox4.add(new JScrollPane(linkedList));
        hbox1.add(vbox4);
        hbox1.add(Box.createHorizontalStrut(10));
        hbox1.add(unlinkButton);
        hbox1.add(Box.createHorizontalStrut(10));
        vbox.add(hbox1);
        vbox.add(Box.createVerticalStrut(10));
        Box hbox3;
        (hbox3 = Box.createHorizontalBox()).add(okButton);
        hbox3.add(Box.createHorizontalStrut(10));
        hbox3.add(cancelButton);
        vbox.add(hbox3);
        vbox.add(Box.createVerticalStrut(10));
        // The attribute header goes north. The center holds the tree, the add button, the linked
        // list, the unlink button and the OK/Cancel row, spaced by struts.
        add(hbox, BorderLayout.NORTH);
        add(vbox);
        attributeLabel.setFont(new Font(null, Font.PLAIN, 14));
        titleLabel.setFont(new Font(null, Font.BOLD, 14));
        titleLabel.setText(attribute.getFullName());
        // The tree shows the target itself, while the list and the renderer read the cloned
        // workingRule.
        attributeTree.setModel(new AttributeTreeModel(this, target));
        attributeTree.setCellRenderer(new AttributeTreeRenderer(this));
        attributeTree.setRootVisible(true);
        // Dragging from the tree pairs with the DropTarget that is installed on the linked list at
        // the end of the constructor.
        attributeTree.setDragEnabled(true);
        linkedList.setModel(new LinkedAttributeListModel(this, workingRule, attribute));
        linkedList.setCellRenderer(new AttributeListRenderer(this));
        addButton.addActionListener(new DropAction(this));
        unlinkButton.addActionListener(new MergeAction(this));
        okButton.addActionListener(new CloseAction(this));
        cancelButton.addActionListener(new HideAction(this));
        new DropTarget(linkedList, new DropListener(this));
	}
    /**
     * Returns the working copy only when confirmed, and null otherwise. The same field object is
     * returned on every call.
     */
    public final GroupRegistry getConfirmedRule() {
        if(confirmed) {
            return workingRule;
        } else {
            return null;
        }
    }

    // Links every selected attribute of the tree (other than the edited one) to the edited attribute.
    final void linkSelectedAttributes() {
        // This is null when nothing is selected; in that case only the refresh below runs.
        TreePath[] selectionPaths = attributeTree.getSelectionPaths();
        if(selectionPaths != null) {
            for(int i = 0; i < selectionPaths.length; i++) {
                TreePath path = selectionPaths[i];
                // Section string nodes and the edited attribute itself are skipped.
                if(path.getLastPathComponent() instanceof Item2
                        && (Item2)path.getLastPathComponent() != attribute) {
                    workingRule.mergeGroups((Item2)path.getLastPathComponent(), attribute);
                }
            }
        }
        // Neither model fires change events, so updateUI is how the list and the bold highlighting
        // pick up the merge.
        linkedList.updateUI();
        attributeTree.updateUI();
    }

}
