/*
 * Models a vertical edge segment between two points that share one X coordinate, storing them so
 * that start has the smaller or equal Y. Its X is the line it lies on and its Y range is its
 * extent, and setOffset moves both endpoints together.
 */
package dk.au.cs.codevisualizer.graph.simple;

import dk.brics.util.math.InfiniteDecimal;
import dk.brics.util.math.IntegerRing;

public class VertEdgeInterval2 extends EdgeInterval {
	private final Point start;
	private final Point end;
	
	public VertEdgeInterval2(Point start, Point end) {
		assert start.getX().equals(end.getX());
		// Endpoints are swapped when given in descending Y order, so getStartY never exceeds
		// getEndY; equal Y keeps the given order.
		if (start.getY().compareTo(end.getY()) <= 0) {
			this.start = start;
			this.end   = end;
		} else {
			this.start = end;
			this.end   = start;
		}
	}

	public InfiniteDecimal<IntegerRing> getX()
	{
		return start.getX();
	}

	@Override
	public InfiniteDecimal<IntegerRing> getLine()
	{
		return getX();
	}

	@Override
	public InfiniteDecimal<IntegerRing> getEnd()
	{
		return getEndY();
	}

	@Override
	public InfiniteDecimal<IntegerRing> getStart()
	{
		return getStartY();
	}

	public InfiniteDecimal<IntegerRing> getStartY()
	{
		return start.getY();
	}

	public InfiniteDecimal<IntegerRing> getEndY()
	{
		return end.getY();
	}

	@Override
	public void setOffset(int offset)
	{
		// Both endpoints receive the same new X value, so the segment stays vertical after the
		// offset changes.
		InfiniteDecimal<IntegerRing> x = getX().setValue(OFFSET_INDEX, new IntegerRing(offset));
		start.setX(x);
		end.setX(x);
	}
}
