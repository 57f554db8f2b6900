/*
 * Checks the current editor's settings by calling createSettings and reports the outcome in a
 * dialog.
 */
package view.options;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import view.connection.ConnectionPanel;

/*
 * Test la connexion
 * et l'accessibilite a la base de donnees */

final class TestConnectionListener implements ActionListener {
    private DatabaseConnectionPanel panel;
    
    TestConnectionListener(DatabaseConnectionPanel p) {
        panel = p;
    }
    
    public void actionPerformed(ActionEvent e) {
        ConnectionPanel connection = panel.getConnection();
        // Success means only that createSettings returned without throwing; its result is
        // discarded.
        try {
           connection.createSettings();
           JOptionPane.showMessageDialog(null, "Test connection successful", "Test connection", JOptionPane.INFORMATION_MESSAGE);
        } catch(Exception ex) {
            // A SQLException gets a database-specific message; any other exception, including a
            // runtime one, gets the general error text with its message.
            if (ex instanceof SQLException) {
                JOptionPane.showMessageDialog(null, 
                        "Error while permorming connection to the Database :\n"+ex.getMessage(),
                        "Connection failed",
                        JOptionPane.ERROR_MESSAGE);
            } else {
                JOptionPane.showMessageDialog(null, 
                        "General Error : "+ex.getMessage(),
                        "Connection failed",
                        JOptionPane.ERROR_MESSAGE);   
            }
        }
    }

}
