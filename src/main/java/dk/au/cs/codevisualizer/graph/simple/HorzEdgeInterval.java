/*
 * A horizontal segment along one level between two positions; when it is given a lane, it moves
 * its two endpoint points and any label point onto that lane.
 */
package dk.au.cs.codevisualizer.graph.simple;

class HorzEdgeInterval extends HorzInterval {

    private final Level level;

    private final Position start;

    private final Position end;

    private final EdgeInfo.Point from;

    private final EdgeInfo.Point to;

    /**
     * Null until setLabelPoint is called.
     */
    private EdgeInfo.LabelPoint labelPoint;

    public HorzEdgeInterval(Level level, Position start, Position end, EdgeInfo.Point from, EdgeInfo.Point to) {
        super();
        this.level = level;
        this.start = start;
        this.end = end;
        this.from = from;
        this.to = to;
    }

    @Override
    public Level getLevel() {
        return this.level;
    }

    @Override
    public Position getStart() {
        return this.start;
    }

    @Override
    public Position getEnd() {
        return this.end;
    }

    /**
     * Writes the lane into both endpoints and the label point, then into the superclass; a label
     * point set after this call does not receive the offset.
     */
    @Override
    public void setLevelOffset(int offset) {
        this.from.levelOffset = offset;
        this.to.levelOffset = offset;
        if (this.labelPoint != null) {
            this.labelPoint.levelOffset = offset;
        }
        super.setLevelOffset(offset);
    }

    public void setLabelPoint(EdgeInfo.LabelPoint labelPoint) {
        this.labelPoint = labelPoint;
    }
}
