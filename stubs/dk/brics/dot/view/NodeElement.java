/*
 * Stand-in for the dk.brics Graphviz library, which no registry serves: a node drawn as its shapes,
 * filled and outlined, with its label centred in its rectangle.
 */
package dk.brics.dot.view;

import dk.brics.dot.DotShape;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class NodeElement extends Element {

    private Rectangle2D.Double rect;
    private DotShape shape;
    private Shape[] shapes = new Shape[0];
    private Color borderColor = Color.BLACK;
    private Color fillColor;
    private Stroke stroke;
    private LabelElement labelElement;

    public NodeElement(String id) {
        super(id);
    }

    public Rectangle2D.Double getRect() {
        return rect;
    }

    public void setRect(Rectangle2D.Double rect) {
        this.rect = rect;
    }

    public void setShape(DotShape shape) {
        this.shape = shape;
    }

    public void setShapes(Shape[] shapes) {
        this.shapes = shapes;
    }

    public void setBorderColor(Color borderColor) {
        this.borderColor = borderColor;
    }

    public void setFillColor(Color fillColor) {
        this.fillColor = fillColor;
    }

    public void setStroke(Stroke stroke) {
        this.stroke = stroke;
    }

    public void setLabelElement(LabelElement labelElement) {
        this.labelElement = labelElement;
    }

    /**
     * The centre of the node.
     */
    @Override
    public Point2D.Double getAnnotationPoint() {
        return new Point2D.Double(rect.getCenterX(), rect.getCenterY());
    }

    @Override
    void paint(Graphics2D g) {
        for (Shape s : shapes) {
            if (fillColor != null) {
                g.setColor(fillColor);
                g.fill(s);
            }
            if (stroke != null) {
                g.setStroke(stroke);
            }
            g.setColor(borderColor);
            g.draw(s);
        }
        if (labelElement != null) {
            g.setColor(Color.BLACK);
            labelElement.paint(g, getAnnotationPoint());
        }
    }

    @Override
    boolean contains(Point2D p) {
        return rect != null && rect.contains(p);
    }
}
