/*
 * Stand-in for the dk.brics Graphviz library, which no registry serves: what a node or an edge of
 * a DotGraph has in common.
 */
package dk.brics.dot;

public abstract class GraphItem {
}
