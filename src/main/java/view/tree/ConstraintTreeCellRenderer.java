/*
 * Draws each tree node with text, font, colour and an icon read from the resources folder, each
 * picked by the node's kind. Model entries get a name built from their name and label, an icon by
 * type, and a grey disabled look when they are not editable. Name strings and constraint groups
 * are greyed unless at least one of their members is editable. Every paint call reads the sheet of
 * the held controller, and setController changes which sheet is read.
 */
package view.tree;

import app.ReportHolder;
import app.analysis.RuleUtils;
import app.model.Composite;
import app.model.Disjunction;
import app.model.Entity;
import app.model.Entity2;
import app.model.Grid;
import app.model.Item;
import app.model.SimpleEntity;
import app.model.Spacer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public final class ConstraintTreeCellRenderer extends DefaultTreeCellRenderer{
	private ReportHolder controller;
	
	public ConstraintTreeCellRenderer(ReportHolder controller){		
		super();
		this.controller = controller;
	}
		
	public final Component getTreeCellRendererComponent(JTree tree,
			Object value, boolean sel, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		// The superclass call sets the default text, colours and icon first; the branches below
		// override only what they choose, and the icon is reset at the end in every case.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		
		BufferedImage image = null;
				
		if(value instanceof Entity2) {			
			Entity2 entity = (Entity2) value;
			String name = entity.getName();
			// A non-blank label replaces the name for Spacer entries and for entries the sheet
			// reports as rules, and is appended after ' --- ' for the rest; e.g. name 'p' with
			// label 'cost' becomes 'p --- cost'.
			if(entity.getLabel() != null && ! entity.getLabel().trim().equals("")){
				if((entity instanceof Spacer) 
						|| controller.getSheet().isRule(entity))
					  name = entity.getLabel();
				else
					name = new StringBuilder(String.valueOf(name)).append(" --- ").append(entity.getLabel()).toString();		
			}			
			
			// Mutable entries get a 'not ' prefix on the text built above, e.g. 'not p'.
			if(entity.isMutable())					
				setText(new StringBuilder("not ").append(name).toString());
			else
				setText(name);	
			
			if(entity instanceof SimpleEntity){
				setFont(new Font("", Font.PLAIN, 12));
				try {
					image = ImageIO.read(new File("resources/table.png"));
				} catch (IOException e) {e.printStackTrace();}				
			}
			else if(entity instanceof Grid && entity.getParent() == null){
				// A top-level Grid (no parent) replaces the text built above with a Facts heading
				// that uses its bare name, so its label is not shown.
				setText(new StringBuilder("Facts of '").append(entity.getName()).append("'").toString());
				setFont(new Font("", 
									Font.BOLD, 12));
				try {
					image = ImageIO.read(new File("resources/facts.png"));
				} catch (IOException e) {e.printStackTrace();}
			}
			else {
				// Composites with no children are italic; other entries reaching this branch keep
				// the renderer's current font.
				if(entity instanceof Composite){
					if(((Composite)entity).getChildList().size() > 0)
						setFont(new Font("", Font.PLAIN, 12));
					else
						setFont(new Font("", Font.ITALIC, 12));
				}
				
				// The composed icon is loaded first as the fallback, so it stays if a later read
				// fails. It is then replaced by a Spacer icon (the weak one if the entry is also
				// an Item), or for other entries by the first match among constraint, Disjunction
				// and Entity with a level.
				try {					
					image = ImageIO.read(new File("resources/entityComposed.png"));
					if(entity instanceof Spacer){
						if(entity instanceof Item)
							image = ImageIO.read(new File("resources/weakConstraint.jpg"));
						else
							image = ImageIO.read(new File("resources/constraint.jpg"));
					}
					else {
						if(RuleUtils.isConstraint(entity))
							image = ImageIO.read(new File("resources/entityAggregated.png"));
						else if(entity instanceof Disjunction)
							image = ImageIO.read(new File("resources/entityDisjunctive.png"));
						else if(entity instanceof Entity && ((Entity) entity).hasLevel())
							image = ImageIO.read(new File("resources/entitySet.png"));	
					}
				} catch (IOException e) {e.printStackTrace();}
			}	
			
			// Only entries the sheet contains are coloured: editable ones are red when highlighted
			// and black otherwise, while non-editable ones turn gray and take a disabled icon from
			// the first match among Entity, Spacer, Grid and Disjunction.
			if(controller.getSheet().containsEntry(entity)){				
				if(entity.isEditable())
					if(controller.getSheet().isHighlighted(entity))
						setForeground(Color.RED);
					else 
						setForeground(Color.BLACK);
				else{
					setForeground(Color.GRAY);				
					try {
						if(entity instanceof Entity)
							image = ImageIO.read(new File("resources/disabled_rule.jpg"));
						else if(entity instanceof Spacer)
							image = ImageIO.read(new File("resources/disabled_constraint.jpg"));
						else if(entity instanceof Grid)
							image = ImageIO.read(new File("resources/disabled_facts.jpg"));
						else if(entity instanceof Disjunction)
							image = ImageIO.read(new File("resources/disabled_entityDisjunctive.jpg"));
					} catch (IOException e){e.printStackTrace();}
				}
			}		
		}
		else {
			// The root gets no styling here, and with no image chosen it ends up with no icon.
			if(tree.getModel().getRoot() != value){							
				if(value instanceof String){				
					// A name node counts as disabled only when none of its disjunctions, none of
					// its rules and not its grid is editable; each loop stops at the first
					// editable member.
					boolean disable = true;					
					String name = ((String)value).trim();
					Grid grid = controller.getSheet().findGrid(name);
					for(Object disjunction : controller.getSheet().getDisjunctions(name))
						if(((Disjunction)disjunction).isEditable()){
							disable = false;
							break;
						}
					if(disable)
						for(Object entity : controller.getSheet().getRules(name, true))
							if(((Entity)entity).isEditable()){
								disable = false;
								break;
							}
					if(disable){										
						disable = !grid.isEditable();
					}
					try {
						if(!disable){
							setForeground(Color.BLACK);						
							setFont(new Font("", Font.BOLD, 12));
							image = ImageIO.read(new File("resources/predicate.png"));
						}
						else {						
							setForeground(Color.GRAY);	
							setFont(new Font("", Font.ITALIC, 12));
							image = ImageIO.read(new File("resources/disabled_predicate.jpg"));
						}
					} catch (IOException e){e.printStackTrace();}
				}
				else if(value instanceof ConstraintGroup){
					// A group is disabled when no constraint of its kind is editable, which
					// includes an empty list.
					boolean disable = true;
					ConstraintGroup group = (ConstraintGroup)value;
					List spacers = null;
					if(group.getWeak())
						spacers = controller.getSheet().getWeakConstraints();
					else
						spacers = controller.getSheet().getConstraints();
					for(Object spacer : spacers){
						if(((Spacer)spacer).isEditable()){
							disable = false;
							break;
						}
					}
					try {	
						if(disable){
							image = ImageIO.read(new File("resources/disabled_constraints.jpg"));
							setFont(new Font("", Font.ITALIC, 12));
							setForeground(Color.GRAY);
						}
						else {
							setFont(new Font("", Font.BOLD, 12));
							if(group.getWeak())
								image = ImageIO.read(new File("resources/weakConstraints.jpg"));
							else
								image = ImageIO.read(new File("resources/constraints.jpg"));
						}
					} catch (IOException e){e.printStackTrace();}
					
				}	
			}			
		}
		
		// All branches meet here, so a node with no chosen image shows no icon instead of the
		// superclass default.
		if(image != null)
			setIcon(new ImageIcon(image));
		else
			setIcon(null);
		return this;
	}

	/**
	 * Replaces the controller whose sheet later paint calls read.
	 */
	public final void setController(ReportHolder controller) {
		this.controller = controller;		
	}
}
