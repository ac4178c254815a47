/*
 * Property whose text is parsed with Integer.valueOf, so non-numeric or empty text throws
 * NumberFormatException.
 */
package dk.au.cs.codevisualizer.graph;

public class IntegerProperty extends AbstractProperty {

	public IntegerProperty(String id, String title, boolean internal) {
		super(id, title, Integer.class, internal);
	}

	@Override
	public PropertyValue parseValue(Graph graph, String text) {
		return new PropertyValue(this, Integer.valueOf(text));
	}
}
