package view.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.plaf.basic.BasicComboPopup;

/**
 * Hides a combo item's drop down menu when a certain action is
 * performed
 */
final class ComboPopupHider
    implements ActionListener
{

    //------------------------------------------------------------------------------
    //  F I E L D S
    //------------------------------------------------------------------------------
    
    private final BasicComboPopup popup;
    
    
    
    //------------------------------------------------------------------------------
    //  C O N S T R U C T O R S
    //------------------------------------------------------------------------------
    
    /**
     * Creates a new <code>ComboPopupHider</code> managing a single combo item
     * 
     * @param popup the menu which will be hidden
     */
    ComboPopupHider(BasicComboPopup popup)
    {
        this.popup = popup;
    }

    
    //------------------------------------------------------------------------------
    //  P U B L I C   M E T H O D S
    //------------------------------------------------------------------------------

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // Closes the drop-down whenever the registered source fires, so the list does not stay
        // open after a choice. Each event reuses the same popup instance.
        popup.hide();
    }
}
