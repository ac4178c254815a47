/*
 * Vertical stretch of an edge at one position between a start and an end level, tied to the edge's
 * from and to points and, once given, its label point. Setting an offset here moves all of these
 * points together.
 */
package dk.au.cs.codevisualizer.graph.simple;

class VertEdgeInterval extends VertInterval {
	private final Position position;
	private final Level start;
	private final Level end;
	private final EdgeInfo.Point from;
	private final EdgeInfo.Point to;
	private EdgeInfo.LabelPoint labelPoint;
	
	public VertEdgeInterval(Position position, Level start, Level end, EdgeInfo.Point from, EdgeInfo.Point to) {
		this.position = position;
		this.start = start;
		this.end = end;
		this.from = from;
		this.to = to;
	}

	@Override
	public Position getPosition() {
		return position;
	}

	@Override
	public Level getStart() {
		return start;
	}

	@Override
	public Level getEnd() {
		return end;
	}
	
	/**
	 * Writes the offset into both end points and into the label point when one was set, so the
	 * segment and its label shift as one, then records it through the superclass.
	 */
	@Override
	public void setPositionOffset(int offset) {
		from.positionOffset = offset;
		to.positionOffset = offset;
		if (labelPoint != null) {
			labelPoint.positionOffset = offset;
		}
		
		super.setPositionOffset(offset);
	}
	
	public void setLabelPoint(EdgeInfo.LabelPoint labelPoint) {
		this.labelPoint = labelPoint;
	}
}
