/*
 * Routes an edge downward between different columns. It drops from the source to the row just
 * below the source level, runs horizontally to the target column, then goes straight to the
 * target. The label sits in that row, beside the source, toward the target.
 */
package dk.au.cs.codevisualizer.graph.simple;

class SideDownEdge extends EdgeInfo {
	SideDownEdge(Level sourceLevel, Position sourcePosition, Level targetLevel, Position targetPosition) {
		// Lower levels have smaller values, so the source must be above the target, and the
		// columns must differ.
		assert sourceLevel.getValue() < targetLevel.getValue();
		assert sourcePosition.getValue() != targetPosition.getValue();

		setStartPoint(sourcePosition, sourceLevel);
		addMidPoint(sourcePosition, sourceLevel.below());
		addMidPoint(targetPosition, sourceLevel.below());
		setEndPoint(targetPosition, targetLevel);

		if (sourcePosition.getValue() < targetPosition.getValue())
			setLabelPoint(sourcePosition, sourcePosition.right(), sourceLevel.below());
		else
			setLabelPoint(sourcePosition.left(), sourcePosition, sourceLevel.below());
	}
}
