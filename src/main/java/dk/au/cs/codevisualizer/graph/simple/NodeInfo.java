/*
 * Holds per-node layout state: grid level and position, links to parents, children and back nodes,
 * and a rational interval that sets the node's horizontal place. Parent intervals are collected
 * until all have arrived. The midpoint of the chosen interval then gives a fractional position.
 * generateNode turns level and position into pixel bounds through a Grid.
 */
package dk.au.cs.codevisualizer.graph.simple;

import dk.au.cs.codevisualizer.graph.Node;
import dk.brics.util.math.BigIntegerRing;
import dk.brics.util.math.GroupInterval;
import dk.brics.util.math.Rational;

import java.awt.geom.Rectangle2D;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

class NodeInfo {
	final Node node;
	/**
	 * Defaults to node level -1, whose stored grid value is also -1.
	 */
	NodeLevel level = new NodeLevel(-1);
	NodePosition position = null;
	GroupInterval<Rational<BigIntegerRing>> fraction;

	/**
	 * These lists are created on first add; the getters return an empty list while they are null.
	 */
	List<NodeInfo> parents;
	List<NodeInfo> children;
	List<NodeInfo> backNodes;
	Block block;
	Set<GroupInterval<Rational<BigIntegerRing>>> intervals;
	int intervalCount;

	NodeInfo(Node node) {
		this.node = node;
	}

	void addParent(NodeInfo parent) {
		if (parents == null)
			parents = new LinkedList<NodeInfo>();
		parents.add(parent);
	}

	List<NodeInfo> getParents() {
		if (parents == null)
			return Collections.emptyList();
		else
			return parents;
	}

	void addChild(NodeInfo child) {
		if (children == null)
			children = new LinkedList<NodeInfo>();
		children.add(child);
	}

	List<NodeInfo> getChildren() {
		if (children == null)
			return Collections.emptyList();
		else
			return children;
	}

	void addBackNode(NodeInfo backNode) {
		if (backNodes == null)
			backNodes = new LinkedList<NodeInfo>();
		backNodes.add(backNode);
	}

	/**
	 * With several parents this returns false until each parent has delivered an interval. Then it
	 * merges adjacent ones and keeps the longest. Equal intervals are kept once in the set, but
	 * each still counts as delivered.
	 */
	boolean setFractionOffsetWidth(GroupInterval<Rational<BigIntegerRing>> offsetWidth) {
		if (getParents().size() > 1) {
			if (intervals == null) {
				intervals = new TreeSet<GroupInterval<Rational<BigIntegerRing>>>();
			}
			intervals.add(offsetWidth);
			if (++intervalCount == getParents().size()) {
				GroupInterval<Rational<BigIntegerRing>> maxInterval = null;
				// Each interval is widened by merging in every set member adjacent to it, in set
				// order. The longest result wins, and on equal lengths the earlier one is kept
				// because the comparison is strict.
				for (GroupInterval<Rational<BigIntegerRing>> i1 : intervals) {
					for (GroupInterval<Rational<BigIntegerRing>> i2 : intervals) {
						if (i1.isAdjacent(i2)) {
							i1 = i1.merge(i2);
						}
					}
					if (maxInterval == null || maxInterval.getLength().compareTo(i1.getLength()) < 0) {
						maxInterval = i1;
					}
				}
				fraction = maxInterval;
				return true;
			} else {
				return false;
			}
		} else {
			fraction = offsetWidth;
			return true;
		}
	}

	Rational<BigIntegerRing> getFractionPosition() {
		// Midpoint of the interval: start 1/4 with length 1/2 gives 1/4 + 1/4 = 1/2. The fraction
		// must already be set.
		return fraction.getStart().add(fraction.getLength().div(new BigIntegerRing(2L)));
	}

	public void compact() {

	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(node);
		sb.append("{level=");
		sb.append(level);
		sb.append(",fraction=");
		sb.append(fraction);
		sb.append("}");
		return sb.toString();
	}

	public void generateNode(Grid grid) {
		// x and width come from the position column, y and height from the level row.
		node.setBounds(new Rectangle2D.Double(grid.getPositionOffset(position), grid.getLevelOffset(level), grid.getPositionWidth(position), grid.getLevelHeight(level)));
	}
}
