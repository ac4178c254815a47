/*
 * Shape of a downward edge between two nodes in the same position: it starts at the source level
 * and ends at the target level, and its label sits just below the source.
 */
package dk.au.cs.codevisualizer.graph.simple;

/**
 * <table style="text-align: center">
 * <tr><td>S</td></tr>
 * <tr><td>|</td></tr>
 * <tr><td>*</td></tr>
 * <tr><td>|</td></tr>
 * <tr><td>T</td></tr>
 * </table>
 */
class StraightDown extends EdgeInfo {
	StraightDown(Level sourceLevel, Position position, Level targetLevel) {
		assert (sourceLevel.getValue() < targetLevel.getValue());

		setStartPoint(position, sourceLevel);
		setEndPoint(position, targetLevel);

		setLabelPoint(position, sourceLevel.below(), sourceLevel.below());
	}
}
