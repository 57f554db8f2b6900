/*
 * Empty panel type; AttributeCellEditor holds a field of this type that starts null.
 */
package view.attribute.table;

import javax.swing.JPanel;

final class EditorPanel extends JPanel
{
}
