/*
 * Routes an edge down to another column. It drops into the gap below the source level, runs right
 * of the target column, descends to the gap above the target level, then steps back into the
 * target. The label sits beside the source, on the side facing the target.
 */
package dk.au.cs.codevisualizer.graph.simple;

class CrossingDown extends EdgeInfo {

    CrossingDown(Level fromLevel, Position fromPosition, Level toLevel, Position toPosition) {
        assert(fromLevel.getValue() < toLevel.getValue());
        assert(fromPosition.getValue() != toPosition.getValue());
        setStartPoint(fromPosition, fromLevel);
        addMidPoint(fromPosition, fromLevel.below());
        addMidPoint(toPosition.right(), fromLevel.below());
        addMidPoint(toPosition.right(), toLevel.above());
        addMidPoint(toPosition, toLevel.above());
        setEndPoint(toPosition, toLevel);
        if (fromPosition.getValue() < toPosition.getValue())
            setLabelPoint(fromPosition, fromPosition.right(), fromLevel.below());
        else
            setLabelPoint(fromPosition.left(), fromPosition, fromLevel.below());
    }
}
