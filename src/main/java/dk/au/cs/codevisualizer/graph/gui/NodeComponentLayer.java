/*
 * Overlay layer that draws one set-valued property as red arrows. For every node or edge whose
 * value is a Set, it draws an arrow from that element's annotation point to the annotation point
 * of each member that is a NodeOrEdge. Geometry is computed once in the constructor through the
 * generator's element map, so the generator must be the one built for the same graph. The layer
 * reuses the generator's bounding box and reports itself as not selectable.
 */
package dk.au.cs.codevisualizer.graph.gui;

import dk.au.cs.codevisualizer.graph.Graph;
import dk.au.cs.codevisualizer.graph.GraphGenerator;
import dk.au.cs.codevisualizer.graph.NodeOrEdge;
import dk.au.cs.codevisualizer.graph.PropertyValue;
import dk.au.cs.codevisualizer.graph.SetProperty;
import dk.brics.dot.ArrowShape;
import dk.brics.dot.view.ComponentLayer;
import dk.brics.dot.view.EdgeElement;
import dk.brics.dot.view.Element;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public class NodeComponentLayer implements ComponentLayer {

	public static final Color FILL_COLOR = new Color(255, 64, 64);
	/**
	 * Gap, in drawing units, left between the end of the line and the target point so the
	 * arrowhead fits.
	 */
	public static final double ARROW_LENGTH = 10.0; 
	private final GraphGenerator generator;
	private final SetProperty<?> property;
	private final Graph graph;
	private List<Element> elements = new ArrayList<Element>();

	public NodeComponentLayer(GraphGenerator generator, SetProperty<?> property) {
		this.generator = generator;
		this.property = property;
		graph = generator.getGraph();
		for (NodeOrEdge nodeOrEdge : graph.getGraphElements()) {
			PropertyValue pv = nodeOrEdge.getPropertyValue(property);
			// The instanceof test skips both missing values and values of other types.
			if (pv != null && pv.getValue() instanceof Set) {
				Element nodeElement = generator.getElement(nodeOrEdge);
				Point2D.Double p1 = nodeElement.getAnnotationPoint();
				for (Object object : (Set<?>)pv.getValue()) {
					// Set members that are not nodes or edges get no arrow.
					if (object instanceof NodeOrEdge) {
						NodeOrEdge target = (NodeOrEdge)object;
						Element targetElement = generator.getElement(target);
						Point2D.Double p2 = targetElement.getAnnotationPoint();
						double dx = p2.getX()-p1.getX();
						double dy = p2.getY()-p1.getY();
						// Stop the line short of the target so the arrowhead fits, approaching along the dominant axis
						Point2D.Double tailPoint;
						Path2D.Double path;
						// Example: with p1=(0,0) and p2=(100,20), |dx| is larger and dx is
						// positive, so the line ends at (90,20). When |dx| equals |dy|, the
						// vertical branch is taken.
						if (Math.abs(dx) > Math.abs(dy)) {
							if (dx < 0) {
								tailPoint = new Point2D.Double(p2.getX()+ARROW_LENGTH, p2.getY());
								path = new Path2D.Double(new Line2D.Double(p1, tailPoint)); 
							} else {
								tailPoint = new Point2D.Double(p2.getX()-ARROW_LENGTH, p2.getY());
								path = new Path2D.Double(new Line2D.Double(p1, tailPoint)); 
							}
						} else {
							if (dy < 0) {
								tailPoint = new Point2D.Double(p2.getX(), p2.getY()+ARROW_LENGTH);
								path = new Path2D.Double(new Line2D.Double(p1, tailPoint)); 
							} else {
								tailPoint = new Point2D.Double(p2.getX(), p2.getY()-ARROW_LENGTH);
								path = new Path2D.Double(new Line2D.Double(p1, tailPoint)); 
							}
						}
						// The name joins the source id and the property title, so every arrow from
						// one source for this property has the same name.
						EdgeElement element = new EdgeElement(nodeOrEdge.getId()+":"+property.getTitle());
						element.setSpline(path);
						element.setEdgeColors(new Color[]{FILL_COLOR});
						element.setEdgeStroke(new BasicStroke());
						ArrowShape arrowShape = new ArrowShape(ArrowShape.Type.normal);
						// The arrowhead covers the gap between the shortened line's end and the
						// target point p2.
						element.setArrowhead(arrowShape.createShapes(p2, tailPoint));
						elements.add(element);
					}
				}
			}
		}
	}

	@Override
	public Rectangle2D.Double getBoundingBox() {
		return generator.getBoundingBox();
	}

	@Override
	public Collection<? extends Element> getElements() {
		return elements;
	}

	@Override
	public boolean isSelectable() {
		// Not selectable, so only the base graph layer offers elements for focus.
		return false;
	}
}
