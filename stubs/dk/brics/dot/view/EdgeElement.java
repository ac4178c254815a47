/*
 * Stand-in for the dk.brics Graphviz library, which no registry serves: an edge drawn as its
 * spline in its colour and stroke, with a filled arrowhead and its label at its label point.
 */
package dk.brics.dot.view;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

public class EdgeElement extends Element {

    /**
     * How near, in the graph's units, a click must come to the spline to hit it.
     */
    private static final Stroke HIT_STROKE = new BasicStroke(6);

    private Path2D.Double spline;
    private LabelElement labelElement;
    private Point2D.Double labelPoint;
    private Shape[] arrowhead = new Shape[0];
    private Color[] edgeColors = { Color.BLACK };
    private Stroke edgeStroke = new BasicStroke();

    public EdgeElement(String id) {
        super(id);
    }

    public void setSpline(Path2D.Double spline) {
        this.spline = spline;
    }

    public void setLabelElement(LabelElement labelElement) {
        this.labelElement = labelElement;
    }

    public void setLabelPoint(Point2D.Double labelPoint) {
        this.labelPoint = labelPoint;
    }

    public void setArrowhead(Shape[] arrowhead) {
        this.arrowhead = arrowhead;
    }

    public void setEdgeColors(Color[] edgeColors) {
        this.edgeColors = edgeColors;
    }

    public void setEdgeStroke(Stroke edgeStroke) {
        this.edgeStroke = edgeStroke;
    }

    /**
     * The label point, or else the point halfway along the spline.
     */
    @Override
    public Point2D.Double getAnnotationPoint() {
        if (labelPoint != null) {
            return labelPoint;
        }
        List<Point2D.Double> points = new ArrayList<Point2D.Double>();
        double length = 0;
        double[] c = new double[6];
        for (PathIterator i = spline.getPathIterator(null, 1); !i.isDone(); i.next()) {
            i.currentSegment(c);
            Point2D.Double p = new Point2D.Double(c[0], c[1]);
            if (!points.isEmpty()) {
                length += points.get(points.size() - 1).distance(p);
            }
            points.add(p);
        }
        double remaining = length / 2;
        for (int k = 1; k < points.size(); k++) {
            Point2D.Double a = points.get(k - 1);
            Point2D.Double b = points.get(k);
            double d = a.distance(b);
            if (d >= remaining && d > 0) {
                return new Point2D.Double(a.x + (b.x - a.x) * remaining / d, a.y + (b.y - a.y) * remaining / d);
            }
            remaining -= d;
        }
        return points.get(0);
    }

    @Override
    void paint(Graphics2D g) {
        g.setColor(edgeColors.length > 0 ? edgeColors[0] : Color.BLACK);
        g.setStroke(edgeStroke);
        g.draw(spline);
        for (Shape s : arrowhead) {
            g.fill(s);
        }
        if (labelElement != null && labelPoint != null) {
            g.setColor(Color.BLACK);
            labelElement.paint(g, labelPoint);
        }
    }

    @Override
    boolean contains(Point2D p) {
        return HIT_STROKE.createStrokedShape(spline).contains(p);
    }
}
