/*
 * Routes an edge between two nodes on the same level: down to the row below, across to the column
 * left of the target, up past the level, and into the target. The label sits below, beside the
 * source, on the side facing the target.
 */
package dk.au.cs.codevisualizer.graph.simple;

class Side extends EdgeInfo {
	Side(Position sourcePosition, Level level, Position targetPosition) {
		setStartPoint(sourcePosition, level);
		addMidPoint(sourcePosition, level.below());
		addMidPoint(targetPosition.left(), level.below());
		addMidPoint(targetPosition.left(), level.above());
		addMidPoint(targetPosition, level.above());
		setEndPoint(targetPosition, level);

		if (sourcePosition.getValue() < targetPosition.getValue())
			setLabelPoint(sourcePosition, sourcePosition.right(), level.below());
		else
			setLabelPoint(sourcePosition.left(), sourcePosition, level.below());
	}
}
