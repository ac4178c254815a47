/*
 * Immutable column index, used as a sort and hash key in the layout. left and right return new
 * objects one step away, so from column 5 left gives 4 and right gives 6.
 */
package dk.au.cs.codevisualizer.graph.simple;

/**
 * A column of the layout grid. Values grow rightward: nodes lie on odd values and the gaps between
 * them on even ones. Equality is by value alone, so a NodePosition equals the Position of its raw
 * value.
 */
public class Position implements Comparable<Position> {

	private final int value;

	public Position(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public Position left() {
		return new Position(value - 1);
	}

	public Position right() {
		return new Position(value + 1);
	}

	@Override
	public int compareTo(Position o) {
		// Integer.compare avoids the overflow that subtracting two far-apart values could give.
		return Integer.compare(value, o.value);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Position && ((Position) o).value == value;
	}

	@Override
	public int hashCode() {
		// The value itself as the hash keeps equal columns in one bucket, matching equals.
		return value;
	}

	@Override
	public String toString() {
		return Integer.toString(value);
	}
}
