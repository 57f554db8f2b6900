package view.a.a;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Listener that removes the selected entities when the delete key is typed
 * 
 * 
 */

final class CellKeyListener
		implements KeyListener
{
	/**
	 * Reference to the outer class
	 */
	private DiagramPanel	panel;

	/**
	 * @param input
	 *          Reference to the outer class
	 */
	CellKeyListener(final DiagramPanel input)
	{
		super();

		this.panel = input;
	}

	/**
	 * Listener that is triggered after the key is pressed
	 */
	public final void keyPressed(final KeyEvent e)
	{
	}

	/**
	 * Listener that is triggered after the key is released
	 */
	public final void keyReleased(final KeyEvent e)
	{
	}

	/**
	 * Listener that is triggered after user presses delete key
	 */
	public final void keyTyped(final KeyEvent e)
	{
		final char key = e.getKeyChar();

		// keyTyped reports characters; VK_DELETE equals the DEL character code, so typing delete
		// matches here.
		if (key == KeyEvent.VK_DELETE)
		{
			// Nothing happens when no entities are selected.
			if (this.panel.getController().getSelectedEntities().size() > 0)
			{
				this.panel.getController().removeSelected(this.panel.model, this.panel.getController().getSelectedEntities(),
						null);
			}
		}
	}
}
