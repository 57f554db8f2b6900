/*
 * Tree model that lists the sheet's entities under the root and, below each one, the children of
 * rules and of constraint or weak constraint composites. Child lookup, count and index all go
 * through childrenOf, so the three agree on order.
 */
package view.tree;

import app.ReportHolder;
import app.analysis.RuleUtils;
import app.model.Composite;
import app.model.Entity;
import app.model.Entity2;

import java.util.LinkedList;
import java.util.List;

import javax.swing.tree.TreeNode;

public final class EntityTreeModel extends BaseTreeModel{
	
	public EntityTreeModel(TreeNode node, ReportHolder controller) {
		super(node, controller);
	}
	
	public final Object getChild(Object parent, int index) {		
		if(isRoot(parent))
			return controller.getSheet().getEntities().get(index);
		else {
			if(parent instanceof Entity2){		
				return childrenOf((Entity2)parent).get(index);
			}
		}				
		return 0;
	}

	public final int getChildCount(Object parent) {
		if(isRoot(parent))
			return controller.getSheet().getEntities().size();
		else {
			if(parent instanceof Entity2){		
				return childrenOf((Entity2)parent).size();
			}
		}			
		return 0;
	}

	public final int getIndexOfChild(Object parent, Object child) {
		if(isRoot(parent))
			return controller.getSheet().getEntities().indexOf(child);	
		else {
			if(parent instanceof Entity2){
				return childrenOf((Entity2)parent).indexOf(child);
			}						
		}		
		return 0;
	}

	@Override
	public final boolean isRoot(Object node) {
		if(node == getRoot())
			return true;
		else
			return false;
	}
	
	public final boolean isLeaf(Object node) {
		if(getChildCount(node) == 0)
			return true;
		else
			return false;
	}
	
	/**
	 * The sheet's rule check comes first. Entries that are neither rules nor constraint composites
	 * get a new empty list, so their count is zero and they show as leaves.
	 */
	private List childrenOf(Entity2 entity){
		if(controller.getSheet().isRule(entity)){
			return ((Entity)entity).getChildList();
		}
		else if(RuleUtils.isWeakConstraintRule(entity)|| RuleUtils.isConstraint(entity)) {
			return ((Composite)entity).getChildList();
		}
		return new LinkedList();		
	}

	/**
	 * Returning null makes getPaths in the base class yield an empty list.
	 */
	@Override
	protected final List buildPaths(Object node, List paths, List tmpList) {
		return null;
	}
}
