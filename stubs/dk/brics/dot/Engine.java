/*
 * Stand-in for the dk.brics Graphviz library, which no registry serves: the graph engines; each
 * runs the Graphviz program of its name.
 */
package dk.brics.dot;

public enum Engine {
    DOT
}
