package view.tree;

import app.ReportHolder;
import app.model.Entity;
import app.model.Grid;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Shared base for the tree models. The controller's sheet supplies every child, and subclasses
 * define the layout and how paths are built.
 */
public abstract class BaseTreeModel extends DefaultTreeModel {	
	protected ReportHolder controller;
	
	public BaseTreeModel(TreeNode node, ReportHolder controller){		
		super(node);
		this.controller = controller;					
	}


	/**
	 * Distinct names in first-seen order: rule names first, then fact grid names not already
	 * present. Rules p, q, p and facts q, r give [p, q, r]. Returns null rather than an empty
	 * list.
	 */
	protected final List collectNames(){
		List rules = new LinkedList();
		List temp = controller.getSheet().getRules(false);
		for(Iterator it = temp.iterator(); it.hasNext();){
			Entity entity = (Entity)it.next();			
			if(!rules.contains(entity.getName()))
				rules.add(entity.getName());
		}
		temp = controller.getSheet().getGroups();
		for(Iterator it = temp.iterator(); it.hasNext();){
			Grid grid = (Grid)it.next();			
			if(!rules.contains(grid.getName()))
				rules.add(grid.getName());
		}
		return rules.size() == 0?null: rules;
	}
	
	public boolean isRoot(Object node) {
		if(node == getRoot())
			return true;
		else
			return false;
	}

	/* builds a list of all the possible routes from the root node to the specified node,
	 * each route as an array */
	public final List getPaths(Object node){
		List paths = new LinkedList();
		// Fresh lists on every call, because subclasses append to paths and prepend to the partial
		// path. A null result gives an empty list.
		List result = buildPaths(node, new LinkedList(), new LinkedList());
		if(result != null) {			
			for(List tmpList : (List<List>)result){
				// Each path becomes an Object[] ordered from the root down, the form TreePath
				// takes.
				Object[] os = new Object[tmpList.size()];
				int count = 0;
				for(Iterator it = tmpList.iterator(); it.hasNext(); count++){
					os[count] = it.next();
				}
				paths.add(os);
			}
			return paths;
		}
		else
			return paths; 
	}	
	
	/* node - where to start
	 * paths - collects the found paths
	 * tmpList - the nodes passed between the start and the top-level entry
	 * returns null if no path can be built */
	protected abstract List buildPaths(Object node, List paths, List tmpList);
	
	/**
	 * @param controller the controller to set
	 */
	public final void setController(ReportHolder controller) {
		this.controller = controller;
	}
}
