/*
 * Stores node column n as odd grid value 2n+1.
 */
package dk.au.cs.codevisualizer.graph.simple;

public class NodePosition extends Position {
	public NodePosition(int value) {
		super(2 * value + 1);
	}

	public int getNodeValue() {
		return (getValue() - 1) / 2;
	}
}
