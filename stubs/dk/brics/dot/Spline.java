/*
 * Stand-in for the dk.brics Graphviz library, which no registry serves: an edge's pos: optional
 * start (s,) and end (e,) arrow points, then a first point and cubic Bezier segments of three
 * points each.
 */
package dk.brics.dot;

import java.util.ArrayList;
import java.util.List;

public class Spline {

    public static class Triple {
        private final Point p1, p2, p3;

        Triple(Point p1, Point p2, Point p3) {
            this.p1 = p1;
            this.p2 = p2;
            this.p3 = p3;
        }

        public Point getP1() {
            return p1;
        }

        public Point getP2() {
            return p2;
        }

        public Point getP3() {
            return p3;
        }
    }

    private Point startPoint;
    private Point endPoint;
    private final Point point;
    private final List<Triple> tripleList = new ArrayList<Triple>();

    /**
     * Reads dot's pos of an edge; of several splines (separated by ';') the first is kept.
     */
    public Spline(String pos) {
        List<Point> points = new ArrayList<Point>();
        for (String token : pos.split(";")[0].trim().split("\\s+")) {
            if (token.startsWith("s,")) {
                startPoint = new Point(token.substring(2));
            } else if (token.startsWith("e,")) {
                endPoint = new Point(token.substring(2));
            } else {
                points.add(new Point(token));
            }
        }
        point = points.get(0);
        for (int i = 1; i + 2 < points.size(); i += 3) {
            tripleList.add(new Triple(points.get(i), points.get(i + 1), points.get(i + 2)));
        }
    }

    public Point getStartPoint() {
        return startPoint;
    }

    public Point getEndPoint() {
        return endPoint;
    }

    public Point getPoint() {
        return point;
    }

    public List<Triple> getTripleList() {
        return tripleList;
    }
}
