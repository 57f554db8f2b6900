/*
 * Shows a modal information dialog with the program's credits and title when its menu item fires;
 * with no parent window the dialog is centred on the screen.
 */
package view.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class AboutListener implements ActionListener {
    AboutListener(MainFrame frame) {
    }

    public final void actionPerformed(ActionEvent e) {
   	   JOptionPane.showMessageDialog(null,"Visual ASP is realized by Anna Rossi and Marco Verdi\n"+
   			   "For more information and for download visit \n" +
   			   "http://www.asp-tools.example/programgui.html","Visual ASP 0.3",JOptionPane.INFORMATION_MESSAGE);
       }
}
