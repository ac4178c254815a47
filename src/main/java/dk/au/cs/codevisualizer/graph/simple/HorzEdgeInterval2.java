/*
 * A horizontal segment between two points of equal Y, ordered so that start has the smaller X; its
 * lane offset is stored inside the Y value that both points share.
 */
package dk.au.cs.codevisualizer.graph.simple;

import dk.brics.util.math.InfiniteDecimal;
import dk.brics.util.math.IntegerRing;

public class HorzEdgeInterval2 extends EdgeInterval {

    private final Point start;

    private final Point end;

    public HorzEdgeInterval2(Point start, Point end) {
        assert start.getY().equals(end.getY());

        // Normalises the order so getStart is never greater than getEnd; when both X values are
        // equal, the given order is kept.
        if (start.getX().compareTo(end.getX()) <= 0) {
            this.start = start;
            this.end = end;
        } else {
            this.start = end;
            this.end = start;
        }
    }

    public InfiniteDecimal<IntegerRing> getY() {
        return this.start.getY();
    }

    @Override
    public InfiniteDecimal<IntegerRing> getLine() {
        return getY();
    }

    @Override
    public InfiniteDecimal<IntegerRing> getEnd() {
        return getEndX();
    }

    @Override
    public InfiniteDecimal<IntegerRing> getStart() {
        return getStartX();
    }

    public InfiniteDecimal<IntegerRing> getStartX() {
        return this.start.getX();
    }

    public InfiniteDecimal<IntegerRing> getEndX() {
        return this.end.getX();
    }

    /**
     * Replaces only the OFFSET_INDEX component of Y with the offset and writes the result to both
     * points, so they keep one common Y.
     */
    @Override
    public void setOffset(int offset) {
        InfiniteDecimal<IntegerRing> y = getY().setValue(OFFSET_INDEX, new IntegerRing(offset));
        this.start.setY(y);
        this.end.setY(y);
    }
}
