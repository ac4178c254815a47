/*
 * A directed edge between two nodes that registers itself on construction, as outgoing on its
 * source and ingoing on its target. It then carries an optional label and the routed geometry that
 * a layout stores through setPath and setLabelPosition.
 */
package dk.au.cs.codevisualizer.graph;

import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class Edge extends AbstractGraphElement {

    private final Node source;
    private final Node target;
    private String label;
    private Point2D.Double labelPoint;
    private Point2D.Double headPoint;
    private Point2D.Double firstPoint;
    private Path2D.Double path;
    private Point2D.Double lastPoint;
    private Point2D.Double tailPoint;
     
    /**
     * Source and target must not be null, since both are called here. The edge is not added to any
     * Graph; callers do that with Graph.addEdge.
     */
    public Edge(String id, Node source, Node target) {
        super(id);
        this.source = source;
        this.target = target;
        source.addOutgoingEdge(this);
        target.addIngoingEdge(this);
    }

    public Node getSource() {
        return source;
    }
    
    public Node getTarget() {
        return target;
    }
    
    /**
     * The dot layout passes head and tail from the spline's start and end points, which are null
     * when absent. First and last are the path's first point and final curve endpoint, followed by
     * the path itself.
     */
    public void setPath(Point2D.Double headPoint, Point2D.Double firstPoint, Path2D.Double p, Point2D.Double lastPoint, Point2D.Double tailPoint) {
        this.headPoint = headPoint;
        this.firstPoint = firstPoint;
        this.path = p;
        this.lastPoint = lastPoint;
        this.tailPoint = tailPoint;
    }
    
    public Path2D.Double getPath() {
        return path;
    }
    
    public Point2D.Double getHeadPoint() {
        return headPoint;
    }
    
    public Point2D.Double getTailPoint() {
        return tailPoint;
    }
    
    public Point2D.Double getFirstPoint() {
        return firstPoint;
    }
    
    public Point2D.Double getLastPoint() {
        return lastPoint;
    }
    
    public void setLabel(String label) {
        this.label = label;
    }
    
    public String getLabel() {
        return label;
    }
    
    public void setLabelPosition(Point2D.Double labelPoint) {
        this.labelPoint = labelPoint;
    }
    
    public Point2D.Double getLabelPosition() {
        return labelPoint;
    }
    
    /**
     * Copies the path's bounding box; with no path yet it returns an empty rectangle at the
     * origin.
     */
    public Rectangle2D.Double getBounds() {
        if (path != null) {
            Rectangle2D b = path.getBounds2D();
            return new Rectangle2D.Double(b.getX(), b.getY(), b.getWidth(), b.getHeight());
        } else {
            return new Rectangle2D.Double();
        }
    }

}
