/*
 * Stand-in for the dk.brics Graphviz library, which no registry serves: a graph's bounding box,
 * which turns dot's coordinates (points, origin bottom-left, y up) into the screen's (origin
 * top-left, y down).
 */
package dk.brics.dot;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class Rect {

    public static final double POINTS_PER_INCH = 72;

    private final double minX;
    private final double maxY;

    /**
     * Reads dot's bb, "llx,lly,urx,ury".
     */
    public Rect(String bb) {
        String[] parts = bb.split(",");
        this.minX = Double.parseDouble(parts[0]);
        this.maxY = Double.parseDouble(parts[3]);
    }

    public Point2D.Double convertPoint(Point p) {
        return new Point2D.Double(p.x - minX, maxY - p.y);
    }

    /**
     * The rectangle of the given centre, with width and height in inches.
     */
    public Rectangle2D.Double convertBounds(Point centre, double width, double height) {
        Point2D.Double c = convertPoint(centre);
        double w = width * POINTS_PER_INCH;
        double h = height * POINTS_PER_INCH;
        return new Rectangle2D.Double(c.x - w / 2, c.y - h / 2, w, h);
    }
}
