/*
 * Stand-in for the dk.brics Graphviz library, which no registry serves: a node of a DotGraph, with
 * the position and size that a layout gives it.
 */
package dk.brics.dot;

public class DotNode extends GraphItem {

    private final String name;
    private EscStringLabel label;
    private Point position;
    private Double width;
    private Double height;

    DotNode(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setLabel(EscStringLabel label) {
        this.label = label;
    }

    public Point getPosition() {
        return position;
    }

    public void setPosition(Point position) {
        this.position = position;
    }

    /**
     * In inches.
     */
    public Double getWidth() {
        return width;
    }

    public void setWidth(Double width) {
        this.width = width;
    }

    public Double getHeight() {
        return height;
    }

    public void setHeight(Double height) {
        this.height = height;
    }

    /**
     * The node statement in the dot language.
     */
    @Override
    public String toString() {
        return new EscStringLabel(name) + (label != null ? " [label=" + label + "]" : "") + ";";
    }
}
