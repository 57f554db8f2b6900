package app2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import app.ReportHolder;
import app.model.Composite;
import app.model.Entity2;
import view.gui.MainFrame;

/**
 * Aggregates a copy of the given rules with mode 0.
 *
 */
final class RunAllListener implements ActionListener {
			
	/**
	 * The controller.
	 */
	private EditController controller;
	
	/**
	 * Instantiates a new run all listener.
	 * @param controller the application controller
	 * @param list the ids
	 * @param handler the local handler
	 * @param sourceRule the rule
	 * @param frame the frame
	 */
	RunAllListener(EditController controller,
								    List list, 
								    ReportHolder handler,
								    Composite sourceRule, 
								    MainFrame frame){ 
		this.controller = controller;
		this.items    = list;
		this.reportHolder  = handler;
		this.composite  = sourceRule;
		this.frame        = frame;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public final void actionPerformed(ActionEvent e){
		// Copies the items so aggregate gets its own list. Every element must be an Entity2, or
		// the cast throws ClassCastException.
		Iterator iter = items.listIterator();
		List list = new LinkedList();
		while (iter.hasNext()){
			list.add((Entity2) iter.next());
		}
		// Mode 0 is fixed here; the SetMode listeners use 1 to 5.
		controller.aggregate(reportHolder, 
								composite, 
								list, 
								0, 
								frame);
	}
	
	/**
	 * The nodes.
	 */
	private final List items;
	
	/**
	 * The local handler.
	 */
	private final ReportHolder   reportHolder;
	
	/**
	 * The composite.
	 */
	private final Composite       composite;
	
	/**
	 * The frame.
	 */
	private final MainFrame      frame;

}
