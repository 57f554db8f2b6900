/*
 * Adds a 'System Like' database-kind combo and a Test Connection button under the base layout,
 * with ODBC as the only connection type. The overridden initComponents runs from the superclass
 * constructor, creating the extra widgets before the overridden buildLayout and addListeners use
 * them. The constructor then replaces the editor with one filled from the given profile, or an
 * empty one, and selects the matching system kind.
 */
package view.options;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import db.profile.ConnectionProfile;
import view.connection.OdbcConnectionPanel;

/*
 * Cette classe permet la connexion du system
 * a une base de donnees externe
 * */

public final class DatabaseConnectionPanel extends ConnectionPanel {
    private JLabel systemLabel;
    private JComboBox systemCombo;
    private JButton testButton;

    public DatabaseConnectionPanel(ConnectionProfile pro) {
        super(true,false);
        if (pro != null) {
            view.connection.ConnectionPanel f = new OdbcConnectionPanel(pro.getName(),pro.getUsername(),pro.getPassword());
            this.setConnection(f);
            // A null catalog maps to ' --- '. A non-editable combo ignores a catalog that is not
            // among its items, which leaves the first item selected.
            if (pro.getCatalog() == null) {
                systemCombo.setSelectedItem(" --- ");
            } else {
                systemCombo.setSelectedItem(pro.getCatalog());
            }
        } else {
            view.connection.ConnectionPanel f = new OdbcConnectionPanel("","","");
            this.setConnection(f);
            systemCombo.setSelectedItem(" --- ");
        }
    }

    protected void buildLayout() {
        super.buildLayout();
        Box base = Box.createHorizontalBox();
       
        base.add(systemLabel);
        base.add(Box.createHorizontalStrut(5));
        base.add(systemCombo);
        
        container.add(base);
        container.add(Box.createVerticalStrut(30));
        container.add(testButton);
        // This second call appends another strut below the button and re-adds the same container,
        // which stays a single child of this panel.
        super.finishLayout();
    }
    
    protected void initComponents() {
        super.initComponents();
        systemLabel = new JLabel("System Like ");
        systemCombo = new JComboBox();
        systemCombo.addItem(" --- ");
        systemCombo.addItem("POSTGRES");
        systemCombo.addItem("ORACLE");
        systemCombo.addItem("DB2");
        systemCombo.addItem("SQLSERVER");
        systemCombo.addItem("MYSQL");
        testButton = new JButton("Test Connection");
    }

    protected void addListeners() {
        super.addListeners();
        testButton.addActionListener(new TestConnectionListener(this));
    }
    
    /**
     * Can return ' --- ', which callers receive as is.
     */
    public String getSystemType() {
        return (String) systemCombo.getSelectedItem();
    }
    
}
