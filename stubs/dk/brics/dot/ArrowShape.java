/*
 * Stand-in for the dk.brics Graphviz library, which no registry serves: arrowheads, drawn as
 * Java2D outlines.
 */
package dk.brics.dot;

import java.awt.Shape;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

public class ArrowShape {

    public enum Type {
        normal
    }

    private final Type type;

    public ArrowShape(Type type) {
        this.type = type;
    }

    /**
     * The arrowhead pointing at tip, with its base, as wide as a third of its length on either
     * side, at base.
     */
    public Shape[] createShapes(Point2D.Double tip, Point2D.Double base) {
        switch (type) {
        case normal:
        default:
            double dx = tip.x - base.x;
            double dy = tip.y - base.y;
            Path2D.Double head = new Path2D.Double();
            head.moveTo(tip.x, tip.y);
            head.lineTo(base.x - dy / 3, base.y + dx / 3);
            head.lineTo(base.x + dy / 3, base.y - dx / 3);
            head.closePath();
            return new Shape[] { head };
        }
    }
}
