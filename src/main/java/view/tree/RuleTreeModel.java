/*
 * Tree model that puts the sheet's root rules directly under the root and expands composites the
 * same way as the grouped view, with no name or group levels. buildPaths walks up from an entry
 * through its parents to the first one the sheet contains and adds the root at the front, and
 * getPaths turns these lists into arrays.
 */
package view.tree;

import app.ReportHolder;
import app.analysis.RuleUtils;
import app.model.Composite;
import app.model.Disjunction;
import app.model.Entity;
import app.model.Entity2;
import app.model.Grid;
import app.model.Spacer;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.tree.TreeNode;

public final class RuleTreeModel extends BaseTreeModel{
	
	public RuleTreeModel(TreeNode node, ReportHolder controller) {
		super(node, controller);
	}
	
	public final Object getChild(Object parent, int index) {
		if(isExpandable(parent)){
			if(parent == getRoot()){
				List rules = (controller.getSheet().getRootRules());
				// With no root-rule list, the root yields null here and a count of zero.
				if(rules != null)
					return rules.get(index);
			}
			else{
				Composite entity = (Composite)parent;			
				if(index <= (entity).getChildList().size() - 1)
					return entity.getChildList().get(index);
				else				
					return null; 
			}
		}
		return null;
	}

	public final int getChildCount(Object parent) {
		if(isExpandable(parent)){
			if(parent != getRoot())
				return ((Composite)parent).getChildList().size();
			else{				
				List rules = (controller.getSheet().getRootRules());
				if(rules != null)
					return rules.size();
			}
		}		
		return 0;
	}

	public final int getIndexOfChild(Object parent, Object child) {
		if(parent == getRoot()){
			List rules = (controller.getSheet().getRootRules());
			if(child instanceof Grid)
				return getChildCount(parent) - 1;
			if(rules != null)
				return  rules.indexOf(child);
			else return 0;
		}
		else {			
			Entity2 node;
			if((node = (Entity2)parent) instanceof Composite && !RuleUtils.isAtomic(node))
				return ((Composite)node).getChildList().indexOf(child);
			else
				return 0;
		}		
	}
	
	public final boolean isLeaf(Object node) {
		if(getChildCount(node) == 0)
			return true;
		else
			return false;
	}
	
	/**
	 * Same expansion rules as the grouped model, except that any node other than the root that is
	 * not an Entity2, strings included, is a leaf.
	 */
	private boolean isExpandable(Object node){
		boolean expandable = false;
		if(node == getRoot())
			expandable = true;
		else if (node instanceof Grid)
			expandable = false;	
		else if (node instanceof Entity2){
			Entity2 entity;
			if((entity = (Entity2)node) instanceof Composite){
				if(RuleUtils.isWeakConstraintRule(entity) 
						|| RuleUtils.isConstraint(entity))
					expandable = true;
				else {
					if(entity.getParent() == null) {
						if(!RuleUtils.isAtomic(entity)){
							expandable = true;
						}
					}
					else
						expandable = false;
				}
				if(entity instanceof Entity && ((Entity)entity).hasLevel())
					expandable = false;
			}
		}
		
		return expandable;		
	}
	
	@Override
	protected final List buildPaths(Object node, List paths, List path) {
		do{
			if(node == null)
				return paths;
			else if(node instanceof Spacer){
				List tmpList = new LinkedList();
				tmpList.add(0,node);
				tmpList.add(0, getRoot());
				tmpList.addAll(path);
				paths.add(tmpList);
				return paths;
			}
			else if(node instanceof Entity2){
				// A contained entry ends the walk; e.g. child c of a contained rule r gives [root,
				// r, c].
				if(controller.getSheet().containsEntry((Entity2)node)){
					if(node instanceof Entity){
						List tmpList = new LinkedList();
						tmpList.add(0,node);
						tmpList.add(0, getRoot());
						tmpList.addAll(path);
						paths.add(tmpList);
						return paths;
					}
					else if(node instanceof Disjunction){
						// one path per term of the disjunction
						Iterator it = ((Disjunction)node).getTerms().iterator();
						while(it.hasNext()){
							// The term itself is not read; each term adds one more copy of the
							// same path.
							it.next();
							List tmpList = new LinkedList();
							tmpList.add(0,node);
							tmpList.add(0, getRoot());
							tmpList.addAll(path);
							paths.add(tmpList);	
						}
						return paths;
					}
					else
						return null;
				}
				else{
					// An entry outside the sheet is added to the front of path, and the walk moves
					// on to its parent.
					path.add(0, (Entity2)node);
					node = ((Entity2)node).getParent();
				}
			}			
			else
				return null;
		} while(true);
	}	
}
