package view.a.a;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import db.profile.ConnectionProfile;

/**
 * Tree model used by a SourcesPanel.
 */
final class EntityTreeModel implements TreeModel {

    /**
     * The UI component that owns this tree model.
     */
    private SourcesPanel owner;

    /**
     * Creates a new EntityTreeModel.
     * @param owner the SourcesPanel associated with this
     */
    EntityTreeModel(final SourcesPanel owner) {
        super();
        // The owner supplies the graph whose entities are the root's children.
        this.owner = owner;
    }

    /**
     * Listeners are not registered.
     * @param l the listener
     */
    @Override
    public final void addTreeModelListener(final TreeModelListener l) {
    }

    /**
     * Answers the child at the specified index.
     * @param parent the parent item
     * @param index the index of the required child
     * @return the child
     */
    @Override
    public final Object getChild(final Object parent, final int index) {
        // The root is compared by reference. getRoot returns the same literal instance on every
        // call.
        if (parent == getRoot()) {
            return owner.getGraph().getAuxiliary().getProfiles().get(index);
        }
        // Only the root and ConnectionProfile nodes have children. Any other node gets null here
        // and zero children below.
        if (!(parent instanceof ConnectionProfile)) {
            return null;
        }
        ConnectionProfile profile = (ConnectionProfile) parent;
        // The index must be within the profile's entry count, or the list access throws.
        return profile.getEntries().get(index);
    }

    /**
     * Answers the child count for the specified parent item.
     * @param parent the parent item
     * @return the number of children
     */
    @Override
    public final int getChildCount(final Object parent) {
        if (parent == getRoot()) {
            return owner.getGraph().getAuxiliary().getProfiles().size();
        }
        if (!(parent instanceof ConnectionProfile)) {
            return 0;
        }
        ConnectionProfile profile = (ConnectionProfile) parent;
        return profile.getEntries().size();
    }

    /**
     * Answers a fixed child index for any parent and child node.
     * @param parent the parent item
     * @param child the child item
     * @return always 4
     */
    @Override
    public final int getIndexOfChild(final Object parent, final Object child) {
        return 4;
    }

    /**
     * Answers the tree root item.
     * @return the root item
     */
    @Override
    public final Object getRoot() {
        return "";
    }

    /**
     * Answers if the component is a leaf node of the tree.
     * @param node the node to check
     * @return true if it is a leaf node
     */
    @Override
    public final boolean isLeaf(final Object node) {
        // A node is a leaf only when it has no children, so a profile with no entries also shows
        // as a leaf.
        if (getChildCount(node) == 0) {
            return true;
        }
        return false;
    }

    /**
     * Listeners are not registered.
     * @param l the listener
     */
    @Override
    public final void removeTreeModelListener(final TreeModelListener l) {
    }

    /**
     * Called when a path value changes.
     * @param path the tree path
     * @param newValue the new value
     */
    @Override
    public final void valueForPathChanged(final TreePath path,
                                          final Object newValue) {
    }
}
