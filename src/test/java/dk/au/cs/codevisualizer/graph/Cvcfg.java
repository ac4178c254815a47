/*
 * Writes cvcfg XML into temporary files, deleted when the JVM exits, and loads them with
 * GraphBuilder.loadCVCFG as the program does. load turns short text such as "A B" and "A>B" into
 * nodes and edges; value reads one property value off an element by property id.
 */
package dk.au.cs.codevisualizer.graph;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Test helper: writes cvcfg files and loads them as the program does.
 */
public class Cvcfg {

	public static final File SAMPLE = new File("examples/sample.cvcfg");

	/**
	 * A file with the given nodes section, edges section and attributes section.
	 */
	public static File write(String nodes, String edges, String attributes) throws IOException {
		File file = File.createTempFile("graph", ".cvcfg");
		file.deleteOnExit();
		Files.writeString(file.toPath(), "<cvcfg><graph><nodes>" + nodes + "</nodes><edges>" + edges
				+ "</edges><attributes>" + attributes + "</attributes></graph></cvcfg>");
		return file;
	}

	/**
	 * Loads a graph of the given edges, "A>B C>D", over the given node ids; each node is labelled
	 * with its id and each edge is labelled "A>B".
	 */
	public static Graph load(String nodeIds, String edges) throws Exception {
		StringBuilder nodeText = new StringBuilder();
		// Empty tokens are skipped, so "" gives a graph with no nodes or edges.
		for (String id : nodeIds.split(" ")) {
			if (!id.isEmpty()) {
				nodeText.append("<node id='").append(id).append("' label='").append(id).append("'/>");
			}
		}
		StringBuilder edgeText = new StringBuilder();
		for (String edge : edges.split(" ")) {
			if (!edge.isEmpty()) {
				// Each edge token must contain a '>': for "A>B" the source is A, the target B, and
				// "A>B" is both id and label.
				String[] ends = edge.split(">");
				edgeText.append("<edge id='").append(edge).append("' source='").append(ends[0])
						.append("' target='").append(ends[1]).append("' label='").append(edge).append("'/>");
			}
		}
		return GraphBuilder.loadCVCFG(write(nodeText.toString(), edgeText.toString(), ""));
	}

	public static Object value(Graph graph, NodeOrEdge element, String propertyId) {
		PropertyValue pv = element.getPropertyValue(graph.getProperty(propertyId));
		// null when the element holds no value for that property.
		return pv == null ? null : pv.getValue();
	}
}
