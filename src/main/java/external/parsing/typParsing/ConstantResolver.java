package external.parsing.typParsing;

import db.profile.ProfileRegistry;
import db.typemap.ColumnType;
import db.typemap.CommonTypes;
import db.typemap.SqlTranslator;
import app.model.Entity;
import app.model.Entity2;
import app.model.Grid;
import app.model.Item2;
import app.model.SimpleEntity;
import external.parsing.adapter.ProgramBuilder;
import external.schema.Diff;
import external.schema.Table;
import it.cynotro.mat.dlv.model.Rule;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class ConstantResolver extends ProgramBuilder {
		
		private ProfileRegistry context;
		private Diff model;
		private LinkedList constantValues = new LinkedList();
		
		/**
		 * Un resolver di costanti presenti 
		 * in un file datalog rispetto
		 * ad un profilo.
		 * 
		 * @param reg - 
		 * il contesto di partenza dal quale 
		 * verranno prese le costanti per il resolving
		 */
		public ConstantResolver (ProfileRegistry reg, Diff model) {
			
			// istanze create e non conservate
			new SqlTranslator();
			new CommonTypes();
			context= reg;
			this.model = model;
		}
		
		/**
		 * Riconosce e sostituisce le costanti 
		 * delle voci che corrispondono
		 * alle sostituzioni del modello.
		 */
		@Override
		protected final Entity2 removeEntry (Rule entry) {
			
			Entity2 head;
			head= super.removeEntry(entry);
			// Values are collected anew for each entry.
			constantValues.clear();
			
			// A Grid gets one pass over itself; an Entity also gets a second pass over the entry
			// found by its name.
			if (head instanceof Grid || head instanceof Entity) {
				int maxLevel;
				maxLevel= head instanceof Grid? 1 : 2;
				for (int v= 1; v <= maxLevel; v= v + 1) {
					Entity2 current;
					current= v != 1 ? findGrid (head.getName()) : head;
					
				List it = model.getRemoved();
		        	Iterator i;
					i = it.iterator();
						Table replacement;
						while (i.hasNext()) {
							replacement = (Table)i.next();
							// Only replacements whose name equals the current entry's name touch
							// its items.
							if(replacement.getName().equals(current.getName())){
								int index = 0;
						
								List it2 = current.getItems();
			                	Iterator i2;
								i2 = it2.iterator();
								Item2 item;
								while (i2.hasNext()) {
									item = (Item2)i2.next();
									System.out.println("TIPIIII"+item.getValue());
									// Items valued "CONSTANT" take values from constantValues in
									// order, and every other value is appended there. The list
									// holds this entry's values only and index restarts at 0 for
									// each match, so for items [A, CONSTANT] the constant becomes
									// A. Each CONSTANT needs a value collected before it.
									if(item.getValue().equals("CONSTANT")){
											if (index < constantValues.size()) item.setValue(constantValues.get(index));
										index++;
									}
									else{
										constantValues.add((ColumnType)item.getValue());
									}
								
								}
							
							}
								
							
						
						}
					}
				
			}
			
			return head;
		}
		
		@Override
		protected final Entity2 buildFromString (String term) {
			
			Iterator it;
			// The first profile entry with exactly this name is returned as is; only unmatched
			// terms reach the superclass.
			it= context.collectEntries().iterator();
			
			SimpleEntity entity;
			while (it.hasNext()) {
				
				entity= (SimpleEntity) it.next();
				
				if (entity.getName().equals(term)) {
					
					return entity;
				}
			}
			
			return super.buildFromString(term);
		}
	}
