/*
 * Exposes the aggregation's eligible items as a combo box model whose selection is the
 * aggregation's excluded item, so the combo reads and writes the aggregation directly. Listener
 * registration does nothing, so the combo receives no change events from this model.
 */
package view.aggregation.ui;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataListener;

import app.model.Item2;

final class ComboModelAdapter implements ComboBoxModel {
    ComboModelAdapter(AggregationEditor aggregationeditor) {
        owner = aggregationeditor;
    }

    public final Object getSelectedItem() {
        return owner.aggregation.getExcluded();
    }

    public final void setSelectedItem(Object obj) {
        owner.aggregation.setExcluded((Item2) obj);
        // Refreshes the editor's group-by list so that it repaints against the new excluded item.
        owner.groupByList.updateUI();
    }

    public final void addListDataListener(ListDataListener listdatalistener) {
    }

    public final Object getElementAt(int i) {
        // Each call reads the eligible list afresh, so size and elements follow the aggregation's
        // current state.
        return owner.aggregation.getEligibleItems().get(i);
    }

    public final int getSize() {
        return owner.aggregation.getEligibleItems().size();
    }

    public final void removeListDataListener(ListDataListener listdatalistener) {
    }

    private AggregationEditor owner;
}
