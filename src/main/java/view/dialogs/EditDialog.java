/*
 * Modal dialog for editing the child predicates of one Entity. The added list starts as a copy of
 * the entity's child list, and the addable list is computed live from the sheet's groups, filtered
 * by arity against the first added entry. Buttons delegate to listener classes that receive this
 * dialog and use its package-visible fields.
 */
package view.dialogs;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

import app.ReportHolder;
import app.model.Entity;
import app2.EditController;

/**
 * This is the Dialog that is shown when You want to edit the Predicates that compose a Union or an Intersection.
 * 
 */
public final class EditDialog extends JDialog {

	private JLabel titleLabel = new JLabel("Editing of ");
	private JLabel nameLabel = new JLabel();
		
	private JLabel addHintLabel = new JLabel("Predicates can add");
	private JLabel addedLabel = new JLabel("Predicates added");
	
	JList addableList = new JList();
	JList addedList = new JList();
	private JButton addButton = new JButton(">");
	private JButton removeButton = new JButton("Remove");
	private JButton splitButton = new JButton();
	private JButton okButton = new JButton("OK");
	private JButton cancelButton = new JButton("Cancel");
		
	/* "Union" or "Intersection" */
	String operationTitle = "";
		
	/**
	 * parent supplies the sheet whose groups are offered as candidates; program and predicate are
	 * the controller and the edited entity.
	 */
	ReportHolder parent;
	EditController program;
	Entity predicate;	

	/* Predicates shown in the added list */
	List addedItems = new ArrayList();	
	
	/* Result of the editing (null until it is set) */
	List result = null;

	
public EditDialog(JFrame frame, EditController c, ReportHolder r, Entity p)
{
	// With modal set, setVisible(true) blocks the caller until the dialog is hidden.
	super((Frame) null, "Edit", true);
	parent = r;	
	program = c;	
	predicate = p;
	// addedItems is a fresh ArrayList, but its entries are the same objects as the predicate's
	// children.
	addedItems.addAll(predicate.getChildList());
    nameLabel.setText(predicate.getParent().getName() + "." + predicate.getName());
	
    // Any other level leaves operationTitle empty, giving the title 'Edit ' and the button text
    // 'Split '.
    if (predicate.getLevel() == Entity.KIND_PLAIN) operationTitle = "Union";
    if (predicate.getLevel() == Entity.KIND_LINKED) operationTitle = "Intersection";
	setTitle("Edit " + operationTitle);	

	setSize(550, 350);
	
	setLayout(new BorderLayout());
	
	// BFirst is the heading line; B stacks the two lists with their buttons (BSecond) above the
	// OK, Cancel and split row (BThird).
	Box B, BFirst, BSecond, BThird;
	BFirst = Box.createHorizontalBox();
	BFirst.add(titleLabel);
	BFirst.add(nameLabel);
	
	B = Box.createVerticalBox();
	B.add(Box.createVerticalStrut(10));
	BSecond = Box.createHorizontalBox();
		
	Box list1 =  Box.createVerticalBox();
	list1.add(addHintLabel);
	
	list1.add(new JScrollPane(addableList));
	
	BSecond.add(Box.createHorizontalStrut(5));
	BSecond.add(list1);
	BSecond.add(Box.createHorizontalStrut(5));
	BSecond.add(addButton);
	BSecond.add(Box.createHorizontalStrut(5));
	
	Box list2 =  Box.createVerticalBox();
	
	list2.add(addedLabel);
	list2.add(new JScrollPane(addedList));
	
	BSecond.add(list2);
	BSecond.add(Box.createHorizontalStrut(5));
	BSecond.add(removeButton);	
	BSecond.add(Box.createHorizontalStrut(5));
	
	B.add(BSecond);
	
	BThird = Box.createHorizontalBox();		
	
	BThird.add(okButton);
	BThird.add(Box.createHorizontalStrut(10));	
	BThird.add(cancelButton);	
	BThird.add(Box.createHorizontalStrut(50));
	BThird.add(splitButton);
		
    B.add(BThird);
    
    nameLabel.setFont(new Font(null, Font.ITALIC, 13));
    add(BFirst, BorderLayout.NORTH);
    add(B, BorderLayout.CENTER);
    
    // Neither model stores items: each getSize or getElementAt call recomputes from this dialog,
    // so after addedItems changes only a repaint is needed to show it.
    addableList.setModel(new CandidateListModel(this));
    addedList.setModel(new PredicateListModel(this));
    /* Listeners Adding */
    splitButton.setText("Split " + operationTitle);
    addButton.addActionListener(new AddPredicateListener(this));
    removeButton.addActionListener(new RemoveLinkListener(this));
    okButton.addActionListener(new RestoreAndCloseListener(this));
    cancelButton.addActionListener(new HideDialogListener(this));
    splitButton.addActionListener(new ApplyRuleListener(this));
                
}

/**
 * Returns the result of the editing, or null if it has not been set 
 * 
 * @return the result of the editing, or null if it has not been set
 * 
 */
public final List getResult() {
	return result;
}

}
