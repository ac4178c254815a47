/*
 * Stand-in for the dk.brics Graphviz library, which no registry serves: an edge of a DotGraph, with
 * the spline and label point that a layout gives it.
 */
package dk.brics.dot;

public class DotEdge extends GraphItem {

    private final DotNode source;
    private final DotNode target;
    private final String connector;
    private EscStringLabel label;
    private String comment;
    private Point labelPoint;
    private Spline position;

    DotEdge(DotNode source, DotNode target, boolean directed) {
        this.source = source;
        this.target = target;
        this.connector = directed ? " -> " : " -- ";
    }

    public void setLabel(EscStringLabel label) {
        this.label = label;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Point getLabelPoint() {
        return labelPoint;
    }

    public void setLabelPoint(Point labelPoint) {
        this.labelPoint = labelPoint;
    }

    public Spline getPosition() {
        return position;
    }

    public void setPosition(Spline position) {
        this.position = position;
    }

    /**
     * The edge statement in the dot language.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (label != null) {
            sb.append("label=").append(label);
        }
        if (comment != null) {
            sb.append(sb.length() == 0 ? "" : ", ").append("comment=").append(new EscStringLabel(comment));
        }
        return new EscStringLabel(source.getName()) + connector + new EscStringLabel(target.getName())
                + (sb.length() > 0 ? " [" + sb + "]" : "") + ";";
    }
}
