/*
 * Models a horizontal grid segment on one level, running from a start position to an end position,
 * for overlap checks and ordering. Its level, start and end come from subclasses. The level offset
 * and the linked vertical intervals are set from outside: prev attaches at the start end and next
 * at the end end. Their position offsets refine whether two segments that share an endpoint
 * collide.
 */
package dk.au.cs.codevisualizer.graph.simple;

import dk.brics.util.collection.CollectionUtil;

public abstract class HorzInterval implements GridInterval, Comparable<HorzInterval> {
	public abstract Level getLevel();
	public abstract Position getStart();
	public abstract Position getEnd();

	@Override
	public int compareTo(HorzInterval o) {
		int result = getStart().compareTo(o.getStart());
		if (result == 0)
			result = getEnd().compareTo(o.getEnd());
		if (result == 0)
			result = CollectionUtil.compare(hashCode(), o.hashCode());
		return result;
	}

	private int levelOffset;

	public void setLevelOffset(int offset) {
		this.levelOffset = offset;
	}

	public int getLevelOffset() {
		return levelOffset;
	}

	private VertInterval prev;
	private VertInterval next;

	public VertInterval getNext() {
		return next;
	}

	public VertInterval getPrev() {
		return prev;
	}

	public void setNext(VertInterval next) {
		this.next = next;
	}

	public void setPrev(VertInterval prev) {
		this.prev = prev;
	}

	@Override
	public int getLength() {
		return Math.abs(getStart().getValue() - getEnd().getValue());
	}

	public HorzDirection getDirection() {
		// A zero-length interval, where start equals end, counts as RIGHT.
		return getStart().compareTo(getEnd()) <= 0 ? HorzDirection.RIGHT : HorzDirection.LEFT;
	}

	public boolean isOverlapping(HorzInterval other) {
		// Segments on different levels, or on different offset lanes within a level, never
		// overlap.
		if (!getLevel().equals(other.getLevel()) || getLevelOffset() != other.getLevelOffset())
			return false;

		int thisMaxOffset = 0;
		int thisMinOffset = 0;
		int thisMin, thisMax;
		// Normalises to min/max; the vertical offsets follow the endpoints they are attached to,
		// so for a leftward interval prev gives the max offset.
		if (getStart().compareTo(getEnd()) < 0) {
			thisMin = getStart().getValue();
			thisMax = getEnd().getValue();
			if (getPrev() != null)
				thisMinOffset = getPrev().getPositionOffset();
			if (getNext() != null)
				thisMaxOffset = getNext().getPositionOffset();
		} else {
			thisMax = getStart().getValue();
			thisMin = getEnd().getValue();
			if (getPrev() != null)
				thisMaxOffset = getPrev().getPositionOffset();
			if (getNext() != null)
				thisMinOffset = getNext().getPositionOffset();
		}


		int otherMaxOffset = 0;
		int otherMinOffset = 0;
		int otherMin, otherMax;
		if (other.getStart().compareTo(other.getEnd()) < 0) {
			otherMin = other.getStart().getValue();
			otherMax = other.getEnd().getValue();
			if (other.getPrev() != null)
				otherMinOffset = other.getPrev().getPositionOffset();
			if (other.getNext() != null)
				otherMaxOffset = other.getNext().getPositionOffset();
		} else {
			otherMax = other.getStart().getValue();
			otherMin = other.getEnd().getValue();
			if (other.getPrev() != null)
				otherMaxOffset = other.getPrev().getPositionOffset();
			if (other.getNext() != null)
				otherMinOffset = other.getNext().getPositionOffset();
		}

		// When the ranges only touch at one value, the attached verticals' offsets decide: the
		// segments overlap when the left one's offset reaches at least the right one's offset.
		if (thisMax == otherMin) {
			if (thisMaxOffset >= otherMinOffset)
				return true;
			else
				return false;
		}
		if (otherMax == thisMin) {
			if (otherMaxOffset >= thisMinOffset)
				return true;
			else
				return false;
		}

		// Ranges one unit apart also count as overlapping: 3..5 against 6..8 gives 5 <= 5 and 9 >=
		// 3, so true; against 7..9 it gives 6 <= 5, so false.
		return otherMin - 1 <= thisMax && otherMax + 1 >= thisMin;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		sb.append(getStart());
		sb.append(";");
		sb.append(getLevel());
		sb.append("]-[");
		sb.append(getEnd());
		sb.append(";");
		sb.append(getLevel());
		sb.append("]\n");
		return sb.toString();
	}
}
