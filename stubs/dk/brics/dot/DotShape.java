/*
 * Stand-in for the dk.brics Graphviz library, which no registry serves: node shapes, drawn as Java2D
 * outlines.
 */
package dk.brics.dot;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

public enum DotShape {
    rectangle;

    /**
     * The outline of the attributes' shape fitted to rect.
     */
    public static Shape[] createShapes(NodeAttributes attributes, Rectangle2D.Double rect) {
        switch (attributes.shape) {
        case rectangle:
        default:
            return new Shape[] { new Rectangle2D.Double(rect.x, rect.y, rect.width, rect.height) };
        }
    }
}
