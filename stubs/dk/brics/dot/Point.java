/*
 * Stand-in for the dk.brics Graphviz library, which no registry serves: a point in dot's
 * coordinates (points, y up).
 */
package dk.brics.dot;

public class Point {

    final double x;
    final double y;

    /**
     * Reads dot's "x,y".
     */
    public Point(String xy) {
        String[] parts = xy.split(",");
        this.x = Double.parseDouble(parts[0]);
        this.y = Double.parseDouble(parts[1]);
    }
}
