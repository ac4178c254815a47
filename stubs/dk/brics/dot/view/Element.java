/*
 * Stand-in for the dk.brics Graphviz library, which no registry serves: a drawable element of a
 * layer. Equality is identity.
 */
package dk.brics.dot.view;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;

public abstract class Element {

    private final String id;

    Element(String id) {
        this.id = id;
    }

    /**
     * Where overlays attach to this element.
     */
    public abstract Point2D.Double getAnnotationPoint();

    abstract void paint(Graphics2D g);

    abstract boolean contains(Point2D p);

    @Override
    public String toString() {
        return id;
    }
}
