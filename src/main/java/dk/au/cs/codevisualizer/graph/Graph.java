/*
 * Holds a named graph's nodes and edges, indexed by id both separately and in one shared map. An
 * add-order list of the same elements is used for iteration and bounds. A registry of property
 * definitions rejects duplicate ids.
 */
package dk.au.cs.codevisualizer.graph;

import dk.brics.util.collection.CollectionUtil;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class Graph {
    private final String name;
    /**
     * Nodes and edges share this id space: an edge with a node's id replaces the node here, though
     * each stays in its own map and in elements.
     */
    private Map<String,NodeOrEdge> nodeOrEdges = CollectionUtil.newMap();
    private Map<String,Node> nodes = CollectionUtil.newMap();
    private Map<String,Edge> edges = CollectionUtil.newMap();
    /**
     * Keeps every added element in add order, even when a later one reuses an id.
     */
    private List<NodeOrEdge> elements = new ArrayList<NodeOrEdge>();
    private Map<String,Property> propertyMap = CollectionUtil.newInsertOrderMap();

    public Graph(String name) {
        this.name = name;
    }
    
    public String getName() {
        return name;
    }
    
    public Node addNode(Node n) {
        nodeOrEdges.put(n.getId(), n);
        nodes.put(n.getId(), n);
        elements.add(n);
        return n;
    }

    public Edge addEdge(Edge e) {
        nodeOrEdges.put(e.getId(), e);
        edges.put(e.getId(), e);
        elements.add(e);
        return e;
    }
    
    public NodeOrEdge getNodeOrEdge(String id) {
        return nodeOrEdges.get(id);
    }

    public Node getNode(String id) {
        return nodes.get(id);
    }

    public Edge getEdge(String id) {
        return edges.get(id);
    }
    
    public Collection<? extends Node> getNodes() {
        return nodes.values();
    }

    public Collection<? extends Edge> getEdges() {
        return edges.values();
    }

    public Collection<? extends NodeOrEdge> getGraphElements() {
        return elements;
    }
    
    /**
     * Starts from an empty rectangle at the origin, and union takes the min and max of the
     * corners, so the origin is always inside. One element spanning (10,10) to (15,15) gives
     * bounds from (0,0) to (15,15).
     */
    public Rectangle2D.Double getBounds() {
        Rectangle2D.Double bounds = new Rectangle2D.Double();
        for (NodeOrEdge e : elements) {
            Rectangle2D.Double.union(e.getBounds(), bounds, bounds);
        }
        return bounds;
    }

    public <V extends Property> V addProperty(V property) {
        if (propertyMap.containsKey(property.getId())) {
            throw new IllegalArgumentException("Property " + property.getId() + " already defined");
        }
        propertyMap.put(property.getId(),property);
        return property;
    }
    
    public Property getProperty(String id) {
        return propertyMap.get(id);
    }
    
    /**
     * Returns a fresh copy, so callers may change it without affecting the registry.
     */
    public List<? extends Property> getProperties() {
        List<Property> properties = new ArrayList<Property>();
        properties.addAll(propertyMap.values());
        return properties;
    }

}
