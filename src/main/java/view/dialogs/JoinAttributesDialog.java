package view.dialogs;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import app.analysis.RuleUtils;
import app.model.Entity2;
import app2.EditController;

/**
 * This is the Dialog that is shown when You want to join some attributes.
 * For each attribute there is a list of its Items: below each list a label shows the value of the selected Item.
 * When a list gets the focus, the relative attribute is selected in the program.
 * 
 * The selected Items of all the lists are the selection of the Join: You must select at least two Items,
 * otherwise the system shows a window that warns You about this problem. 
 * 
 */
public final class JoinAttributesDialog extends JDialog {

	/* These are the attributes to join */
	List attributes;
	
	/* One JList for each attribute */
	List attributeLists = new LinkedList();

	/* This is the list of local labels: one for each list */
	List valueLabels = new LinkedList();
				
	/* (Private data) */
	private EditController program;	
		
	private JButton okButton = new JButton("OK");
	private JButton cancelButton = new JButton("Cancel");	
	
	/* This is the selection (if user pushes OK JButton) */
	List selection = null;
	
/**
 * Constructor of the Widget
 * 
 */	
public JoinAttributesDialog(JFrame frame, EditController c, List attrs) {
	// No owner frame is passed, so the frame argument goes unused. The dialog is modal, so showing
	// it blocks the caller until an action hides it.
	super((Frame) null, "Join Attributes", true);
	
	attributes = attrs;
	program = c;	

	setSize(500, 350);		
		
	/* Columns Boxes */	
	Box BFirst = Box.createVerticalBox();
	Box BSecond = Box.createHorizontalBox();
	Box BThird = Box.createHorizontalBox();

	JLabel firstLine = new JLabel("Please, select the attributes");
	firstLine.setPreferredSize(new Dimension(300, (int) firstLine.getPreferredSize().getHeight()));
	JLabel secondLine = new JLabel("that You want to join.");
	secondLine.setPreferredSize(new Dimension(50, (int) firstLine.getPreferredSize().getHeight()));
	
	BFirst.add(firstLine);
	BFirst.add(secondLine);
 	BFirst.add(Box.createVerticalStrut(10));	
	BFirst.add(new JScrollPane(BSecond));

	/*
	 *	   | attribute1 | attribute2 ...............   attributeN|
	 *		  ------         ------			             ------	 
	 *	  	 |          |   |          |            |  |  |    		 |	
	 *		 |  List 1  |   |  List 2  |            |  |  |  List N  |
	 *		 | 		    |   |	       |            |  |  |	       |
	 * 	 	 |          |   |          |            |  |  |          |
	 * 		  ----------     -----------              -------------
	 *               value                        value
	 * */
	
	/* Creates a column for each attribute with a list and its label */
	for (Iterator i = attributes.listIterator(); i.hasNext();) {
		// Every element of attributes must be an Entity2, or the cast fails.
		Entity2 e = (Entity2) i.next();		
		
		Box B;	
		BSecond.add(B = Box.createVerticalBox());
		
		JLabel attrName = new JLabel(e.getName());
		attrName.setMaximumSize(new Dimension(120, 40));		
		B.add(attrName);	
		 		 
		JList l;
		// Lists go into attributeLists in the same order as attributes, and labels go into
		// valueLabels in the same order. The listeners use indexOf(list) to find both the
		// attribute and the label, so the three lists must stay aligned.
		attributeLists.add(l = new JList());		
		B.add(new JScrollPane(l));
				
		JLabel label;
		valueLabels.add(label = new JLabel());
		B.add(label);
		
		BSecond.add(Box.createHorizontalStrut(50));				
	}
		
	BFirst.add(Box.createVerticalStrut(20));
		
	BFirst.add(BThird);	
	BThird.add(okButton);
	BThird.add(Box.createHorizontalStrut(20));
	BThird.add(cancelButton);
		
	JPanel p;
	(p = new JPanel()).add(BFirst);
	getContentPane().add(p);		
	setResizable(true);	
	// Must run after the loop, because it walks the lists and labels built there.
	populateLists();
	// Listeners are attached last, so setting the models does not reach them.
	addListeners();	
}

/**
 * Sets up the labels and fills each list with the Items of its attribute.
 * 
 */
private void populateLists() {
	
	for (Iterator i = valueLabels.listIterator(); i.hasNext();) {
		JLabel current = (JLabel) i.next();
		current.setPreferredSize(new Dimension(20, 40));
	}
	
	getRootPane().setDefaultButton(okButton);
	
	/* Populate each list */
	int z = 0;	
	// z is the index into attributes. It matches because attributeLists was built from attributes
	// in the same order.
	for (Iterator attributeIterator = attributeLists.listIterator(); attributeIterator.hasNext(); z++) {		
		JList current = (JList) attributeIterator.next();
						
		DefaultListModel model = new DefaultListModel();	
								
		// Works on a copy, so removeSatisfiedLiterals trims only what this list shows, not the
		// attribute's own items.
		List itemsList = new LinkedList(((Entity2) attributes.get(z)).getItems());
		
		RuleUtils.removeSatisfiedLiterals(itemsList);
		
		/* Adds the elements to the model */
		for (Iterator itemIterator = itemsList.listIterator(); itemIterator.hasNext();) {
			model.addElement(itemIterator.next());
		}
			
		current.setModel(model);
 		// Several Items per list can be selected. OK gathers every selected Item across all lists.
 		current.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	} 		
}

/**
 * Adds the listeners to the JLists and to the buttons.
 * There are two Listeners for each list:
 *		- Focus, to see the attribute during selection;
 *		- ListSelection, to see the value of the selected Item. 
 * 
 */
private void addListeners() {
	for (Iterator i = attributeLists.listIterator(); i.hasNext();) {
		JList list = (JList) i.next();
		list.addFocusListener(new FocusSyncListener(this, list));
		list.addListSelectionListener(new ValueChangeListener(this, list));
	}
	okButton.addActionListener(new JoinOkAction(this));
	cancelButton.addActionListener(new JoinCancelAction(this));			
}

/**
 * Returns the selection or null (if user pushes CANCEL JButton) 
 * 
 * @return the selection or null (if user pushes CANCEL JButton)
 * 
 */
public final List getSelection() {
	// Stays null unless OK accepted at least two Items, so Cancel or closing the window yields
	// null.
	return selection;
}

/**
 * Returns the reference to EditController that creates this JoinAttributeDialog 
 * 
 */
public final EditController getProgram() {
	return program;
}

}
