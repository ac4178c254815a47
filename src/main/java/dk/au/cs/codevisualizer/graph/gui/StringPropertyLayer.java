/*
 * Overlay layer that shows one property's value as a red filled box centered on the annotation
 * point of every node or edge that has a value. The text is the PropertyValue's toString, laid out
 * in the generator's font, and the box is sized to fit that text. The boxes are built once in the
 * constructor; the layer reuses the generator's bounding box and is not selectable.
 */
package dk.au.cs.codevisualizer.graph.gui;

import dk.au.cs.codevisualizer.graph.Graph;
import dk.au.cs.codevisualizer.graph.GraphGenerator;
import dk.au.cs.codevisualizer.graph.NodeOrEdge;
import dk.au.cs.codevisualizer.graph.Property;
import dk.au.cs.codevisualizer.graph.PropertyValue;
import dk.brics.dot.DotShape;
import dk.brics.dot.html.HTMLUtil;
import dk.brics.dot.view.ComponentLayer;
import dk.brics.dot.view.Element;
import dk.brics.dot.view.LabelElement;
import dk.brics.dot.view.NodeElement;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class StringPropertyLayer implements ComponentLayer {

	public static final Color FILL_COLOR = new Color(255, 64, 64);

	private final GraphGenerator generator;
	private final Property property;
	private final Graph graph;
	private List<Element> elements = new ArrayList<Element>();

	public StringPropertyLayer(GraphGenerator generator, Property property) {
		this.generator = generator;
		this.property = property;
		graph = generator.getGraph();
		for (NodeOrEdge nodeOrEdge : graph.getGraphElements()) {
			PropertyValue pv = nodeOrEdge.getPropertyValue(property);
			// Any non-null value gets a box, whatever its type.
			if (pv != null) {
				Element nodeElement = generator.getElement(nodeOrEdge);
				Point2D.Double p1 = nodeElement.getAnnotationPoint();
				NodeElement element = new NodeElement(nodeOrEdge.getId()+":"+property.getTitle());
				LabelElement labelElement = HTMLUtil.getTextParagraph(HTMLUtil.getTextParts(generator.getFontAttributes(), pv.toString()));
		        element.setShape(DotShape.rectangle);
		        element.setStroke(new BasicStroke());
		        element.setFillColor(FILL_COLOR);
		        element.setLabelElement(labelElement);
				Rectangle2D.Double bounds = labelElement.getBounds();
		        // Centers the box on p1; for example, a 40×12 label at p1=(100,50) gives the
		        // rectangle (80,44,40,12).
		        Rectangle2D.Double rect = new Rectangle2D.Double(p1.getX()-bounds.getWidth()/2, p1.getY()-bounds.getHeight()/2,
		        		bounds.getWidth(), bounds.getHeight());
				element.setRect(rect);
				// Shapes come from the generator's shared node attributes, which GraphGenerator
				// sets to a rectangle.
				element.setShapes(DotShape.createShapes(generator.getNodeAttributes(), rect));
				elements.add(element);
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
		return false;
	}
}
