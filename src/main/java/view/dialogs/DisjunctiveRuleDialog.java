/*
 * Builds a modal dialog with two lists: the left one holds the groups copied from the owner's
 * sheet, and the right one holds the head predicates chosen so far, with a text field and Insert
 * button below it. Each button is wired to an action object that receives this dialog and works on
 * its package-visible fields: the lists, inputField, rules, target and owner. The three-argument
 * constructor preloads the right-hand list from an existing Disjunction or Entity and records it
 * as target.
 */
package view.dialogs;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import app.ReportHolder;
import app.model.Composite;
import app.model.Disjunction;
import app.model.Entity;

/**
 * Modal dialog for choosing the head predicates of a disjunctive rule.
 */
public final class DisjunctiveRuleDialog extends JDialog {

	public DisjunctiveRuleDialog(JFrame frame, ReportHolder selection) {
        // The true argument makes the dialog modal, so showing it blocks the caller until it is
        // hidden.
        super(frame, "New Disjunctive Rule", true);
        owner = selection;
        setSize(550, 350);
        // Centres on the frame, for example frame x 100 and width 1000 with dialog width 550 gives
        // x = 100 + (1000 - 550) / 2 = 325.
        if(frame != null)
            setLocation(frame.getX() + (frame.getWidth() - getWidth()) / 2, frame.getY() + (frame.getHeight() - getHeight()) / 2);
        // The available predicates are copied once, when the dialog is built.
        available.addAll(owner.getSheet().getGroups());
        Box vbox;
        Box v1 = Box.createHorizontalBox();
        Box v2;
        Box v3;
        Box v4;
        Box h1 = Box.createHorizontalBox();
        Box h2;
        (vbox = Box.createVerticalBox()).add(Box.createVerticalStrut(5));
        vbox.add(v1);
        v1.add(v2 = Box.createVerticalBox());
        v2.add(availableLabel);
        v2.add(new JScrollPane(availableList));
        v1.add(Box.createHorizontalStrut(5));
        v1.add(v3 = Box.createVerticalBox());
        v3.add(addButton);
        v3.add(Box.createVerticalStrut(5));
        v3.add(removeButton);
        v1.add(Box.createHorizontalStrut(5));
        v1.add(v4 = Box.createVerticalBox());
        v4.add(insertedLabel);
        v4.add(new JScrollPane(insertedList));
        v4.add(h1);
        h1.add(inputField);
        h1.add(Box.createHorizontalStrut(5));
        h1.add(insertButton);
        // A Swing component has only one parent, so adding removeButton here moves it from v3 into
        // h1.
        h1.add(removeButton);
        vbox.add(Box.createVerticalStrut(5));
        vbox.add(h2 = Box.createHorizontalBox());
        h2.add(okButton);
        h2.add(Box.createHorizontalStrut(5));
        h2.add(cancelButton);
        vbox.add(Box.createVerticalStrut(5));
        add(vbox);
        availableList.setModel(new ItemListModel(this, available));
        insertedList.setModel(new ItemListModel(this, inserted));
        // Caps the input field at three times the Insert button's width and 20 pixels high.
        inputField.setMaximumSize(new Dimension((int)insertButton.getPreferredSize().getWidth() * 3, 20));
        // Pressing Enter in the dialog triggers OK.
        getRootPane().setDefaultButton(okButton);
        addButton.addActionListener(new AddSelectedAction(this));
        removeButton.addActionListener(new RemoveAction(this));
        insertButton.addActionListener(new AddTermAction(this));
        okButton.addActionListener(new ConfirmAction(this));
        cancelButton.addActionListener(new ClearAction(this));
	}
    public DisjunctiveRuleDialog(JFrame frame, ReportHolder selection, Composite target) {
        // The frame is not passed on, so this form is never centred.
        this(((JFrame) (null)), selection);
        if(target instanceof Disjunction) {
            // A Disjunction contributes each of its terms as a separate head predicate.
            inserted.addAll(((Disjunction)target).getTerms());
        }else {
            // Any target that is not a Disjunction must be an Entity, or the cast fails.
            inserted.add((Entity)target);
        }
        // Set after this(...) returns, because the initializer block has already reset target to
        // null.
        this.target = target;
    }
    /**
     * Null when the dialog was built without a target.
     */
    public final Composite getTarget() {
        return target;
    }
    /**
     * Returns the live list, not a copy.
     */
    public final List<Entity> getRules() {
        return rules;
    }
    private JLabel availableLabel;
    private JLabel insertedLabel;
    private JButton addButton;
    private JButton removeButton;
    JList availableList;
    JList insertedList;
    JTextField inputField;
    private JButton insertButton;
    private JButton okButton;
    private JButton cancelButton;
    List rules;
    Composite target;
    ReportHolder owner;
    private List available;
    List inserted;

{
    // This initializer block runs after super(...) and before each constructor body, so every
    // component and list exists before the constructor lays them out and wires them.
    availableLabel = new JLabel("Predicates you can insert in the head");
    insertedLabel = new JLabel("Predicates inserted in the head");
    addButton = new JButton(" > ");
    removeButton = new JButton("Remove");
    availableList = new JList();
    insertedList = new JList();
    inputField = new JTextField();
    insertButton = new JButton("Insert");
    okButton = new JButton("OK");
    cancelButton = new JButton("Cancel");
    // rules starts empty and is what getRules hands back to callers.
    rules = new ArrayList();
    target = null;
    available = new ArrayList();
    inserted = new ArrayList();
}

}
