/*
 * Zero-length vertical interval for a single node, whose start and end both report the node's own
 * level and position.
 */
package dk.au.cs.codevisualizer.graph.simple;

public class VertNodeInterval extends VertInterval {
    private final NodeInfo info;

    public VertNodeInterval(NodeInfo info) {
        this.info = info;
    }

    @Override
    public Position getPosition() {
        return info.position;
    }

    @Override
    public Level getEnd() {
        return info.level;
    }

    @Override
    public Level getStart() {
        return info.level;
    }
}
