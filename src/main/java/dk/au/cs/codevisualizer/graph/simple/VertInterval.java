/*
 * Abstract vertical grid interval at one position, spanning from a start level to an end level,
 * with links to the horizontal intervals before and after it. Subclasses supply the position and
 * levels, and this class derives ordering, length, direction and overlap from them.
 */
package dk.au.cs.codevisualizer.graph.simple;

import dk.brics.util.collection.CollectionUtil;

public abstract class VertInterval implements GridInterval, Comparable<VertInterval> {
	private int positionOffset;
	
	private HorzInterval prev,next;
	
	public abstract Position getPosition();

	public abstract Level getStart();

	public abstract Level getEnd();

	@Override
	public int compareTo(VertInterval o)
	{
		// Orders by start level, then end level, then hash code, so intervals with equal levels
		// can still be told apart in sorted collections.
		int result = getStart().compareTo(o.getStart());
		if (result == 0)
			result = getEnd().compareTo(o.getEnd());
		if (result == 0)
			result = CollectionUtil.compare(hashCode(),o.hashCode());
		return result;
	}

	public void setPositionOffset(int offset)
	{
		this.positionOffset = offset;
	}

	public int getPositionOffset()
	{
		return positionOffset;
	}

	public HorzInterval getNext()
	{
		return next;
	}

	public HorzInterval getPrev()
	{
		return prev;
	}

	public void setNext(HorzInterval next)
	{
		this.next = next;
	}

	public void setPrev(HorzInterval prev)
	{
		this.prev = prev;
	}

	@Override
	public int getLength()
	{
		// Absolute difference of level values, e.g. start 5 and end 2 give 3.
		return Math.abs(getStart().getValue() - getEnd().getValue());
	}

	public VertDirection getDirection() {
		// Start at or above end counts as DOWN, so a zero-length interval reports DOWN.
		return getStart().compareTo(getEnd()) <= 0 ? VertDirection.DOWN : VertDirection.UP;
			 
	}

	/* checks if this edge overlaps 'other' edge*/
	public boolean isOverlapping(VertInterval other)
	{
		if (!this.getPosition().equals(other.getPosition())) // we must be on same line
			return false;
		int thisMin = Math.min(this.getStart().getValue(), this.getEnd().getValue());
		int thisMax = Math.max(this.getStart().getValue(), this.getEnd().getValue());
		int otherMin = Math.min(other.getStart().getValue(), other.getEnd().getValue());
		int otherMax = Math.max(other.getStart().getValue(), other.getEnd().getValue());
		// adjacent intervals (gap of one level) also count as overlapping
		return otherMin-1 <= thisMax && otherMax+1 >= thisMin;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[").append(getPosition()).append(";").append(getStart()).append("]-[").append(getPosition()).append(";").append(getEnd()).append("]\n"); 
		return sb.toString(); 
	}


}
