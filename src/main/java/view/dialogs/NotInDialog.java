package view.dialogs;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import app.analysis.RuleUtils;
import app.model.Entity2;
import app.model.Link;
import app2.EditController;

/**
 * This is the Dialog that is shown when You create a new 'Not In Relation': the user selects its direction
 * and the result is shown on the main Graph Panel.
 * 
 *
 */
public final class NotInDialog extends JDialog {

	/* These are the Entities that will be associated by the 'Not In Relation' Link */ 
	Entity2 left, right;
	
	/* These are the original flags of the two Entities, restored when the dialog is closed */  
	boolean leftNotEmpty, rightNotEmpty;
	
	/* Controller of GUI */
	EditController program;
		
	/* The two directions are mutually exclusive */
	private JRadioButton leftRadio = new JRadioButton();	
	private JRadioButton rightRadio = new JRadioButton();
	
	private JButton okButton = new JButton("OK");
	private JButton cancelButton = new JButton("Cancel");		
	
	/* Result of the dialog */
	Entity2[] result = null;
	
	/* (Private data) */
	private boolean cancelled = false;

/**
 * Returns true if no 'not in' can be added between the two entities (the user has been warned), false otherwise
 * 
 * @return true or false
 * 
 */
public final boolean isCancelled() {
	return cancelled;
}

public NotInDialog(JFrame frame, EditController c, Entity2 leftEntity, Entity2 rightEntity) {
	super((Frame) null, "New Not in", true);
	boolean expected, other;
	left = leftEntity;
	right = rightEntity;
	// Original flags are saved so NotInWindowListener can restore them after the radio buttons
	// have changed them for preview.
	leftNotEmpty = left.isMutable();
	rightNotEmpty = right.isMutable();
	
	// A direction is unavailable when containsAllBodyAtoms fails for it, or when its check
	// below sets its flag false.
	expected = RuleUtils.containsAllBodyAtoms(left, right);
	other = RuleUtils.containsAllBodyAtoms(right, left);
	
	/* Sets default button to 'OK' */
	getRootPane().setDefaultButton(okButton);
	
	program = c;
	

	setSize(450, 200);
		
	/* Sub Panels */	
	JPanel P, PFirst, PSecond, PThird, PFourth, PFinal;
			
	/* P (Main Panel) Setup */
	(P = new JPanel()).setLayout(new BorderLayout());
	
	/* PFirst (Top Panel) Setup */
	(PFirst = new JPanel()).setLayout(new BorderLayout());
	PFirst.add(new JLabel("Please, select the direction (From To) of the new Not In."), BorderLayout.NORTH);
	PFirst.add(new JLabel("When You select an option, on the main Graph Panel will be shown the result."), BorderLayout.CENTER);
	P.add(PFirst, BorderLayout.NORTH);
	
	/* PThird (Center Panel) Setup */
	(PThird = new JPanel()).setLayout(new BorderLayout());
	PThird.add(new JLabel(), BorderLayout.NORTH);

	// Offers 'left NOT IN right' when right has no links, or when its single link ties it to left.
	if (RuleUtils.containsAllBodyAtoms(left, right)) {
		if (right.hasLinks()) {			
			if (right.getLinks().size() != 1 || Link.areLinked(left, right) == false) expected = false;
			else if (expected == true) {
				PThird.add(leftRadio, BorderLayout.CENTER);
				expected = true;
			}
		} 
		else {
			PThird.add(leftRadio, BorderLayout.CENTER); 
			expected = true; 
		}
	}
	
	// Same test for 'right NOT IN left', made on left's links.
	if (RuleUtils.containsAllBodyAtoms(right, left)) {		
		if (left.hasLinks()) { 
			if (left.getLinks().size() != 1 || Link.areLinked(left, right) == false) other = false; 
			else if (other == true) {
				PThird.add(rightRadio, BorderLayout.SOUTH);
				other = true;
			}  
		} 
		else { 
			PThird.add(rightRadio, BorderLayout.SOUTH); 
			other = true; 
			}
	}
	
	P.add(PThird, BorderLayout.CENTER);
	
	/* PFinal (Bottom Panel) Setup */
	(PFinal = new JPanel()).setLayout(new BorderLayout());
	
	/* PFourth Setup */
	(PFourth = new JPanel()).setLayout(new BorderLayout());
	
	/* PSecond Setup */
	(PSecond = new JPanel()).setLayout(new BorderLayout());
	PSecond.add(okButton, BorderLayout.WEST);
	PSecond.add(cancelButton, BorderLayout.EAST);
				
	PFourth.add(new JLabel("     "), BorderLayout.WEST);
	PFourth.add(PSecond, BorderLayout.CENTER);
	PFourth.add(new JLabel("     "), BorderLayout.EAST);
	
	PFinal.add(PFourth, BorderLayout.NORTH);
	PFinal.add(new JLabel(" "), BorderLayout.SOUTH);
	
	P.add(PFinal, BorderLayout.SOUTH);
	
	/* Add global panel to the main CP */
	getContentPane().add(P);		
	setResizable(true);
		
	/* Listeners Adding */	
	ButtonGroup bg = new ButtonGroup();
	bg.add(leftRadio);
	bg.add(rightRadio);
	leftRadio.setText(left.getName() + " NOT IN " + right.getName());
	rightRadio.setText(right.getName() + " NOT IN " + left.getName());
	// Selecting a direction at once sets the entity flags, which previews the result on the graph.
	leftRadio.addItemListener(new ForwardDirectionListener(this));
	rightRadio.addItemListener(new BackwardDirectionListener(this));
	okButton.addActionListener(new HideDialogListener2(this));
	cancelButton.addActionListener(new ApplyDialogListener(this));
	addWindowListener(new NotInWindowListener(this));
	
	// Cancelled only when both directions were ruled out. The warning appears during construction,
	// so the caller must check isCancelled before showing the dialog.
	if (!expected && !other)
	{
		/* The 'Not In' is not available and we warn the user. */ 
		JOptionPane.showMessageDialog(null, "Sorry, You cannot add any 'not in' with these two entities because \n a 'not in' destination cannot have any associations.");
		cancelled = true;
	}
}
	
}
