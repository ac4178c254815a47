/*
 * Describes one kind of property: its id, title and value class, how to parse text into a
 * PropertyValue, and how to build an overlay layer that draws it for a generator's graph.
 */
package dk.au.cs.codevisualizer.graph;

import dk.brics.dot.view.ComponentLayer;

public interface Property {

	public String getId();
	
	public String getTitle();

	public Class<?> getValueClass();

	public PropertyValue parseValue(Graph graph, String text);

	public ComponentLayer createComponentLayer(GraphGenerator generator);

	public boolean isInternal();
}
