/*
 * Immutable row index, used as a sort and hash key in the layout. above and below return new
 * objects one step away, so from row 3 above gives 2 and below gives 4.
 */
package dk.au.cs.codevisualizer.graph.simple;

/**
 * A row of the layout grid. Values grow downward: nodes lie on odd values and the gaps between
 * them on even ones. Equality is by value alone, so a NodeLevel equals the Level of its raw value.
 */
public class Level implements Comparable<Level> {

	private final int value;

	public Level(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public Level above() {
		return new Level(value - 1);
	}

	public Level below() {
		return new Level(value + 1);
	}

	@Override
	public int compareTo(Level o) {
		// Integer.compare avoids the overflow that subtracting two far-apart values could give.
		return Integer.compare(value, o.value);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Level && ((Level) o).value == value;
	}

	@Override
	public int hashCode() {
		// The value itself as the hash keeps equal rows in one bucket, matching equals.
		return value;
	}

	@Override
	public String toString() {
		return Integer.toString(value);
	}
}
