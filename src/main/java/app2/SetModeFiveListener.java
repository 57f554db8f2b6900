package app2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import app.ReportHolder;
import app.model.Composite;
import view.gui.MainFrame;

/**
 * Aggregates the selected rules of a composite with mode 5.
 *
 */
final class SetModeFiveListener implements ActionListener {
			
	/**
	 * The controller.
	 */
	private EditController controller;
	
	/**
	 * Instantiates a new sets the mode five listener.
	 * @param controller the application controller
	 * @param handler the report holder
	 * @param targetRule the rule
	 * @param selList the id list
	 * @param frame the frame
	 */
	SetModeFiveListener(EditController controller,
					ReportHolder handler,
					Composite targetRule,
					List selList,
					MainFrame frame){ 
		// The selection list is kept by reference, so the action sees whatever the list holds when
		// it fires.
		this.reportHolder    = handler;
		this.composite      = targetRule;
		this.list   = selList;
		this.controller      = controller;
		this.frame            = frame;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public final void actionPerformed(ActionEvent e){
		// Mode 5 is fixed here. The other SetMode listeners differ only in the mode number they
		// pass.
		controller.aggregate(reportHolder, composite, list, 5, frame);
	}

	/**
	 * The local handler.
	 */
	private final ReportHolder   reportHolder;
	
	/**
	 * The composite.
	 */
	private final Composite        composite;
	
	/**
	 * The list.
	 */
	private final List           list;
	
	/**
	 * The frame.
	 */
	private final MainFrame      frame;

}
