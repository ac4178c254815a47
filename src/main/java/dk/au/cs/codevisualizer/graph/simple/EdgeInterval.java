/*
 * Base for an edge segment on one grid line, giving its line and its extent as InfiniteDecimal
 * values. isOverlapping counts segments on the same line as overlapping when their ranges touch or
 * intersect: 2..5 and 5..7 overlap, but 2..4 and 5..7 do not. The test assumes that each start is
 * not after its end.
 */
package dk.au.cs.codevisualizer.graph.simple;

import dk.brics.util.math.InfiniteDecimal;
import dk.brics.util.math.IntegerRing;

public abstract class EdgeInterval {
    public static final int OFFSET_INDEX=1;
    public abstract InfiniteDecimal<IntegerRing> getLine();

    public abstract InfiniteDecimal<IntegerRing> getStart();

    public abstract InfiniteDecimal<IntegerRing> getEnd();

    public abstract void setOffset(int offset);

    public boolean isOverlapping(EdgeInterval other) {
        if (getLine().equals(other.getLine())) {
            if (getEnd().compareTo(other.getStart()) < 0)
                return false;
            if (other.getEnd().compareTo(getStart()) < 0)
                return false;
            return true;
        }
        return false;
    }
}
