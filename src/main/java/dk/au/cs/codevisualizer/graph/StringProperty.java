/*
 * Property whose parsed value is the input text itself, stored without trimming or conversion.
 */
package dk.au.cs.codevisualizer.graph;

public class StringProperty extends AbstractProperty {

	public StringProperty(String id, String title, boolean internal) {
		super(id, title, String.class, internal);
	}

	@Override
	public PropertyValue parseValue(Graph graph, String text) {
		return new PropertyValue(this, text);
	}
}
