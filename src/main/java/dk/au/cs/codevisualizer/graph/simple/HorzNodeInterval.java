/*
 * A zero-length horizontal interval covering a single node's position on its level, all taken from
 * its NodeInfo.
 */
package dk.au.cs.codevisualizer.graph.simple;

public class HorzNodeInterval extends HorzInterval {
	private final NodeInfo info;

	public HorzNodeInterval(NodeInfo info) {
		this.info = info;
	}

	@Override
	public Level getLevel() {
		return info.level;
	}

	@Override
	public Position getStart() {
		return info.position;
	}

	@Override
	public Position getEnd() {
		return info.position;
	}
}
