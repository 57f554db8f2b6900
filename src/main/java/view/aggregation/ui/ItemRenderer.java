/*
 * Renders each Item2 by building a new ItemPanel on every call, ignoring the selection and focus
 * flags.
 */
package view.aggregation.ui;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

import app.model.Item2;
import app.analysis.RuleUtils;

final class ItemRenderer implements ListCellRenderer {
   final ComparePanel entity;

   ItemRenderer(ComparePanel panel) {
      this.entity = panel;
   }

   @Override
   public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      Item2 item = (Item2)value;
      Component component = new ItemPanel(this, item);
      // A row is shown disabled when RuleUtils.isConstraint accepts the parent of the item's
      // owner.
      if (RuleUtils.isConstraint(item.getOwner().getParent())) {
         component.setEnabled(false);
      }

      return component;
   }
}
