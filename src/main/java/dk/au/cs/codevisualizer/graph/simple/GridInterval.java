/*
 * Declares one method, getLength, which returns a length as an int.
 */
package dk.au.cs.codevisualizer.graph.simple;

public interface GridInterval {

    public int getLength();
}
