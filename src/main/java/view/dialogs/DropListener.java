/*
 * Drop-target handler for the link manager dialog. A drag is refused unless the attribute tree
 * selection holds an Item2, and a drop links the selected attributes through the dialog.
 */
package view.dialogs;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.tree.TreePath;

import app.model.Item2;

final class DropListener implements DropTargetListener {

	/* (Private data) */
	private LinkManagerDialog owner;

DropListener(LinkManagerDialog caller) {
	owner = caller;	
}

@Override
public final void dragEnter(DropTargetDragEvent dtde) {
	
}
@Override
public final void dragExit(DropTargetEvent dte) {
}
/* Rejects the drag if no Item is selected in the attribute tree */
@Override
public final void dragOver(DropTargetDragEvent dtde) {
	boolean ok = false;
	Object obj;
	TreePath[] paths = owner.attributeTree.getSelectionPaths();
	if (paths != null) {
	    for (int i = 0, n = paths.length; i < n; i++) {
	    	// One Item2 among the selected paths is enough; a null selection leaves ok false.
	    	if ((obj = paths[i].getLastPathComponent()) instanceof Item2) 	ok = true;
	    }
	}
	
	if (!ok) dtde.rejectDrag();		
}
@Override
public final void drop(DropTargetDropEvent dtde) {
	// The transferred data is never read; the tree selection supplies what gets linked.
	dtde.acceptDrop(dtde.getDropAction());
	owner.linkSelectedAttributes();					
	dtde.dropComplete(true);
}
@Override
public final void dropActionChanged(DropTargetDragEvent dtde) {		
}
}
