/*
 * Describes an edge route as an ordered run of grid points and turns it into drawing geometry.
 * Subclass constructors build the route: setStartPoint first, then any mid points, then
 * setEndPoint. Each point shares a level or a position with the one before it, so every segment is
 * horizontal or vertical, and a label point may be set once. generateEdge walks the points through
 * a Grid to build the path. The interval getters split the same route into horizontal and vertical
 * pieces, linked in path order, and compute them only once.
 */
package dk.au.cs.codevisualizer.graph.simple;

import dk.au.cs.codevisualizer.graph.Edge;

import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

abstract class EdgeInfo {

    /**
     * Grid cell of a route point. The public offsets are passed to the Grid coordinate lookups
     * each time geometry is generated, so they must be set before generateEdge.
     */
    public static abstract class Point {
        final Position position;
        final Level level;
        public int positionOffset;
        public int levelOffset;

        public Point(Position position, Level level) {this.position = position; this.level = level;}

        abstract void addPathPoint(Grid grid, Path2D.Double path);

        @Override
        public String toString() {
            return "[" + position + "," + level + "]";
        }
    }

    private static class StartPoint extends Point {

        public StartPoint(Position position, Level level) {
            super(position, level);
        }

        @Override
        void addPathPoint(Grid grid, Path2D.Double path) {
            Point2D.Double point = getHeadPoint(grid);
            path.moveTo(point.x, point.y);
        }

        /**
         * The route starts at the source level's max Y.
         */
        Point2D.Double getHeadPoint(Grid grid) {
            return new Point2D.Double(grid.getPositionX(position, positionOffset), grid.getLevelMaxY(level, levelOffset));
        }
    }

    private static class MidPoint extends Point {

        public MidPoint(Position position, Level level) {
            super(position, level);
        }

        @Override
        void addPathPoint(Grid grid, Path2D.Double path) {
            // Bend points use the mid Y of their level.
            path.lineTo(grid.getPositionX(position, positionOffset), grid.getLevelMidY(level, levelOffset));
        }
    }

    private static class EndPoint extends Point {

        public EndPoint(Position position, Level level) {
            super(position, level);
        }

        @Override
        void addPathPoint(Grid grid, Path2D.Double path) {
            Point2D.Double point = getEndPoint(grid);
            path.lineTo(point.x, point.y);
        }

        /**
         * The path line stops one arrow size short of the target level's min Y. getTailPoint gives
         * that min Y itself, and generateEdge passes both points to the edge.
         */
        Point2D.Double getEndPoint(Grid grid) {
            return new Point2D.Double(grid.getPositionX(position, positionOffset), grid.getLevelMinY(level, levelOffset) - grid.getArrowSize());
        }

        Point2D.Double getTailPoint(Grid grid) {
            return new Point2D.Double(grid.getPositionX(position, positionOffset), grid.getLevelMinY(level, levelOffset));
        }
    }

    public static class LabelPoint {
        private final Position left;
        private final Position right;
        private final Level top;
        private final Level bottom;
        public int positionOffset;
        public int levelOffset;

        public LabelPoint(Position left, Position right, Level top, Level bottom) {
            this.left = left;
            this.right = right;
            this.top = top;
            this.bottom = bottom;
        }

        /**
         * Centre of the box spanned by the two positions and the two levels: x values 10 and 30
         * give 20. A one-level label uses that level's mid Y unchanged.
         */
        Point2D.Double getLabelPoint(Grid grid) {
            return new Point2D.Double((grid.getPositionX(left, positionOffset) + grid.getPositionX(right, positionOffset)) / 2.0,
                    (grid.getLevelMidY(top, levelOffset) + grid.getLevelMidY(bottom, levelOffset)) / 2.0);
        }
    }
    private StartPoint startPoint;
    private LinkedList<Point> points = new LinkedList<>();

    private EndPoint endPoint;
    private LabelPoint labelPoint;

    private List<HorzInterval> horzIntervals;
    private List<VertInterval> vertIntervals;

    public EdgeInfo() {
    }

    protected void setStartPoint(Position position, Level level) {
        // Must come first, on an empty route. The start point is also the first list entry, so
        // generateEdge and ensureIntervals meet it first.
        assert(startPoint == null);
        assert(endPoint == null);
        assert(points.isEmpty());
        startPoint = new StartPoint(position, level);
        points.add(startPoint);
    }

    protected void addMidPoint(Position position, Level level) {
        assert(startPoint != null);
        assert(endPoint == null);
        assert(!points.isEmpty());
        MidPoint middlePoint = new MidPoint(position, level);
        // The new point must share a level or a position with the last one, which keeps every
        // segment axis-aligned.
        assert(points.getLast().level.equals(level) || points.getLast().position.equals(position));
        points.add(middlePoint);
    }

    protected void setEndPoint(Position position, Level level) {
        assert(startPoint != null);
        assert(endPoint == null);
        assert(!points.isEmpty());
        endPoint = new EndPoint(position, level);
        assert(points.getLast().level.equals(level) || points.getLast().position.equals(position));
        points.add(endPoint);
    }

    /**
     * Label on a horizontal stretch between two positions at one level.
     */
    protected void setLabelPoint(Position left, Position right, Level level) {
        assert(labelPoint == null);
        labelPoint = new LabelPoint(left, right, level, level);
    }

    /**
     * Label on a vertical stretch at one position between two levels.
     */
    protected void setLabelPoint(Position position, Level top, Level bottom) {
        assert(labelPoint == null);
        labelPoint = new LabelPoint(position, position, top, bottom);
    }

    /**
     * Needs a completed route, because startPoint and endPoint are dereferenced without checks.
     */
    public void generateEdge(Edge edge, Grid grid) {
        Path2D.Double path = new Path2D.Double();
        for (Point point : points)
            point.addPathPoint(grid, path);
        Point2D.Double head = startPoint.getHeadPoint(grid);
        Point2D.Double tip = endPoint.getEndPoint(grid);
        Point2D.Double tail = endPoint.getTailPoint(grid);
        edge.setPath(head, head, path, tip, tail);
        if (labelPoint != null)
            edge.setLabelPosition(labelPoint.getLabelPoint(grid));
    }

    /**
     * Built on first use and never rebuilt, so the route must be final by then. Consecutive points
     * sharing a level give a horizontal interval, and points sharing a position give a vertical
     * one; a pair sharing both gives one of each. Each new interval is chained to the latest
     * interval of the other orientation.
     */
    private void ensureIntervals() {
        if (horzIntervals != null)
            return;
        horzIntervals = new ArrayList<>();
        vertIntervals = new ArrayList<>();
        HorzInterval prevHorzInterval = null;
        VertInterval prevVertInterval = null;
        Point prevPoint = null;
        for (Point point : points) {
            if (prevPoint != null) {
                if (prevPoint.level.equals(point.level)) {
                    Level level = prevPoint.level;
                    Position start = prevPoint.position;
                    Position end = point.position;
                    HorzEdgeInterval interval = new HorzEdgeInterval(level, start, end, prevPoint, point);
                    if (prevVertInterval != null) {
                        prevVertInterval.setNext(interval);
                        interval.setPrev(prevVertInterval);
                    }
                    horzIntervals.add(interval);
                    // The label goes on the horizontal interval whose span, in either direction,
                    // and level contain it.
                    if (labelPoint != null && (labelPoint.left.compareTo(start) >= 0 && labelPoint.right.compareTo(end) <= 0 || labelPoint.left.compareTo(end) >= 0 && labelPoint.right.compareTo(start) <= 0) && labelPoint.top.equals(level) && labelPoint.bottom.equals(level))
                        interval.setLabelPoint(labelPoint);
                    prevHorzInterval = interval;
                }
                if (prevPoint.position.equals(point.position)) {
                    Position position = prevPoint.position;
                    Level start = prevPoint.level;
                    Level end = point.level;
                    VertEdgeInterval interval = new VertEdgeInterval(position, start, end, prevPoint, point);
                    if (prevHorzInterval != null) {
                        prevHorzInterval.setNext(interval);
                        interval.setPrev(prevHorzInterval);
                    }
                    vertIntervals.add(interval);
                    // Unlike the horizontal test, a vertical label must lie between start and end
                    // in the given direction only, with top at or after start.
                    if (labelPoint != null && labelPoint.top.compareTo(start) >= 0 && labelPoint.bottom.compareTo(end) <= 0 && labelPoint.left.equals(position) && labelPoint.right.equals(position))
                        interval.setLabelPoint(labelPoint);
                    prevVertInterval = interval;
                }
            }
            prevPoint = point;
        }

    }

    public Collection<HorzInterval> getHorzIntervals() {
        ensureIntervals();
        return horzIntervals;
    }

    public Collection<VertInterval> getVertIntervals() {
        ensureIntervals();
        return vertIntervals;
    }
}
