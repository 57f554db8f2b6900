/*
 * Read-only tree model that shows the structure of a rule for the link manager. The root comes
 * from RuleUtils.getRootRule on the term. Below it sit string section nodes ("Head", "Body" or
 * "Weak"), whose labels depend on the term's type, and then Item2 and Entity2 children fetched
 * from the term on every call. The listener methods do nothing and no events are fired, so the
 * caller must refresh views, as LinkManagerDialog does with updateUI.
 */
package view.dialogs;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import app.analysis.RuleUtils;
import app.model.Composite;
import app.model.Disjunction;
import app.model.Entity;
import app.model.Entity2;
import app.model.Item;
import app.model.Item2;
import app.model.Spacer;

final class AttributeTreeModel implements TreeModel {
	
	private Composite term;
    public AttributeTreeModel(LinkManagerDialog linkmanagerdialog, Composite term) {
    	this.term = term;
    }
    public final Object getChild(Object obj, int i) {
        // Root children: index 0 is "Weak" for a Spacer that is also an Item, "Body" for any other
        // Spacer and "Head" otherwise. Every other index gives "Body", so getChildCount decides
        // whether that second section appears.
        if(obj.equals(getRoot())) {
            if(i == 0) {
                if((this.term instanceof Spacer)) {
                    if(this.term instanceof Item) {
						return "Weak";
					} else {
						return "Body";
					}
                } else {
					return "Head";
				}
            } else {
				return "Body";
			}
        }
        if((obj instanceof String)) {
            if(((String)obj).equals("Head")) {
                if((this.term instanceof Disjunction)) {
					return (((Disjunction)this.term).getTerms()).get(i);
				}
                if((this.term instanceof Entity)) {
					return this.term;
				}
            } else if(((String)obj).equals("Weak")) {
                if((this.term instanceof Item)) {
					return ((Item) this.term).getWeakChild(i);
				}
            } else if(((String)obj).equals("Body")) {
				// Section nodes are matched by string equality, so these lookups rely on the
				// labels returned for the root's children above.
				return (this.term.getChildList()).get(i);
			}
        } else if((obj instanceof Entity2)) {
			return ((Entity2)obj).getItem(i);
		}
        return null;
    }
    public final int getChildCount(Object obj) {
        // Example: a Spacer that is not an Item reports 1 child, so only "Body" shows; every other
        // term reports 2, such as "Head" and "Body".
        if(obj.equals(getRoot())) {
            if(((this.term instanceof Spacer))	){
            	if((this.term instanceof Item)){
            		return 2;
            	}else{
            		return 1;
            	}
            } else {
				return 2;
			}
        }
        if((obj instanceof String)) {
            if(((String)obj).equals("Head")) {
                if((this.term instanceof Disjunction)) {
					return ((Disjunction)this.term).getTerms().size();
				}
                if((this.term instanceof Entity)) {
					return 1;
				}
            } else if(((String)obj).equals("Weak")) {
                if((this.term instanceof Item)) {
					// The Weak section always reports two children, which are read through
					// getWeakChild(0) and getWeakChild(1).
					return 2;
				}
            } else if(((String)obj).equals("Body")) {
				return (this.term.getChildList()).size();
			}
        } else if((obj instanceof Entity2)) {
			return ((Entity2)obj).getItems().size();
		}
        return 0;
    }
    public final Object getRoot() {
        return RuleUtils.getRootRule(term);
    }
    public final void addTreeModelListener(TreeModelListener treemodellistener) {
    }
    public final int getIndexOfChild(Object obj, Object obj1) {
        return 0;
    }
    public final boolean isLeaf(Object obj) {
        if((obj instanceof Item2)) {
            return true;
        }
        if((obj instanceof Entity2)) {
            // The root stays expandable even when it has no items.
            if(getRoot() == obj) {
				return false;
			}
            if((((Entity2)obj).getItems()).size() == 0) {
				return true;
			}
        }
        return false;
    }
    public final void removeTreeModelListener(TreeModelListener treemodellistener) {
    }
    public final void valueForPathChanged(TreePath treepath, Object obj) {
    }
}
