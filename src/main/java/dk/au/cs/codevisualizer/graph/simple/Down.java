/*
 * Routes an edge down within one column by detouring through the column to its right, from the gap
 * below the source to the gap above the target. The label lies on the first rightward step.
 */
package dk.au.cs.codevisualizer.graph.simple;

class Down extends EdgeInfo {

    Down(Level fromLevel, Position position, Level toLevel) {
        assert(fromLevel.getValue() < toLevel.getValue());
        setStartPoint(position, fromLevel);
        addMidPoint(position, fromLevel.below());
        addMidPoint(position.right(), fromLevel.below());
        addMidPoint(position.right(), toLevel.above());
        addMidPoint(position, toLevel.above());
        setEndPoint(position, toLevel);
        setLabelPoint(position, position.right(), fromLevel.below());
    }
}
