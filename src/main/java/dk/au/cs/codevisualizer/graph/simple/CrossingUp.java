/*
 * Routes an edge up to another column. It drops into the gap below the source level, runs to the
 * column left of the target, climbs to the gap above the target level, then steps right into the
 * target. The label sits beside the source, toward the target.
 */
package dk.au.cs.codevisualizer.graph.simple;

class CrossingUp extends EdgeInfo {

    CrossingUp(Level fromLevel, Position fromPosition, Level toLevel, Position toPosition) {
        assert(fromLevel.getValue() > toLevel.getValue());
        assert(fromPosition.getValue() != toPosition.getValue());
        setStartPoint(fromPosition, fromLevel);
        addMidPoint(fromPosition, fromLevel.below());
        addMidPoint(toPosition.left(), fromLevel.below());
        addMidPoint(toPosition.left(), toLevel.above());
        addMidPoint(toPosition, toLevel.above());
        setEndPoint(toPosition, toLevel);
        if (fromPosition.getValue() < toPosition.getValue())
            setLabelPoint(fromPosition, fromPosition.right(), fromLevel.below());
        else
            setLabelPoint(fromPosition.left(), fromPosition, fromLevel.below());
    }
}
