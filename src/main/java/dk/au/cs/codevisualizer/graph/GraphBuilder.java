/*
 * Turns a cvcfg XML file into a Graph and offers a Graphviz dot layout for one. loadCVCFG reads
 * the files section into an id-to-File map, then creates nodes, then edges linking those nodes. It
 * then reads declared properties whose values attach to nodes or edges by id, and finally lays the
 * graph out with SimpleGraphBuilder. Each section is fetched by name, so their order in the XML
 * does not matter. doDotLayout mirrors nodes and edges into a DotGraph, runs dot, and writes
 * positions, label points and edge paths back onto the Graph's elements.
 */
package dk.au.cs.codevisualizer.graph;

import dk.au.cs.codevisualizer.cvcfg.Constants;
import dk.au.cs.codevisualizer.graph.simple.SimpleGraphBuilder;
import dk.brics.dot.DotEdge;
import dk.brics.dot.DotGraph;
import dk.brics.dot.DotNode;
import dk.brics.dot.DotShape;
import dk.brics.dot.EdgeAttributes;
import dk.brics.dot.Engine;
import dk.brics.dot.EscStringLabel;
import dk.brics.dot.GraphItem;
import dk.brics.dot.NodeAttributes;
import dk.brics.dot.Point;
import dk.brics.dot.Rect;
import dk.brics.dot.Spline;
import dk.brics.dot.output.OutputUtil;
import dk.brics.util.collection.CollectionUtil;
import dk.brics.util.log.Log;

import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

public class GraphBuilder {

    /**
     * Font used for both node and edge text in the dot layout.
     */
    public static final String FONTNAME = "Verdana";

    public static Graph loadCVCFG(File file) throws IOException, JDOMException {
        SAXBuilder builder = new SAXBuilder();
        // External general and parameter entities and external DTD loading are turned off, so the
        // parser does not load entities or DTDs that the file refers to.
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        Document doc = builder.build(file);
        Graph graph = new Graph(file.getName());
        Element rootElement = doc.getRootElement();
        // The document must have a graph child of its root; only the first one is read.
        Element graphElement = rootElement.getChild(Constants.GRAPH);
        // translate id to file
        Map<Integer,File> fileMap = new LinkedHashMap<Integer,File>();
        Element filesElement = graphElement.getChild(Constants.FILES);
        if (filesElement != null) {
            for (Element fileElement : filesElement.getChildren(Constants.FILE)) {
                // File ids must parse as integers, or Integer.valueOf throws
                // NumberFormatException; a repeated id keeps the last path.
                Integer id = Integer.valueOf(fileElement.getAttributeValue(Constants.ID));
                String path = fileElement.getAttributeValue(Constants.PATH);
                fileMap.put(id, new File(path));
            }
        }
        // Registered before any declared attributes, so an attributes entry with id label is
        // rejected as already defined.
        StringProperty labelProperty = graph.addProperty(new StringProperty(Constants.LABEL, "Label", false));
        // translate id to node
        Map<String,Node> nodeMap = CollectionUtil.newMap();
        Map<String,Edge> edgeMap = CollectionUtil.newMap();
        Element nodesElement = graphElement.getChild(Constants.NODES);
        if (nodesElement != null) {
            for (Element nodeElement : nodesElement.getChildren(Constants.NODE)) {
                String id = nodeElement.getAttributeValue(Constants.ID);
                // A missing label becomes the empty string, which is also stored as the node's
                // label property value.
                String label = nodeElement.getAttributeValue(Constants.LABEL,"");
                Node node = graph.addNode(new Node(id,label));
                nodeMap.put(id,node);
                node.addProperty(new PropertyValue(labelProperty,label));
                String fileAttribute = nodeElement.getAttributeValue(Constants.FILE);
                if (fileAttribute != null) {
                    // A file id absent from the files section yields null here, and
                    // getFileLinePosition then returns null for the node.
                    node.setFile(fileMap.get(Integer.valueOf(fileAttribute)));
                }
                String lineAttribute = nodeElement.getAttributeValue(Constants.LINE);
                if (lineAttribute != null) {
                    node.setLine(Integer.valueOf(lineAttribute));
                }
                String posAttribute = nodeElement.getAttributeValue(Constants.POS);
                if (posAttribute != null) {
                    node.setPos(Integer.valueOf(posAttribute));
                }
            }
        }
        Element edgesElement = graphElement.getChild(Constants.EDGES);
        if (edgesElement != null) {
            for (Element edgeElement : edgesElement.getChildren(Constants.EDGE)) {
                String id = edgeElement.getAttributeValue(Constants.ID);
                String sourceId = edgeElement.getAttributeValue(Constants.SOURCE);
                String targetId = edgeElement.getAttributeValue(Constants.TARGET);
                Node source = nodeMap.get(sourceId);
                Node target = nodeMap.get(targetId);
                // Source and target ids must name nodes read above, since an unknown id gives null
                // and the Edge constructor calls methods on both.
                Edge edge = graph.addEdge(new Edge(id,source,target));
                String label = edgeElement.getAttributeValue(Constants.LABEL);
                // Only non-empty labels are kept, so unlabeled edges keep a null label and get no
                // label property value.
                if (label != null && !label.isEmpty()) {
                    edge.setLabel(label);
                    edge.addProperty(new PropertyValue(labelProperty,label));
                }
                // we need a mapping of edges to id's
                edgeMap.put(id, edge);
            }
        }
        List<Element> propertiesElements = graphElement.getChildren(Constants.ATTRIBUTES);
        for (Element propertiesElement : propertiesElements) {
            for (Element propertyElement : propertiesElement.getChildren(Constants.ATTRIBUTE)) {
                String id = propertyElement.getAttributeValue(Constants.ID);
                String title = propertyElement.getAttributeValue(Constants.TITLE);
                String type = propertyElement.getAttributeValue(Constants.TYPE);
                // Any mode other than internal, including a missing one, makes the property
                // external.
                boolean internal = Constants.INTERNAL.equals(propertyElement.getAttributeValue(Constants.MODE));
                Property property = null;
                // The type attribute chooses the property class; a type other than string, integer
                // or nodeSet aborts the whole load.
                if (type.equals(Constants.STRING)) {
                    property = new StringProperty(id,title,internal);
                } else if (type.equals(Constants.INT)) {
                    property = new IntegerProperty(id,title,internal);
                } else if (type.equals(Constants.NODE_SET)) {
                    property = new NodeProperty(id,title,internal);
                } else {
                    throw new IllegalArgumentException("Unknown property type " + type);
                }
                // Throws if the id duplicates an earlier property, including the built-in label.
                property = graph.addProperty(property);
                for (Element attValueElement : propertyElement.getChildren(Constants.ATTVALUE)) {
                    String nodeId = attValueElement.getAttributeValue(Constants.ID);
                    // Values may target edges as well as nodes, since the lookup uses the shared
                    // id map; unknown ids are logged and skipped.
                    NodeOrEdge node = graph.getNodeOrEdge(nodeId);
                    if (node == null) {
                        Log.warning(GraphBuilder.class, "Unknown node id '" + nodeId + "'");
                        continue;
                    } else {
                        String value = attValueElement.getAttributeValue(Constants.VALUE);
                        // The property's parseValue turns the raw text into the value attached to
                        // the element.
                        PropertyValue propertyValue = property.parseValue(graph, value);
                        node.addProperty(propertyValue);
                    }
                }
            }
        }
        SimpleGraphBuilder.doLayout(graph);
        return graph;
    }
    
    /**
     * Every edge's source and target must be nodes of this graph, since their DotNodes are looked
     * up from nodeMap. The dot output replaces dotGraph. Each laid-out item is matched back by
     * name for nodes and by comment for edges.
     */
    public static void doDotLayout(Graph graph) throws IOException {
        DotGraph dotGraph = new DotGraph(graph.getName(), true);
        dotGraph.setNodeSep(2.0);
        NodeAttributes nodeAtt = new NodeAttributes();
        nodeAtt.setShape(DotShape.rectangle);
        nodeAtt.setFontName(FONTNAME);
        dotGraph.createNodeStatement(nodeAtt);

        EdgeAttributes edgeAtt = new EdgeAttributes();
        edgeAtt.setMinLen(2);
        edgeAtt.setFontName(FONTNAME);
        dotGraph.createEdgeStatement(edgeAtt);

        Map<Node, String> nodeIdMap = CollectionUtil.newMap();
        Map<String, Node> idNodeMap = CollectionUtil.newMap();
        Map<Node, DotNode> nodeMap = CollectionUtil.newMap();
        for (Node node : graph.getNodes()) {
            // The node prefix keeps dot names apart from edge names, and the same prefixed name
            // finds the node after layout: node 3 becomes dot node node3.
            String id = "node" + node.getId();
            String label = node.getLabel();
            DotNode dotNode = dotGraph.createNode(id);
            dotNode.setLabel(new EscStringLabel(label));
            nodeIdMap.put(node, id);
            idNodeMap.put(id, node);
            nodeMap.put(node, dotNode);
        }

        Map<Edge, String> edgeIdMap = CollectionUtil.newMap();
        Map<String, Edge> idEdgeMap = CollectionUtil.newMap();
        for (Edge edge : graph.getEdges()) {
            String id = "edge" + edge.getId();
            String label = edge.getLabel();
            DotEdge dotEdge = dotGraph.createEdge(nodeMap.get(edge.getSource()), nodeMap.get(edge.getTarget()));
            if (label != null) {
                dotEdge.setLabel(new EscStringLabel(label));
            }
            edgeIdMap.put(edge, id);
            idEdgeMap.put(id, edge);
            // the comment carries the edge id through the layout
            dotEdge.setComment(id);
        }

        // do layout with dot
        dotGraph = OutputUtil.doLayout(dotGraph, Engine.DOT);

        // reflect node locations back to nodes
        Rect r = dotGraph.getBoundingBox(); // used to convert coordinates
        for (GraphItem gi : dotGraph.getItems()) {
            if(gi instanceof DotNode) {
                DotNode dotNode = (DotNode)gi;
                String nodeId = dotNode.getName();
                Node node = idNodeMap.get(nodeId);
                Point p = dotNode.getPosition();
                Double w = dotNode.getWidth();
                Double h = dotNode.getHeight();
                // Dot's position, width and height go through r.convertBounds to become the node's
                // bounds.
                node.setBounds(r.convertBounds(p, w, h));
            } else if (gi instanceof DotEdge) {
                DotEdge dotEdge = (DotEdge)gi;
                String edgeId = dotEdge.getComment();
                Edge edge = idEdgeMap.get(edgeId);
                // label
                if(edge.getLabel() != null && !edge.getLabel().isEmpty() ) {
                    Point p = dotEdge.getLabelPoint();
                    edge.setLabelPosition(r.convertPoint(p));
                }
                // path
                Spline s = dotEdge.getPosition();
                // Head and tail come from the spline's optional start and end points and stay null
                // when dot gives none.
                Point2D.Double head = null;
                if(s.getStartPoint() != null) {
                    Point p = s.getStartPoint();
                    head = r.convertPoint(p);
                }
                Point2D.Double tail = null;
                if(s.getEndPoint() != null) {
                    Point p = s.getEndPoint();
                    tail = r.convertPoint(p);
                }
                Path2D.Double p = new Path2D.Double();
                // The path starts at the spline's first point, and each triple adds one cubic
                // curve with two control points and an end point. Last tracks the final end point,
                // so with no triples it equals first.
                Point2D.Double first = r.convertPoint(s.getPoint());
                Point2D.Double last = first;
                p.moveTo(first.x, first.y);
                for(Spline.Triple t : s.getTripleList()) {
                    Point2D.Double P1 = r.convertPoint(t.getP1());
                    Point2D.Double P2 = r.convertPoint(t.getP2());
                    Point2D.Double P3 = r.convertPoint(t.getP3());
                    p.curveTo(P1.x, P1.y, P2.x, P2.y, P3.x, P3.y);
                    last = P3;
                }
                edge.setPath(head, first, p, last, tail);
            }
        }
    }
}
