/*
 * Names the two vertical directions, up and down, with no other data.
 */
package dk.au.cs.codevisualizer.graph.simple;

public enum VertDirection {
	UP,
	DOWN;
}
