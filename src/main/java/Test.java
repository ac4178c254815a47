/*
 * Declares an empty entry point and a graph factory that returns null.
 */
import dk.au.cs.codevisualizer.graph.Graph;

public class Test {
    public static void main(String[] args) {
    }

    private static Graph createGraph() {
        return null;
    }

}
