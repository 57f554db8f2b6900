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

/**
 * Modal dialog that edits the links of one attribute on a clone of the target's graph.
 */
public final class LinkManagerDialog extends JDialog {
    private Composite target;
    Item2 attribute;
    GroupRegistry workingRule;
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
		// attribute must be non-null, because its full name goes into the title.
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
            // Working on a clone keeps the target's graph unchanged until the caller takes
            // getConfirmedRule.
            workingRule = (GroupRegistry)target.getGraph().clone();
        }
        catch(CloneNotSupportedException clonenotsupportedexception) {
            // If cloning fails, workingRule stays null.
            clonenotsupportedexception.printStackTrace();
        }
 		setSize(550, 350);
 		setLayout(new BorderLayout());
        if(frame != null)
            setLocation(frame.getX() + (frame.getWidth() - getWidth()) / 2, frame.getY() + (frame.getHeight() - getHeight()) / 2);
        getRootPane().setDefaultButton(okButton);
        LinkManagerDialog linkmanagerdialog = this;
        Box vbox;
        Box hbox;
        (vbox = Box.createVerticalBox()).add(Box.createVerticalStrut(10));
        (hbox = Box.createHorizontalBox()).add(linkmanagerdialog.attributeLabel);
        hbox.add(Box.createHorizontalStrut(5));
        hbox.add(linkmanagerdialog.titleLabel);
        hbox.setBorder(new EmptyBorder(10, 10, 0, 0));
        vbox.add(Box.createVerticalStrut(10));
        Box hbox1;
        (hbox1 = Box.createHorizontalBox()).add(Box.createHorizontalStrut(10));
        Box vbox2;
        (vbox2 = Box.createVerticalBox()).add(linkmanagerdialog.attributesLabel);
        vbox2.add(new JScrollPane(linkmanagerdialog.attributeTree));
        hbox1.add(vbox2);
        hbox1.add(Box.createHorizontalStrut(10));
        hbox1.add(linkmanagerdialog.addButton);
        hbox1.add(Box.createHorizontalStrut(10));
        Box vbox4;
        (vbox4 = Box.createVerticalBox()).add(linkmanagerdialog.linkedLabel);
        vbox4.add(new JScrollPane(linkmanagerdialog.linkedList));
        hbox1.add(vbox4);
        hbox1.add(Box.createHorizontalStrut(10));
        hbox1.add(linkmanagerdialog.unlinkButton);
        hbox1.add(Box.createHorizontalStrut(10));
        vbox.add(hbox1);
        vbox.add(Box.createVerticalStrut(10));
        Box hbox3;
        (hbox3 = Box.createHorizontalBox()).add(linkmanagerdialog.okButton);
        hbox3.add(Box.createHorizontalStrut(10));
        hbox3.add(linkmanagerdialog.cancelButton);
        vbox.add(hbox3);
        vbox.add(Box.createVerticalStrut(10));
        linkmanagerdialog.add(hbox, "North");
        linkmanagerdialog.add(vbox);
 		LinkManagerDialog linkmanagerdialog1 = this;
        // Style 0 is Font.PLAIN and style 1 is Font.BOLD.
        linkmanagerdialog1.attributeLabel.setFont(new Font(null, 0, 14));
        linkmanagerdialog1.titleLabel.setFont(new Font(null, 1, 14));
        linkmanagerdialog1.titleLabel.setText(linkmanagerdialog1.attribute.getFullName());
        linkmanagerdialog1.attributeTree.setModel(new AttributeTreeModel(linkmanagerdialog1, linkmanagerdialog1.target));
        linkmanagerdialog1.attributeTree.setCellRenderer(new AttributeTreeRenderer(linkmanagerdialog1));
        linkmanagerdialog1.attributeTree.setRootVisible(true);
        // Tree nodes can be dragged; the DropTarget below accepts drops on the linked list.
        linkmanagerdialog1.attributeTree.setDragEnabled(true);
        // Both models read the same workingRule, so links made here show in the list and in the
        // tree's bold fonts.
        linkmanagerdialog1.linkedList.setModel(new LinkedAttributeListModel(linkmanagerdialog1, linkmanagerdialog1.workingRule, linkmanagerdialog1.attribute));
        linkmanagerdialog1.linkedList.setCellRenderer(new AttributeListRenderer(linkmanagerdialog1));
        LinkManagerDialog linkmanagerdialog2 = this;
        linkmanagerdialog2.addButton.addActionListener(new DropAction(linkmanagerdialog2));
        linkmanagerdialog2.unlinkButton.addActionListener(new MergeAction(linkmanagerdialog2));
        linkmanagerdialog2.okButton.addActionListener(new CloseAction(linkmanagerdialog2));
        linkmanagerdialog2.cancelButton.addActionListener(new HideAction(linkmanagerdialog2));
        new DropTarget(linkmanagerdialog2.linkedList, new DropListener(linkmanagerdialog2));
	}
    public final GroupRegistry getConfirmedRule() {
        // Returns null until confirmed is set, so cancelling leaves the caller's graph as it was.
        if(confirmed) {
            return workingRule;
        } else {
            return null;
        }
    }

    // Links every selected attribute of the tree (other than the edited one) to the edited attribute.
    final void linkSelectedAttributes() {
        TreePath[] selectionPaths = attributeTree.getSelectionPaths();
        if(selectionPaths != null) {
            for(int i = 0; i < selectionPaths.length; i++) {
                TreePath path = selectionPaths[i];
                // Only attribute nodes are linked, and the edited attribute is never linked to
                // itself.
                if(path.getLastPathComponent() instanceof Item2
                        && (Item2)path.getLastPathComponent() != attribute) {
                    workingRule.mergeGroups((Item2)path.getLastPathComponent(), attribute);
                }
            }
        }
        // Both views are refreshed even with nothing selected, because their models do not send
        // change events.
        linkedList.updateUI();
        attributeTree.updateUI();
    }

}
