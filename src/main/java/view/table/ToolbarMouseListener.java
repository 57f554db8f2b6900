package view.table;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import view.a.a.ComponentPanel;

/**
 * Rebuilds the holding panel in response to
 * mouse enter and press events
 */
final class ToolbarMouseListener
    implements MouseListener
{

    //------------------------------------------------------------------------------
    //  F I E L D S
    //------------------------------------------------------------------------------
    
    private final ComponentPanel target;
    
    
    
    //------------------------------------------------------------------------------
    //  C O N S T R U C T O R
    //------------------------------------------------------------------------------
    
    /**
     * Creates a new listener that reacts to toolbar mouse interactions
     * by rebuilding the panel
     * 
     * @param parent the holding panel
     */
    ToolbarMouseListener(ComponentPanel parent)
    {
        this.target = parent;
    }
    
    
    //------------------------------------------------------------------------------
    //  P U B L I C   M E T H O D S
    //------------------------------------------------------------------------------
    
    @Override
    public final void mouseClicked(MouseEvent e)
    {
        
    }

    
    /**
     * Rebuilds on hover so the panel is current before any press. Exceptions are printed and
     * swallowed so a failed rebuild does not interrupt mouse handling.
     */
    @Override
    public final void mouseEntered(MouseEvent e)
    {
        try
        {
            target.rebuild();
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
    }

    
    @Override
    public final void mouseExited(MouseEvent e)
    {
        
    }

    
    /**
     * Popups are hidden before the rebuild. Unlike mouseEntered, exceptions here reach the event
     * dispatch thread.
     */
    @Override
    public final void mousePressed(MouseEvent e)
    {
        target.hidePopups();
        target.rebuild();
    }

    
    @Override
    public final void mouseReleased(MouseEvent e)
    {
        
    }
}
