/*
 * Tree model that groups the sheet's content under the root by name. The root first has one String
 * node for each distinct rule or grid name, then a Constraints group and a Weak Constraints group
 * when those lists are non-empty. A name node holds the rules, then the disjunctions with that
 * name, then the named Grid; a group holds its constraints; some composites expand into their
 * child lists. getChild, getChildCount and getIndexOfChild must compute the same order, and
 * buildPaths rebuilds the root, name or group, entry chain to find an entry.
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

public final class GroupedTreeModel extends BaseTreeModel{	
	
	
	public GroupedTreeModel(TreeNode node, ReportHolder controller) {
		super(node, controller);
	}

	public final Object getChild(Object parent, int index) {
		if(isExpandable(parent)){
			if(parent == getRoot()){				
				Object child = null;				
				boolean found = false;
				int size = 0;
				List rules = collectNames();				
				if(rules != null) {
					if(index < rules.size()){
						child = rules.get(index);
						found = true;
					}
					else
						size = rules.size();
				}
				// Indexes past the names select the groups. With 3 names and both lists non-empty,
				// index 3 is Constraints and 4 is Weak Constraints; with no strong constraints,
				// Weak Constraints takes index 3. Each call builds a new ConstraintGroup object.
				if(!found){
					if(controller.getSheet().getConstraints().size() > 0 && index == size)
						child = new ConstraintGroup("Constraints", false);
					
					if(controller.getSheet().getWeakConstraints().size() > 0){
						if((controller.getSheet().getConstraints().size() > 0 && index == (size+1))
								|| (controller.getSheet().getConstraints().size() == 0 && index == size))
							child = new ConstraintGroup("Weak Constraints", true);
					}
				}
				return child;
			}
			else if(parent instanceof String){				
				// Rules with this name come first and its disjunctions after them; any index past
				// them returns the named grid as the last child.
				String name = (String)parent;
				List rules = controller.getSheet().getRules(name, false);
				rules.addAll(controller.getSheet().getDisjunctions(name));
				if(rules != null) 
					if(index < rules.size())
						return rules.get(index);
					else {
						return controller.getSheet().findGrid(name);
					}
				else
					return controller.getSheet().findGrid(name);
			}
			else if(parent instanceof ConstraintGroup){
				if(((ConstraintGroup)parent).getWeak())
					return controller.getSheet().getWeakConstraints().get(index);
				else
					return controller.getSheet().getConstraints().get(index);
			}
			else {
				// Any other expandable node is treated as a Composite, and an index past its child
				// list gives null.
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
			if(parent == getRoot()){
				// The root count is the number of distinct names plus one for each non-empty
				// constraint list, the same order getChild uses; e.g. 3 names and both lists give
				// 5.
				int count = 0;
				if(controller.getSheet().getConstraints().size() > 0)
					count++;
				if(controller.getSheet().getWeakConstraints().size() > 0)
					count++;
				int nameCount =0;
				if((collectNames()) != null)
					nameCount = (collectNames()).size();
				return count + nameCount;
			}
			else if(parent instanceof String){				
				String name = (String)parent;
				List rules = controller.getSheet().getRules(name, false);
				rules.addAll(controller.getSheet().getDisjunctions(name));
				// A grid found under the name adds one trailing child after the rules and
				// disjunctions.
				boolean descriptionNode = false;
				if((controller.getSheet().findGrid(name)) != null) 
					descriptionNode = true;
				if(rules != null)
					return rules.size() + (descriptionNode?1:0);
				else
					return 0 + (descriptionNode?1:0);
			}
			else if(parent instanceof ConstraintGroup){
				if(((ConstraintGroup)parent).getWeak())
					return controller.getSheet().getWeakConstraints().size();
				else
					return controller.getSheet().getConstraints().size();

			}
			else			
				return ((Composite)parent).getChildList().size();			
		}		
		return 0;
	}

	public final int getIndexOfChild(Object parent, Object child) {
		// Mirrors getChild: names by their position in collectNames, Constraints right after the
		// names, and Weak Constraints after that, or in its place when there are no strong
		// constraints. A group whose list is empty falls through to 0.
		if(parent == getRoot()){
			if(child instanceof String)
				return collectNames() == null ? -1 : collectNames().indexOf((String)child);
			else if(child instanceof ConstraintGroup){
				int nameCount =0;
				if((collectNames()) != null)
					nameCount = (collectNames()).size();
				if(controller.getSheet().getConstraints().size() > 0 && (!((ConstraintGroup)child).getWeak()))
					return nameCount; 
				if(controller.getSheet().getWeakConstraints().size() > 0 && ((ConstraintGroup)child).getWeak()){
					if(controller.getSheet().getConstraints().size() > 0)
						return nameCount + 1;
					else
						return nameCount;
				}
			}
		}
		else if(parent instanceof String){			
			String name =(String) parent;
			List rules = controller.getSheet().getRules(name, false);
			rules.addAll(controller.getSheet().getDisjunctions(name));
			// The grid is the last child of its name node, so its index is the count minus one.
			if(child instanceof Grid)
				return getChildCount(parent) - 1;
			if(rules != null) 
				return rules.indexOf(child);
			else
				return 0;
		}
		else if(parent instanceof ConstraintGroup){
			if(((ConstraintGroup)parent).getWeak())
				return controller.getSheet().getWeakConstraints().indexOf(child);
			else
				return controller.getSheet().getConstraints().indexOf(child);
		}
		else {			
			Entity2 node;
			// Non-atomic composites look the child up in their child list; anything else reports
			// 0.
			if((node = (Entity2)parent) instanceof Composite && !RuleUtils.isAtomic(node))
				return ((Composite)node).getChildList().indexOf(child);
			else
				return 0;
		}
		return 0;
	}
	
	public final boolean isLeaf(Object node) {
		if(getChildCount(node) == 0)
			return true;
		else
			return false;
	}
	
	/**
	 * Root, name and group nodes always expand and Grid never does. A Composite expands if it is a
	 * constraint or weak constraint rule, or if it is top-level and not atomic, but never when it
	 * is an Entity with a level. Other nodes are leaves whatever children they hold.
	 */
	private boolean isExpandable(Object node){
		if(node == getRoot() || node instanceof String || node instanceof ConstraintGroup)
			return true;
		else if (node instanceof Grid)
			return false;	
		else {
			Entity2 entity = (Entity2)node;
			boolean expandable = false;
			if(entity instanceof Composite){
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
			return expandable;		
		}
	}
	
	@Override
	protected final List buildPaths(Object node, List paths, List path) {
		// Walks up through getParent, adding each entry the sheet does not contain to the front of
		// path, until it reaches an entry the sheet does contain, then adds the tree levels above
		// it. E.g. child c of rule r gives [root, name of r, r, c]. Walking past a parentless node
		// returns the paths found so far, and a contained entry of another kind gives null.
		do{
			if(node == null)
				return paths;
			else if(node instanceof String || node instanceof ConstraintGroup){
				List tmpList = new LinkedList();
				tmpList.add(0,node);
				tmpList.add(0, getRoot());
				tmpList.addAll(path);
				paths.add(tmpList);
				return paths;
			}
			else if(node instanceof Entity2){
				if(controller.getSheet().containsEntry((Entity2)node)){
					if(node instanceof Entity){						
						List tmpList = new LinkedList();
						tmpList.add(0,node);
						tmpList.add(0, ((Entity) node).getName());
						tmpList.add(0, getRoot());
						tmpList.addAll(path);
						paths.add(tmpList);
						return paths;
					}
					else if(node instanceof Spacer){
						List tmpList = new LinkedList();
						tmpList.add(0,node);
						// The group matching the kind of this constraint, as getChild builds it.
						if(controller.getSheet().getWeakConstraints().contains(node))
							tmpList.add(0, new ConstraintGroup("Weak Constraints", true));
						else
							tmpList.add(0, new ConstraintGroup("Constraints", false));
						tmpList.add(0, getRoot());
						tmpList.addAll(path);
						paths.add(tmpList);
						return paths;
					}
					else if(node instanceof Disjunction){
						// A disjunction is listed under the name of each of its terms, so one path
						// is added for each term.
						Iterator it = ((Disjunction)node).getTerms().iterator();
						while(it.hasNext()){
							List tmpList = new LinkedList();
							tmpList.add(0,node);
							tmpList.add(0, ((Entity)it.next()).getName());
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
					path.add(0, (Entity2)node);
					node = ((Entity2)node).getParent();
				}
			}			
			else
				return null;
		} while(true);
	}
}
