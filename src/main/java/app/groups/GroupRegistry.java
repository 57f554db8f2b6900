/*
 * Keeps a registry that assigns Item2 elements to integer groups and attaches labeled links and
 * key/value attributes to those groups rather than to the elements. Three lists hold Membership,
 * Link and Attribute records, all keyed by group id. groupOf returns 0 for an element with no
 * record, so most queries first resolve an element to its group and then scan a list for that id.
 * Ids come from nextId, which allocateId advances and setGroup pushes past any explicit id, so an
 * allocated id does not repeat a group already given to an element. Entity2 lists are turned into
 * Negation graphs by chaining entities that hold items of the same group and by joining roots
 * whose groups are linked.
 */
package app.groups;

import app.model.Condition;
import app.model.Entity2;
import app.model.Item2;
import app.model.Negation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public final class GroupRegistry implements Cloneable {
    /**
     * Next id to hand out. It starts at 1 because 0 means "no group", and usedGroupIds scans 1 to
     * nextId - 1.
     */
    private int nextId = 1;
    /**
     * Membership records. An element is matched by identity, and groupOf reads only the first
     * record for an element.
     */
    private List memberships = new LinkedList();
    /**
     * Link records between two group ids. addLink skips a link equal to a stored one, including
     * the reversed form with the inverted label.
     */
    private List links = new LinkedList();
    /**
     * Attribute records per group. Key Condition.EQUALS holds the group's value, and any other key
     * is a named attribute.
     */
    private List attributes = new LinkedList();

    public GroupRegistry() {
    }

    //Basic group/element methods

    public final int groupOf(Item2 element) {
        // Linear scan that returns the group of the first matching record, or 0 when the element
        // has none.
        for (Iterator it = memberships.iterator(); it.hasNext(); ) {
            Membership m = (Membership) it.next();
            // Identity comparison: an equal but distinct Item2 is a different element.
            if (m.element == element) {
                return m.group;
            }
        }
        return 0;
    }

    /**
     * Returns a new list of every element recorded in the group, in insertion order, or an empty
     * list for an unused id.
     */
    public final List elementsOf(int group) {
        List members = new LinkedList();
        for (Iterator it = memberships.iterator(); it.hasNext(); ) {
            Membership m = (Membership) it.next();
            if (m.group == group) {
                members.add(m.element);
            }
        }
        return members;
    }

    private boolean hasMembers(int group) {
        if (elementsOf(group).size() > 0) return true;
        else return false;
    }

    public final boolean isGrouped(Item2 element) {
        if (groupOf(element) != 0) return true;
        else return false;
    }

    public final boolean isShared(Item2 element) {
        if (isGrouped(element)) {
            return isGroupShared(groupOf(element));
        }
        return false;
    }

    /**
     * A group is shared when it holds at least two elements.
     */
    private boolean isGroupShared(int group) {
        if (elementsOf(group).size() > 1) return true;
        else return false;
    }

    /**
     * An element is locked when its group has another member or any link. A named attribute locks
     * it unless islockedR is true, and a value locks it unless islockedV is true. An ungrouped
     * element is never locked, whatever the flags.
     */
    public final boolean isLocked(Item2 element, boolean islockedV, boolean islockedR) {
        if (isShared(element)) return true;
        else if (hasLinks(element)) return true;
        else if (hasNamedAttribute(element) && !islockedR) {
            return true;
        } else if (hasValue(element) && !islockedV) return true;
        else return false;
    }

    /**
     * Applies the same tests to a group id: shared, linked at either end, or carrying a named
     * attribute.
     */
    public final boolean isLockedGroup(int group, boolean islockedV) {
        if (isGroupShared(group)) return true;

        boolean hasLinks = false;
        // The loop stops at the first link that touches the group as its first or second end.
        for (Iterator it = links.iterator(); it.hasNext() && !hasLinks; ) {
            Link l = (Link) it.next();
            if (l.first == group || l.second == group) {
                hasLinks = true;
            }
        }
        if (hasLinks) {
            return true;
        } else if (hasNamedAttribute(group)) return true;
        hasValue(group);
        return false;
    }

    //Methods for working with groups
    public final void setGroup(Item2 element, int group) {
        // Every record for the element is moved, so duplicate records stay consistent. A new
        // record is added only when none exists.
        boolean done = false;
        for (Iterator it = this.memberships.iterator(); it.hasNext(); ) {
            Membership m = (Membership) it.next();
            if (m.element == element) {
                m.group = group;
                done = true;
            }
        }
        if (!done) addMembership(element, group);

        // Keeps allocated ids above any id set here. Example: setGroup(e, 7) with nextId 3 makes
        // nextId 8, so the next allocateId returns 8, not 7.
        if (this.nextId <= group) this.nextId = group + 1;
    }

    /**
     * Adds a record without checking for an existing one. Callers in this class call it only after
     * isGrouped is false or after the element has been removed.
     */
    public final int assignNewGroup(Item2 element) {
        int group = allocateId();
        addMembership(element, group);
        return group;
    }

    private void addMembership(Item2 element, int group) {
        memberships.add(new Membership(element, group));
    }

    public final boolean areGrouped(Item2 x, Item2 y) {
        List xy = new LinkedList();
        xy.add(x);
        xy.add(y);
        return areAllGrouped(xy);
    }

    /**
     * True when the list is non-empty and every element is grouped in one group; a single element
     * only needs some group. Example: a and b both in 3 gives true, but a in 3 with b in 4 or b
     * ungrouped gives false.
     */
    private boolean areAllGrouped(List elements) {
        if (elements.size() == 0) {
            return false;
        }
        if (elements.size() == 1) {
            if (isGrouped((Item2) elements.get(0))) return true;
            else return false;
        } else {
            boolean sameGroup = false;
            int group = 0;
            for (Iterator it = elements.iterator(); it.hasNext(); ) {
                Item2 element = (Item2) it.next();
                if (!isGrouped(element)) return false;
                else {
                    // The first element fixes the group that all the others must match.
                    if (!sameGroup) {
                        sameGroup = true;
                        group = groupOf(element);
                    } else {
                        if (groupOf(element) != group) return false;
                    }
                }
            }
            if (group == 0) return false;
            else return true;
        }
    }

    // True if any element of 'subset' belongs to 'group'
    public final boolean groupContains(int group, List subset) {
        // Because groupOf returns 0 for an ungrouped element, group 0 matches any ungrouped item
        // in the subset.
        boolean flag = false;
        for (Iterator it = subset.iterator(); it.hasNext(); ) {
            Item2 element = (Item2) it.next();
            if (groupOf(element) == group) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Returns 0 when x and y already share a group; otherwise returns the group both end up in.
     */
    public final int mergeGroups(Item2 x, Item2 y) {
        if (!areGrouped(x, y)) {
            int group1 = groupOf(x);
            int group2 = groupOf(y);
            // Both grouped: every member of y's group moves into x's group. Links and attributes
            // stored under group2 are not moved and keep the old id.
            if (isGrouped(x) && isGrouped(y)) {
                //Discard group2
                List elements2 = elementsOf(group2);
                for (Iterator it = elements2.iterator(); it.hasNext(); ) {
                    Item2 element2 = (Item2) it.next();
                    setGroup(element2, group1);
                }
                return group1;
            } else if (isGrouped(x) && !isGrouped(y)) {
                addMembership(y, group1);
                return group1;
            } else if (!isGrouped(x) && isGrouped(y)) {
                addMembership(x, group2);
                return group2;
            } //{x , y} are both new
            else {
                // Neither is grouped, so x gets a fresh id and y joins it.
                int newgroup = assignNewGroup(x);
                addMembership(y, newgroup);
                return newgroup;
            }
        } else return 0;
    }

    /**
     * Drops only the first record for the element, because the loop stops after one removal. The
     * group id stays in the link and attribute lists.
     */
    public final void removeElement(Item2 element) {
        if (isGrouped(element)) {
            int group = groupOf(element);
            boolean flag = false;
            for (ListIterator it = memberships.listIterator(); it.hasNext() && !flag; ) {
                Membership m = (Membership) it.next();
                if (m.element == element) {
                    it.remove();
                    flag = true;
                }
            }
            if (countMembers(group) == 1 && !hasLinks(element) &&
                    getAttribute(group).equals("")) {
                hasNamedAttribute(group);
            }
        }
    }

    private int countMembers(int group) {
        int count = 0;
        for (Iterator it = memberships.iterator(); it.hasNext(); ) {
            Membership m = (Membership) it.next();
            if (m.group == group) count++;
        }
        return count;
    }

    /**
     * The parameter 'links' is a list of Entity2 and hides the field of that name. If x and y share
     * a group, the entity chain is walked from its root, moving that group's items into one new
     * group. Otherwise any links between their two groups are dropped.
     */
    public final void mergeLinked(List links, Item2 x, Item2 y) {
        // Acts only when both elements are grouped; otherwise nothing changes.
        if (isGrouped(x) && isGrouped(y)) {
            int group1 = groupOf(x);
            int group2 = groupOf(y);
            if (group1 == group2) {

                int joinGroup = group1;

                // Chain of Negation links over the entities in the parameter list that hold items
                // of the shared group, with mutable entities attached as buildLinks does.
                List specGraph = buildLinks(links, joinGroup, true);
                Entity2 root = null;
                List results = new ArrayList();
                List check = new ArrayList();
                for (Iterator it = specGraph.iterator(); it.hasNext(); ) {
                    Negation n = (Negation) it.next();
                    results.add(n.getFirst());
                    check.add(n.getSecond());
                }
                // The root is the first link source that is never a link target, the same rule as
                // findRoot. It stays null when no link exists or when every source is also a
                // target.
                for (ListIterator li = results.listIterator(); li.hasNext() && root == null; ) {
                    Entity2 check1 = (Entity2) li.next();
                    if (!check.contains(check1)) root = check1;
                }
                Entity2 ks = root;
                //Assign new group IDs to all items in ks down to the elements x and y
                boolean done = false;
                // The id is allocated before the walk, so it is used up even when no item moves.
                int newgroup = allocateId();
                // Each pass follows the first link leaving ks, moves ks's items still in the
                // shared group to newgroup, and then steps to that link's target. The walk ends
                // once an entity containing x or y has been processed, or when no link leaves ks;
                // an entity with no outgoing link is not processed. Example: with chain A->B->C
                // and y in B, the group items of A and B move and C keeps the old group.
                while (!done) {
                    boolean found = false;
                    for (ListIterator li = specGraph.listIterator(); li.hasNext() && !found; ) {
                        Negation n = (Negation) li.next();
                        if (n.getFirst() == ks) {
                            List elements = ks.getItems();
                            for (Iterator it = elements.iterator(); it.hasNext(); ) {
                                Item2 element = (Item2) it.next();
                                if (isGrouped(element) && groupOf(element) == joinGroup) {
                                    setGroup(element, newgroup);
                                }
                            }
                            found = true;
                            if (ks.containsExact(x) || ks.containsExact(y)) {
                                done = true;
                            }
                            ks = n.getSecond();
                        }
                    }
                    if (!found) done = true;
                }
            } else {
                // Different groups: every link between them is removed, whatever its label or
                // direction.
                removeLinks(group1, group2);
            }
        }
    }

    //Bulk grouping

    /**
     * find root of a forest given arc set
     **/
    private static Entity2 findRoot(List graph) {
        // Returns the first source in list order that never appears as a target, compared with
        // Entity2's equals. Returns null for an empty list or when every source is also a target.
        Entity2 root = null;
        List results = new ArrayList();
        List checker = new ArrayList();
        for (Iterator it = graph.iterator(); it.hasNext(); ) {
            Negation n = (Negation) it.next();
            results.add(n.getFirst());
            checker.add(n.getSecond());
        }
        for (ListIterator li = results.listIterator();
             li.hasNext() && root == null; ) {
            Entity2 ks = (Entity2) li.next();
            if (!checker.contains(ks)) {
                root = ks;
            }
        }
        return root;
    }

    /**
     * moves all elements into a new group if they already share one; returns the new group or 0
     **/
    public final int groupAll(List ks) {
        int group = 0;
        // Needs a non-empty list whose elements all share one group, and only then is a fresh id
        // taken. Example: a and b in group 3 with nextId 5 both move to 5 and nextId becomes 6,
        // while any other members of group 3 stay there.
        if (areAllGrouped(ks)) {
            group = allocateId();
            for (Iterator i = ks.iterator(); i.hasNext(); ) {
                Item2 element = (Item2) i.next();
                setGroup(element, group);
            }
        }
        return group;
    }

    /**
     * returns a List<Negation> of links given a List<Entity2>
     **/
    public final List collectLinks(List entities) {
        // graph gathers the chain links of each group, and roots gathers one entity per subgraph.
        // The roots are later joined by linkPairs, whose links are appended without a duplicate
        // check.
        List graph = new LinkedList();
        List roots = new LinkedList();
        // Ascending ids that still have members.
        List gid = usedGroupIds();
        //For each distinct group, build subgraphs
        for (Iterator it = gid.iterator(); it.hasNext(); ) {
            Integer id = (Integer) it.next();
            List sub = buildLinks(entities, id.intValue(), true);
            // A group with a chain adds each of its links once, by Negation's equals, and
            // contributes its root.
            if (sub.size() > 0) {
                Entity2 root = findRoot(sub);
                if (!roots.contains(root)) {
                    roots.add(root);
                }
                for (Iterator i2 = sub.iterator(); i2.hasNext(); ) {
                    Negation e = (Negation) i2.next();
                    if (!graph.contains(e)) {
                        graph.add(e);
                    }
                }
            } else {
                // An empty chain means at most one entity holds items of this group, so that
                // entity, if any, becomes a root on its own.
                for (Iterator it2 = entities.iterator(); it2.hasNext(); ) {
                    Entity2 ks = (Entity2) it2.next();
                    if (groupContains(id.intValue(), ks.getItems()) &&
                            !roots.contains(ks)) {
                        roots.add(ks);
                    }
                }
            }
        }
        //Add links between distinct subgraphs
        graph.addAll(linkPairs(roots));

        return graph;
    }

    /**
     * Return List of links between entities in 'entire' that belong to 'group'
     **/
    private List buildLinks(List entire, int group, boolean starting) {
        List graph = new LinkedList();
        List newset = new LinkedList();
        List immut = new LinkedList();
        for (Iterator it = entire.iterator(); it.hasNext(); ) {
            Entity2 ks = (Entity2) it.next();
            // On the first call, mutable entities are set aside in immut and only the rest are
            // chained. On the recursive call every entity is chained.
            if (starting) {
                if (ks.isMutable()) immut.add(ks);
                else newset.add(ks);
            } else {
                newset.add(ks);
            }
        }
        Entity2[] set = (Entity2[]) newset.toArray(new Entity2[0]);

        // Chains group-holding entities in list order: each one links to the next later holder,
        // and i = j - 1 makes the loop resume at j. Example: with A, B, C where only A and C hold
        // the group, the result is A->C; when all three hold it, the result is A->B and B->C.
        for (int i = 0; i < set.length - 1; i++) {
            if (groupContains(group, set[i].getItems())) {
                boolean found = false;
                for (int j = i + 1; j < set.length && !found; j++) {
                    boolean counts = false;
                    if (groupContains(group, set[j].getItems())) counts = true;
                    if (counts) {
                        Negation link = new Negation();
                        link.setFirst(set[i]);
                        link.setSecond(set[j]);
                        if (!graph.contains(link)) {
                            graph.add(link);
                            found = true;
                            i = j - 1;
                        }
                    }
                }
            }
        }
        //Add redundancy for mutables
        if (starting) {
            List subgraph = new LinkedList();
            // Each mutable entity holding the group becomes the target of the first non-mutable
            // holder whose link to it is not yet present. An entity with no such holder is kept in
            // subgraph.
            for (Iterator it = immut.iterator(); it.hasNext(); ) {
                Entity2 ks = (Entity2) it.next();
                if (groupContains(group, ks.getItems())) {
                    boolean flag = false;
                    for (int i = 0; i < set.length && !flag; i++) {
                        if (groupContains(group, set[i].getItems())) {
                            Negation link = new Negation();
                            link.setFirst(set[i]);
                            link.setSecond(ks);
                            if (!graph.contains(link)) {
                                graph.add(link);
                                flag = true;
                            }
                        }
                    }
                    if (!flag) subgraph.add(ks);
                }
            }
            // Two or more leftover mutable entities are chained among themselves by a pass with
            // starting false, which does not recurse again.
            if (subgraph.size() > 1) {
                graph.addAll(buildLinks(subgraph, group, false));
            }
        }
        return graph;
    }

    /**
     * Create a mesa of links across the roots in a forest
     **/
    private List linkPairs(List newp) {
        List mesa = new LinkedList();
        Entity2[] set = (Entity2[]) newp.toArray(new Entity2[0]);
        // For each pair of roots, the first pair of grouped items whose groups have a link in
        // either direction yields one Negation, and the scan of that pair then stops.
        for (int i = 0; i < set.length - 1; i++) {
            for (int j = i + 1; j < set.length; j++) {
                boolean found = false;
                for (Iterator it1 = set[i].getItems().listIterator();
                     it1.hasNext() && !found; ) {
                    Item2 element1 = (Item2) it1.next();
                    if (isGrouped(element1)) {
                        for (Iterator it2 = set[j].getItems().listIterator();
                             it2.hasNext() && !found; ) {
                            Item2 element2 = (Item2) it2.next();
                            if (isGrouped(element2)) {
                                int group1 = groupOf(element1);
                                int group2 = groupOf(element2);
                                if (findLabel(group1, group2) != null) {
                                    Negation link;
                                    Entity2 first, second;
                                    // When set[i] is mutable and set[j] is not, the non-mutable
                                    // root goes first; otherwise list order is kept.
                                    if (set[i].isMutable() && !set[j].isMutable()) {
                                        first = set[j];
                                        second = set[i];
                                    } else {
                                        first = set[i];
                                        second = set[j];
                                    }
                                    link = new Negation(first, second);
                                    // The link is still added when canMerge(first, second) is
                                    // false, but deactivate(false) is called on it first.
                                    if (!canMerge(first, second)) link.deactivate(false);
                                    if (!mesa.contains(link)) mesa.add(link);
                                    found = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return mesa;
    }

    private List usedGroupIds() {
        List results = new ArrayList();
        for (int i = 1; i < nextId; i++) {
            if (hasMembers(i)) results.add(Integer.valueOf(i));
        }
        return results;
    }

    /**
     * Check whether unique entities in 'fromSet' and 'toSet' can be merged
     **/
    public final boolean canMerge(Entity2 fromSet, Entity2 toSet) {
        // True once any grouped item of fromSet shares its group with some item of toSet.
        // Ungrouped items of toSet have group 0, so they never match.
        boolean merges = false;
        for (Iterator it = fromSet.getItems().iterator(); it.hasNext() && !merges; ) {
            Item2 element1 = (Item2) it.next();
            if (isGrouped(element1)) {
                int group1 = groupOf(element1);
                if (groupContains(group1, toSet.getItems())) merges = true;
            }
        }

        return merges;
    }

    //Group attributes

    public final void setAttribute(Item2 element, String value) {
        // An ungrouped element first gets a fresh group of its own, so putAttribute always finds a
        // member.
        int group;
        if (isGrouped(element)) {
            group = groupOf(element);
        } else {
            group = assignNewGroup(element);
        }
        putAttribute(group, value);
    }

    public final boolean putAttribute(int group, String value) {
        // Returns false and stores nothing for a group without members. Otherwise every EQUALS
        // record of the group gets the new value, and a record is added only if none existed.
        boolean successful = true;
        if (hasMembers(group)) {
            boolean done = false;
            for (Iterator it = attributes.iterator(); it.hasNext(); ) {
                Attribute ga = (Attribute) it.next();
                if ((ga.group == group) && ga.key.equals(Condition.EQUALS)) {
                    ga.value = value;
                    done = true;
                }
            }
            if (!done) {
                attributes.add(new Attribute(group, Condition.EQUALS, value));
            }
        } else {
            successful = false;
        }
        return successful;
    }

    public final String getAttribute(int group) {
        // The empty string means "no value": it is returned for an empty group or when no EQUALS
        // record exists, and a stored empty value reads the same. hasValue relies on this.
        String value = "";
        if (hasMembers(group)) {
            for (Iterator it = attributes.iterator(); it.hasNext(); ) {
                Attribute ga = (Attribute) it.next();
                if ((ga.group == group) && ga.key.equals(Condition.EQUALS)) {
                    value = ga.value;
                    break;
                }
            }
        }
        return value;
    }

    public final String attributeOf(Item2 element) {
        String value = "";
        if (isGrouped(element)) {
            int group = groupOf(element);
            value = getAttribute(group);
        }
        return value;
    }

    public final void clearAttributes(Item2 element) {
        if (isGrouped(element)) {
            int group = groupOf(element);
            clearAttributesOf(group);
        }
    }

    private void clearAttributesOf(int group) {
        // Removes every EQUALS record of the group; named attributes stay.
        for (ListIterator it = attributes.listIterator(); it.hasNext(); ) {
            Attribute ga = (Attribute) it.next();
            if ((ga.group == group) && ga.key.equals(Condition.EQUALS)) {
                it.remove();
            }
        }
    }

    public final boolean hasValue(int group) {
        String value = this.getAttribute(group);
        if (value.equals("")) return false;
        else return true;
    }

    public final boolean hasValue(Item2 element) {
        String value = this.attributeOf(element);
        if (value.equals("")) return false;
        else return true;
    }

    //Group/group links

    public final void linkLabeled(Item2 x, String linkLabel, Item2 y) {
        // Both ends get a group if needed, so the link always has two ids to join.
        if (!isGrouped(x))
            assignNewGroup(x);
        if (!isGrouped(y))
            assignNewGroup(y);
        int group1 = groupOf(x);
        int group2 = groupOf(y);
        // A link within one group is not stored; instead x leaves the group and gets a fresh id.
        // Example: with x and y in group 4 and nextId 9, x gets group 9 and Link(9, label, 4) is
        // added, and x no longer sees group 4's attributes.
        if (group1 == group2) { //Adjust redundant link
            removeElement(x);
            group1 = assignNewGroup(x);
        }
        if (group1 > 0 && group2 > 0 && group1 != group2) {
            addLink(new Link(group1, linkLabel, group2));
        }
    }

    private void removeLinks(int group1, int group2) {
        // Removes every link joining the two groups in either direction, whatever the label.
        for (ListIterator it = links.listIterator(); it.hasNext(); ) {
            Link l = (Link) it.next();
            if ((l.first == group1 && l.second == group2) ||
                    (l.first == group2 && l.second == group1)) {
                it.remove();
            }
        }
    }

    public final void unlink(Item2 element1, Item2 element2) {
        if (isGrouped(element1) && isGrouped(element2)) {
            int group1 = groupOf(element1);
            int group2 = groupOf(element2);

            removeLinks(group1, group2);
        }
    }

    public final boolean hasLinks(Item2 element) {
        List l = linksOf(element);
        if (l.isEmpty()) return false;
        else return true;
    }

    public final void addAttribute(Attribute ga) {
        // Skipped when an equal record with the same group, key and value is already stored.
        if (!this.attributes.contains(ga)) this.attributes.add(ga);
    }

    public final void setAttributeValue(Item2 element, String key, String value) {
        // Unlike putAttribute, a new value for an existing key is added beside the old one rather
        // than replacing it; only an identical record is skipped. An ungrouped element gets a
        // fresh group through setGroup.
        int group;
        if (isGrouped(element)) {
            group = groupOf(element);
        } else {
            group = allocateId();
            setGroup(element, group);
        }
        Attribute attr = new Attribute(group, key, value);
        if (!this.attributes.contains(attr)) this.attributes.add(attr);
    }

    public final void addLink(Link l) {
        // Equality comes from Link.equals, so a reversed link with the inverted label counts as
        // already present.
        if (!this.links.contains(l)) this.links.add(l);
    }

    public final void removeAttribute(Item2 element, String key, String value) {
        if (isGrouped(element)) {
            int group = groupOf(element);
            // Removes only the first record with this group, key and value. The value is compared
            // null-safely and the key with equals.
            boolean found = false;
            for (ListIterator it = attributes.listIterator();
                 it.hasNext() && !found; ) {
                Attribute ga = (Attribute) it.next();
                if (ga.group == group &&
                        ga.key.equals(key) &&
                        (ga.value == value || (ga.value != null && ga.value.equals(value)))) {
                    it.remove();
                    found = true;
                }
            }
        }
    }

    //Methods for sub-grouping and local attributes

    public final List groupMembers(Item2 element) {
        // The result includes the element itself and is a new list, so adding to or removing from
        // it leaves the registry unchanged.
        List results = new LinkedList();
        if (isGrouped(element)) {
            int group = groupOf(element);
            results.addAll(elementsOf(group));
        }
        return results;
    }

    public final List namedAttributesOf(Item2 element) {
        List results = new LinkedList();
        if (isGrouped(element)) {
            results = getNamedAttributes(groupOf(element));
        }
        return results;
    }

    /**
     * The returned Attribute objects are the stored ones, so changing their fields changes the
     * registry.
     */
    public final List getNamedAttributes(int group) {
        List results = new LinkedList();
        for (Iterator it = this.attributes.iterator(); it.hasNext(); ) {
            Attribute ga = (Attribute) it.next();
            if ((ga.group == group) && !ga.key.equals(Condition.EQUALS)) {
                results.add(ga);
            }
        }
        return results;
    }

    /**
     * Stops at the first record of the group whose key is not EQUALS.
     */
    public final boolean hasNamedAttribute(int group) {
        boolean flag = false;
        for (Iterator it = this.attributes.iterator(); it.hasNext(); ) {
            Attribute ga = (Attribute) it.next();
            if ((ga.group == group) && !ga.key.equals(Condition.EQUALS)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    public final boolean hasNamedAttribute(Item2 element) {
        if (isGrouped(element)) {
            return hasNamedAttribute(groupOf(element));
        } else return false;
    }

    //Group links

    public final List linksOf(Item2 element) {
        // Collects the members of every group linked to the element's group, and a group reached
        // by several links appears that many times. A link to a group with no members adds
        // nothing, so hasLinks is then false.
        List neighbors = new LinkedList();
        if (isGrouped(element)) {
            int group = groupOf(element);
            //Scan links, return all groups that 'group' is linked to
            for (Iterator it = links.iterator(); it.hasNext(); ) {
                Link l = (Link) it.next();
                if (l.first == group) {
                    neighbors.addAll(elementsOf(l.second));
                } else if (l.second == group) {
                    neighbors.addAll(elementsOf(l.first));
                }
            }
        }
        return neighbors;
    }

    /**
     * find a link between two groups (null if none)
     **/
    private String findLabel(int group1, int group2) {
        // The label reads from group1 to group2, so a link stored the other way round is returned
        // through Condition.invertOperator. Example: with Link(2, L, 5), findLabel(2, 5) is L and
        // findLabel(5, 2) is invertOperator(L).
        String label = null;
        for (Iterator it = links.iterator(); it.hasNext(); ) {
            Link l = (Link) it.next();
            if (group1 == l.first && group2 == l.second) {
                label = l.label;
                break;
            }
            if (group1 == l.second && group2 == l.first) {
                label = Condition.invertOperator(l.label);
                break;
            }
        }
        return label;
    }

    public final String getLabel(Item2 e1, Item2 e2) {
        String label = null;
        if (isGrouped(e1) && isGrouped(e2)) {
            int group1 = groupOf(e1);
            int group2 = groupOf(e2);
            label = findLabel(group1, group2);
        }
        return label;
    }

    public final Link findLink(Item2 e1, Item2 e2) {
        // Returns the stored Link in either orientation with its label unchanged, unlike getLabel.
        Link link = null;
        if (isGrouped(e1) && isGrouped(e2)) {
            int group1 = groupOf(e1);
            int group2 = groupOf(e2);
            for (Iterator it = links.iterator(); it.hasNext(); ) {
                Link l = (Link) it.next();
                if (group1 == l.first && group2 == l.second) {
                    link = l;
                    break;
                }
                if (group1 == l.second && group2 == l.first) {
                    link = l;
                    break;
                }
            }
        }
        return link;
    }

    /**
     * Returns the live list, so changes made by the caller bypass addLink's duplicate check.
     */
    public final List getLinks() {
        return links;
    }

    public final boolean hasLink(Item2 e1, Item2 e2) {
        String label = getLabel(e1, e2);
        if (label != null) return true;
        else return false;
    }

    /**
     * Hands out nextId and advances it, so an id is never handed out twice.
     */
    private int allocateId() {
        int group = this.nextId;
        this.nextId += 1;
        return group;
    }

    //Internals
    @Override
    public final String toString() {
        // One line per membership record: the element name and its group id.
        String s = "";
        for (Iterator it = memberships.iterator(); it.hasNext(); ) {
            Membership m = (Membership) it.next();
            s += m.element.getName() + " " + m.group + "\n";
        }
        return s;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // super.clone copies nextId. The three lists are rebuilt with cloned records, so edits to
        // the copy's records do not reach this registry.
        GroupRegistry newgr = (GroupRegistry) super.clone();
        newgr.memberships = new LinkedList();
        newgr.links = new LinkedList();
        newgr.attributes = new LinkedList();
        for (Iterator it = this.memberships.iterator(); it.hasNext(); ) {
            Membership m = (Membership) it.next();
            // Membership.clone is shallow, so both registries refer to the same Item2 objects,
            // which groupOf matches by identity.
            newgr.memberships.add((Membership) m.clone());
        }
        for (Iterator it = this.links.iterator(); it.hasNext(); ) {
            Link l = (Link) it.next();
            newgr.links.add((Link) l.clone());
        }
        for (Iterator it = this.attributes.iterator(); it.hasNext(); ) {
            Attribute ga = (Attribute) it.next();
            newgr.attributes.add((Attribute) ga.clone());
        }
        return newgr;
    }

    /**
     * Returns the live list; addAttribute's duplicate check does not apply to changes made through
     * it.
     */
    public final List getAttributes() {
        return attributes;
    }
}
