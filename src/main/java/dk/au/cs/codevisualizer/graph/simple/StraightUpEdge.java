package dk.au.cs.codevisualizer.graph.simple;

/**
 * Upward edge between nodes at the same position: leaves below the source,
 * runs up along the left side and enters the target from above.
 */
class StraightUpEdge extends EdgeInfo {
	StraightUpEdge(Level sourceLevel, Position position, Level targetLevel) {
		assert (sourceLevel.getValue() > targetLevel.getValue());

		setStartPoint(position, sourceLevel);
		addMidPoint(position, sourceLevel.below());

		addMidPoint(position.left(), sourceLevel.below());
		addMidPoint(position.left(), targetLevel.above());

		addMidPoint(position, targetLevel.above());
		setEndPoint(position, targetLevel);

		// The label spans from the left detour column to the node's column, on the row just below
		// the source.
		setLabelPoint(position.left(), position, sourceLevel.below());
	}
}
