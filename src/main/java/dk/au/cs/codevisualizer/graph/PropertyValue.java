/*
 * Pairs a Property with its value, both set once at construction; toString shows the value alone,
 * so a null value prints as the text null.
 */
package dk.au.cs.codevisualizer.graph;

/**
 * The value of one property on a node or an edge.
 */
public class PropertyValue {

	private final Property property;
	private final Object value;

	public PropertyValue(Property property, Object value) {
		this.property = property;
		this.value = value;
	}

	public Property getProperty() {
		return property;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * The value's own text, as drawn in the property overlays.
	 */
	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
