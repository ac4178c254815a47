/*
 * Checks what GraphBuilder.loadCVCFG reads from a cvcfg file: the example's nodes, edges, source
 * positions, attribute values and attribute titles, plus small files written by Cvcfg.write for a
 * node without a file, values aimed at an unknown id, and an attribute of an unknown type.
 * Standard error is captured only around the load that is expected to warn.
 */
package dk.au.cs.codevisualizer.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Set;

import org.junit.Test;

public class GraphBuilderTest {

	@Test
	public void loadsNodesEdgesFilesAndAttributeValuesOfTheExample() throws Exception {
		Graph graph = GraphBuilder.loadCVCFG(Cvcfg.SAMPLE);
		// The graph takes the file's name.
		assertEquals("sample.cvcfg", graph.getName());
		assertEquals(7, graph.getNodes().size());
		assertEquals(8, graph.getEdges().size());

		Node n3 = graph.getNode("n3");
		assertEquals("i < n", n3.getLabel());
		// The label is readable both through getLabel and as the value of the label property.
		assertEquals("i < n", Cvcfg.value(graph, n3, "label"));
		assertEquals(new File("examples/Sample.java"), n3.getFileLinePosition().getFile());
		assertEquals(6, n3.getFileLinePosition().getLine());
		assertEquals(15, n3.getFileLinePosition().getPos());

		Edge e3 = graph.getEdge("e3");
		assertEquals("true", e3.getLabel());
		assertEquals("true", Cvcfg.value(graph, e3, "label"));
		assertEquals(graph.getNode("n4"), e3.getTarget());
		// an edge without a label has no label value
		assertNull(graph.getEdge("e1").getLabel());
		assertNull(Cvcfg.value(graph, graph.getEdge("e1"), "label"));

		assertEquals("condition", Cvcfg.value(graph, n3, "kind"));
		assertEquals("loop back", Cvcfg.value(graph, graph.getEdge("e8"), "kind"));
		// depth comes back as an Integer; a node given no depth gets null, not a default.
		assertEquals(Integer.valueOf(1), Cvcfg.value(graph, n3, "depth"));
		assertNull(Cvcfg.value(graph, graph.getNode("n1"), "depth"));
		// defs comes back as a Set of nodes, and the test expects n1 before n5 in its iteration
		// order.
		assertEquals(Arrays.asList(graph.getNode("n1"), graph.getNode("n5")),
				Arrays.asList(((Set<?>) Cvcfg.value(graph, graph.getNode("n7"), "defs")).toArray()));

		assertTrue(graph.getProperty("depth").isInternal());
		assertFalse(graph.getProperty("kind").isInternal());
		assertFalse(graph.getProperty("defs").isInternal());
		// The property's title is the attribute's title.
		assertEquals("Reaching Definitions of sum", graph.getProperty("defs").getTitle());
	}

	@Test
	public void nodesWithoutAFileHaveNoPosition() throws Exception {
		// No file attribute: the line is still read as 3, but no FileLinePosition is made, and the
		// missing label reads as empty text.
		File file = Cvcfg.write("<node id='a' line='3' pos='2'/>", "", "");
		Node a = GraphBuilder.loadCVCFG(file).getNode("a");
		assertEquals("", a.getLabel());
		assertEquals(3, a.getLine());
		assertNull(a.getFileLinePosition());
	}

	@Test
	public void anUnknownIdIsWarnedAboutAndSkipped() throws Exception {
		File file = Cvcfg.write("<node id='a'/><node id='b'/>", "<edge id='e' source='a' target='b'/>",
				"<attribute id='s' title='S' type='string'>"
						+ "<attvalue id='nowhere' value='x'/><attvalue id='e' value='on edge'/></attribute>");
		// Standard error is swapped for a buffer only around the load and restored in finally, so
		// a failing load leaves the real stream in place.
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setErr(new PrintStream(log, true));
		Graph graph;
		try {
			graph = GraphBuilder.loadCVCFG(file);
		} finally {
			System.setErr(err);
		}
		// The unknown id is warned about in quotes and skipped, the load goes on, the edge still
		// gets its value, and no element with that id is made.
		assertTrue(log.toString(), log.toString().contains("WARNING") && log.toString().contains("'nowhere'"));
		assertEquals("on edge", Cvcfg.value(graph, graph.getEdge("e"), "s"));
		assertNull(graph.getNodeOrEdge("nowhere"));
	}

	@Test
	public void anUnknownAttributeTypeFailsTheLoad() throws Exception {
		File file = Cvcfg.write("<node id='a'/>", "", "<attribute id='f' title='F' type='float'/>");
		try {
			GraphBuilder.loadCVCFG(file);
			fail();
		} catch (IllegalArgumentException e) {
			// The message names the type exactly as written in the file.
			assertEquals("Unknown property type float", e.getMessage());
		}
	}
}
