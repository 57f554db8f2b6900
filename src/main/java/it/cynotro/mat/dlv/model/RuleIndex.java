package it.cynotro.mat.dlv.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * RuleIndex is a statement list which indexes the rules of a program on the
 * names and texts of the atoms that they use or define.
 */
public final class RuleIndex extends StatementList {

    /**
     * Array of rules which contain intensional atoms corresponding to the key.
     */
    private HashMap headRulesByText = new HashMap();

    /**
     * Array of rules which contain extensional atoms corresponding to the key.
     */
    private HashMap bodyRulesByText = new HashMap();

    /**
     * Array of rules which contain intensional atoms with the given name in the
     * key.
     */
    private HashMap headRulesByName = new HashMap();

    /**
     * Array of rules which contain extensional atoms with the given name in the
     * key.
     */
    private HashMap bodyRulesByName = new HashMap();

    /**
     * Map which maps the String representation of an atoms with the ground atom
     * itself.
     */
    private HashMap atomsByText = new HashMap();

    /**
     * Map which maps the name of a predicate with the first atom ground occured
     * with that name.
     */
    private HashMap atomsByName = new HashMap();

    /**
     * Add a statement to the list and, if it is a rule that is neither a
     * constraint nor a fact, index its atoms.
     */
    private boolean indexStatement(Statement s) {
        // The statement is stored first; indexing happens only when the list accepted it and it is
        // a rule.
        boolean retValue = super.add(s);
        if (retValue && s instanceof Rule) {
            Rule rule = (Rule) s;
            // Constraints and facts are kept in the list but enter none of the maps.
            if (!rule.isConstraint() && !rule.isFact()) {
                for (Iterator it = rule.getHead().iterator(); it.hasNext();) {
                    Head atom = (Head) it.next();
                    String name = atom.getName();

                    String text = atom.toString();
                    if (!headRulesByName.containsKey(name))
                        headRulesByName.put(name, new ArrayList());

                    if (!headRulesByText.containsKey(text))
                        headRulesByText.put(text, new ArrayList());

                    // The first occurrence wins: later atoms with the same text or name never
                    // replace the stored one.
                    if (!atomsByText.containsKey(text))
                        atomsByText.put(text, atom);

                    if (!atomsByName.containsKey(name))
                        atomsByName.put(name, atom);

                    ((List) headRulesByName.get(name)).add(rule);
                    ((List) headRulesByText.get(text)).add(rule);
                }

                // Body atoms feed only the body maps and the shared atom maps.
                for (Iterator it2 = rule.getBody().iterator(); it2.hasNext();) {
                    Literal lit = (Literal) it2.next();
                    Head atom = lit.getAtom();
                    String name = atom.getName();
                    String text = atom.toString();

                    if (!bodyRulesByText.containsKey(text))
                        bodyRulesByText.put(text, new ArrayList());

                    if (!atomsByText.containsKey(text))
                        atomsByText.put(text, atom);

                    ((List) bodyRulesByText.get(text)).add(rule);

                    // For an aggregate only its own text is indexed, not its name. Each inner
                    // element's atom is indexed by both text and name instead.
                    if (atom instanceof AggregateAtom) {
                        for (Iterator i2 = ((AggregateAtom) atom).getElements().iterator(); i2.hasNext();) {
                            Literal atomLit = (Literal) i2.next();
                            Head opAtom = atomLit.getAtom();
                            name = opAtom.getName();
                            text = opAtom.toString();

                            if (!bodyRulesByText.containsKey(text))
                                bodyRulesByText.put(text, new ArrayList());

                            if (!atomsByText.containsKey(text))
                                atomsByText.put(text, opAtom);

                            ((List) bodyRulesByText.get(text)).add(rule);

                            if (!bodyRulesByName.containsKey(name))
                                bodyRulesByName.put(name, new ArrayList());

                            if (!atomsByName.containsKey(name))
                                atomsByName.put(name, opAtom);

                            ((List) bodyRulesByName.get(name)).add(rule);
                        }
                    } else {
                        if (!bodyRulesByName.containsKey(name))
                            bodyRulesByName.put(name, new ArrayList());

                        if (!atomsByName.containsKey(name))
                            atomsByName.put(name, atom);

                        ((List) bodyRulesByName.get(name)).add(rule);
                    }
                }
            }
        }
        return retValue;
    }

    /**
     * Create an index of the statements in the given list.
     */
    public RuleIndex(StatementList sl) {
        super();
        // Every statement goes through indexStatement, so the initial build indexes exactly as
        // later add calls do.
        for (Iterator it = sl.iterator(); it.hasNext();) {
            Statement s = (Statement) it.next();
            indexStatement(s);
        }
    }

    /**
     * Return the HashMap from atom text to atom.
     * 
     * @return Return the HashMap from atom text to atom.
     */
    public final HashMap getAtomsByText() {
        // The map itself is returned, so changes made by callers alter the index.
        return atomsByText;
    }

    /**
     * Return the HashMap from predicate name to the first atom with that name.
     * 
     * @return Return the HashMap from predicate name to atom.
     */
    public final HashMap getAtomsByName() {
        return atomsByName;
    }

    /**
     * Get the HashMap of body rules by text.
     * 
     * @return Return the HashMap of body rules by text.
     */
    public final HashMap getBodyRulesByText() {
        return bodyRulesByText;
    }

    /**
     * Get the HashMap of body rules by name.
     * 
     * @return Get the HashMap of body rules by name.
     */
    public final HashMap getBodyRulesByName() {
        return bodyRulesByName;
    }

    /**
     * Add a statement and index it.
     * 
     * @return Return true if the statement has been added.
     */
    @Override
    public final boolean add(Object o) {
        // An object that is not a Statement fails this cast with a ClassCastException.
        return indexStatement((Statement) o);
    }

}
