/*
 * Turns parsed logic-program statements (rules, weak constraints, queries and comments) into a
 * graph of grids, entities, aggregates and linked term nodes on the sheet this class extends. add
 * dispatches each statement. Rules go through removeEntry, which builds head nodes and then calls
 * linkRuleBody, while weak constraints and queries build their own root node and call linkRuleBody
 * directly. linkRuleBody runs linkLiterals, then linkPairs, which ends by calling linkConstraints,
 * so body terms get nodes in termNodes before any groups are merged. The maps literalNodes,
 * literalOf, ruleNodes, termNodes and ruleTerms are shared by all statements and never cleared, so
 * a later put with an equal key replaces an earlier statement's entry.
 */
package external.parsing.adapter;

import app.model.Aggregate;
import app.model.Composite;
import app.model.Condition;
import app.model.Disjunction;
import app.model.Entity;
import app.model.Entity2;
import app.model.Grid;
import app.model.Item;
import app.model.Item2;
import app.model.Link;
import app.model.Row;
import app.model.SimpleEntity;
import app.model.Sheet;
import app.model.Spacer;
import app.groups.GroupRegistry;

import it.cynotro.mat.dlv.model.Term;
import it.cynotro.mat.dlv.model.Statement;
import it.cynotro.mat.dlv.model.Comment;
import it.cynotro.mat.dlv.model.Constant;
import it.cynotro.mat.dlv.model.Atom;
import it.cynotro.mat.dlv.model.Rule;
import it.cynotro.mat.dlv.model.Conjunction;
import it.cynotro.mat.dlv.model.Head;
import it.cynotro.mat.dlv.model.Program;
import it.cynotro.mat.dlv.model.Query;
import it.cynotro.mat.dlv.model.WeakConstraint;
import it.cynotro.mat.dlv.model.Literal;
import it.cynotro.mat.dlv.model.AggregateAtom;
import it.cynotro.mat.dlv.parser.Director;
import it.cynotro.mat.dlv.parser.ParserBuilder;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

import javax.swing.JOptionPane;

/**
 * Serves both as the visual sheet and as the Program target. findCompoundOf casts ParserAdapter's
 * getProgram result to this class, so a nested parse yields another ProgramBuilder with its own
 * maps.
 */
public class ProgramBuilder extends Sheet implements Program {

    /**
     * Receives every element node that createAggregateSymbol folds into a synthetic aggregate
     * atom, and keeps growing across aggregates and statements.
     */
    private List collectedNodes = new LinkedList();

    /**
     * Body Literal to the node built for it in linkLiterals: a grid copy for an ordinary atom, or
     * the Aggregate node for an aggregate. linkPairs reads it to decide which literals take part
     * in pairing.
     */
    private HashMap literalNodes = new HashMap();

    /**
     * Inverse of literalNodes, from node to Literal. createAggregateSymbol reads it to get each
     * element's terms, and the aggregate code reads back the synthetic atom through it.
     */
    private HashMap literalOf = new HashMap();

    /**
     * Head literal to the Entity created for it in removeEntry. linkRuleBody and hasDuplicate use
     * it to find the head node again.
     */
    private HashMap ruleNodes = new HashMap();

    /**
     * Term to the Item2 node that stands for it in the graph. Head terms, body terms, aggregate
     * guards and weight or level variables all register here, and every linking step resolves
     * terms through this map.
     */
    private HashMap termNodes = new HashMap();

    /**
     * Head Entity to the list of its term nodes in head-term order. linkRuleBody walks this list
     * in step with the head literal's terms, so both orders must match.
     */
    private HashMap ruleTerms = new HashMap();

    /**
     * Per-instance counter used to name query entities; add raises it once per Query statement.
     */
    private int queryCount = 1;

    /**
     * A fact (isFact()) with exactly one head literal becomes a grid through addEntry. Otherwise each
     * head literal gets an Entity over its grid, and the entities are grouped in a disjunction
     * when there are several.
     */
    protected Entity2 removeEntry(Rule rule) {
        // entireFirst is reassigned for each head literal, so after the loop it holds the node for
        // the last one, unless the constraint branch replaces it with a Spacer.
        Entity2 entireFirst = null;

        Disjunction disjunction = null;
        it.cynotro.mat.dlv.model.Disjunction headLiterals = rule.getHead();
        // A head with several literals gets one Disjunction that collects the per-literal
        // entities; a single-literal head's entity is added on its own further down.
        if (headLiterals.size() > 1) {
            disjunction = new Disjunction();
            addEntry(disjunction);
        }

        Iterator literalIterator = headLiterals.iterator();
        while (literalIterator.hasNext()) {
            Head literal = (Head) literalIterator.next();

            // Both conditions are needed for the grid-row shortcut. A fact with more than one head
            // literal takes the else branch, so its literals become entities inside the
            // disjunction rather than rows.
            if (rule.isFact() && headLiterals.size() == 1) {
                entireFirst = addEntry(literal);
            } else {
                boolean entryAdded = false;
                // A head predicate already known by name reuses its grid, so all occurrences of
                // that predicate share one grid.
                Grid entry = findGrid(literal.getName());
                if (entry == null) {
                    entry = addEntry(literal);
                    entryAdded = true;
                }

                // Only a grid created here is marked non-fact, which overrides the true set inside
                // addEntry, and loses the row addEntry made of a ground head literal. A grid that
                // already exists keeps its flag.
                if (entryAdded) {
                    entry.setEnabled(false);
                    entry.clearRows();
                }

                // Each head occurrence gets its own Entity over the shared grid. ruleNodes keys it
                // by the head literal so the term-mapping step below and linkRuleBody can find it
                // again.
                entireFirst = new Entity(entry);
                ruleNodes.put(literal, entireFirst);

                if (disjunction != null)
                    disjunction.addTerm((Entity) entireFirst);
                else
                    addEntry((Entity) entireFirst);
            }
        }

        // For a constraint (isConstraint()), the body is attached to a new Spacer, and the head
        // nodes get no term mapping.
        if (rule.isConstraint()) {
            entireFirst = new Spacer();
            addSpacer((Spacer) entireFirst);

            linkRuleBody((Spacer) entireFirst, rule, null);
        } else {
            // Head terms are mapped to nodes only when a body will be linked or the head has
            // several literals; a single-literal fact keeps its values in its grid row instead.
            if (!rule.isFact() || headLiterals.size() > 1) {
                Iterator headList = rule.getHead().iterator();
                while (headList.hasNext()) {
                    Head headLiteral = (Head) headList.next();
                    Entity headEntry = (Entity) ruleNodes.get(headLiteral);
                    // The list is fresh for each head entity and filled in head-term order, which
                    // linkRuleBody relies on when it pairs head terms with these nodes.
                    ruleTerms.put(headEntry, new ArrayList());
                    // Makes sure a grid named after the head predicate exists, creating it when
                    // the lookup fails.
                    Grid bodyEntry = findGrid(headLiteral.getName());

                    if (bodyEntry == null) {
                        bodyEntry = createGrid(headLiteral.getName());
                    }

                    int headTermCounter = 0;

                    Atom headAtom = (Atom) headLiteral;
                    Iterator headTermList = headAtom.getTerms().iterator();
                    while (headTermList.hasNext()) {
                        Term headTerm = (Term) headTermList.next();
                        Item2 headNode = null;

                        // Items are taken by position, so for p(X,Y) term X maps to item 0 of the
                        // entity and Y to item 1.
                        headNode = headEntry.getItem(headTermCounter);
                        // Later body-linking code finds this node through the head term. A later
                        // put with an equal term key replaces this mapping.
                        termNodes.put(headTerm, headNode);

                        ((List) ruleTerms.get(headEntry)).add(headNode);

                        // Constant terms (isConstant()) label their node, except the "_" placeholder.
                        if (headTerm.isConstant() && !headTerm.toString().equals("_"))
                            headNode.setLabel(headTerm.toString());

                        headTermCounter++;
                    }
                }
            }

            // Facts stop here, having no body; a disjunctive fact keeps its entities and term
            // nodes, but nothing is linked to them.
            if (!rule.isFact()) {
                Composite headClause;

                // When the head has several literals, the body is attached to the disjunction, so
                // all head alternatives share the same body links.
                if (disjunction != null)
                    headClause = disjunction;
                else
                    headClause = (Entity) entireFirst;

                linkRuleBody(headClause, rule, null);
                // After the body is linked, hasDuplicate merges nodes of head terms that unify,
                // using the ruleNodes and termNodes entries made above.
                hasDuplicate(rule);
            }
        }

        // Returns the Spacer for constraints, or else the node built for the last head literal.
        return entireFirst;
    }

    /**
     * Returns null unless the literal is an Atom. A new grid gets one node per term. The grid is
     * always marked as fact.
     */
    private Grid addEntry(Head parentLiteral) {

        Atom parentCompound = null;
        Grid entry = null;

        if (parentLiteral instanceof Atom)
            parentCompound = (Atom) parentLiteral;

        if (parentCompound != null) {

            // An existing grid is reused as it is; its item count is not compared with this
            // literal's term count.
            entry = findGrid(parentLiteral.getName());
            if (entry == null) {
                entry = createGrid(parentLiteral.getName());

                // A new grid gets one Item2 per term, so p(a,b,c) yields three items, whatever the
                // terms are.
                Iterator termIterator = parentCompound.getTerms().iterator();
                while (termIterator.hasNext()) {
                    termIterator.next();
                    entry.addItem(new Item2(entry));
                }
            }

            entry.setEnabled(true);

            // For example, p(1,2) adds the row ["1","2"]. Terms that are not Constants are ignored, and no
            // row is added when there are no terms.
            if (parentCompound.getTerms().size() > 0) {
                Iterator ruleTermList = parentCompound.getTerms().iterator();
                Term ruleTerm = null;

                Row row = new Row();

                boolean orderedRow = true;

                while (ruleTermList.hasNext()) {
                    ruleTerm = (Term) ruleTermList.next();
                    // A Constant whose isConstant() is false blocks the row. Terms of other
                    // classes are skipped without blocking it, so the row can hold fewer values
                    // than the literal has terms.
                    if (ruleTerm instanceof Constant) {
                        if (ruleTerm.isConstant()) {
                            Constant constantTerm = (Constant) ruleTerm;
                            row.add(constantTerm.toString());
                        } else
                            orderedRow = false;
                    }
                }

                // The row is added only when every g term is a constant.
                if (orderedRow)
                    entry.addRow(row);
            }

        }
        return entry;

    }

    /**
     * Gives every body literal a node in the rule's composite and records term-to-node mappings in
     * two passes. The first pass makes sure a grid exists for every predicate the body names. The
     * second copies those grids into currentEntry, builds aggregate nodes, and fills literalNodes,
     * literalOf and termNodes. headTerms is only passed on to the nested calls for aggregate
     * elements.
     */
    private void linkLiterals(Composite currentEntry, Conjunction literalList, List headTerms) {
        Iterator i = literalList.iterator();
        while (i.hasNext()) {
            Literal bodyLiteral = (Literal) i.next();

            // Aggregate elements need grids as well, because the recursive call in the second pass
            // looks each element up by name.
            if (bodyLiteral.isAggregate()) {
                AggregateAtom aggregateLiteral = (AggregateAtom) bodyLiteral.getAtom();

                for (Iterator containerAtoms = aggregateLiteral.getElements().iterator(); containerAtoms
                        .hasNext();) {
                    Literal containerAtom = (Literal) containerAtoms.next();
                    if (!isComparison(containerAtom)) {
                        Entity2 entry = buildFromString(containerAtom.getName());
                        if (entry == null) {
                            // An unknown predicate gets a grid with one item per term, disabled
                            // because nothing marks it as a fact. A later fact for the same name
                            // finds this grid, and addEntry then enables it.
                            Entity2 predicate = createGrid(containerAtom.getName());

                            Iterator r = containerAtom.getTerms().iterator();
                            while (r.hasNext()) {
                                r.next();
                                predicate.addItem(new Item2(predicate));
                            }
                            if (predicate instanceof Grid) {
                                ((Grid) predicate).setEnabled(false);
                            }
                        }
                    }
                }
            } else {
                if (!isComparison(bodyLiteral)) {
                    Entity2 p = buildFromString(bodyLiteral.getName());

                    if (p == null) {
                        Entity2 atom = createGrid(bodyLiteral.getName());

                        Iterator r = bodyLiteral.getTerms().iterator();
                        while (r.hasNext()) {
                            r.next();
                            atom.addItem(new Item2(atom));
                        }

                        if (atom instanceof Grid) {
                            ((Grid) atom).setEnabled(false);
                        }
                    }
                }
            }
        }

        // Second pass: by now every predicate named in the body has a grid, so buildFromString
        // below finds one for each non-comparison literal.
        i = literalList.iterator();
        while (i.hasNext()) {
            Literal bodyLiteral = (Literal) i.next();

            if (bodyLiteral.isAggregate()) { // agg literal
                AggregateAtom aggregateLiteral = (AggregateAtom) bodyLiteral.getAtom();

                // The elements are linked as a nested body first, so their term nodes and
                // literalNodes entries exist before they are gathered below. linkPairs then merges
                // shared variables among them and runs linkConstraints on their comparisons.
                linkLiterals(currentEntry, aggregateLiteral.getElements(), headTerms);
                linkPairs(currentEntry, aggregateLiteral.getElements(), headTerms);

                // Get the container atoms for the aggregate
                List containerAtoms = new LinkedList();
                Iterator containerAtomsIter = aggregateLiteral.getElements().iterator();

                while (containerAtomsIter.hasNext()) {
                    Literal containerAtom = (Literal) containerAtomsIter.next();
                    if (!isComparison(containerAtom)) {
                        containerAtoms.add(literalNodes.get(containerAtom));
                    }
                }

                // Aggregate function codes: #count gives 1, #times 2, #sum 3, #max 4 and #min 5,
                // and any other name leaves 0.
                int function = 0;

                AggregateAtom containerAgg = aggregateLiteral;

                if (containerAgg.getName().equals("#count")) {
                    function = 1;
                } else if (containerAgg.getName().equals("#times")) {
                    function = 2;
                } else if (containerAgg.getName().equals("#sum")) {
                    function = 3;
                } else if (containerAgg.getName().equals("#max")) {
                    function = 4;
                } else if (containerAgg.getName().equals("#min")) {
                    function = 5;
                }

                // combine is given the container of the first element node, so the aggregate needs
                // at least one non-comparison element; with none, get(0) throws
                // IndexOutOfBoundsException. The result is later cast to Aggregate.
                Composite agg = combine(((Entity2) containerAtoms.get(0)).getContainer(),
                        containerAtoms, null, function, false);

                Literal newAtom = createAggregateSymbol(containerAtoms);
                // The combined node and the synthetic atom are mapped to each other. The aggAtom
                // lookup just below reads this entry before it is overwritten at the end of this
                // branch.
                literalOf.put(agg, newAtom);
                literalNodes.put(newAtom, agg);

                Aggregate aggregate = null;
                aggregate = (Aggregate) agg;

                // now that you created the new atom, place it into the
                // aggregate literal.
                Literal aggAtom = (Literal) literalOf.get(aggregate);
                // This changes the parsed AggregateAtom itself: from here on, getElements() holds
                // only the synthetic atom, so anything that needs the original elements must read
                // them before this point.
                aggregateLiteral.getElements().clear();
                aggregateLiteral.getElements().add(aggAtom);

                // must link sorts...
                for (int i_sort = 0; i_sort < aggregateLiteral.getTerms().size(); i_sort++) {

                    // find the term of the new atom matching this sort
                    Term current_sort = null;
                    // When several variables of the new atom unify with the aggregate term, the
                    // last match wins. When none does, current_sort stays null and the node lookup
                    // below uses a null key.
                    Iterator sorts = ((Literal) aggregateLiteral.getElements().get(0)).getVariables().iterator();
                    while (sorts.hasNext()) {
                        Term new_sort = (Term) sorts.next();
                        if (new_sort.unifies((Term) aggregateLiteral.getTerms().get(i_sort))) {
                            current_sort = new_sort;
                        }
                    }

                    // now get the right node that correspond.
                    Item2 sort_node = (Item2) termNodes.get(current_sort);
                    // For aggregate terms [X, Y], X's node goes to setExcluded and Y's node to
                    // addItem2.
                    if (i_sort == 0) {
                        aggregate.setExcluded(sort_node);
                    } else {
                        aggregate.addItem2(sort_node);
                    }

                }

                String bounds_1_operator = aggregateLiteral.getLowerOperator();
                String bounds_2_operator = aggregateLiteral.getUpperOperator();
                Term whichBound1 = aggregateLiteral.getLowerBound();
                Term whichBound2 = aggregateLiteral.getUpperBound();

                // Because && binds tighter than ||, this reads as (op1 is "=", op2 empty and
                // bound1 a variable) or (op2 is "=", op1 empty and bound2 a variable). A single "="
                // bound that is a variable becomes an extra term of the aggregate atom, mapped to the
                // aggregate's value node.
                if ((bounds_1_operator.equals("=") && bounds_2_operator.equals(""))
                        && whichBound1.isVariable()
                        || (bounds_2_operator.equals("=") && bounds_1_operator
                        .equals("")) && whichBound2.isVariable()) {

                    Term whichNotNull = null;

                    // The bound with the "=" operator is the one the enclosing condition tested;
                    // the other one is unset and must not be asked.
                    if (bounds_1_operator.equals("="))
                        whichNotNull = whichBound1;
                    else
                        whichNotNull = whichBound2;

                    aggAtom.getTerms().add(whichNotNull);
                    termNodes.put(whichNotNull, aggregate.getResult());

                } else if ((bounds_1_operator.equals("=") && bounds_2_operator.equals(""))
                        && !whichBound1.isVariable()
                        || (bounds_2_operator.equals("=") && bounds_1_operator
                        .equals("")) && !whichBound2.isVariable()) {

                    // A single "=" bound that is not a variable pins both ends to one number. For example,
                    // "#count{...} = 3" sets the lower and upper bounds to 3.
                    if (bounds_1_operator.equals("=")) {
                        // Integer.parseInt throws NumberFormatException if the bound's text is not
                        // a decimal integer, and nothing here catches it.
                        int integer_port = Integer.parseInt(whichBound1.toString());
                        aggregate.setGuardValue(aggregate.getLowerGuard(), integer_port);
                        aggregate.setGuardValue(aggregate.getUpperGuard(), integer_port);
                    } else {

                        int integer_port = Integer.parseInt(whichBound2.toString());
                        aggregate.setGuardValue(aggregate.getLowerGuard(), integer_port);
                        aggregate.setGuardValue(aggregate.getUpperGuard(), integer_port);
                    }

                } else {
                    // Guards that are not a single "=" are handled one side at a time: pass 1 uses
                    // the lower bound, operator and guard node, and pass 2 the upper ones.
                    for (int i_bound = 1; i_bound <= 2; i_bound++) {
                        Term currentBound = null;
                        String currentOp = null;
                        Item2 currentAggBound = null;

                        if (i_bound == 1) {
                            currentBound = whichBound1;
                            currentOp = bounds_1_operator;
                            currentAggBound = aggregate.getLowerGuard();
                        } else {
                            currentBound = whichBound2;
                            currentOp = bounds_2_operator;
                            currentAggBound = aggregate.getUpperGuard();
                        }

                        // A bound whose text is empty is skipped, and that guard is left
                        // untouched.
                        if (!currentBound.toString().equals("")) {
                            if (currentBound.isConstant()) {
                                int integerBoundValue = Integer.parseInt(currentBound.toString());

                                // Strict bounds become inclusive integer guards. For 1 <
                                // #count{...} < 4 the lower guard gets 2 and the upper guard gets
                                // 3. No shift is made when both bounds print the same text, and
                                // "<=" is stored as it stands.
                                if (currentOp.equals("<")
                                        && !whichBound1.toString().equals(
                                        whichBound2.toString())) {
                                    if (i_bound == 1)
                                        integerBoundValue++;
                                    else
                                        integerBoundValue--;
                                }

                                aggregate.setGuardValue(currentAggBound, integerBoundValue);
                            } else if (currentBound.isVariable()) {

                                // A variable bound becomes an extra argument of the synthetic atom
                                // and is mapped to the guard node. Later pairing or comparisons
                                // that mention that variable therefore reach this guard.
                                aggAtom.getTerms().add(currentBound);
                                termNodes.put(currentBound, currentAggBound);
                            }
                        }

                    }
                }
                // The original aggregate literal now maps to the same node as the synthetic atom.
                // literalOf for this node is overwritten to point back at the original literal,
                // which is why aggAtom had to be read earlier.
                literalNodes.put(bodyLiteral, aggregate);
                literalOf.put(aggregate, bodyLiteral);
            } else { // atomo normale ma non di comparison
                if (!isComparison(bodyLiteral)) {
                    // The grid found by name is handed to copyElement together with the rule's
                    // composite. The node it returns is the one whose items receive this literal's
                    // terms.
                    Entity2 atom = buildFromString(bodyLiteral.getName());
                    atom = copyElement(currentEntry, atom);
                    Iterator termListIterator;

                    if (!atom.getItems().isEmpty()) {
                        try {
                            // Terms and items are paired by position. A literal with more terms
                            // than the node has items throws NoSuchElementException, which shows
                            // the dialog after the earlier terms were already mapped. A literal
                            // with fewer terms leaves the trailing items unmapped, with no
                            // message.
                            termListIterator = atom.getItems().listIterator();
                            Iterator literalTerm = bodyLiteral.getTerms().iterator();
                            Term term = null;

                            while (literalTerm.hasNext()) {
                                term = (Term) literalTerm.next();

                                Item2 gItem = (Item2) termListIterator.next();
                                termNodes.put(term, gItem);
                            }

                        } catch (NoSuchElementException e) {
                            JOptionPane
                                    .showMessageDialog(
                                            null,
                                            "Maybe it is been defined the same predicate with different arity in the DLP program. Please check.",
                                            "Parse error",
                                            JOptionPane.ERROR_MESSAGE);
                        }
                    }

                    // A literal that is not positive is shown as negated.
                    if (!bodyLiteral.isPositive()) {
                        atom.setMutable(true);
                    }

                    // Recorded in both directions: linkPairs looks up nodes by literal, and
                    // createAggregateSymbol looks up literals by node.
                    literalNodes.put(bodyLiteral, atom);
                    literalOf.put(atom, bodyLiteral);
                }
            }
        }

    }

    /**
     * Collects candidate term pairs, merges the groups of the nodes behind each pair whose terms
     * unify, and then hands the body to linkConstraints. When headTerms is given, each variable of
     * a mapped body literal is paired with every head term. Each variable of an earlier body
     * literal is also paired with each variable of every later one.
     */
    private void linkPairs(Composite currentEntry, Conjunction bodyLiteralList, List headTerms) {
        Composite bodyContainer_LP = currentEntry;

        ProgramBuilder rootNode = this;

        // The Literal[0] template makes toArray require every body element to be a Literal, or an
        // ArrayStoreException is thrown.
        Literal bodyLiterals[] = (Literal[]) bodyLiteralList
                .toArray(new Literal[0]);

        List listener;
        List pairList;

        pairList = new LinkedList();
        listener = pairList;

        // In the calls made from this class, headTerms is non-null only for weak constraints whose
        // weight or level is a variable; rules and queries pass null, so this block adds nothing
        // for them.
        if (headTerms != null) {
            Literal bodyLiteral;
            Term headTerm;
            Literal[] ls = bodyLiterals;
            int i = bodyLiterals.length;
            for (int j = 0; j < i; j++) {
                bodyLiteral = ls[j];

                // Only literals that received a node in linkLiterals take part; comparisons never
                // get a literalNodes entry, so they are skipped here.
                if (rootNode.literalNodes.get(bodyLiteral) != null) {
                    Iterator terms = bodyLiteral.getVariables().iterator();

                    while (terms.hasNext()) {
                        headTerm = (Term) terms.next();

                        Iterator q = headTerms.iterator();
                        while (q.hasNext()) {
                            Term which_headTerm = (Term) q.next();
                            listener.add(new ParseResult(rootNode, which_headTerm,
                                    headTerm));
                        }
                    }
                }
            }

        }

        Literal bodyLiteralI;
        Literal bodyLiteralJ;
        Term termI;
        Term termJ;
        Entity2 nodeI = null;
        Entity2 nodeJ = null;
        // Each unordered pair of body literals is visited once with i < j, and literals without
        // variables are skipped on either side.
        for (int i = 0; i < bodyLiterals.length - 1; i++) {
            bodyLiteralI = bodyLiterals[i];

            if (bodyLiteralI != null) {
                if (bodyLiteralI.getVariables().size() <= 0)
                    continue;
                nodeI = (Entity2) rootNode.literalNodes.get(bodyLiteralI);
                if (nodeI != null) {
                    for (int j = i + 1; j < bodyLiterals.length; j++) {
                        bodyLiteralJ = bodyLiterals[j];

                        if (bodyLiteralJ != null) {
                            if (bodyLiteralJ.getVariables().size() <= 0)
                                continue;
                            nodeJ = (Entity2) rootNode.literalNodes.get(bodyLiteralJ);

                            // Every path through the loop body sets paired to true before the test
                            // is reached again, so it runs exactly once per literal pair.
                            for (boolean paired = false; !paired;) {

                                if (nodeI != null && nodeJ != null) {
                                    Iterator termsI = bodyLiteralI.getVariables().iterator();
                                    while (termsI.hasNext()) {
                                        termI = (Term) termsI.next();
                                        boolean passedI = true;

                                        AggregateAtom aggTerm1 = null;
                                        // Terms listed in an aggregate's getTerms() are left out of
                                        // pairing.
                                        if (bodyLiteralI.isAggregate()
                                                && (aggTerm1 = (AggregateAtom) bodyLiteralI
                                                .getAtom()).getTerms().contains(termI)) {
                                            passedI = false;
                                        }

                                        if (passedI) {

                                            Iterator termsJ = bodyLiteralJ.getVariables().iterator();
                                            while (termsJ.hasNext()) {
                                                termJ = (Term) termsJ.next();

                                                boolean passedJ = true;

                                                AggregateAtom aggTerm2 = null;
                                                if (bodyLiteralJ.isAggregate()
                                                        && (aggTerm2 = (AggregateAtom) bodyLiteralJ
                                                        .getAtom()).getTerms()
                                                        .contains(termJ)) {
                                                    passedJ = false;
                                                }

                                                if (passedJ) {
                                                    listener.add(new ParseResult(rootNode,
                                                            termI, termJ));
                                                }

                                                if (bodyLiteralI.getVariables().toArray()[bodyLiteralI
                                                        .getVariables().toArray().length - 1] == termI) {
                                                    paired = true;
                                                }
                                            }

                                        }
                                    }
                                    paired = true;

                                } else
                                    paired = true;
                            }
                        }
                    }

                }
            }
        }

        ParseResult pair;
        // Links are made only after all pairs are collected, so merges cannot change which pairs
        // are formed.
        for (Iterator ps = listener.iterator(); ps.hasNext();)
        {
            pair = (ParseResult) ps.next();

            // Only pairs whose terms unify produce a link.
            if (!pair.first.unifies(pair.second))
                continue;
            // Precondition: both terms have nodes in termNodes from linkLiterals or from the head
            // step, since their owners are read next.
            Item2 nodeQ = (Item2) rootNode.termNodes.get(pair.first);

            Item2 nodeM = (Item2) rootNode.termNodes.get(pair.second);
            // Nodes whose owners are already joined by a Link are not merged. Nodes with unlinked
            // owners are merged into one group in the rule composite's graph.
            if (Link.areLinked(nodeQ.getOwner(), nodeM.getOwner())) {
                Link.findLink(nodeQ.getOwner(), nodeM.getOwner());
            } else {
                bodyContainer_LP.getGraph().mergeGroups(nodeQ, nodeM);
            }
        }

        // Comparisons are handled last, once the shared-variable groups above are in place.
        linkConstraints(bodyLiteralList, headTerms);
    }

    /**
     * Turns comparison literals into attributes, conditions or merges. For ordinary body literals
     * it labels constant term nodes and merges repeated variables. For each comparison it searches
     * the other body literals, and for "=" also the head terms, for nodes that carry the
     * comparison's variables. It retries with used literals excluded until it finds one node per
     * variable or runs out of candidates.
     */
    private void linkConstraints(Conjunction bodyLiteralList, List headTerms) {
        Literal bodyLiteral;
        for (Iterator i = bodyLiteralList.iterator(); i.hasNext(); ) {
            bodyLiteral = (Literal) i.next();

            if (isComparison(bodyLiteral)) {
                List listener = null;
                Term headTerm = null;

                listener = headTerms;
                Literal comparisonAtom = bodyLiteral;
                Conjunction literals = bodyLiteralList;

                ProgramBuilder rootNode = this;

                List items = new LinkedList();
                List bodyLiterals = new LinkedList();
                // items gathers one node per comparison variable. bodyLiterals holds literals
                // excluded from the search: comparisons, and literals used in failed rounds.
                // lastUsedLiterals records which literal supplied each node in the current round.
                List lastUsedLiterals = new LinkedList();

                boolean endTerm = false;

                while (!endTerm) {
                    Iterator terms = comparisonAtom.getVariables().iterator();
                    Term currentTerm = null;

                    while (terms.hasNext()) {
                        currentTerm = (Term) terms.next();

                        boolean endLiteral = true;

                        Literal bsLiteral = null;
                        Iterator literalsList = literals.iterator();

                        while (literalsList.hasNext()) {
                            bsLiteral = (Literal) literalsList.next();
                            // Once a node is taken for the current variable, endLiteral turns
                            // false and the remaining literals are passed over for that variable.
                            if (endLiteral
                                    && !bodyLiterals.contains(bsLiteral)) {
                                if (!isComparison(bsLiteral)) {
                                    Iterator termsIterator = bsLiteral.getVariables()
                                            .iterator();
                                    while (termsIterator.hasNext()) {
                                        headTerm = (Term) termsIterator
                                                .next();
                                        Item2 node;
                                        // Only nodes owned by a Grid, a SimpleEntity or an
                                        // Aggregate qualify as the node of a comparison variable.
                                        if (endLiteral
                                                && currentTerm.unifies(headTerm)
                                                && ((node = (Item2) rootNode.termNodes
                                                .get(headTerm)).getOwner() instanceof Grid
                                                || node.getOwner() instanceof SimpleEntity
                                                || node.getOwner() instanceof Aggregate)) {

                                            boolean flag = false;

                                            // The first match is always taken. A later match from
                                            // a different literal is refused when both literals
                                            // are negated. When exactly one is, the match is
                                            // accepted only for "=".
                                            if (!lastUsedLiterals.isEmpty()
                                                    && lastUsedLiterals.get(0) != bsLiteral
                                                    && (!((Literal) lastUsedLiterals.get(0)).isPositive() || !bsLiteral.isPositive())) {

                                                if (!((Literal) lastUsedLiterals.get(0)).isPositive() && !bsLiteral.isPositive()) {
                                                    flag = false;
                                                }
                                                else if (!comparisonAtom.getName().equals("="))
                                                    flag = false;
                                                else
                                                    flag = true;

                                            } else
                                                flag = true;

                                            if (flag) {
                                                items.add(node);
                                                lastUsedLiterals
                                                        .add(bsLiteral);
                                                endLiteral = false;
                                            }
                                        }
                                    }
                                } else
                                    // comparison ok
                                if (!bodyLiterals.contains(bsLiteral))
                                    bodyLiterals.add(bsLiteral);
                            }
                        }
                        // For "=", each head term that unifies with the variable also adds its
                        // node. With X = W, where W is a weak constraint's weight variable, the
                        // weight node joins items.
                        if (listener != null) {
                            Iterator hiterator = listener.iterator();
                            while (hiterator.hasNext()) {
                                headTerm = (Term) hiterator
                                        .next();
                                if (currentTerm.unifies(headTerm)) {
                                    Item2 node = (Item2) rootNode.termNodes
                                            .get(headTerm);
                                    if (comparisonAtom.getName().equals("=")) {
                                        items.add(node);
                                    }
                                }
                            }
                        }
                    }
                    // A round succeeds when the node count equals the variable count; X < Y needs
                    // two nodes, and 1 < 2 ends at once with none. Otherwise the literals used
                    // this round are excluded and the search starts again. When all literals are
                    // excluded or a round found nothing, the loop stops, and because items is
                    // cleared on that path, neither branch below acts.
                    if (comparisonAtom.getVariables().size() == items.size())
                        endTerm = true;
                    else {
                        bodyLiterals.addAll(lastUsedLiterals);
                        lastUsedLiterals.clear();
                        if (bodyLiterals.size() == literals.size()
                                || items.size() == 0) {
                            endTerm = true;
                        }
                        items.clear();
                    }
                }

                List<Item2> features = items;
                // One node means a variable compared with a constant. The constant is the last
                // constant term. An Item owner takes it as weight or level; any other owner
                // registers the comparison.
                if (items.size() == 1) {

                    Item2 node = (Item2) features.get(0);
                    String constant_num = "";
                    Iterator iterator_cn = comparisonAtom.getTerms().iterator();
                    // When several terms are constants, the last one becomes the compared value.
                    while (iterator_cn.hasNext()) {
                        Term term_cn = (Term) iterator_cn.next();
                        if (term_cn.isConstant()) {
                            constant_num = term_cn.toString();
                        }
                    }
                    // An Item owner is a node as built for weak constraints in add. Only its
                    // weight and level nodes take the value, so X = 5 with X as the weight
                    // variable sets the weight to 5.
                    if (node.getOwner() instanceof Item) {

                        int int_constant = Integer.parseInt(constant_num);

                        if (node == ((Item) node.getOwner()).getWeightNode())
                            ((Item) node.getOwner()).setWeight(int_constant);
                        if (node == ((Item) node.getOwner()).getLevelNode())
                            ((Item) node.getOwner()).setLevel(int_constant);
                    } else {

                        // Other owners get an attribute with the operator oriented so that the
                        // node's side comes first: 3 < X is stored as ">" with value 3.
                        node.getOwner().getContainer().getGraph().setAttributeValue(node, reverseOperator
                                (comparisonAtom),
                                constant_num);
                    }

                } else if (items.size() == 2) {

                    Item2 node_1 = (Item2) features.get(0);
                    Item2 node_2 = (Item2) features.get(1);

                    new Condition(node_1, comparisonAtom.getName(),
                            node_2);

                    GroupRegistry registry;

                    // For a weak-constraint Item the registry comes from the Item itself; for any
                    // other owner it comes from the owner's container.
                    if (node_1.getOwner() instanceof Item) {
                        registry = ((Item) node_1.getOwner()).getGraph();
                    } else {
                        registry = node_1.getOwner().getContainer().getGraph();
                    }

                    // X = Y merges the two nodes into one group. Any other operator, such as X !=
                    // Y, adds a link labeled with the trimmed operator.
                    if (comparisonAtom.getName().trim().equals("=")) {

                        registry.mergeGroups(node_1, node_2);
                    } else {
                        registry.linkLabeled(node_1,
                                comparisonAtom.getName().trim(), node_2);
                    }
                }

            } else {
                // For p(X,a,X), constant a sets an attribute on the middle term's node, and the
                // nodes looked up for the two X terms are merged. A "_" term gets no attribute.
                if (!bodyLiteral.isAggregate()) {

                    literalNodes.get(bodyLiteral);

                    for (int termIndex = 0; termIndex < bodyLiteral.getTerms().size(); termIndex++) {

                        // se è costante, crea l'edge
                        Term what = (Term) bodyLiteral
                                .getTerms().toArray()[termIndex];
                        Item2 p = (Item2) termNodes.get(what);
                        if (what.isConstant()) {
                            if (!what.toString().equals("_"))
                                p.getOwner().getContainer().getGraph().setAttribute(p, what.toString());
                        }

                        // Each term is compared only with the terms after it, so a term repeated
                        // three times produces merges for each later occurrence that unifies.
                        for (int otherIndex = termIndex + 1; otherIndex < bodyLiteral.getTerms().size(); otherIndex++) {
                            Term what_1 = (Term) bodyLiteral.getTerms().toArray()[otherIndex];
                            Item2 p1 = (Item2) termNodes.get(what_1);

                            if (what.unifies(what_1)) {
                                p.getOwner().getContainer().getGraph().mergeGroups(p, p1);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The operator is flipped only when the first term is a constant. For example, "3 >= X" gives
     * "<=". "=", "!=" and "<>" are returned unchanged.
     */
    private String reverseOperator(Literal cs_1) {

        String returning_op = cs_1.getName();
        Term constant = null;
        int position = 1;
        Iterator constants_iter = cs_1.getTerms().iterator();
        while (constants_iter.hasNext()) {
            constant = (Term) constants_iter.next();
            if (constant.isConstant() && position == 1) {
                String operator_a = cs_1.getName();
                if (operator_a.equals(">")) {
                    returning_op = "<";
                } else if (operator_a.equals(">=")) {
                    returning_op = "<=";
                } else if (operator_a.equals("<")) {
                    returning_op = ">";
                } else if (operator_a.equals("<=")) {
                    returning_op = ">=";
                } else
                    returning_op = operator_a;
            }
            position++;
        }
        return returning_op;
    }

    /**
     * The body list is chosen by the rule's type: getBody() of a Rule, WeakConstraint or Query.
     */
    private void linkRuleBody(Composite ruleEntry, Statement rule, List headTerms) {
        Conjunction bodyLiteralList = null;

        if (rule instanceof Rule) {
            bodyLiteralList = ((Rule) rule).getBody();
        }

        if (rule instanceof WeakConstraint) {
            bodyLiteralList = ((WeakConstraint) rule).getBody();
        }
        if (rule instanceof Query) {
            bodyLiteralList = ((Query) rule).getBody();
        }

        linkLiterals(ruleEntry, bodyLiteralList, headTerms);

        linkPairs(ruleEntry, bodyLiteralList, headTerms);

        // For rules that are not constraints, each head node is connected to the node of the
        // matching term in every positive body atom. Only variable head terms are considered. Terms
        // listed in an aggregate's getTerms() are skipped.
        if (rule instanceof Rule && !((Rule) rule).isConstraint()) {
            Rule trule = (Rule) rule;
            Iterator headIterator = trule.getHead().iterator();
            ProgramBuilder star = this;

            while (headIterator.hasNext()) {
                Head literal = (Head) headIterator.next();
                Entity inner = (Entity) star.ruleNodes.get(literal);
                List arcList = (List) star.ruleTerms.get(inner);

                Iterator constraintIter = trule.getBody().iterator();

                while (constraintIter.hasNext()) {

                    Literal atom = (Literal) constraintIter.next();
                    if (isComparison(atom)) {
                        continue;
                    }

                    Iterator termsIter = atom.getVariables().iterator();
                    while (termsIter.hasNext()) {

                        Term term = (Term) termsIter.next();

                        boolean flag = true;

                        AggregateAtom aggTerm = null;
                        if (atom.isAggregate() && (aggTerm = (AggregateAtom) atom.getAtom())
                                .getTerms().contains(term)) {
                            flag = false;
                        }

                        if (flag) {
                            Iterator arcs = arcList.listIterator();

                            Iterator headTermList = ((Atom) literal).getTerms()
                                    .iterator();

                            while (headTermList.hasNext()) {
                                Term headTerm = (Term) headTermList
                                        .next();
                                Item2 arc = (Item2) arcs.next();

                                if (headTerm.isVariable()) {
                                    if (headTerm.unifies(term)) {
                                        if (atom.isPositive()) {
                                            ruleEntry.getGraph().mergeGroups(
                                                    (Item2) star.termNodes
                                                            .get(term), arc);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reconciles head term nodes with the head entity once a rule's body has been linked. A head
     * term whose node is not exactly contained in the entity is merged with a unifying term whose
     * node is. Terms without such a partner are kept as pending and merged among themselves.
     */
    private void hasDuplicate(Rule rule) {
        Iterator headIter = rule.getHead().iterator();
        while (headIter.hasNext()) {
            Head literal = (Head) headIter.next();
            Entity atom = (Entity) ruleNodes.get(literal);

            Term[] termsArray = (Term[]) literal.getTerms().toArray(new Term[0]);
            List pendingTerms = new LinkedList();

            for (int i = 0; i < termsArray.length; i++) {
                Term term = termsArray[i];
                Item2 p = (Item2) termNodes.get(term);

                if (!atom.containsExact(p)) {
                    boolean flag = false;

                    // The search stops at the first partner found, so each term is merged at most
                    // once in this pass.
                    for (int k = 0; k < termsArray.length && !flag; k++) {
                        Term aux = termsArray[k];
                        Item2 p_aux = (Item2) termNodes.get(aux);
                        if (term.unifies(aux)) {
                            if (atom.containsExact(p_aux)) {
                                atom.getGraph().mergeGroups(p, p_aux);
                                flag = true;
                            }
                        }
                    }
                    if (!flag)
                        pendingTerms.add(term);
                }
            }

            Entity start_resolve = atom;
            termsArray = (Term[]) pendingTerms.toArray(new Term[0]);
            // Pending terms are chained: each one is merged with the first later pending term it
            // unifies with, so three pending X terms end up in one group through two merges.
            for (int i = 0; i < termsArray.length - 1; i++) {
                Term term = termsArray[i];
                Item2 p = (Item2) termNodes.get(term);

                boolean flag = false;

                for (int k = i + 1; k < termsArray.length && !flag; k++) {
                    Term aux = termsArray[k];
                    Item2 p_aux = (Item2) termNodes.get(aux);

                    if (term.unifies(aux)) {
                        start_resolve.getGraph().mergeGroups(p, p_aux);
                        flag = true;
                    }
                }
            }

        }
    }

    /**
     * Builds the positive atom that stands for an aggregate's elements. Its name joins the element
     * node names with no separator, and its arguments copy every element literal's terms in
     * element order. For elements p with (X) and q with (Y,Z), the atom is pq with three
     * arguments. Precondition: each element node has a literalOf entry, made by the nested
     * linkLiterals call.
     */
    private Literal createAggregateSymbol(List containerAtoms) {
        String text = "";
        Collection sorts = new ArrayList();

        Literal bodyAtom;

        Iterator atomIterator = containerAtoms.iterator();
        while (atomIterator.hasNext()) {
            Entity2 container = (Entity2) atomIterator.next();
            collectedNodes.add(container);

            bodyAtom = (Literal) literalOf.get(container);

            sorts.addAll(bodyAtom.getTerms());
            text += container.getName();
        }

        // create the aggregate atom
        Atom aggregatePredicate = new Atom(text);

        // iterate through the sorts
        for (Iterator sortsIterator = sorts.iterator(); sortsIterator.hasNext(); ) {
            Item2 containerNode = null;
            Term sort = (Term) sortsIterator.next();
            containerNode = (Item2) termNodes.get(sort);
            // The copy is a Constant even when the original term is a variable; only its text is
            // carried over. Mapping the copy to the original term's node lets the aggregate code
            // find sort and guard nodes through the new atom.
            Constant newTerm = new Constant(sort.toString());
            termNodes.put(newTerm, containerNode);
            aggregatePredicate.addArg(newTerm);
        }

        Literal aggregateLiteral = new Literal(true, aggregatePredicate);

        return aggregateLiteral;
    }

    /**
     * Comparison literals are recognised only by predicate name: >, >=, <, <=, =, != and <>. Every
     * other name counts as an ordinary literal.
     */
    private static boolean isComparison(Literal atom) {
        if (atom.getName().equals(">"))
            return true;
        if (atom.getName().equals(">="))
            return true;
        if (atom.getName().equals("<"))
            return true;
        if (atom.getName().equals("<="))
            return true;
        if (atom.getName().equals("="))
            return true;
        if (atom.getName().equals("!="))
            return true;
        if (atom.getName().equals("<>"))
            return true;
        return false;
    }

    /**
     * Resolves a predicate name to the grid of that name, or null. linkLiterals creates a grid
     * when this returns null.
     */
    protected Entity2 buildFromString(String text) {
        return findGrid(text);
    }

    /**
     * Parses the comment's text as a program of its own with a fresh ParserAdapter, then merges
     * the resulting entities into this sheet. Grids whose name already exists here hand their rows
     * to that grid instead of being added, and every other entity is added by its kind. Returns
     * false when the parser throws ParseException, true otherwise.
     */
    private boolean findCompoundOf(Comment formulaString) {
        // getBytes uses the platform default charset, so the comment's text is parsed in that
        // encoding.
        ByteArrayInputStream is = new ByteArrayInputStream(formulaString.name().getBytes());

        Director director = new Director(is);
        ParserBuilder handler = new ParserAdapter();

        ((ParserAdapter) handler).setDebug(false);

        director.setBuilder(handler);

        try {
            director.parse();

            // The nested parse fills a separate ProgramBuilder, so its term and literal maps stay
            // apart from this instance's; only its entities are carried over.
            ProgramBuilder parsed = (ProgramBuilder) handler.getProgram();

            Entity2 node;
            for (Iterator i = parsed.getEntities().iterator(); i.hasNext(); ) {
                node = (Entity2) i.next();
                boolean flag = true;
                Grid grid;
                if (node instanceof Grid) {
                    grid = (Grid) node;

                    List rows = grid.getRows();
                    Grid currentEntry = null;
                    if ((currentEntry = findGrid(node.getName())) != null) {
                        flag = false;
                        // If such a grid already exists, append the rows
                        // to the rows maintained by its homonym
                        grid = currentEntry;
                        grid.setItems(rows);
                    }
                    // selectRows is applied to whichever grid ends up holding the rows: the
                    // existing grid of that name or the newly parsed one.
                    grid.selectRows(rows);

                }

                if (flag) {
                    // Entities that are not grids are made non-editable before being added.
                    if (!(node instanceof Grid))
                        node.setEditable(false);

                    // isSubgroup on the parsed sheet picks out query entities, which are added
                    // here as queries too.
                    boolean query = parsed.isSubgroup(node);
                    if (query && node instanceof Entity) {
                        addQuery((Entity) node);
                    } else if (node instanceof Grid) {
                        addGrid((Grid) node);
                    } else if (!query && node instanceof Entity) {
                        addEntry((Entity) node);
                    } else if (node instanceof Disjunction) {
                        addEntry((Disjunction) node);
                    } else if (node instanceof Spacer) {
                        addSpacer((Spacer) node);
                    }
                }
            }
        } catch (it.cynotro.mat.dlv.testing.parser.ParseException ex) {
            return false;
        }
        return true;
    }

    /**
     * Returns true only for a Rule and a WeakConstraint. A Query and a Comment are handled but
     * still return false.
     */
    public boolean add(Object obj) {
        // The cast requires every object passed to add to be a Statement; anything else raises
        // ClassCastException.
        Statement rule = (Statement) obj;

        ProgramBuilder rootNode = this;

        if (rule instanceof Rule) {
            // The node that removeEntry returns is not used here; a rule's nodes reach the sheet
            // through the calls removeEntry makes.
            rootNode.removeEntry((Rule) rule);
            return true;
        }

        if (rule instanceof WeakConstraint) {
            WeakConstraint constraint = (WeakConstraint) rule;
            ProgramBuilder rootEntry = rootNode;

            // A WeakConstraint becomes an Item. Its weight term feeds the weight and its level term
            // the level. A constant is stored directly, and a variable maps to the weight or level node.
            Item root = new Item();
            rootEntry.addSpacer(root);

            // varList collects only variable weight and level terms. It becomes the headTerms that
            // linkPairs pairs with body variables and that linkConstraints checks for "="
            // comparisons.
            List varList = new LinkedList();

            int counter = 1;

            Term term;
            Item2 entry;
            while (counter <= 2) {

                if (counter == 1) {
                    term = constraint.getWeight();
                    entry = root.getWeightNode();
                } else {

                    term = constraint.getLevel();
                    entry = root.getLevelNode();

                }

                // The reference comparison skips a term identical to Constant.EMPTY.
                if (term != Constant.EMPTY) {
                    if (term.isConstant()) {
                        if (counter == 1) {
                            // A constant weight such as 3 is stored as the integer 3; a constant
                            // whose text is not an integer makes parseInt throw
                            // NumberFormatException.
                            root.setWeight(Integer
                                    .parseInt(term.toString()));
                        } else {
                            root.setLevel(Integer
                                    .parseInt(term.toString()));
                        }
                    } else {
                        rootEntry.termNodes.put(term, entry);
                        varList.add(term);
                    }
                }

                counter++;
            }

            // An empty list becomes null, so linkPairs skips head pairing and linkConstraints
            // skips head terms altogether.
            if (varList.size() == 0)
                varList = null;

            rootEntry.linkRuleBody(root, constraint, varList);

            return true;
        }
        if (rule instanceof Query) {
            Query query = (Query) rule;
            ProgramBuilder root = rootNode;
            Entity member = null;

            // The postfix increment reads the counter before raising it, so the first query entity
            // is named Query1 and the next Query2.
            member = new Entity("Query" + root.queryCount++);

            // The body is linked before addQuery, so the entity is added with its body nodes
            // already in place.
            root.linkRuleBody(member, query, null);

            root.addQuery(member);
        }

        // Widening to Object first keeps the instanceof test legal even if Statement and Comment
        // are statically unrelated.
        if ((Object) rule instanceof Comment) {
            // The nested parse's boolean result is not passed on; add returns false for comments
            // either way.
            rootNode.findCompoundOf((Comment) (Object) rule);
        }

        return false;
    }

}
