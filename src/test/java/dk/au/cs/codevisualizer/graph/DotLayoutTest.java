/*
 * Loads the example, lays it out with GraphBuilder.doDotLayout and checks the geometry dot must
 * give: node sizes, no overlaps, edge ends on or near their nodes, label positions inside the
 * graph's bounds, and the loop and branch arrangement of the example.
 */
package dk.au.cs.codevisualizer.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Rectangle2D;

import org.junit.Test;

/**
 * GraphBuilder.doDotLayout, which runs Graphviz's dot.
 */
public class DotLayoutTest {

	/**
	 * Nodes inside the bounding box and apart, sized by dot; each edge from its source's border to
	 * near its target, its tail point at the target, with a label position where it has a label.
	 */
	private static void assertLaidOut(Graph graph) {
		Rectangle2D.Double box = new Rectangle2D.Double(-1, -1, 0, 0);
		for (Node node : graph.getNodes()) {
			Rectangle2D.Double.union(box, node.getBounds(), box);
		}
		for (Node a : graph.getNodes()) {
			// dot's rectangles are at least 0.5 inch high and 0.75 inch wide
			assertEquals(36, a.getBounds().height, 0.01);
			// At 72 points per inch, 0.5 inch is 36 and 0.75 inch is 54; 0.01 of slack allows for
			// rounding.
			assertTrue(a.getBounds().width >= 54 - 0.01);
			// No node may reach the negative side beyond -1.
			assertTrue(a.getBounds().x > -1 && a.getBounds().y > -1);
			for (Node b : graph.getNodes()) {
				assertTrue(a + " overlaps " + b, a == b || !a.getBounds().intersects(b.getBounds()));
			}
		}
		for (Edge edge : graph.getEdges()) {
			// grow and shrink make a 2-point band around each border: for a node at (0,0) sized
			// 54×36, grow gives (-2,-2,58,40) and shrink (2,2,50,32), so the first point must lie
			// on the border, not deep inside.
			Rectangle2D.Double source = grow(edge.getSource().getBounds());
			Rectangle2D.Double target = grow(edge.getTarget().getBounds());
			assertTrue(edge.toString(), source.contains(edge.getFirstPoint())
					&& !shrink(edge.getSource().getBounds()).contains(edge.getFirstPoint()));
			assertTrue(edge.toString(), target.contains(edge.getTailPoint()));
			// The path stops short of the tail point by less than 15.
			assertTrue(edge.toString(), edge.getLastPoint().distance(edge.getTailPoint()) < 15);
			// The path's current point must equal getLastPoint, so nothing is drawn past it.
			assertEquals(edge.getLastPoint(), edge.getPath().getCurrentPoint());
			if (edge.getLabel() != null) {
				assertTrue(edge.toString(), graph.getBounds().contains(edge.getLabelPosition()));
			}
		}
	}

	private static Rectangle2D.Double grow(Rectangle2D.Double r) {
		return new Rectangle2D.Double(r.x - 2, r.y - 2, r.width + 4, r.height + 4);
	}

	private static Rectangle2D.Double shrink(Rectangle2D.Double r) {
		return new Rectangle2D.Double(r.x + 2, r.y + 2, r.width - 4, r.height - 4);
	}

	@Test
	public void laysOutTheExampleWithDot() throws Exception {
		Graph graph = GraphBuilder.loadCVCFG(Cvcfg.SAMPLE);
		GraphBuilder.doDotLayout(graph);
		assertLaidOut(graph);
		// the loop's condition is above its body and the branch's two targets are side by side
		assertTrue(graph.getNode("n3").getBounds().getMaxY() < graph.getNode("n4").getBounds().y);
		// Equal tops within 0.01 put n4 and n7 on one rank.
		assertEquals(graph.getNode("n4").getBounds().y, graph.getNode("n7").getBounds().y, 0.01);
	}
}
