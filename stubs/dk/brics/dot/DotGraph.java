/*
 * Stand-in for the dk.brics Graphviz library, which no registry serves: a graph in the dot
 * language, and the layout that Graphviz gives it (see output/OutputUtil).
 */
package dk.brics.dot;

import java.util.ArrayList;
import java.util.List;

public class DotGraph {

    private final String name;
    private final boolean directed;
    private Double nodeSep;
    private NodeAttributes nodeStatement;
    private EdgeAttributes edgeStatement;
    private final List<GraphItem> items = new ArrayList<GraphItem>();
    private Rect boundingBox;

    public DotGraph(String name, boolean directed) {
        this.name = name;
        this.directed = directed;
    }

    /**
     * In inches.
     */
    public void setNodeSep(double nodeSep) {
        this.nodeSep = nodeSep;
    }

    /**
     * The default attributes of every node.
     */
    public void createNodeStatement(NodeAttributes attributes) {
        this.nodeStatement = attributes;
    }

    /**
     * The default attributes of every edge.
     */
    public void createEdgeStatement(EdgeAttributes attributes) {
        this.edgeStatement = attributes;
    }

    public DotNode createNode(String name) {
        DotNode node = new DotNode(name);
        items.add(node);
        return node;
    }

    public DotEdge createEdge(DotNode source, DotNode target) {
        DotEdge edge = new DotEdge(source, target, directed);
        items.add(edge);
        return edge;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    public void setBoundingBox(Rect boundingBox) {
        this.boundingBox = boundingBox;
    }

    /**
     * Nodes and edges, in the order they were created.
     */
    public List<GraphItem> getItems() {
        return items;
    }

    /**
     * The graph in the dot language.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(directed ? "digraph " : "graph ").append(new EscStringLabel(name)).append(" {\n");
        if (nodeSep != null) {
            sb.append("nodesep=").append(nodeSep).append(";\n");
        }
        if (nodeStatement != null) {
            sb.append("node [").append(nodeStatement).append("];\n");
        }
        if (edgeStatement != null) {
            sb.append("edge [").append(edgeStatement).append("];\n");
        }
        for (GraphItem item : items) {
            sb.append(item).append("\n");
        }
        return sb.append("}\n").toString();
    }
}
