package view.options;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/* Affiche un predicat sous forme de case a cocher */
final class PredicateCellRenderer implements ListCellRenderer {

    PredicateCellRenderer(KeptPredicatesPanel keptPredicatesPanel) {
        
    }

    /**
     * Builds a new check box on each call. Its tick follows the item's kept flag, not the list
     * selection; isSelected and focus are ignored, so rows show no highlight.
     */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        PredicateItem pi = (PredicateItem) value;
        JCheckBox cb = new JCheckBox();
        cb.setText(value.toString());
        cb.setSelected(pi.selected);
        return cb;
    }
}
