/*
 * Exposes the dialog registry's profiles as list rows, reading sourceRegistry on every call, so
 * rows follow the registry as it is at query time.
 */
package view.entityimport;

import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

final class SourceListModel implements ListModel {

    private SourcesDialog dialog;

    SourceListModel( final SourcesDialog dialogValue ) {
        this.dialog = dialogValue;
    }

    /**
     * Listeners are dropped; the list sees registry changes only when it asks again.
     */
    @Override
    public final void addListDataListener( final ListDataListener listenerValue ) {

    }

    @Override
    public final Object getElementAt( final int indexValue ) {
        return dialog.sourceRegistry.getProfiles().get( indexValue );
    }

    @Override
    public final int getSize() {
        return dialog.sourceRegistry.getProfiles().size();
    }

    @Override
    public final void removeListDataListener( final ListDataListener listenerValue ) {

    }

}
