/*
 * Graph node holding a label, layout bounds, and the edges that enter and leave it. The edge lists
 * are filled only through package-private adders and are created on the first add, so a node
 * without edges allocates no list. The getters then return an immutable empty list.
 */
package dk.au.cs.codevisualizer.graph;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Node extends AbstractGraphElement {

	private Rectangle2D.Double bounds;
	private String label;
	private List<Edge> ingoingEdges;
	private List<Edge> outgoingEdges;

	public Node(String id, String label) {
		super(id);
		this.label = label;
	}
	
	public String getLabel() {
		return label;
	}
	
	/**
	 * Package-private, so only code in this package can register edges on a node.
	 */
	void addIngoingEdge(Edge edge) {
		if (ingoingEdges == null) {
			ingoingEdges = new ArrayList<Edge>();
		}
		ingoingEdges.add(edge);
	}
	
	/**
	 * Once an edge exists this returns the live list, so callers see edges added later.
	 */
	public List<? extends Edge> getIngoingEdges() {
		if (ingoingEdges == null) {
			return Collections.emptyList();
		} else {
			return ingoingEdges;
		}
	}

	void addOutgoingEdge(Edge edge) {
		if (outgoingEdges == null) {
			outgoingEdges = new ArrayList<Edge>();
		}
		outgoingEdges.add(edge);
	}

	public List<? extends Edge> getOutgoingEdges() {
		if (outgoingEdges == null) {
			return Collections.emptyList();
		} else {
			return outgoingEdges;
		}
	}

	public void setBounds(Rectangle2D.Double bounds) {
		this.bounds = bounds;
	}
	
	@Override
	public Rectangle2D.Double getBounds() {
		// Stays null until setBounds is called; GraphGenerator reads it for every node.
		return bounds;
	}
}
