/*
 * Swaps the connection editor to match the combo's text, building a fresh ODBC or MySQL panel on
 * each item event; any other text is ignored.
 */
package view.options;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

import view.connection.MysqlConnectionPanel;
import view.connection.OdbcConnectionPanel;

/* Listener pour passer d'un type de connexion a un autre */
final class ConnectionTypeListener implements ItemListener {
    private ConnectionPanel panel;
    ConnectionTypeListener(ConnectionPanel p) {
        panel = p;
    }
    
    /**
     * Runs for both the deselect and the select event and reads the new selection each time, so
     * one change builds two panels and keeps the last.
     */
    public void itemStateChanged(ItemEvent e) {
        JComboBox source = (JComboBox) e.getSource();
        String s = (String) source.getSelectedItem();
        if (s.equals("ODBC Connection")) {            
            panel.setConnection(new OdbcConnectionPanel());
        } else if (s.equals("MySQL Connection")) {
            panel.setConnection(new MysqlConnectionPanel());
        }             
    }
}
