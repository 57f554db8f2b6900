/*
 * Turns user edits on a program model into model changes and change events. Each public method may
 * ask the user through a Swing dialog, popup or confirm box, then changes the ReportHolder's
 * sheet, a Composite or that Composite's GroupRegistry, and ends by passing one or more event
 * objects to notifyChanged. Views are attached with bindView, and the two selection lists are the
 * state shared across calls. Several edits finish in two steps: a popup is shown, and a listener
 * built with this controller receives the pick. executeQuery turns the sheet into a program and
 * shows the reasoner's response.
 */
package app2;

import java.awt.Component;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import app.model2.AttributeEdit;
import app.model2.ChangeEvent2;
import app.model2.EditBase;
import app.model2.EmptyEdit;
import app.model2.InsertEdit;
import app.model2.EntityAddEdit;
import app.model2.ListChangedEvent;
import app.model2.ChildEdit;
import app.model2.ModelChangedEvent;
import app.model2.NodesEdit;
import app.model2.ProgramEvent;
import app.model2.QueryEvent;
import app.model2.ReferenceEdit;
import app.model2.SelectionChange;
import external.export.Engine;
import external.export.translator.DlvExporter;
import external.backend.DataBackend;
import external.backend.DlvBackend;
import external.filedialog.FileSaver;
import it.cynotro.mat.dlv.parser.Parsing;
import app.ReportHolder;
import app.model.Aggregate;
import app.model.Composite;
import app.model.Disjunction;
import app.model.Entity;
import app.model.Entity2;
import app.model.Grid;
import app.model.Item;
import app.model.Item2;
import app.model.Row;
import app.model.SimpleEntity;
import app.model.Spacer;
import app.groups.Attribute;
import app.groups.GroupRegistry;
import app.analysis.RuleUtils;
import db.profile.ConnectionProfile;
import app.observe.BaseController;
import view.ViewComponent;
import view.gui.MainFrame;
import view.dialogs.DisjunctiveRuleDialog;
import view.dialogs.JoinAttributesDialog;
import view.dialogs.LinkManagerDialog;
import view.results.ResultsDialog;
import view.connection.ConnectionPanel;
import view.connection.FileConnectionPanel;
import view.entityimport.EntityImportDialog;
import view.table.LinkTableBuilder;

public final class EditController extends BaseController {

    /**
     * Entities last selected in a view, in first-seen order and without duplicates. setSelection
     * rebuilds it in place, removeSelected and clearEntities take entries out, and
     * getSelectedEntities returns this same list object, so callers see later changes.
     */
    private List<Entity2> selectedEntities;
    /**
     * Names last selected in a view, deduplicated like selectedEntities. setSelection is the only
     * method that changes it, so clearEntities leaves it as it was.
     */
    private List<String> selectedNames;

    public EditController()
    {
        super();
        // The two lists are made once here and afterwards only cleared or edited in place, never
        // replaced.
        selectedEntities= new LinkedList<>();
        selectedNames= new LinkedList<>();
    }

    /**
     * Registers the view as an observer of this controller, then gives the view a reference to
     * this controller through setSettings.
     */
    public final void bindView(ViewComponent view){
        addObserver(view);
        view.setSettings(this);

    }

    /**
     * Replaces the current selection with the given lists and drops repeated entries: for entities
     * [A, B, A] the list becomes [A, B]. A null list leaves that half of the selection empty. The
     * SelectionChange event is built on the controller's own deduplicated lists, not on the
     * arguments. It carries the source view, which aggregate and createSetEntity pass as null.
     */
    public final void setSelection (List<Entity2> entities, List<String> strings, ViewComponent source){
        //keeps a copy of the elements selected in the view
        selectedEntities.clear();
        selectedNames.clear();
        if (entities!=null){
            for (Entity2 e : entities){
                // contains uses equals, so each check scans the list built so far, and the first
                // occurrence keeps its position.
                if (!selectedEntities.contains(e)){
                    selectedEntities.add(e);
                }
            }
        }
        if (strings!=null){
            for (String s : strings){
                if (!selectedNames.contains(s)){
                    selectedNames.add(s);
                }
            }
        }

        SelectionChange event= new SelectionChange(this.selectedEntities,this.selectedNames);
        event.setView(source);
        notifyChanged(event);
    }

    /**
     * Sends the current selection again without changing it. Unlike setSelection, it sets no
     * source view on the event.
     */
    public final void resetSelection (){
        notifyChanged(new SelectionChange(selectedEntities, selectedNames));
    }

    /**
     * Asks for a head predicate name. A cancelled dialog gives null and an empty string is
     * refused; in both cases nothing is added and null is returned. Otherwise addRule builds the
     * rule.
     */
    public final Entity newRule(ReportHolder rh) {
        String name=JOptionPane.showInputDialog(null, "Please, insert the name of a Predicate\nto add in the head of the new Rule", "New Rule", JOptionPane.QUESTION_MESSAGE);
        if(name != null && !name.equals("")) {
            return addRule(rh, name, true);
        } else return null;
    }

    /**
     * Prompts for a query name with the same null and empty checks as newRule. The query is an
     * Entity made with the no-argument constructor and named through setQueryName. It is stored
     * with addQuery rather than addEntry and announced as a ChangeEvent2 of kind 4.
     */
    public final Entity newQuery(ReportHolder rh){
        String name=JOptionPane.showInputDialog(null, "Please, insert the name of the new Query", "New Query", JOptionPane.QUESTION_MESSAGE);
        if(name != null && !name.equals("")) {
            Entity rule= new Entity();
            rule.setQueryName(name);
            rh.getSheet().addQuery(rule);
            notifyChanged(new ChangeEvent2(singletonList(rule),4));

            return rule;
        }else return null;
    }

    /**
     * Creates a rule whose head is a new Entity called name and registers it in the sheet. When
     * the sheet already holds a Grid with that name, each of the Grid's items is copied, in order,
     * into a new Item2 owned by the rule, so the head takes the predicate's attributes. With no
     * such Grid the head starts without items. The kind 0 event is enabled, the same shape
     * setRuleFlag sends with action true.
     */
    public final Entity addRule(ReportHolder rh, String name, boolean viaPredicate){
        Entity rule=new Entity(name);
        rh.getSheet().addEntry(rule);

        Grid group= rh.getSheet().findGrid(name);
        if (group!=null){
            for(Item2 item : group.getItems())
            {rule.addItem(new Item2(rule,item));}
        }


        ChangeEvent2 e= new ChangeEvent2(singletonList(rule),0);
        e.setEnabled(true);
        notifyChanged(e);
        return rule;

    }

    /**
     * Lets the user build a disjunctive rule in a DisjunctiveRuleDialog and reads its outcome once
     * setVisible returns. With a target, each rule listed by the dialog is first removed through
     * removeEntity, which sends one event per rule, and the target is then registered through
     * setRuleFlag. With no target nothing changes and null is returned.
     */
    public final Composite chooseEntity(ReportHolder rh){
        Composite disjunction=null;
        DisjunctiveRuleDialog dialog=new DisjunctiveRuleDialog(null, rh);
        dialog.setVisible(true);
        if (dialog.getTarget()!=null){

            for(Entity e : dialog.getRules()){
                removeEntity(rh, e);
            }

            disjunction=dialog.getTarget();
        }
        if (disjunction!=null){
            setRuleFlag(rh, disjunction, true);
        }

        return disjunction;
    }

    /**
     * Opens a LinkManagerDialog for one head item. When the dialog confirms a rule, that value
     * replaces the entity's graph and a ModelChangedEvent for the entity's children follows. A
     * null confirmation leaves the entity untouched and sends nothing.
     */
    public final void editHead(JFrame frame, Composite entity, Item2 item){
        LinkManagerDialog dialog=new LinkManagerDialog(null, entity, item);
        dialog.setVisible(true);
        if (dialog.getConfirmedRule()!=null){
            entity.setGraph(dialog.getConfirmedRule());
            notifyChanged(new ModelChangedEvent(entity, entity.getChildList()));
        }
    }

    /**
     * Adds an empty type definition to the sheet: an Item when fact is true, otherwise a plain
     * Spacer. The new object is added with addSpacer and reported as a ChangeEvent2 of kind 3.
     */
    public final void addEntityType(ReportHolder rh, boolean fact){
        Spacer fields;
        if (fact){
            fields=new Item();
        }
        else {
            fields=new Spacer();

        }
        rh.getSheet().addSpacer(fields);
        notifyChanged(new ChangeEvent2(singletonList(fields),3));
    }

    /**
     * Offers the sheet's groups in a popup combo box placed at offset (100, 50) from invoker. The
     * insertion happens later in the ComboBoxRuleListener, which is given this controller, the
     * holder and the host composite. With no groups the method returns without showing anything.
     */
    public final void insertPredicate(ReportHolder rh, Composite host, Component invoker) {
        List items= rh.getSheet().getGroups();
        if (!items.isEmpty()){
            JComboBox popup= LinkTableBuilder.showPopupMenu("Select a Predicate to insert", items.toArray(),
                    100, 50, invoker, false, false );
            popup.addActionListener(new ComboBoxRuleListener(this,rh, host));
        }
    }

    /**
     * An Entity is resolved to the predicate group of its name, and a Grid or an imported table
     * (SimpleEntity) is used directly. Any other type returns null without an event.
     */
    public final Entity2 insertInto (ReportHolder rh, Composite rule, Entity2 item)
    {   Entity2 item2 = null;
        boolean ok=false;
        if (item instanceof Entity){
            item2=rh.getSheet().findGrid(item.getName());
            ok=true;
        }
        else if (item instanceof Grid || item instanceof SimpleEntity){
            item2=item;
            ok=true;
        }

        if(ok)
        {  Entity2 ite=rh.getSheet().copyElement(rule, item2);
        ChangeEvent2 event=new ChangeEvent2(singletonList(ite),1);
        event.setTarget(rule);
        notifyChanged(event);
        return ite;
        }
        else return null;
    }


    /**
     * Adds group to the sheet entries and sends a kind 0 event whose enabled flag is action.
     * chooseEntity calls it with true after a disjunction is built.
     */
    public final void setRuleFlag(ReportHolder rh, Composite group, boolean action) {
        rh.getSheet().addEntry(group);
        ChangeEvent2 event=new ChangeEvent2(singletonList(group),0);
        event.setEnabled(action);
        notifyChanged(event);
    }

    /**
     * Removes each element through removeEntity, so every element gets its own event. The raw list
     * is cast element by element, so anything that is not an Entity2 throws ClassCastException.
     */
    private void removeEntities (ReportHolder rh, List entities){
        for (Object o : entities){
            Entity2 e=(Entity2)o;
            removeEntity(rh, e);
        }

    }

    /**
     * Removes the given entities after a yes/no confirmation; any answer but Yes leaves everything
     * as it was. Entities nested in a weak constraint or constraint parent are first grouped by
     * parent, so the user can be warned when all children of such a parent are selected. Removal
     * then runs entity by entity, adds the descendants of composites, and may offer to drop a
     * predicate table left with no rules and no facts. Events are sent only at the end, through
     * removeEntities.
     */
    public final void removeSelected (ReportHolder rh, List<Entity2> entities, List<String> names) {
        int removing = JOptionPane.showConfirmDialog(null, "Really do you want to remove selected entities?", "Confirm removing entities", JOptionPane.YES_NO_OPTION);

        if (removing == JOptionPane.YES_OPTION) {

            // map and parents together hold each affected parent once, with its selected children.
            // parents keeps the order in which parents were first met, for the checks and for
            // adding parents to entities later.
            Map<Composite, List<Entity2>> map = new HashMap<>();
            List<Composite> parents = new LinkedList<>();
            // Holds the wording for the warning: " Collapsed Entity" or "n Aggregated Entity"
            // completes the "a" in the message. When a parent passes both checks, or several
            // parents differ, the last check that matched sets it.
            String entityKinde = "";
            for (Entity2 e : entities) {
                if (e.getParent() != null) {
                    boolean check = false;
                    if (RuleUtils.isWeakConstraintRule(e.getParent())) {
                        check = true;
                        entityKinde = " Collapsed Entity";
                    }
                    if (RuleUtils.isConstraint(e.getParent())) {
                        check = true;
                        entityKinde = "n Aggregated Entity";
                    }
                    if (check) {
                        if (!map.containsKey(e.getParent())) {
                            map.put(e.getParent(), new LinkedList<>());
                            parents.add(e.getParent());
                        }
                        map.get(e.getParent()).add(e);
                    }
                }
            }

            boolean confirmed = true;
            for (Composite cc : parents) {
                List<Entity2> ll = map.get(cc);
                // A parent is fully selected when its child count equals the number of its
                // selected children. For a parent with 3 children and all 3 selected, confirmed
                // becomes false and the user is asked before going on.
                if (cc.getChildList().size() == ll.size()) {
                    confirmed = false;
                }
            }

            if (!confirmed) {
                int decisionJoin = JOptionPane.showConfirmDialog(null, "You are removing all the entities of a" + entityKinde + ".\nDo you want to continue and to remove also the parent entity?", "Removing", JOptionPane.YES_NO_OPTION);
                // On Yes the parents are appended to the caller's own entities list, so the loop
                // below removes them too. On No confirmed stays false and nothing at all is
                // removed.
                if (decisionJoin == JOptionPane.YES_OPTION) {
                    entities.addAll(parents);
                    confirmed = true;
                }
            }

            if (confirmed) {
                List<Entity2> list = new LinkedList<>();
                for (Entity2 el : entities) {
                    // Every non-Grid entity is removed, and so is a Grid with a parent. A
                    // top-level Grid is removed only when its name is among the selected names;
                    // otherwise it stays in the sheet and only its rows are cleared below.
                    boolean removed = ((!(el instanceof Grid)) || (el.getParent() != null) || (names != null && names.contains(el.getName())));
                    if (removed) {
                        selectedEntities.remove(el);
                        list.add(el);
                    }
                    if (el instanceof Composite) {
                        // The descendants of a composite are queued whether or not the composite
                        // itself was queued.
                        list.addAll(RuleUtils.collectDescendants((Composite) el));
                    }

                    // list is shared by all iterations, so each call to removeAll receives every
                    // entity gathered so far. Whatever removeAll returns is appended to list after
                    // the checks below.
                    List<Entity2> update = rh.getSheet().removeAll(list);


                    // An entity still in the sheet here was not removed. A top-level Grid has its
                    // rows cleared and an AttributeEdit sent; for any other entity the user may be
                    // offered removal of its predicate table.
                    if (rh.getSheet().containsEntry(el)) {

                        if (el instanceof Grid) {
                            ((Grid) el).clearRows();
                            notifyChanged(new AttributeEdit((Grid) el));
                        } else {
                            // The offer is made only when no other entry uses the name and the
                            // Grid of that name defines attributes but holds no rows. On Yes the
                            // Grid joins the update list and is removed with the rest.
                            if (rh.getSheet().findFieldsByName(el.getName(), false) == null) {
                                Grid grid = rh.getSheet().findGrid(el.getName());
                                if (grid != null && grid.getItems().size() != 0 && grid.getRowCount() == 0) {
                                    int erasing = JOptionPane.showConfirmDialog(null, "There are no rules and no facts for this predicate. Do you want to remove also the predicate?", "Empty table definition", JOptionPane.YES_NO_OPTION);
                                    if (erasing == JOptionPane.YES_OPTION) {
                                        update.add(grid);
                                    }
                                }
                            }
                        }
                    }
                    list.addAll(update);
                }
                // Events are sent only here. removeEntities removes each queued entity again
                // through removeEntity, one event per element, so an entity queued twice is
                // processed twice.
                removeEntities(rh, list);
            }
        }

    }



    /**
     * Removes one entry from the sheet and reports it: a nested entity as an EntityAddEdit on its
     * parent, a top-level one as a ListChangedEvent. The parent is read after removeEntry has run.
     */
    public final void removeEntity (ReportHolder rh, Entity2 entity){
        rh.getSheet().removeEntry(entity);
        EditBase event;
        if (entity.getParent()!=null){
            event=new EntityAddEdit(entity.getParent(), entity);
        }
        else {
            event=new ListChangedEvent(entity);
        }
        notifyChanged(event);
    }

    /**
     * Combines entities inside vector according to mode. Mode 0 skips the check below. Any other
     * mode builds an Aggregate and then lets the user pick the attribute to aggregate. Returns the
     * new composite, or null when the check refuses.
     */
    public final Composite aggregate(ReportHolder rh, Composite vector, List entities, int mode, Component invoker) {
        boolean ok=true;
        // The check looks for at least one item in the selected entities that can carry the
        // aggregation. The labelled loop stops at the first one found; if none is found, an error
        // is shown and null is returned.
        if (mode!=0){
            boolean aggregable=false;
            if (entities!=null){
                search:
                for(ListIterator iter=entities.listIterator(); iter.hasNext();){
                    Entity2 e=(Entity2) iter.next();
                    for(ListIterator ite= e.getItems().listIterator(); ite.hasNext();){
                        Item2 it=(Item2)ite.next();
                        // An item that is not a redundant literal in vector qualifies right away.
                        if (!RuleUtils.isRedundantLiteral(vector, it)){
                            aggregable=true;
                            break search;
                        }
                        // Otherwise the item's partners are gathered: the members of its shared
                        // group and its direct links, minus the item itself and minus items with
                        // the same owner.
                        List<Item2> list= new LinkedList<>();
                        Entity2 le=it.getOwner();
                        GroupRegistry graph=vector.getGraph();
                        if (vector.getGraph().isShared(it)){
                            list.addAll(graph.groupMembers(it));
                            list.remove(it);
                            for(Iterator iterator=list.listIterator(); iterator.hasNext(); ){
                                if (((Item2) iterator.next()).getOwner()==le){
                                    iterator.remove();
                                }
                            }
                        }
                        if (graph.hasLinks(it)){
                            List<Item2> tmp=graph.linksOf(it);
                            tmp.remove(it);
                            for(Iterator<Item2> cursor=tmp.listIterator(); cursor.hasNext();){
                                if (cursor.next().getOwner()==le){
                                    cursor.remove();
                                }
                            }
                            list.addAll(tmp);
                        }
                        // For item x of A shared with y of B, with A and B both selected, list is
                        // [y] and x qualifies. If y's owner were an unselected C, the scan would
                        // go on. An item with no partners gives an empty list and qualifies too.
                        boolean includeAttributes=false;
                        for (Item2 i: list){
                            if (!entities.contains(i.getOwner())){
                                includeAttributes=true;
                            }
                        }
                        // every linked attribute belongs to the selected entities
                        if (!includeAttributes) {
                            aggregable=true;
                            break search;
                        }

                    }
                }
            }
            if (!aggregable){
                JOptionPane.showMessageDialog(null, "Sorry, You cannot aggregate because all attributes are associated.", "Aggregation denied", JOptionPane.ERROR_MESSAGE);
                ok=false;
            }
        }
        if (ok){
            // The entities stay selected while combining, and the selection is cleared once
            // ChildEdit is sent.
            setSelection(entities,null,null);
            // combine is called with the fifth argument false. For a mode other than 0 its result
            // must be an Aggregate, because the cast on the next line and the popup below rely on
            // it.
            Composite aggr=rh.getSheet().combine(vector, entities,null,mode,false);
            if (mode!=0){
                ((Aggregate) aggr).removeFirstEligible();
            }
            notifyChanged(new ChildEdit(vector, entities, aggr));
            setSelection(null,null,null);
            if (mode!=0){
                Aggregate aggregate=(Aggregate) aggr;
                // The popup lists the aggregate's plain items at offset (100, 50) from invoker.
                // ComboBoxSelectionListener receives the pick together with this aggregate.
                JComboBox popup= LinkTableBuilder.showPopupMenu("Select an Attribute to Aggregate", aggregate.getPlainItems().toArray(),
                        100, 50, invoker, false, true );
                popup.addActionListener(new ComboBoxSelectionListener(this, aggregate));
            }
            return aggr;
        }
        return null;

    }

    /**
     * Calls replaceEntry on the sheet with rule and copy, then sends a ReferenceEdit with rule in
     * the changed list and copy as its second argument.
     */
    public final void connectEntities(ReportHolder rh, Composite rule, Composite copy){
        rh.getSheet().replaceEntry(rule, copy);
        notifyChanged(new ReferenceEdit(singletonList(rule), copy));
    }

    /**
     * Sends an InsertEdit only; the model itself is not changed here.
     */
    public final void addEntitiesTo(Composite vector, List entities, Entity2 container){
        notifyChanged(new InsertEdit(vector, entities, container));
    }

    /**
     * Builds a one-element LinkedList that can still be changed afterwards, unlike the fixed list
     * from Collections.singletonList.
     */
    private static List<Entity2> singletonList(Entity2 entity){
        List<Entity2> list=new LinkedList<>();
        list.add(entity);
        return list;
    }

    /**
     * Stores attribute as the rule's excluded item and sends NodesEdit for the rule.
     * chooseAttribute leaves the excluded item out of its candidates.
     */
    public final void addAttribute(Aggregate rule, Item2 attribute){
        rule.setExcluded(attribute);
        notifyChanged(new NodesEdit(rule));
    }

    /**
     * Offers the rule's items that are not already among its item2 entries, are not the excluded
     * item and pass isEligible. The popup opens at (-1, -1) relative to invoker and is shown even
     * when no item qualifies; ComboBoxPairListener receives the pick.
     */
    public final void chooseAttribute(Aggregate rule, Component invoker){
        List items=new LinkedList();
        for(ListIterator iter= rule.getItems().listIterator(); iter.hasNext(); ){
            Item2 attr=(Item2)iter.next();
            if (!rule.containsItem2(attr) && attr!=rule.getExcluded() && rule.isEligible(attr)){
                items.add(attr);
            }
        }
        JComboBox popup= LinkTableBuilder.showPopupMenu("Select an Attribute", items.toArray(),
                -1, -1, invoker, false, true );
        popup.addActionListener(new ComboBoxPairListener(this, rule));
    }

    /**
     * Passes item2 to rule.addItem2 and sends NodesEdit for the rule.
     */
    public final void removeAttribute(Aggregate rule, Item2 item2){
        rule.addItem2(item2);
        notifyChanged(new NodesEdit(rule));
    }

    /**
     * This method and the graph edits below share one rule. When rule is an Aggregate, the edit is
     * made on its parent composite's GroupRegistry instead, and the ModelChangedEvent reports that
     * parent's children. An Aggregate passed here must therefore have a parent.
     */
    public final void unifyAttributes(Composite rule, Item2 source, Item2 target){
        if (rule instanceof Aggregate){
            rule=rule.getParent();
        }
        rule.getGraph().mergeGroups(source, target);
        notifyChanged(new ModelChangedEvent(rule, rule.getChildList()));
    }

    public final void removeAttributeLink(Composite rule, Item2 attribute){
        if (rule instanceof Aggregate){
            rule=rule.getParent();
        }
        rule.getGraph().removeElement(attribute);
        notifyChanged(new ModelChangedEvent(rule, rule.getChildList()));
    }

    public final void renameAttribute(Composite rule, Item2 attribute, String value){
        if (rule instanceof Aggregate){
            rule=rule.getParent();
        }
        rule.getGraph().setAttribute(attribute, value);
        notifyChanged(new ModelChangedEvent(rule, rule.getChildList()));
        // Unlike the other graph edits, this one also sends a NodesEdit for the attribute's owner,
        // after the ModelChangedEvent.
        notifyChanged(new NodesEdit(attribute.getOwner()));
    }

    public final void setAttributeRange(Composite rule, Item2 attribute,
                                        String minValue, String maxValue) {
        if (rule instanceof Aggregate){
            rule=rule.getParent();
        }
        rule.getGraph().setAttributeValue(attribute, minValue, maxValue);
        notifyChanged(new ModelChangedEvent(rule, rule.getChildList()));
    }

    public final void setAttributeBounds(Composite rule, Item2 attribute,
                                         String minLabel, String maxLabel) {
        if (rule instanceof Aggregate){
            rule=rule.getParent();
        }
        // Takes labels rather than values and hands them to GroupRegistry.removeAttribute.
        // Otherwise it follows the same redirect-and-notify steps as setAttributeRange.
        rule.getGraph().removeAttribute(attribute, minLabel, maxLabel);
        notifyChanged(new ModelChangedEvent(rule, rule.getChildList()));

    }

    public final void clearAttribute(Composite rule, Item2 item2){
        if (rule instanceof Aggregate){
            rule=rule.getParent();
        }
        rule.getGraph().clearAttributes(item2);
        notifyChanged(new ModelChangedEvent(rule, rule.getChildList()));
    }

    public final void linkAttribute(Composite rule, Item2 source, String oper, Item2 target){
        if (rule instanceof Aggregate){
            rule= rule.getParent();
        }
        // oper is passed through to linkLabeled unchanged and is not checked here.
        rule.getGraph().linkLabeled(source, oper, target);
        notifyChanged(new ModelChangedEvent(rule, rule.getChildList()));
    }

    public final void mergeAttributes(Composite rule, Item2 source, Item2 target){
        if (rule instanceof Aggregate){
            rule= rule.getParent();
        }
        // Calls unlink on the two items, then reports the composite's children as the other graph
        // edits do.
        rule.getGraph().unlink(source, target);
        notifyChanged(new ModelChangedEvent(rule, rule.getChildList()));
    }

    /**
     * Asks the user which items to join and puts them all into the group of the first one picked:
     * for [a, b, c] it merges a with b, then a with c. There is no redirect to a parent here, so
     * rule's own graph is changed. A null selection means no change and no event. A selection of
     * one item sends the event without merging.
     */
    public final void joinAttributes(Composite rule, List items){
        JoinAttributesDialog dialog=new JoinAttributesDialog(null, this, items);
        dialog.setVisible(true);

        List<Item2> grouping=dialog.getSelection();

        if (grouping!=null){
            GroupRegistry rr=rule.getGraph();
            if (grouping.size()>1){
                Item2 f=grouping.get(0);
                for (Item2 i : grouping){
                    if (i!= f){
                        rr.mergeGroups(f, i);
                    }
                }
            }
            notifyChanged(new ModelChangedEvent(rule, rule.getChildList()));
        }
    }

    /**
     * Clears only the entity selection, not the names, and sends a ProgramEvent carrying a new
     * ReportHolder.
     */
    public final void clearEntities(){
        selectedEntities.clear();
        notifyChanged(new ProgramEvent(new ReportHolder()));
    }

    /**
     * Sends a QueryEvent for the holder; nothing is changed here.
     */
    public final void recordChange(ReportHolder rh) {
        notifyChanged(new QueryEvent(rh));
    }

    /**
     * Static, so it needs no controller. The FileSaver constructor alone drives the save, with its
     * second argument true for a plain save and false for save as; nothing else is called on it.
     * Any exception is caught here, shown to the user and printed, and is not passed on.
     */
    public static void saveModel(ReportHolder rh, boolean saveAs) {
        try {
            new FileSaver(rh, !saveAs);

        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, "The program does not been saved successfully because of some problem.", "Save Error", JOptionPane.ERROR_MESSAGE);
            ex.printStackTrace();
        }
    }

    /**
     * Flips the selected state of each given row in predicate, so a row listed twice ends as it
     * started. One NodesEdit for predicate follows. Elements are cast to Row.
     */
    public final void updateLiterals(Grid predicate, List rows){
        for (Object o : rows) {
            Row r = (Row) o;
            if (predicate.isRowSelected(r)) {
                predicate.deselectRow(r);
            } else {
                predicate.selectRow(r);
            }
        }
        notifyChanged(new NodesEdit(predicate));
    }

    /**
     * Flips the editable flag of each entity and sends one NodesEdit for the whole list. As in
     * updateLiterals, a repeated entity is flipped back.
     */
    public final void toggleEnabled (List entities){
        for (Object o : entities) {
            Entity2 e = (Entity2) o;
            e.setEditable(!e.isEditable());
        }
        notifyChanged(new NodesEdit(entities));
    }

    /**
     * Checks whether a set entity of the given mode may be built from entities, then builds it
     * with createSetEntity. op is only the wording for the dialogs: Union for KIND_PLAIN,
     * Intersection for KIND_LINKED and Set Association for any other mode. Entities with different
     * arities get an error, and nothing is built.
     */
    public final void setOperation(ReportHolder report, Composite vector, List entities, int mode){
        String op="Set Association";
        if (mode==Entity.KIND_PLAIN){
            op="Union";
        }
        if (mode==Entity.KIND_LINKED){
            op="Intersection";
        }
        if (RuleUtils.allSameArity(entities)){
            boolean ok=false;

            // Every unordered pair is tested once: for three entities the pairs are (0,1), (0,2)
            // and (1,2). The loops stop at the first pair that counts as already linked.
            Entity2[] olds=(Entity2[])entities.toArray(new Entity2[0]);
            for (int i=0; i<olds.length-1; i++){
                for (int j=i+1; j<olds.length; j++){
                    Entity2 e1=olds[i];
                    Entity2 e2=olds[j];
                    GroupRegistry gr=vector.getGraph();
                    boolean check=false;
                    // A pair counts as linked when canMerge returns true. When canMerge returns
                    // false, it counts as linked if some grouped item of e1 and some grouped item
                    // of e2 have a link between them.
                    if (!gr.canMerge(e1, e2)){
                        for (Item2 item1 : e1.getItems()){
                            if (gr.isGrouped(item1)){
                                for (Item2 item2 : e2.getItems()){
                                    if (gr.isGrouped(item2)){
                                        if (gr.hasLink(item1, item2)){
                                            check=true;
                                            break;
                                        }
                                    }
                                }
                            }
                            if (check){
                                break;
                            }
                        }
                    }
                    else {
                        check=true;
                    }
                    if (check){
                        ok=true;
                        break;
                    }
                }
                if (ok){
                    break;
                }
            }
            boolean associable=true;
            // When a linked pair was found, the user must confirm, and No leaves everything
            // unchanged. Without such a pair, createSetEntity runs with no question.
            if (ok){
                int decision=JOptionPane.showConfirmDialog(null, "Some link between these entities already exists. " +
                                "\nDo you want to remove all the links between them and create the "+op+"?",
                        "Confirm new " + op, JOptionPane.YES_NO_OPTION);
                if (decision!=JOptionPane.YES_OPTION) {associable=false;}
            }
            if (associable){
                createSetEntity(report, vector, entities, mode);
            }
        }
        else{
            JOptionPane.showMessageDialog(null, "Sorry, you cannot create a " + op + " between these entities because " +
                    "the " + op + " cannot be consistent", op + " denied", JOptionPane.ERROR_MESSAGE);
        }

    }

    /**
     * Builds a Union/Intersection entity of the given mode from entities and moves them under it.
     * It needs at least two entities. With fewer, nothing is built, but a ChildEdit with a null
     * result is still sent and the selection is cleared.
     */
    public final Entity createSetEntity(ReportHolder report, Composite vector, List entities, int mode) {
        Entity ret= null;
        if (entities.size()>=2){
            Entity joined=null;
            // Looks for an existing set entity of the same mode in the list. The first Entity
            // whose level equals mode becomes the result, and the others are folded into it
            // instead of a new Entity being built.
            for(Iterator iter=entities.listIterator(); iter.hasNext() && joined==null;){
                Entity2 e=(Entity2)iter.next();
                if (e instanceof  Entity){
                    if (((Entity)e).hasLevel()){
                        if (((Entity)e).getLevel()==mode){
                            joined=(Entity)e;
                        }
                    }
                }
            }
            String newName=null;
            if (joined!=null){
                ret=joined;
                String bracketName=joined.getName();
                // Names of set entities are stored wrapped in parentheses by the setName call at
                // the end, so the first and last characters are dropped: "(A op B)" becomes "A op
                // B". The name must be at least two characters long.
                newName= bracketName.substring(1, bracketName.length()-1);
            }
            else {
                ret=new Entity();
            }
            // A new result is added to vector and takes copies of the items of the first listed
            // entity, so its arity is that entity's. Equal arity is checked in setOperation, not
            // here.
            if (joined==null){
                vector.addChild(ret);

                Entity2 temp=(Entity2)entities.get(0);
                for (Item2 i : temp.getItems()){
                    ret.addItem(new Item2(ret, i));
                }
            }
            GroupRegistry gr=vector.getGraph();
            // Aligns each other entity's items with the result's items by position. For a given
            // index, a grouped item of e either pulls the result's item into its group, when that
            // item is ungrouped, or has its group merged with the result item's group. Ungrouped
            // items of e are skipped but still advance index.
            for (Object o : entities){
                Entity2 e=(Entity2)o;
                if (e!=ret){
                    int index=0;
                    for (Item2 i : e.getItems()){
                        if (gr.isGrouped(i)){
                            int group1= gr.groupOf(i);
                            Item2 target=ret.getItem(index);
                            if (gr.isGrouped(target)){
                                int group2= gr.groupOf(target);
                                int merge=group1;
                                // u is the first member of group1 other than target, and merging
                                // target with u joins the two groups. If group1 holds only target,
                                // no merge is made and fusion stays 0.
                                Iterator cursor=gr.elementsOf(merge).listIterator();
                                boolean sim=false;
                                Item2 u=null;
                                while (cursor.hasNext() && !sim){
                                    u=(Item2)cursor.next();
                                    if (u!=target){
                                        sim=true;
                                    }
                                }
                                int fusion=0;
                                if (sim){
                                    fusion=gr.mergeGroups(target, u);
                                }
                                // If the merged group kept group2's number, the source of the copy
                                // switches to group1. The value and named attributes copied onto
                                // fusion thus come from the group whose number was not kept.
                                if (fusion==group2){
                                    group2=group1;
                                }
                                if (gr.hasValue(group2)){
                                    gr.putAttribute(fusion, gr.getAttribute(group2));
                                }
                                if (gr.hasNamedAttribute(group2)){
                                    List<Attribute> list= gr.getNamedAttributes(group2);
                                    // Named attributes are moved by rewriting their group field
                                    // directly.
                                    for (Attribute a : list){
                                        a.group=fusion;
                                    }
                                }
                            }
                            else {
                                // An ungrouped result item simply joins e's group.
                                gr.setGroup(target, group1);
                            }
                        }
                        index++;
                    }
                    String name=e.getName();
                    // A same-mode set entity contributes its inner name without parentheses, so
                    // joining "(A op B)" with C gives "A op B op C" rather than a nested name. The
                    // cast requires that isQueryRule holds only for an Entity.
                    if (RuleUtils.isQueryRule(e)){
                        if (((Entity)e).getLevel()==mode){
                            name=e.getName().substring(1, e.getName().length()-1);
                        }
                    }
                    // The first name contributed starts newName, unless a reused result already
                    // supplied one. Every later name is added after the operator symbol for mode.
                    if (newName==null){
                        newName=name;
                    }
                    else {
                        newName+=(" "+RuleUtils.operatorSymbol(mode)+" "+name);
                    }


                }
            }
            // Moves the other entities under the result. A same-mode set entity is dissolved and
            // only its children move; any other entity becomes a child itself. Either way, each is
            // removed from vector.
            for(Object o:entities){
                Entity2 e=(Entity2)o;
                if (e!=ret){
                    boolean check=true;
                    if (RuleUtils.isQueryRule(e)){
                        if (((Entity)e).getLevel()==mode){
                            ret.addChildren(((Entity)e).getChildList());
                            check=false;
                        }
                    }
                    if (check){
                        ret.addChild(e);
                    }
                    vector.removeChild(e);
                }
            }
            // The level and the parenthesised name are set last, so a reused result is renamed to
            // the full joined name, e.g. "(A op B op C)".
            ret.setLevel(mode);
            ret.setName("("+newName+")");
        }

        notifyChanged(new ChildEdit(vector, entities, ret));
        setSelection((List)null, (List)null, (ViewComponent)null);
        return ret;

    }

    /**
     * The profile is registered once, and only if the dialog returns at least one entity.
     * EmptyEdit is sent in every case, including cancel or a missing backend.
     */
    public final void importProgram(ReportHolder rh, ConnectionProfile profile){
        DataBackend backend= Parsing.buildBackend(profile);
        if (backend!=null){
            if (profile!=null){
                EntityImportDialog dialog=new EntityImportDialog(null, rh, this, backend, profile);
                dialog.setVisible(true);
                if (dialog.getResult()!=null){
                    boolean ds=true;
                    for(Iterator iter=dialog.getResult().listIterator(); iter.hasNext();){
                        if (ds){
                            rh.getAuxiliary().addProfile(profile);
                            ds=false;
                        }
                        // Each result element must be a SimpleEntity; it is stored in the profile.
                        profile.addEntry((SimpleEntity)iter.next());
                    }
                }
            }
        }
        notifyChanged(new EmptyEdit());
    }

    /**
     * Returns the live selection list, not a copy. setSelection and the removal methods edit this
     * same object.
     */
    public final List getSelectedEntities (){
        return  selectedEntities;
    }

    /**
     * Sets the mutable flag, sends a NodesEdit with count 5 for the entity alone, then reports the
     * parent's children. The entity must have a parent, or the second event throws a
     * NullPointerException.
     */
    public final void setEntityFlag(Entity2 entity, boolean value){
        entity.setMutable(value);
        List list=new ArrayList();
        list.add(entity);
        NodesEdit edit=new NodesEdit(list);
        edit.setCount(5);
        notifyChanged(edit);
        notifyChanged(new ModelChangedEvent(entity.getParent(), entity.getParent().getChildList()));
    }

    /**
     * A null index clears the item's label; any other value becomes the parent's guard value for
     * the item. Either way, one NodesEdit for the parent follows.
     */
    public final void setAttributeIndex(Aggregate parent, Item2 item, Integer integer){
        if (integer==null){
            item.clearLabel();
        }
        else {
            parent.setGuardValue(item, integer.intValue());
        }
        List list=new ArrayList();
        list.add(parent);
        notifyChanged(new NodesEdit(list));
    }

    /**
     * Spreads a new attribute from entity to the other places that share its predicate, and
     * reports all of them, with their children, in one NodesEdit of count 7. entity itself is only
     * reported; item is not added to it here. For a sheet subgroup nothing else is touched.
     */
    public final void propagateAttribute(ReportHolder report, Entity2 entity, Item2 item){
        List<Entity2> list=new ArrayList<>();
        list.add(entity);
        if (entity.getChildren()!=null){
            list.addAll(entity.getChildren());
        }
        if (!report.getSheet().isSubgroup(entity)) {

            // For a rule head or a Grid, every other entry with the same name gets its own copy of
            // item, owned by that entry.
            if ((entity instanceof Entity) || (entity instanceof Grid)) {
                List<Entity> peer = report.getSheet().findFieldsByName(entity.getName(), false);
                if (peer != null) {
                    for (Entity e : peer) {
                        if (e != entity) {
                            e.addItem(new Item2(e, item));
                            list.add(e);
                            if (e.getChildren() != null) {
                                list.addAll(e.getChildren());
                            }
                        }
                    }
                }
            }

            // For a rule or a disjunction, the Grid named after each term, or after the rule
            // itself, also gets a copy. fill keeps a Grid from being extended twice: terms p, p
            // and q add one copy to p's Grid and one to q's.
            if ((entity instanceof Entity) || (entity instanceof Disjunction)) {
                List<Grid> fill = new LinkedList<>();
                List<Entity> one = new LinkedList<>();
                if (entity instanceof Disjunction) {
                    one.addAll(((Disjunction) entity).getTerms());

                } else {
                    one.add((Entity) entity);

                }
                for (Entity e : one) {
                    Grid g = report.getSheet().findGrid(e.getName());
                    if (g != null && !fill.contains(g)) {
                        fill.add(g);
                        g.addItem(new Item2(g, item));
                        list.add(g);
                        if (g.getChildren() != null) {
                            list.addAll(g.getChildren());
                        }
                    }

                }
            }

        }
        NodesEdit edit=new NodesEdit(list);
        edit.setCount(7);
        notifyChanged(edit);

    }

    /**
     * Swaps the two items inside entity and reports the entity and its children in a NodesEdit of
     * count 3.
     */
    public final void replaceAttribute(Entity2 entity, Item2 item1, Item2 item2){
        entity.swapItems(item1, item2);
        List<Entity2> list=new ArrayList<>();
        list.add(entity);
        if (entity.getChildren()!=null){
            list.addAll(entity.getChildren());
        }
        NodesEdit edit=new NodesEdit(list);
        edit.setCount(3);
        notifyChanged(edit);
    }

    /**
     * Runs the sheet as a program on the configured reasoner and shows the result. It runs only
     * when the sheet is not empty and countUnlinked returns an empty list. A list containing 1
     * gets an arity error, and any other non-empty list ends silently. A non-null question makes
     * it a query run. Only a DlvBackend connection gets as far as the results dialog.
     */
    public final void executeQuery(ReportHolder holder, String message, Entity question){
        if (!holder.getSheet().isEmpty2()){
            if (holder.getSheet().countUnlinked().isEmpty()){
                ConnectionPanel panel;
                DataBackend connection=null;
                // The connection settings come from a file panel opened on the resolved path.
                panel=new FileConnectionPanel(main.ProgramController.getInstance().getResolvedPath());
                try {
                    connection=panel.createSettings();
                } catch (Exception ex) {
                    if (ex instanceof SQLException)
                    {
                        JOptionPane.showMessageDialog(null, "Error while permorming connection to the Database", "SQL Exception", JOptionPane.ERROR_MESSAGE);
                    }
                    if(ex instanceof FileNotFoundException)
                    {
                        JOptionPane.showMessageDialog(null, "Reasoner not found", "File not found", JOptionPane.ERROR_MESSAGE);
                    }
                }

                if (connection!=null){
                    Engine engine=connection.createSession(holder);
                    RuleUtils applyEngine;
                    // A query run builds its rules around the question; a full run uses the
                    // constructor with false. applyRules fills the engine result that is written
                    // or executed below.
                    if (question!=null){
                        applyEngine=new RuleUtils(engine, holder.getSheet(), question);
                    }
                    else {
                        applyEngine=new RuleUtils(engine, holder.getSheet(), false);
                    }
                    applyEngine.applyRules();

                    Object response=null;
                    if (connection instanceof DlvBackend){
                        boolean query=false;
                        if (question!=null){
                            query=true;
                        }
                        // The DB variants run through files. The program and a type file are
                        // written to fixed paths under lib, relative to the working directory,
                        // then passed to runCqa. com is true only when
                        // the panel path is the cqa batch file.
                        if (main.ProgramController.getInstance().getDlvPath().equals("DLV^DB") || main.ProgramController.getInstance().getDlvPath().equals("DLV^DB with CQA")) {
                            boolean com=false;
                            if (((FileConnectionPanel)panel).getPath().equals("lib/cqa/cqa.bat")){
                                com=true;
                            }

                            String fileName = "lib/temp.dl";
                            String fileNameTyp = "lib/temp.typ";

                            List operations= new LinkedList();
                            operations.add(fileName);
                            operations.add(fileNameTyp);

                            // A failure writing the program shows an error and returns before the
                            // typ file, the run and the results dialog.
                            try (FileWriter writer = new FileWriter(fileName)) {
                                writer.write(applyEngine.getEngineResult().toString());
                            } catch (IOException e) {
                                e.printStackTrace();
                                JOptionPane.showMessageDialog(null, "Error while writing the program file", "Write Error", JOptionPane.ERROR_MESSAGE);
                                return;
                            }

                            // The typ text comes from exporting the whole holder with DlvExporter,
                            // separately from the engine result written above.
                            DlvExporter translator=new DlvExporter();
                            translator.export(holder);
                            String typString=translator.getValue().toString();

                            File file=new File(fileNameTyp);

                            if (typString!=null) {
                                try (FileWriter writer = new FileWriter(file)) {
                                    writer.write(typString);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    JOptionPane.showMessageDialog(null, "Error while writing the program file", "Write Error", JOptionPane.ERROR_MESSAGE);
                                    return;
                                }
                            }

                            else {

                                // The Build Error message does not stop the run; runCqa is still
                                // called with both paths.
                                JOptionPane.showMessageDialog(null, "Error in building typ",  "Build Error", JOptionPane.ERROR_MESSAGE);
                            }

                            // query is true exactly when a question was given.
                            response=((DlvBackend) connection).runCqa(fileName, fileNameTyp, query, com);

                        }
                        else if (main.ProgramController.getInstance().getDlvPath().equals("DLV")) {
                            // For a query the user picks brave (Yes) or cautious (No). Cancel or
                            // closing the box leaves exec false, so nothing runs and the results
                            // dialog opens with a null response. A full run asks nothing and runs
                            // with brave false.
                            boolean brave=false;
                            boolean exec=true;
                            if (query){
                                exec=false;
                                int choose=JOptionPane.showConfirmDialog(null, "Click Yes if you want a brave execution.\nClick No if you want a cautious execution", "Query Execution", JOptionPane.YES_NO_CANCEL_OPTION);
                                if (choose==JOptionPane.YES_OPTION){
                                    exec=true;
                                    brave=true;
                                }
                                else if (choose==JOptionPane.NO_OPTION){
                                    exec=true;
                                    brave=false;
                                }
                            }
                            if (exec){
                                response=connection.execute(applyEngine.getEngineResult().toString(), query, brave);
                            }

                        }
                        // The dialog is shown for any DlvBackend, even when no branch ran and
                        // response is still null, e.g. when the configured path is neither DLV nor
                        // a DB variant.
                        ResultsDialog dialog= new ResultsDialog(null,holder, null, response);
                        dialog.setVisible(true);
                    }


                }
            }
            else if (holder.getSheet().countUnlinked().contains(1)){
                JOptionPane.showMessageDialog(null, "There are one or more entities which have the same name but does not have the same numbers of Attributes.",  "Cannot execute", JOptionPane.ERROR_MESSAGE);
            }
        }
        else
        {
            JOptionPane.showMessageDialog(null, "Sorry, the " + message + " is Empty.", "Cannot execute", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Dissolves entity into vector: its children become direct children of vector and entity is
     * removed. Before that, group links held by entity's items are copied onto the matching
     * positions of its children. Returns the child list.
     */
    public final List flattenEntity(ReportHolder report, Composite vector, Entity entity){
        int span=entity.getItems().size();
        int rule=entity.getChildList().size();
        int k=0;
        // items holds one row per attribute position: column 0 is entity's own item, and column
        // k+1 is the item at the same position in child k. With 2 items and 3 children the table
        // is 2 by 4. Each child must have no more items than entity, or the row index runs past
        // the table.
        Item2[][] items=new Item2[span][rule+1];
        for (Item2 item : entity.getItems()){
            items[k][0]=item;
            k++;
        }
        k=0;
        for (Entity2 e : entity.getChildList()){
            int index=0;
            for (Item2 item: e.getItems()){
                items[index][k+1]=item;
                index++;
            }
            k++;
        }
        for (int i=0; i<span; i++){
            // When entity's item at position i is locked, every child's item at i is put into that
            // item's group.
            if (vector.getGraph().isLocked(items[i][0], true, true)){

                int group=vector.getGraph().groupOf(items[i][0]);
                for(int j=1; j<=rule; j++){
                    vector.getGraph().setGroup(items[i][j], group);
                }
            }
            // An item carrying a value or a named attribute passes its group to the first child's
            // item only. This needs at least one child, since column 1 exists only then.
            if (vector.getGraph().hasValue(items[i][0]) || vector.getGraph().hasNamedAttribute(items[i][0])){
                vector.getGraph().setGroup(items[i][1], vector.getGraph().groupOf(items[i][0]));
            }
        }
        List list=entity.getChildList();
        // The children are added to vector before entity is removed. The InsertEdit names entity
        // together with its child list.
        vector.addChildren(list);
        vector.removeChild(entity);
        notifyChanged(new InsertEdit(vector, entity, entity.getChildList()));
        return list;
    }

    /**
     * Clears the item's label and reports its owner's children. The owner must be a Composite for
     * the cast to work.
     */
    public final void dropAttribute(Item2 item2){
        item2.clearLabel();
        notifyChanged(new ModelChangedEvent((Composite)item2.getOwner(),
                ((Composite)item2.getOwner()).getChildList()));
    }

    /**
     * Sets the new label, then takes the attribute out of the link graph: the graph of the
     * entity's group when it has one, otherwise the entity's own. A rule that is not an Entity
     * only gets the label. The rule is cast to Composite for the event.
     */
    public final void renameAttributeOf(Entity2 rule, Item2 attribute, String value){
        attribute.setLabel(value);
        if (rule instanceof Entity){
            Entity e=(Entity)rule;
            if (e.getGroup()!=null){
                e.getGroup().getGraph().removeElement(attribute);
            }
            else {
                e.getGraph().removeElement(attribute);
            }
        }
        notifyChanged(new ModelChangedEvent((Composite)rule, ((Composite)rule).getChildList()));
    }

    /**
     * Fills menu for a right click. With a position, the menu gets only Insert Entity for that
     * spot, bound to the position and the main frame. Otherwise the entries depend on the
     * selection size, on whether selected entities have items, and on the collapsing and
     * aggregation flags, and Remove is always added last. Each entry gets a listener built with
     * this controller and the data it needs, and menu is returned.
     */
    public final JPopupMenu buildContextMenu(ReportHolder rh, JPopupMenu menu, Composite vector, List selection,
                                             List opening, List removal, Entity2 position, boolean collapsing, boolean aggregation, MainFrame pool){
        if (position==null){
            // choice1 ends true only when every selected entity has items; choice2 ends true when
            // at least one does. For a selection of A with items and B without, choice1 is false
            // and choice2 is true.
            boolean choice1=true;
            boolean choice2=false;
            for(Object o:selection){
                Entity2 e=(Entity2)o;
                if (e.getItems().isEmpty()){
                    choice1=false;
                }
                else {choice2=true;}
            }
            if (!collapsing){
                // The Aggregate submenu needs aggregation on, no constraint in the selection and
                // no selected entity whose parent is a constraint. It is added only when choice2
                // holds.
                if (aggregation && !RuleUtils.hasConstraint(selection)){
                    boolean isAggregable=false;
                    if (selection!=null){
                        for (Iterator iter=selection.listIterator(); iter.hasNext();){
                            Entity2 e=(Entity2) iter.next();
                            if (RuleUtils.isConstraint(e.getParent())){
                                isAggregable=true;
                                break;
                            }
                        }
                    }
                    if (!isAggregable){
                        JMenu menuAggregation= new JMenu("Aggregate");
                        // Each menu item is labelled with Aggregate.functionName of a code and
                        // paired with the listener for the same code, e.g. functionName(3) with
                        // SetModeThreeListener. The menu order is 1, 3, 2, 4, 5.
                        JMenuItem aggrSum= new JMenuItem(Aggregate.functionName(1));
                        JMenuItem aggrMin= new JMenuItem(Aggregate.functionName(3));
                        JMenuItem aggrMax= new JMenuItem(Aggregate.functionName(2));
                        JMenuItem aggrCount= new JMenuItem(Aggregate.functionName(4));
                        JMenuItem aggrAvg= new JMenuItem(Aggregate.functionName(5));
                        menuAggregation.add(aggrSum);
                        menuAggregation.add(aggrMin);
                        menuAggregation.add(aggrMax);
                        menuAggregation.add(aggrCount);
                        menuAggregation.add(aggrAvg);

                        aggrSum.addActionListener(new SetModeOneListener(this, rh, vector, selection, pool));
                        aggrMin.addActionListener(new SetModeThreeListener(this, rh, vector, selection, pool));
                        aggrMax.addActionListener(new SetModeTwoListener(this, rh, vector, selection, pool));
                        aggrCount.addActionListener(new SetModeFourListener(this, rh, vector, selection, pool));
                        aggrAvg.addActionListener(new SetModeFiveListener(this, rh, vector, selection, pool));

                        if (choice2){
                            menu.add(menuAggregation);
                            menu.addSeparator();
                        }
                    }
                }
                // A single selection without an alias that is a sheet entry gets Head Properties,
                // unless it is an aggregate rule or a Grid, and Insert Entity, unless it is a
                // Grid.
                if (selection.size()==1){
                    Entity2 e=(Entity2)selection.get(0);
                    if (e.getAlias()==null){
                        if (rh.getSheet().containsEntry(e)){
                            if (!RuleUtils.isAggregateRule(e)){
                                if (!(e instanceof  Grid)){
                                    JMenuItem versus=new JMenuItem("Head Properties");
                                    versus.addActionListener(new ShowDialogListener(this, rh, e));
                                    menu.add(versus);
                                }
                            }

                            if (!(e instanceof Grid)){

                                JMenuItem insert= new JMenuItem("Insert Entity");
                                insert.addActionListener(new RunRuleSafeListener(this, rh, e, pool));
                                menu.add(insert);
                                menu.addSeparator();
                            }
                        }


                    }
                    // Composite entries then get one group of actions: Go inside for a weak
                    // constraint rule, Edit and Split for a query rule, and Execute Query for any
                    // other composite that is a sheet subgroup.
                    if (e instanceof Composite){
                        if (RuleUtils.isWeakConstraintRule(e)){
                            JMenuItem disaggregation=new JMenuItem("Go inside");
                            disaggregation.addActionListener(new ResolveListener(this, e, pool));
                            menu.add(disaggregation);
                        }
                        else if (RuleUtils.isQueryRule(e)){
                            JMenuItem item2=new JMenuItem("Edit");
                            menu.add(item2);
                            item2.addActionListener(new EntityEditListener(this, rh, vector, e));
                            String name="";
                            // The Split label names the level: Union for KIND_PLAIN, Intersection
                            // for KIND_LINKED, and no name for any other level.
                            if (((Entity)e).getLevel()==Entity.KIND_PLAIN){
                                name="Union";
                            }
                            if (((Entity)e).getLevel()==Entity.KIND_LINKED){
                                name="Intersection";
                            }
                            JMenuItem item=new JMenuItem("Split "+name);
                            menu.add(item);
                            item.addActionListener(new RunRuleListener(this, rh, vector, e));
                            menu.addSeparator();
                        }
                        else {
                            if (rh.getSheet().isSubgroup((Composite)e)){
                                JMenuItem item2=new JMenuItem("Execute Query");
                                menu.add(item2);
                                menu.addSeparator();
                                item2.addActionListener(new RunQueryListener(this, rh, e));
                            }
                        }
                    }

                }
                else if (selection.size()>1){

                    // Several selected entities can always be collapsed. Join, Union, Intersection
                    // and Not in are added only when every selected entity has items, and the last
                    // three also need a selection without constraints. Listeners are attached even
                    // to items that are not added.
                    final JMenuItem collapse= new JMenuItem("Collapse");
                    collapse.addActionListener(new RunAllListener(this, selection, rh, vector, pool));
                    menu.add(collapse);
                    if (selection.size()>1){
                        if (choice1){
                            menu.addSeparator();
                        }

                        JMenuItem join=new JMenuItem("Join");
                        join.addActionListener(new RemoveRuleListener(this, vector, selection));
                        if (choice1){
                            menu.add(join);
                        }


                        if (!RuleUtils.hasConstraint(selection)){
                            JMenuItem union=new JMenuItem("Union");
                            union.addActionListener(new RunDefaultListener(this, rh, vector, selection));
                            if (choice1){
                                menu.add(union);
                            }

                            JMenuItem intersection=new JMenuItem("Intersection");
                            intersection.addActionListener(new RunSelectedListener(this, rh, vector, selection));
                            if (choice1){
                                menu.add(intersection);
                            }

                            JMenuItem pairs= new JMenuItem("Not in");
                            pairs.addActionListener(new ListPairListener(this, selection));
                            if (choice1){
                                menu.add(pairs);
                            }


                        }
                    }
                }
                if (selection.size()>1 && choice2){
                    menu.addSeparator();
                }
            }
            // Enable/Disable appears only when every selected entity is among the sheet's entries.
            if (rh.getSheet().getAllEntries().containsAll(selection)){
                final JMenuItem dropComplement=new JMenuItem("Enable/Disable");
                dropComplement.addActionListener(new ListActionListener(this, selection));
                menu.add(dropComplement);
            }

            // Remove gets the selection, the holder, the opening and removal lists and vector.
            final JMenuItem dropItem=new JMenuItem("Remove");
            dropItem.addActionListener(new ApplyChangesListener(this, selection, rh, opening, removal, vector));
            menu.add(dropItem);
            return  menu;
        }
        else {

            final JMenuItem item2=new JMenuItem("Insert Entity");
            item2.addActionListener(new RuleActionListener(this, rh, position, pool));
            menu.add(item2);

            return menu;
        }


    }



}
