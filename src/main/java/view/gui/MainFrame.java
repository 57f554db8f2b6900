/*
 * Builds the main window, whose title, menus and close behaviour depend on a mode number: 0 for
 * program editing, 1 for schema editing and 2 for a query window. The constructor fills the menu
 * bar and attaches a listener object to each menu item. The listeners read the frame's mode, its
 * current ReportHolder and its EditController back through the getters and package fields. The
 * docked panels are not created here and stay null until the setters fill them. onNotify swaps in
 * the ReportHolder carried by program and query events, so later menu actions work on the latest
 * holder.
 */
package view.gui;

import app.ReportHolder;
import app2.EditController;
import app.model2.ProgramEvent;
import app.model2.QueryEvent;
import view.ViewComponent;
import view.a.a.ComponentPanel;
import view.a.a.DiagramPanel;
import view.a.a.QueryPanel;
import view.a.a.QueryTreePanel;
import view.a.a.SourcesPanel;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class MainFrame extends JFrame implements ViewComponent {
	
	/**
	 * The current ReportHolder, read directly by several listeners and replaced by onNotify;
	 * despite its name it is not the EditController.
	 */
	ReportHolder controller;
	/**
	 * The EditController stored by setSettings; getModel returns null until then.
	 */
	EditController model = null;
	/**
	 * Any value other than 0, 1 or 2 leaves the menus unnamed and the window untitled.
	 */
	int mode;
	/**
	 * These panels are filled only through the setters below; Main and NewQueryListener read them
	 * right after building a ProgramDockingFrame.
	 */
	private QueryPanel treePanel;
	private QueryPanel editorPanel;
	private DiagramPanel panelF;
	private ComponentPanel panelG;
	private QueryTreePanel panelH;
	private SourcesPanel panelI;
	
	private JMenu fileMenu = new JMenu("File");
	private JMenuItem newItem = new JMenuItem("New");
	private JMenuItem loadItem = new JMenuItem("Load");
	private JMenuItem saveItem = new JMenuItem("Save");
	private JMenuItem saveAsItem = new JMenuItem("Save As");
	private JMenuItem optionsItem = new JMenuItem("Options");
	private JMenuItem exitItem = new JMenuItem("Exit");
	/**
	 * The constructor gives these three their text by mode; in mode 2 the execute menu stays
	 * unnamed.
	 */
	private JMenu programMenu = new JMenu();
	private JMenuItem newRuleItem = new JMenuItem();
	private JMenuItem newDisjunctiveRuleItem = new JMenuItem("New Disjunctive Rule");
	private JMenuItem newPredicateItem = new JMenuItem("New Predicate");
	private JMenuItem newConstraintItem = new JMenuItem("New Constraint");
	private JMenuItem newWeakConstraintItem = new JMenuItem("New Weak Constraint");
	private JMenuItem importSourceItem = new JMenuItem("Import Source");
	private JMenu executeMenu = new JMenu();
	private JMenuItem runItem = new JMenuItem("Run");
	private JMenuItem executeQueryItem = new JMenuItem("Execute Query");
	private JMenu helpMenu = new JMenu("Help");
	private JMenuItem aboutItem = new JMenuItem("About");
	
	public MainFrame(ReportHolder controller,int mode) {
		// Default window size of 900 by 700.
		this(controller,mode,900,700);
	}
	
    
	public MainFrame(ReportHolder controller,int mode,int WIDTH,int HEIGHT) {
		this.setSize(WIDTH,HEIGHT); 
		this.mode = mode;
		this.controller = controller;
		
		if (this.mode==1){
			this.programMenu.setText("Schema");
			this.newRuleItem.setText("New Mapping");
			this.executeMenu.setText("Execute");
		}else if (this.mode==0){
			this.programMenu.setText("Program");
			this.newRuleItem.setText("New Rule");
			this.executeMenu.setText("Execute");
		}else if (this.mode==2){
			this.programMenu.setText("Query");
			this.newRuleItem.setText("New Query");
		}
		
		if (this.mode==0){
	 		this.setTitle("Visual ASP");
		}else if (this.mode==1){
			this.setTitle("Visual Integration");
		}else if (this.mode==2){
			this.setTitle("Query");
		}
		
		// impostare la chiusura di default
		if (this.mode==0 || this.mode==1){
		    // Only modes 0 and 1 end the JVM when the window closes; a mode 2 window keeps
		    // JFrame's default, which hides it.
		    this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		}
		
		JMenuBar mainMenu = new JMenuBar();
		this.setJMenuBar(mainMenu);
		
		fileMenu.add(newItem);
		fileMenu.add(loadItem);
		fileMenu.addSeparator();
		fileMenu.add(saveItem);
		fileMenu.add(saveAsItem);
		fileMenu.addSeparator(); 
		fileMenu.add(optionsItem);
		fileMenu.addSeparator(); 
		fileMenu.add(exitItem);
		
		// In mode 2 the program menu holds only the New Query item, and only mode 0 gets the
		// disjunctive-rule item.
		programMenu.add(newRuleItem);	
		if (this.mode==0){
		    programMenu.add(newDisjunctiveRuleItem);
		}
		if (this.mode==0 || this.mode==1){
		   programMenu.add(newPredicateItem);
		   programMenu.addSeparator(); 
		   programMenu.add(newConstraintItem);
		   programMenu.add(newWeakConstraintItem);
		   programMenu.addSeparator();
		   programMenu.add(importSourceItem);
		   
		}
		
		if (this.mode==0 || this.mode==1){
		    executeMenu.add(runItem);	
		}
		
		// Execute Query is added in every mode, but the execute menu joins the bar only in modes 0
		// and 1.
		executeMenu.add(executeQueryItem);	
		
		helpMenu.add(aboutItem);	

		// A mode 2 frame shows only the program menu, titled Query.
		if (this.mode==0 || this.mode==1){
		    mainMenu.add(fileMenu);
		}
		mainMenu.add(programMenu);
		if (this.mode==0 || this.mode==1){
		    mainMenu.add(executeMenu);
		}
		if (this.mode==0 || this.mode==1){
		     mainMenu.add(helpMenu);
		}
		
		this.addFocusListener(new FocusHandler(this));
		
		this.addWindowListener(new WindowCloseListener(this));
		
		// Item and listener names do not match. Run triggers ExportListener, which calls
		// executeQuery, and Execute Query opens a query window through NewQueryListener. The
		// constraint items go to ResetListener and RunListener.
		this.aboutItem.addActionListener(new AboutListener(this));
		this.newItem.addActionListener(new NewProgramListener(this));
		this.loadItem.addActionListener(new LoadListener(this));
		this.saveItem.addActionListener(new SaveListener(this));
        this.saveAsItem.addActionListener(new SaveAsListener(this));
        this.optionsItem.addActionListener(new ShowInfoListener(this));
        this.exitItem.addActionListener(new ExitListener(this));
		this.newRuleItem.addActionListener(new ExecuteListener(this));
        this.newDisjunctiveRuleItem.addActionListener(new ExecuteQueryListener(this));
        this.newPredicateItem.addActionListener(new NewPredicateListener(this));
        this.importSourceItem.addActionListener(new ExecuteQueryListener2(this));
        this.newConstraintItem.addActionListener(new ResetListener(this));
        this.newWeakConstraintItem.addActionListener(new RunListener(this));
	    this.runItem.addActionListener(new ExportListener(this));
        this.executeQueryItem.addActionListener(new NewQueryListener(this));
		       
        // Save As, Options, Exit, About and New Weak Constraint get no shortcut; New and Load need
        // Ctrl plus Shift.
        this.newRuleItem.setAccelerator(KeyStroke.getKeyStroke(
        		 KeyEvent.VK_R, InputEvent.CTRL_DOWN_MASK));
        this.newDisjunctiveRuleItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_DOWN_MASK));
        this.newPredicateItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F,InputEvent.CTRL_DOWN_MASK));
        this.newConstraintItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T,InputEvent.CTRL_DOWN_MASK));
        this.importSourceItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I,InputEvent.CTRL_DOWN_MASK));
        this.runItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E,InputEvent.CTRL_DOWN_MASK));
        this.saveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,InputEvent.CTRL_DOWN_MASK));
        this.newItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
        this.loadItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L,InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
        this.executeQueryItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q,InputEvent.CTRL_DOWN_MASK));
	}

	public final int getMode() {
		return mode;
	}

	public final QueryPanel getTreePanel() {
		return treePanel;
	}

	public final void setTreePanel(QueryPanel treePanel) {
		this.treePanel = treePanel;
	}

	public final DiagramPanel getPanelF() {
		return this.panelF;
	}

	public final void setPanelF(DiagramPanel panelF) {
		this.panelF = panelF;
	}

	public final ComponentPanel getPanelG() {
		return panelG;
	}

	public final void setPanelG(ComponentPanel panelG) {
		this.panelG = panelG;
	}

	public final void setPanelH(QueryTreePanel panelH) {
		this.panelH = panelH;
	}

	public final QueryTreePanel getPanelH() {
		return panelH;
	}

	public final SourcesPanel getPanelI() {
		return panelI;
	}

	public final void setPanelI(SourcesPanel panelI) {
		this.panelI = panelI;
	}

	@Override
	public final void onNotify(Object message) {
		// Both event types carry a ReportHolder that replaces the current one; other messages are
		// ignored.
		if (message instanceof ProgramEvent){
            ReportHolder p = ((ProgramEvent)message).getModel();		
            this.controller = p;	
		}
		
		if (message instanceof QueryEvent){
            ReportHolder p = ((QueryEvent)message).getModel();		
            this.controller = p;	
		}
	}
	
	/**
	 * The ReportHolder most recently set by the constructor or onNotify.
	 */
	public final ReportHolder getProgram() {
		return controller;
	}
	
	public final QueryPanel getEditorPanel() {
		return editorPanel;
	}

	public final void setEditorPanel(QueryPanel editorPanel) {
		this.editorPanel = editorPanel;
	}
	 
	@Override
	public final void setSettings(EditController model) {
		// Stores the EditController that the listeners reach through getModel.
		this.model = model;
	}
	
	public final EditController getModel() {
		return model;
	}
}
