/*
 * Stand-in for the dk.brics Graphviz library, which no registry serves: fresh default attributes.
 */
package dk.brics.dot;

public final class Util {

    private Util() {
    }

    public static FontAttributes getDefaultFontAttributes() {
        return new FontAttributes();
    }

    public static NodeAttributes getDefaultNodeAttributes() {
        return new NodeAttributes();
    }

    /**
     * A directed edge's arrowhead is the normal one; an undirected edge has none.
     */
    public static EdgeAttributes getDefaultEdgeAttributes(boolean directed) {
        EdgeAttributes attributes = new EdgeAttributes();
        if (directed) {
            attributes.arrowHead = new ArrowShape(ArrowShape.Type.normal);
        }
        return attributes;
    }
}
