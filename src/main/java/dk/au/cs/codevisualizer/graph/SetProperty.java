/*
 * Base for properties whose values are sets; the superclass is told the value class is Set, and
 * elementClass records the member type. Unless a subclass overrides it, the property is drawn by a
 * NodeComponentLayer.
 */
package dk.au.cs.codevisualizer.graph;

import dk.au.cs.codevisualizer.graph.gui.NodeComponentLayer;
import dk.brics.dot.view.ComponentLayer;

import java.util.Set;

public abstract class SetProperty<E> extends AbstractProperty {

	private final Class<E> elementClass;

	public SetProperty(String id, String title, Class<E> elementClass, boolean internal) {
		super(id, title, Set.class, internal);
		this.elementClass = elementClass;
	}
	
	@Override
	public ComponentLayer createComponentLayer(GraphGenerator generator) {
		return new NodeComponentLayer(generator, this);
	}
}
