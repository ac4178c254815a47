/*
 * Checks the grid layout given to every loaded graph: node levels and positions are read back from
 * the properties $nodeLevel$ and $nodePosition$, and each edge's $edgeType$ is forward or
 * backward. assertLaidOut holds the geometry every layout must meet, and each test loads a small
 * graph with Cvcfg.load to pin one rule: chains, diamonds, branches, loops, cycles without an
 * entry, separate parts and shared children. One test drives NodeInfo and Block directly with
 * exact rational fractions. Tests whose outcome follows hash order repeat the load.
 */
package dk.au.cs.codevisualizer.graph.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import dk.au.cs.codevisualizer.graph.Cvcfg;
import dk.au.cs.codevisualizer.graph.Edge;
import dk.au.cs.codevisualizer.graph.Graph;
import dk.au.cs.codevisualizer.graph.GraphBuilder;
import dk.au.cs.codevisualizer.graph.Node;
import dk.brics.util.math.BigIntegerRing;
import dk.brics.util.math.GroupInterval;
import dk.brics.util.math.Rational;

import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;

import org.junit.Test;

/**
 * Every load lays its graph out with SimpleGraphBuilder.doLayout.
 */
public class SimpleGraphBuilderTest {

	private static int level(Graph graph, String id) {
		// getNodeValue counts among nodes only: in the chain A>B>C the levels are 0, 1 and 2.
		return ((NodeLevel) Cvcfg.value(graph, graph.getNode(id), "$nodeLevel$")).getNodeValue();
	}

	private static int position(Graph graph, String id) {
		// Position counted among nodes, as for levels.
		return ((NodePosition) Cvcfg.value(graph, graph.getNode(id), "$nodePosition$")).getNodeValue();
	}

	private static String edgeType(Graph graph, String id) {
		return (String) Cvcfg.value(graph, graph.getEdge(id), "$edgeType$");
	}

	/**
	 * Nodes apart; each edge from its source's bottom to just above its target's top, its tail
	 * point on that top, with a label position.
	 */
	private static void assertLaidOut(Graph graph) {
		for (Node a : graph.getNodes()) {
			assertNotNull(a.getBounds());
			for (Node b : graph.getNodes()) {
				assertTrue(a + " overlaps " + b, a == b || !a.getBounds().intersects(b.getBounds()));
			}
		}
		for (Edge edge : graph.getEdges()) {
			Rectangle2D.Double source = edge.getSource().getBounds();
			Rectangle2D.Double target = edge.getTarget().getBounds();
			double[] first = new double[6];
			// The first segment of a path is its moveTo, so first holds the start point.
			edge.getPath().getPathIterator(null).currentSegment(first);
			assertEquals(edge.getHeadPoint().x, first[0], 0);
			// The path starts on the source's bottom edge, strictly inside its width.
			assertEquals(source.getMaxY(), first[1], 0);
			assertTrue(edge.toString(), source.getMinX() < first[0] && first[0] < source.getMaxX());
			assertEquals(edge.getLastPoint(), edge.getPath().getCurrentPoint());
			// The tail point lies on the target's top edge while the path's last point stays above
			// it at the same x, so the path stops short of the node.
			assertEquals(target.getMinY(), edge.getTailPoint().y, 0);
			assertTrue(edge.toString(), target.getMinX() < edge.getTailPoint().x && edge.getTailPoint().x < target.getMaxX());
			assertEquals(edge.getTailPoint().x, edge.getLastPoint().x, 0);
			assertTrue(edge.getLastPoint().y < target.getMinY());
			assertNotNull(edge.getLabelPosition());
			// every segment is horizontal or vertical, and the last one comes down into the target;
			// the label lies on one of them
			double[] previous = first.clone();
			double[] point = new double[6];
			boolean labelOnPath = false;
			for (PathIterator i = edge.getPath().getPathIterator(null); !i.isDone(); i.next()) {
				i.currentSegment(point);
				assertTrue(edge.toString(), point[0] == previous[0] || point[1] == previous[1]);
				// ptSegDist is exactly 0 only for a point on the segment: from (0,0) to (0,10), a
				// label at (0,4) gives 0.
				labelOnPath |= new Line2D.Double(previous[0], previous[1], point[0], point[1]).ptSegDist(edge.getLabelPosition()) == 0;
				// Points equal to the last point do not replace previous, so after the loop it
				// holds the point before the final one.
				if (point[0] != edge.getLastPoint().x || point[1] != edge.getLastPoint().y) {
					previous = point.clone();
				}
			}
			// y grows downward, so a previous y not below the last point's y means the final
			// segment comes down into the target.
			assertTrue(edge.toString(), previous[1] <= edge.getLastPoint().y);
			assertTrue(edge.toString(), labelOnPath);
		}
	}

	@Test
	public void laysOutTheExample() throws Exception {
		Graph graph = GraphBuilder.loadCVCFG(Cvcfg.SAMPLE);
		assertLaidOut(graph);
		// e8 closes the example's loop, so it is backward, while e3 into the loop's body is
		// forward.
		assertEquals("backward", edgeType(graph, "e8"));
		assertEquals("forward", edgeType(graph, "e3"));
		// n4 and n7, the branch's two targets, share level 3.
		assertEquals(3, level(graph, "n4"));
		assertEquals(level(graph, "n4"), level(graph, "n7"));
	}

	@Test
	public void chainStaysInOneColumn() throws Exception {
		Graph graph = Cvcfg.load("A B C", "A>B B>C");
		assertLaidOut(graph);
		assertEquals(0, level(graph, "A"));
		assertEquals(1, level(graph, "B"));
		assertEquals(2, level(graph, "C"));
		assertEquals(position(graph, "A"), position(graph, "C"));
		// Same column also gives the same x.
		assertEquals(graph.getNode("A").getBounds().x, graph.getNode("C").getBounds().x, 0);
	}

	@Test
	public void diamondPutsTheBranchesSideBySideAndTheJoinBelow() throws Exception {
		Graph graph = Cvcfg.load("A B C D", "A>B A>C B>D C>D");
		assertLaidOut(graph);
		assertEquals(1, level(graph, "B"));
		assertEquals(1, level(graph, "C"));
		assertEquals(2, level(graph, "D"));
		// The branches take different columns but the same top y, and D starts below B's bottom.
		assertNotEquals(position(graph, "B"), position(graph, "C"));
		assertEquals(graph.getNode("B").getBounds().y, graph.getNode("C").getBounds().y, 0);
		assertTrue(graph.getNode("D").getBounds().y > graph.getNode("B").getBounds().getMaxY());
		for (Edge edge : graph.getEdges()) {
			assertEquals("forward", edgeType(graph, edge.getId()));
		}
	}

	@Test
	public void threeWayBranchGivesThreeColumnsInOrder() throws Exception {
		Graph graph = Cvcfg.load("A B C D", "A>B A>C A>D");
		assertLaidOut(graph);
		// Children stand left to right in the order their edges are listed.
		assertTrue(position(graph, "B") < position(graph, "C"));
		assertTrue(position(graph, "C") < position(graph, "D"));
	}

	@Test
	public void loopClosingEdgeIsBackward() throws Exception {
		Graph graph = Cvcfg.load("A B C", "A>B B>C C>B");
		assertLaidOut(graph);
		assertEquals("forward", edgeType(graph, "A>B"));
		assertEquals("forward", edgeType(graph, "B>C"));
		assertEquals("backward", edgeType(graph, "C>B"));
		// The backward edge C>B does not lift C: it stays at level 2 below B.
		assertEquals(2, level(graph, "C"));

		// two loops closing at one node run side by side, each with its label on it
		assertLaidOut(Cvcfg.load("R A B C", "R>A A>B B>C C>A C>B"));
	}

	@Test
	public void cycleWithoutEntryAndSelfLoopAreLaidOut() throws Exception {
		Graph graph = Cvcfg.load("A B", "A>B B>A");
		assertLaidOut(graph);
		// Without an entry, the test expects the two edges of the cycle to get different types.
		assertFalse(edgeType(graph, "A>B").equals(edgeType(graph, "B>A")));

		graph = Cvcfg.load("A B", "A>B B>B");
		assertLaidOut(graph);
		// A self loop is backward.
		assertEquals("backward", edgeType(graph, "B>B"));

		// a loop at the start: every node has an in-edge, and which node is seeded first
		// follows hash order, so the load is repeated
		for (int i = 0; i < 50; i++) {
			graph = Cvcfg.load("1 2 3 4 5 6 7", "1>2 2>4 2>3 3>1 1>4 4>5 4>6 5>7 6>7");
			assertLaidOut(graph);
		}
	}

	@Test
	public void unconnectedPartsAreLaidOutApart() throws Exception {
		Graph graph = Cvcfg.load("A B C D", "A>B C>D");
		assertLaidOut(graph);
		// C starts its own part at level 0, in another column than A.
		assertEquals(0, level(graph, "C"));
		assertNotEquals(position(graph, "A"), position(graph, "C"));
	}

	@Test
	public void aNodeThatTwoRootsReachStaysBetweenTheirParts() throws Exception {
		// which root is seeded first follows hash order, so the load is repeated
		for (int i = 0; i < 20; i++) {
			Graph graph = Cvcfg.load("R1 A B C D R2 Z", "R1>A R1>B R1>C R1>D A>Z D>Z R2>Z");
			assertLaidOut(graph);
			double z = graph.getNode("Z").getBounds().x;
			double r2 = graph.getNode("R2").getBounds().x;
			for (String child : new String[] {"A", "B", "C", "D"}) {
				double c = graph.getNode(child).getBounds().x;
				// Z must lie strictly between R2 and each of A to D, on whichever side R2 ends up.
				assertTrue(child, r2 < z && z < c || c < z && z < r2);
			}
		}
	}

	@Test
	public void twoParentsThatDeliverEqualSharesFixTheFraction() {
		// half is 1/2, and share is built from half minus half, which is 0, and 1/2.
		Rational<BigIntegerRing> half = new Rational<BigIntegerRing>(BigIntegerRing.ONE).div(new BigIntegerRing(2));
		GroupInterval<Rational<BigIntegerRing>> share = GroupInterval.getInterval(half.subtract(half), half);
		NodeInfo child = new NodeInfo(new Node("C", "C"));
		child.addParent(new NodeInfo(new Node("A", "A")));
		child.addParent(new NodeInfo(new Node("B", "B")));
		// With two parents the first share returns false and the second true, so the fraction is
		// settled only once both have delivered.
		assertFalse(child.setFractionOffsetWidth(share));
		assertTrue(child.setFractionOffsetWidth(share));
		// The settled fraction position equals 1/4, half of 1/2.
		assertEquals(0, child.getFractionPosition().compareTo(half.div(new BigIntegerRing(2))));

		// A Block with two parent blocks, each adding it as a child, follows the same rule.
		Block block = new Block(child);
		new Block(child).addChild(block);
		new Block(child).addChild(block);
		assertFalse(block.setFractionOffsetWidth(share));
		assertTrue(block.setFractionOffsetWidth(share));
	}

	@Test
	public void emptyGraphGetsTheLayoutProperties() throws Exception {
		Graph graph = Cvcfg.load("", "");
		assertTrue(graph.getNodes().isEmpty());
		assertNotNull(graph.getProperty("$edgeType$"));
		assertNotNull(graph.getProperty("$nodeLevel$"));
		assertNotNull(graph.getProperty("$nodePosition$"));
		// An empty graph still gets the three layout properties, and its bounds are an empty
		// rectangle at the origin.
		assertEquals(new Rectangle2D.Double(), graph.getBounds());
	}
}
