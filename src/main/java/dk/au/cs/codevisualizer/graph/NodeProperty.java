/*
 * Set-valued property whose text is a comma-separated list of node ids, each resolved against the
 * graph being read.
 */
package dk.au.cs.codevisualizer.graph;

import dk.brics.util.collection.CollectionUtil;

import java.util.Set;
import java.util.StringTokenizer;

public class NodeProperty extends SetProperty<Node> {

	public NodeProperty(String id, String title, boolean internal) {
		super(id, title, Node.class, internal);
	}

	@Override
	public PropertyValue parseValue(Graph graph, String text) {
		// StringTokenizer drops empty tokens, so "a,,b" yields two ids; spaces around ids are kept
		// as part of the id.
		StringTokenizer tokenizer = new StringTokenizer(text, ",");
		Set<Node> nodes = CollectionUtil.newInsertOrderSet();
		while (tokenizer.hasMoreElements()) {
			String id = tokenizer.nextToken();
			// The insertion-ordered set keeps the first-seen order and stores a node named twice
			// only once.
			nodes.add(graph.getNode(id));
		}
		return new PropertyValue(this, nodes);
	}
}
