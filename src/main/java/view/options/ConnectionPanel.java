/*
 * Builds a Swing panel with a combo of connection types above a scroll pane that holds the current
 * connection editor. The two-flag constructor fills the combo, lays out the box and then attaches
 * the type listener. Subclasses override initComponents, buildLayout and addListeners, and the
 * constructor calls them in that order. setConnection is the single place that swaps an editor
 * into the scroll pane.
 */
package view.options;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import view.connection.MysqlConnectionPanel;
import view.connection.OdbcConnectionPanel;

/* Classe de definition d'un panneau de type connexion */

public class ConnectionPanel extends JPanel {
	protected Box container = Box.createVerticalBox();
	private JLabel typeLabel = new JLabel("System Type ");
	protected JComboBox typeCombo = new JComboBox();
	/**
	 * Starts as a placeholder that is not put in the scroll pane; only setConnection places an
	 * editor in the viewport.
	 */
	private view.connection.ConnectionPanel connection = new NullConnection(this);
	protected JScrollPane scrollPane = new JScrollPane();
	
	private boolean odbcEnabled;
	private boolean mysqlEnabled = false;

	public ConnectionPanel() { }
        
	public ConnectionPanel(boolean odbc, boolean mysql) {
		odbcEnabled = odbc;
		mysqlEnabled = mysql;
		initComponents();
		buildLayout();
		addListeners();
	}
        
	protected void buildLayout() {
		Box base = Box.createHorizontalBox();
		container.add(Box.createVerticalStrut(10));
		container.add(base);
		base.add(Box.createHorizontalStrut(10));
		base.add(typeLabel);
		base.add(typeCombo);
		base.add(Box.createHorizontalStrut(10));
		container.add(Box.createVerticalStrut(10));
		container.add(scrollPane);	
		finishLayout();	
	}
        
	protected final void finishLayout() {
		Box buttons = Box.createHorizontalBox();
		container.add(Box.createVerticalStrut(10));
		add(container);		
	}
        
	protected void initComponents() {
		// With both flags on, ODBC is listed first and chosen as the editor; with neither, the
		// combo stays empty and the placeholder remains.
		if (odbcEnabled)
		    typeCombo.addItem("ODBC Connection");
		if (mysqlEnabled)
		    typeCombo.addItem("MySQL Connection");
		if (odbcEnabled)
			setConnection(new OdbcConnectionPanel());
                else if (mysqlEnabled)
			setConnection(new MysqlConnectionPanel());
	}
        
        protected void addListeners() {
            typeCombo.addItemListener(new ConnectionTypeListener(this));
        }
        
        public final void setConnection(view.connection.ConnectionPanel c) {
            // The identity check skips resetting the viewport for the same panel; null clears the
            // view, and getConnection then returns null.
            if (connection != c) {
                connection = c;
                scrollPane.setViewportView(connection);
            }
        }
        
        public final view.connection.ConnectionPanel getConnection() {
            return connection;
        }
        
        public final void clearConnection() {
            setConnection(null);
        }

}
