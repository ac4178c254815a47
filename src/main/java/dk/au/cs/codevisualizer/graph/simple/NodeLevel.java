/*
 * Puts node levels on odd grid values 2n+1, so node 2 is stored as 5; getNodeValue maps back.
 */
package dk.au.cs.codevisualizer.graph.simple;

public class NodeLevel extends Level {
	/**
	 * Nodes occur on odd levels.
	 */
	public NodeLevel(int value) {
		super(2 * value + 1);
	}

	public int getNodeValue() {
		return (getValue() - 1) / 2;
	}

	public NodeLevel getNextNode() {
		return new NodeLevel(getNodeValue() + 1);
	}
}
