/*
 * Read-only list model for the imported list that shows this session's imports followed by the
 * external source's existing entries, recomputed from the dialog on every call. Listener
 * registration is ignored, so the on-screen list changes only when the dialog forces a UI update.
 */
package view.entityimport;

import java.util.LinkedList;
import java.util.List;

import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

final class ImportedEntityListModel implements ListModel {

    private EntityImportDialog dialog;


    ImportedEntityListModel(EntityImportDialog d){
        dialog = d;

    }

    @Override
    public final void addListDataListener(ListDataListener listener) {
    }

    @Override
    public final Object getElementAt(int index) {
        // Indexes below imports.size() are imports and the rest are profile entries. For example,
        // 2 imports and 3 entries give size 5, and index 3 is the second entry; an out-of-range
        // index returns null instead of throwing.
        List entriesModel = new LinkedList();
        entriesModel.addAll(dialog.imports);
        if (dialog.externalSource != null){
            if (dialog.externalSource.getEntries().size()>0)
                entriesModel.addAll(dialog.externalSource.getEntries());
            else
            if (dialog.imports.size() == 0)
                return null;
        }

        else {
            if (dialog.imports.size() == 0)
                return null;
        }

        if (index < entriesModel.size())
                return entriesModel.get(index);
        return null;
    }

    @Override
    public final int getSize() {
        // Must match getElementAt's ordering: the imports count plus the entries count when a
        // source is set.
        int i = dialog.imports.size();
        if (dialog.externalSource != null){
            return i + dialog.externalSource.getEntries().size();
        }
        return i;
    }

    @Override
    public final void removeListDataListener(ListDataListener listener) {
    }
}
