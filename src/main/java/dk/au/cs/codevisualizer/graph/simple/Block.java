/*
 * Groups graph nodes into blocks that span a range of level values and links them into a
 * parent/child graph. Each block later gets a horizontal share as a rational offset and width.
 * addChild records a link in both directions, and setFractionOffsetWidth must be fed once per
 * parent before the fraction getters can be read. Blocks sort by their level interval, with ties
 * broken by hash code.
 */
package dk.au.cs.codevisualizer.graph.simple;

import dk.brics.util.collection.CollectionUtil;
import dk.brics.util.math.BigIntegerRing;
import dk.brics.util.math.GroupInterval;
import dk.brics.util.math.IntegerRing;
import dk.brics.util.math.Rational;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class Block implements Comparable<Block> {

    /**
     * Integer level range covered by the block's nodes; addNode widens it, and ordering and the
     * adjacency test both read it.
     */
    private GroupInterval<IntegerRing> interval;
    private final Set<NodeInfo> nodeInfoSet;
    private List<Block> parents;
    private List<Block> children;
    /**
     * Horizontal slot for the block as a rational start and length. It stays null until
     * setFractionOffsetWidth returns true, so the fraction getters fail before that.
     */
    private GroupInterval<Rational<BigIntegerRing>> fraction;
    /**
     * Stays -1 until setPosition is called.
     */
    private int position = -1;
    /**
     * Offsets collected when the block has several parents. Because this is a sorted set, equal
     * offsets collapse into one entry, while intervalCount still counts every call.
     */
    private Set<GroupInterval<Rational<BigIntegerRing>>> intervals;
    private int intervalCount;


    /**
     * A single node at level value 3 gives the interval 3 to 4.
     */
    public Block(NodeInfo nodeInfo) {
        IntegerRing lower = new IntegerRing(nodeInfo.level.getNodeValue());
        IntegerRing upper = new IntegerRing(nodeInfo.level.getNodeValue() + 1);
        interval = new GroupInterval<IntegerRing>(lower, upper);
        nodeInfoSet = CollectionUtil.newSet();
        nodeInfoSet.add(nodeInfo);
    }

    public Block(GroupInterval<IntegerRing> interval, Set<NodeInfo> nodeInfoSet) {
        super();
        this.interval = interval;
        this.nodeInfoSet = nodeInfoSet;
    }

    public boolean isAdjacentOrOverlapping(Block other) {
        if (interval.isAdjacent(other.interval))
            return true;
        if (interval.isOverlapping(other.interval))
            return true;
        return false;
    }

    public Block merge(Block other) {
        assert (false);
        return new Block(interval.merge(other.interval), CollectionUtil.union(nodeInfoSet, other.nodeInfoSet));
    }

    public Set<NodeInfo> getNodeInfoSet() {
        return nodeInfoSet;
    }

    /**
     * Widens the interval by merging in the node's one-level span, the same span the one-node
     * constructor builds.
     */
    public void addNode(NodeInfo nodeInfo) {
        nodeInfoSet.add(nodeInfo);
        IntegerRing lower = new IntegerRing(nodeInfo.level.getNodeValue());
        IntegerRing upper = new IntegerRing(nodeInfo.level.getNodeValue() + 1);
        interval = interval.merge(new GroupInterval<IntegerRing>(lower, upper));
    }

    private void addParent(Block parent) {
        if (parents == null)
            parents = new ArrayList<>();
        parents.add(parent);
    }

    public List<Block> getParents() {
        if (parents == null)
            return Collections.emptyList(); // should be immutable
        return parents;
    }

    /**
     * Links both ways: the child records this block as a parent, and isDominatedBy and
     * setFractionOffsetWidth rely on that list.
     */
    public void addChild(Block child) {
        if (children == null)
            children = new ArrayList<>();
        child.addParent(this);
        children.add(child);
    }

    /**
     * Recurses over every parent with no visited set, so the parent links must not form a cycle.
     * A root other than the dominator is not dominated by it.
     */
    public boolean isDominatedBy(Block dominator) {
        if (equals(dominator))
            return true;
        for (Block parent : getParents())
            if (!parent.isDominatedBy(dominator))
                return false;
        return !getParents().isEmpty();
    }

    public List<Block> getChildren() {
        if (children == null)
            return Collections.emptyList(); // should be immutable
        return children;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    /**
     * With zero or one parent the offset is taken at once. With several parents the call returns
     * false until it has been made once per parent. The last call merges adjacent collected
     * intervals and keeps the longest.
     */
    public boolean setFractionOffsetWidth(GroupInterval<Rational<BigIntegerRing>> offsetWidth) {
        if (getParents().size() > 1) {
            if (intervals == null)
                intervals = new TreeSet<>();
            intervals.add(offsetWidth);
            if (++intervalCount == getParents().size()) {
                GroupInterval<Rational<BigIntegerRing>> max = null;
                // Each interval is grown by one pass over the set, merging any neighbour it is
                // adjacent to. For example, parents giving 0..1/2 and 1/2..1 yield one interval
                // 0..1 of length 1, which becomes the fraction.
                for (GroupInterval<Rational<BigIntegerRing>> interval1 : intervals) {
                    for (GroupInterval<Rational<BigIntegerRing>> interval2 : intervals)
                        if (interval1.isAdjacent(interval2))
                            interval1 = interval1.merge(interval2);
                    // On equal lengths the interval met first in sort order is kept.
                    if (max == null || max.getLength().compareTo(interval1.getLength()) < 0)
                        max = interval1;
                }
                fraction = max;
                return true;
            }
            return false;
        }
        fraction = offsetWidth;
        return true;
    }

    public Rational<BigIntegerRing> getFractionOffset() {
        return fraction.getStart();
    }

    public Rational<BigIntegerRing> getFractionWidth() {
        return fraction.getLength();
    }

    /**
     * Midpoint of the slot: offset 1/4 with width 1/2 gives 1/2.
     */
    public Rational<BigIntegerRing> getFractionPosition() {
        return fraction.getStart().add(fraction.getLength().div(new BigIntegerRing(2L)));
    }

    @Override
    public int compareTo(Block o) {
        // Distinct blocks with equal intervals are separated by hash code so that sorted sets keep
        // both, unless the hashes collide.
        int res = interval.compareTo(o.interval);
        if (res == 0)
            res = CollectionUtil.compare(hashCode(), o.hashCode());
        return res;
    }

    @Override
    public String toString() {
        return interval.toString();
    }
}
