/*
 * Routes an edge straight down the source column to the gap above the target level, then across
 * into the target. The label is placed in the source column at the gap below the source level.
 */
package dk.au.cs.codevisualizer.graph.simple;

class DownSideEdge extends EdgeInfo {

    DownSideEdge(Level fromLevel, Position fromPosition, Level toLevel, Position toPosition) {
        assert(fromLevel.getValue() < toLevel.getValue());
        assert(fromPosition.getValue() != toPosition.getValue());
        setStartPoint(fromPosition, fromLevel);
        addMidPoint(fromPosition, toLevel.above());
        addMidPoint(toPosition, toLevel.above());
        setEndPoint(toPosition, toLevel);
        setLabelPoint(fromPosition, fromLevel.below(), fromLevel.below());
    }
}
