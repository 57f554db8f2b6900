/*
 * List model that shows the other members of the edited attribute's group in the working registry.
 * Size and elements are recomputed from the registry on every call, so they follow merges without
 * any events. Listener registration is ignored.
 */
package view.dialogs;

import java.util.List;

import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

import app.model.Item2;
import app.groups.GroupRegistry;

final class LinkedAttributeListModel implements ListModel {
    private GroupRegistry rule;
    private Item2 attribute;
    public LinkedAttributeListModel(LinkManagerDialog linkmanagerdialog, GroupRegistry rule, Item2 attribute) {
        this.rule = rule;
        this.attribute = attribute;
    }

    public final void addListDataListener(ListDataListener listdatalistener) {
    }
    public final Object getElementAt(int i) {
        return unlinkedAttributes().get(i);
    }
    public final int getSize() {
        return unlinkedAttributes().size();
    }
    public final void removeListDataListener(ListDataListener listdatalistener) {
    }
    private List unlinkedAttributes() {
        // The attribute itself is removed from its group's members, so a group of three yields two
        // entries.
        List list;
        (list = rule.groupMembers(attribute)).remove(attribute);
        return list;
    }

}
