/*
 * Builds the viewer's base drawing layer from a Graph whose nodes and edges already carry layout
 * geometry. The constructor creates one NodeElement per node, then one EdgeElement per edge, and
 * adds them to the element list in that order. Two maps link each drawn element to its model
 * object and back: the viewer uses them to turn a focused element into a node or edge, and
 * property layers use them to find where each node or edge is drawn. The font, node and edge
 * attribute objects belong to this instance and are handed to those layers through the getters.
 */
package dk.au.cs.codevisualizer.graph;

import dk.brics.dot.ArrowShape;
import dk.brics.dot.DotShape;
import dk.brics.dot.EdgeAttributes;
import dk.brics.dot.FontAttributes;
import dk.brics.dot.NodeAttributes;
import dk.brics.dot.Util;
import dk.brics.dot.html.HTMLUtil;
import dk.brics.dot.view.ComponentLayer;
import dk.brics.dot.view.EdgeElement;
import dk.brics.dot.view.Element;
import dk.brics.dot.view.NodeElement;
import dk.brics.util.collection.CollectionUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class GraphGenerator implements ComponentLayer {

	private Graph graph;
	/**
	 * Lookup from drawn element to model node or edge; elements not built here, such as those of
	 * property layers, give null.
	 */
	private Map<Element, NodeOrEdge> nodeOrEdgeMap = CollectionUtil.newMap();
	private Map<NodeOrEdge, Element> elementMap =  CollectionUtil.newMap();
	private List<Element> elements = new ArrayList<Element>();

	private FontAttributes fontAttributes = Util.getDefaultFontAttributes();
	private NodeAttributes nodeAttributes = Util.getDefaultNodeAttributes();
	private EdgeAttributes edgeAttributes = Util.getDefaultEdgeAttributes(true);

	public GraphGenerator(Graph graph) {
		this.graph = graph;
		fontAttributes.setFontName(GraphBuilder.FONTNAME);
		ArrowShape arrowShape = edgeAttributes.getArrowHead();
		nodeAttributes.setShape(DotShape.rectangle);
		// Each node's bounds must already be set through setBounds before construction, because
		// both the element rectangle and its shapes are taken from them.
		for (Node node : graph.getNodes()) {
			NodeElement element = new NodeElement(""+node.getId());
			element.setRect(node.getBounds());
			element.setShape(DotShape.rectangle);
			element.setBorderColor(Color.BLACK);
			element.setStroke(new BasicStroke());
			element.setShapes(DotShape.createShapes(nodeAttributes, element.getRect()));
			element.setLabelElement(HTMLUtil.getTextParagraph(
					HTMLUtil.getTextParts(fontAttributes, node.getLabel())));
			elements.add(element);
			nodeOrEdgeMap.put(element, node);
			elementMap.put(node, element);
		}
		for (Edge edge : graph.getEdges()) {
			// Edge elements are named from the endpoint ids, for example "a -> b" for an edge from
			// node a to node b.
			EdgeElement element = new EdgeElement(edge.getSource().getId()+" -> "+edge.getTarget().getId());
			element.setSpline(edge.getPath());
			// A label is attached only when it is non-null and non-empty; otherwise the label
			// position is never read.
			if (edge.getLabel() != null && !edge.getLabel().isEmpty()) {
				element.setLabelElement(HTMLUtil.getTextParagraph(
						HTMLUtil.getTextParts(fontAttributes, edge.getLabel())));
				element.setLabelPoint(edge.getLabelPosition());
			}
			// The arrowhead is drawn from the default edge arrow shape, and only when both the
			// tail point and the last point are known; otherwise the edge has no head.
			if (edge.getLastPoint() != null && edge.getTailPoint() != null) {
				element.setArrowhead(arrowShape.createShapes(edge.getTailPoint(), edge.getLastPoint()));
			}
			elements.add(element);
			nodeOrEdgeMap.put(element, edge);
			elementMap.put(edge, element);
		}
	}

	public EdgeAttributes getEdgeAttributes() {
		return edgeAttributes;
	}
	
	public FontAttributes getFontAttributes() {
		return fontAttributes;
	}
	
	public NodeAttributes getNodeAttributes() {
		return nodeAttributes;
	}
	
	public Graph getGraph() {
		return graph;
	}
	
	@Override
	public boolean isSelectable() {
		return true;
	}
	
	public NodeOrEdge getNodeOrEdge(Element element) {
		return nodeOrEdgeMap.get(element);
	}
	
	public Element getElement(NodeOrEdge nodeOrEdge) {
		return elementMap.get(nodeOrEdge);
	}

	@Override
	public Rectangle2D.Double getBoundingBox() {
		return graph.getBounds();
	}

	@Override
	public Collection<? extends Element> getElements() {
		return elements;
	}
}
