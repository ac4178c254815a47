/*
 * Mutable point whose coordinates are InfiniteDecimal values over IntegerRing. The int constructor
 * wraps each coordinate in a single-element IntegerRing array. The setters replace a coordinate
 * with any InfiniteDecimal value, and toString prints "[x;y]".
 */
package dk.au.cs.codevisualizer.graph.simple;

import dk.brics.util.math.InfiniteDecimal;
import dk.brics.util.math.IntegerRing;

public class Point {
	private InfiniteDecimal<IntegerRing> x, y;

	public Point(int x, int y) {
		this.x = new InfiniteDecimal<IntegerRing>(new IntegerRing[]{new IntegerRing(x)});
		this.y = new InfiniteDecimal<IntegerRing>(new IntegerRing[]{new IntegerRing(y)});
	}

	public InfiniteDecimal<IntegerRing> getX() {
		return x;
	}

	public InfiniteDecimal<IntegerRing> getY() {
		return y;
	}

	public void setX(InfiniteDecimal<IntegerRing> x) {
		this.x = x;
	}

	public void setY(InfiniteDecimal<IntegerRing> y) {
		this.y = y;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		sb.append(x);
		sb.append(";");
		sb.append(y);
		sb.append("]");
		return sb.toString();
	}
}
