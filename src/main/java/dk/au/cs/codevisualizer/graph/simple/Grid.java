/*
 * Lays out nodes and edge segments on a grid of levels, which map to y coordinates, and positions,
 * which map to x coordinates, then turns a grid cell plus an integer lane offset into pixel
 * coordinates. insertNode records a node in the HorzLine of its level and the VertLine of its
 * position. insertEdge rejects an edge if any segment passes strictly through a known node;
 * otherwise it files horizontal segments under their level and vertical segments under their
 * position. calculateGaps must run after all insertions: each line spreads its segments over
 * signed lanes and writes each lane back into its segments. The coordinate methods then size each
 * level and position from its lane count, so calling them earlier gives the sizes of lines with no
 * lanes.
 */
package dk.au.cs.codevisualizer.graph.simple;

import dk.brics.util.collection.CollectionUtil;

import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Lines are created on first lookup, so any level or position that is queried gets a line, even
 * one with no nodes or segments.
 */
public class Grid {

    /**
     * Minimum width of an odd-numbered position; getWidth uses a larger value once its lanes need
     * more room.
     */
    static double nodeWidth = 200;

    /**
     * Minimum height of an odd-numbered level.
     */
    static double nodeHeight = 30;

    /**
     * Minimum width of an even-numbered position.
     */
    static double gapWidth = 50;

    /**
     * Minimum height of an even-numbered level.
     */
    static double gapHeight = 50;

    /**
     * Distance between neighbouring lanes: a lane offset k shifts a coordinate by k * lineGap, and
     * lane counts times lineGap feed the sizes of levels and positions.
     */
    static double lineGap = 10;

    /**
     * Only returned by getArrowSize; none of the layout arithmetic here reads it.
     */
    static double arrowSize = 10;

    /**
     * State for one level: the positions of nodes on it, the horizontal segments routed along it
     * and, after calculateLines, those segments grouped into lanes keyed by signed offset.
     */
    private static class HorzLine {

        /**
         * Its parity decides whether getHeight uses node or gap sizing.
         */
        private final Level level;

        /**
         * Positions that checkInterval forbids a segment to pass through.
         */
        private Set<Position> nodePositionSet;

        /**
         * A TreeSet, so calculateLines visits segments in HorzInterval's natural order, and a
         * segment equal by compareTo to one already held is not added again.
         */
        private Set<HorzInterval> intervalSet;

        /**
         * Lane offset to the segments in that lane; offsetComparator makes iteration run 0, -1, 1,
         * -2, 2 and so on, which is the order calculateLines tries lanes in.
         */
        private Map<Integer, Set<HorzInterval>> lineSets;

        public HorzLine(Level level) {
            this.nodePositionSet = CollectionUtil.newSet();
            this.intervalSet = new TreeSet<HorzInterval>();
            this.lineSets = new TreeMap<Integer, Set<HorzInterval>>(offsetComparator);
            this.level = level;
        }

        public void addNodePosition(Position position) {
            this.nodePositionSet.add(position);
        }

        /**
         * Throws when a node position lies strictly between the segment's start and end; a segment
         * that only begins or ends at a node passes. With nodes at 2 and 6, a segment from 2 to 4
         * passes and one from 1 to 4 throws.
         */
        public void checkInterval(HorzInterval interval) throws IllegalArgumentException {
            for (Position position : nodePositionSet) {
                if (interval.getStart().compareTo(position) < 0 && interval.getEnd().compareTo(position) > 0) {
                    throw new IllegalArgumentException();
                }
            }
        }

        /**
         * Only records the segment; it gets no lane until calculateLines and assignLines run.
         */
        public void addInterval(HorzInterval interval) {
            this.intervalSet.add(interval);
        }

        /**
         * Greedy lane assignment, rebuilt from scratch on each call: each segment in turn takes
         * the first lane, tried in 0, -1, 1, -2 order, that holds no overlapping segment, and a
         * new lane opens when every existing lane clashes.
         */
        public void calculateLines() {
            this.lineSets.clear();
            for (HorzInterval interval : this.intervalSet) {
                // The first segment always takes lane 0.
                if (this.lineSets.isEmpty()) {
                    Set<HorzInterval> set = new TreeSet<HorzInterval>();
                    set.add(interval);
                    this.lineSets.put(0, set);
                } else {
                    // maxAbsOffset is the widest lane in either direction and maxOffset the widest
                    // non-negative one; together they decide the side on which a new lane opens.
                    int maxAbsOffset = 0;
                    int maxOffset = 0;
                    boolean found = false;

                    for (int offset : this.lineSets.keySet()) {
                        maxAbsOffset = Math.max(Math.abs(offset), maxAbsOffset);
                        maxOffset = Math.max(offset, maxOffset);

                        boolean canFit = true;
                        for (HorzInterval in : this.lineSets.get(offset)) {
                            if (in.isOverlapping(interval)) {
                                canFit = false;
                                break;
                            }
                        }
                        if (canFit) {
                            this.lineSets.get(offset).add(interval);
                            found = true;
                            break;
                        }
                    }

                    // Only reached after a full scan, so both maxima cover every lane. The new
                    // lane alternates sides: with lanes {0} it is -1, with {0, -1} it is 1, with
                    // {0, -1, 1} it is -2. It never collides: +maxAbsOffset is used only when no
                    // lane has that value, else -(maxAbsOffset + 1), which lies beyond every lane.
                    if (!found) {
                        int offset = maxAbsOffset;
                        if (maxOffset == maxAbsOffset) {
                            offset = -(offset + 1);
                        }
                        Set<HorzInterval> set = new TreeSet<HorzInterval>();
                        set.add(interval);
                        this.lineSets.put(offset, set);
                    }
                }
            }
        }

        /**
         * Pushes each lane's offset into its segments; before calculateLines has run, lineSets is
         * empty and no segment is touched.
         */
        public void assignLines() {
            for (int offset : this.lineSets.keySet()) {
                for (HorzInterval interval : this.lineSets.get(offset)) {
                    interval.setLevelOffset(offset);
                }
            }
        }

        /**
         * Even levels take the larger of gapHeight and (4 + lanes) * lineGap; odd levels take the
         * larger of nodeHeight and (1 + lanes) * lineGap. An even level with 3 lanes gives max(50,
         * 70) = 70, and an odd level with 2 lanes gives max(30, 30) = 30.
         */
        public double getHeight() {
            if (this.level.getValue() % 2 == 0) {
                return Math.max(gapHeight, (4 + this.lineSets.size()) * lineGap);
            } else {
                return Math.max(nodeHeight, (1 + this.lineSets.size()) * lineGap);
            }
        }
    }

    /**
     * Orders lane offsets by absolute value, then by signed value, giving 0, -1, 1, -2, 2. Both
     * line kinds use it, so lanes are tried and iterated from the centre outward.
     */
    private static Comparator<Integer> offsetComparator = new Comparator<Integer>() {

        @Override
        public int compare(Integer o1, Integer o2) {
            int result = CollectionUtil.compare(Math.abs(o1), Math.abs(o2));
            if (result == 0) {
                result = CollectionUtil.compare(o1, o2);
            }
            return result;
        }
    };

    /**
     * Counterpart of HorzLine for one position and its vertical segments; the lane layout places a
     * segment by how it joins horizontal segments at its ends, not only by overlap.
     */
    static class VertLine {

        /**
         * Its parity decides whether getWidth uses node or gap sizing.
         */
        private final Position position;

        // Orders direct intervals by their end level; ties fall back to the natural order.
        private static Comparator<VertInterval> directComparator = new Comparator<VertInterval>() {

            @Override
            public int compare(VertInterval o1, VertInterval o2) {
                int result = o1.getEnd().compareTo(o2.getEnd());
                if (result == 0) {
                    result = o1.compareTo(o2);
                }
                return result;
            }
        };

        /**
         * Later end level first. Starting-left segments are laid from their lowest lane upward, so
         * the one ending latest takes the outermost negative lane. Ties fall back to natural
         * order, so segments sharing an end level are not merged by the TreeSet.
         */
        private static Comparator<VertInterval> startingLeftComparator = new Comparator<VertInterval>() {

            @Override
            public int compare(VertInterval o1, VertInterval o2) {
                int result = o2.getEnd().compareTo(o1.getEnd());
                if (result == 0) {
                    result = o1.compareTo(o2);
                }
                return result;
            }
        };

        /**
         * Earlier end level first; these are laid upward from just past the direct lanes, so the
         * one ending latest goes furthest out on the positive side.
         */
        private static Comparator<VertInterval> startingRightComparator = new Comparator<VertInterval>() {

            @Override
            public int compare(VertInterval o1, VertInterval o2) {
                int result = o1.getEnd().compareTo(o2.getEnd());
                if (result == 0) {
                    result = o1.compareTo(o2);
                }
                return result;
            }
        };

        /**
         * Earlier start level first; these are laid upward from just past the direct lanes, so the
         * one starting earliest sits nearest the centre.
         */
        private static Comparator<VertInterval> endingLeftComparator = new Comparator<VertInterval>() {

            @Override
            public int compare(VertInterval o1, VertInterval o2) {
                int result = o1.getStart().compareTo(o2.getStart());
                if (result == 0) {
                    result = o1.compareTo(o2);
                }
                return result;
            }
        };

        /**
         * Later start level first; these are laid from their lowest lane upward, so the one
         * starting latest takes the outermost negative lane and the earliest sits nearest the
         * centre.
         */
        private static Comparator<VertInterval> endingRightComparator = new Comparator<VertInterval>() {

            @Override
            public int compare(VertInterval o1, VertInterval o2) {
                int result = o2.getStart().compareTo(o1.getStart());
                if (result == 0) {
                    result = o1.compareTo(o2);
                }
                return result;
            }
        };

        /**
         * Start level first, so the greedy pass places free segments in increasing start level.
         */
        private static Comparator<VertInterval> freeComparator = new Comparator<VertInterval>() {

            @Override
            public int compare(VertInterval o1, VertInterval o2) {
                int result = o1.getStart().compareTo(o2.getStart());
                if (result == 0) {
                    result = o1.compareTo(o2);
                }
                return result;
            }
        };

        /**
         * Levels of nodes at this position, which checkInterval forbids a segment to pass through.
         */
        private Set<Level> nodeLevelSet;

        /**
         * A TreeSet in natural order; addInterval asserts that each add is new.
         */
        private Set<VertInterval> intervalSet;

        /**
         * Lane offset to segments, iterated in offsetComparator order like HorzLine's lanes.
         */
        private Map<Integer, Set<VertInterval>> lineSets;

        public VertLine(Position position) {
            this.nodeLevelSet = CollectionUtil.newSet();
            this.intervalSet = new TreeSet<VertInterval>();
            this.lineSets = new TreeMap<Integer, Set<VertInterval>>(offsetComparator);
            this.position = position;
        }

        public void addNodeLevel(Level level) {
            this.nodeLevelSet.add(level);
        }

        /**
         * Same rule as HorzLine.checkInterval, applied to levels: a segment may end at a node's
         * level but not pass strictly through one.
         */
        public void checkInterval(VertInterval interval) throws IllegalArgumentException {
            for (Level level : this.nodeLevelSet) {
                if (interval.getStart().compareTo(level) < 0 && interval.getEnd().compareTo(level) > 0) {
                    throw new IllegalArgumentException();
                }
            }
        }

        /**
         * With assertions enabled, adding a segment equal by compareTo to one already held fails
         * here; otherwise the TreeSet keeps only the first.
         */
        public void addInterval(VertInterval interval) {
            int count = this.intervalSet.size();
            this.intervalSet.add(interval);
            assert count + 1 == this.intervalSet.size();
        }

        /**
         * Sorts segments into four kinds by their neighbours. Direct segments have no horizontal
         * neighbour, starting ones only a following one, ending ones only a preceding one, and
         * free ones both. Direct segments get centred lanes per start level. Starting segments
         * whose next segment is LEFT and ending ones whose previous segment is RIGHT go to the
         * negative side of them; the others go to the positive side. Free segments are fitted
         * greedily last.
         */
        public void calculateLines() {
            this.lineSets.clear();

            // A TreeSet, so the placement loop below handles levels in increasing order.
            Set<Level> levelSet = new TreeSet<Level>();

            Map<Level, Set<VertInterval>> directIntervalsMap = CollectionUtil.newMap();
            Map<Level, Set<VertInterval>> startingLeftIntervalsMap = CollectionUtil.newMap();
            Map<Level, Set<VertInterval>> startingRightIntervalsMap = CollectionUtil.newMap();
            Map<Level, Set<VertInterval>> endingLeftIntervalsMap = CollectionUtil.newMap();
            Map<Level, Set<VertInterval>> endingRightIntervalsMap = CollectionUtil.newMap();
            Set<VertInterval> freeIntervals = new TreeSet<VertInterval>(freeComparator);

            // Per level, the number of direct segments ending (ingoing) or starting (outgoing)
            // there; these fix how many centre lanes are reserved at that level.
            Map<Level, Integer> ingoingCountMap = CollectionUtil.newMap();
            Map<Level, Integer> outgoingCountMap = CollectionUtil.newMap();

            for (VertInterval interval : this.intervalSet) {
                // Direct: no horizontal segment on either side.
                if (interval.getPrev() == null && interval.getNext() == null) {
                    Level level = interval.getStart();
                    levelSet.add(level);
                    Set<VertInterval> set = directIntervalsMap.get(level);
                    if (set == null) {
                        set = new TreeSet<VertInterval>(directComparator);
                    }
                    set.add(interval);
                    directIntervalsMap.put(level, set);

                    Integer ingoingCount = ingoingCountMap.get(interval.getEnd());
                    ingoingCountMap.put(interval.getEnd(), ingoingCount == null ? 1 : ingoingCount + 1);

                    Integer outgoingCount = outgoingCountMap.get(interval.getStart());
                    outgoingCountMap.put(interval.getStart(), outgoingCount == null ? 1 : outgoingCount + 1);

                } else if (interval.getPrev() == null) {
                    // Starting: filed under its start level and the direction of the horizontal
                    // segment that follows it.
                    Level level = interval.getStart();
                    levelSet.add(level);
                    switch (interval.getNext().getDirection()) {
                        case LEFT:
                            Set<VertInterval> leftSet = startingLeftIntervalsMap.get(level);
                            if (leftSet == null) {
                                leftSet = new TreeSet<VertInterval>(startingLeftComparator);
                            }
                            leftSet.add(interval);
                            startingLeftIntervalsMap.put(level, leftSet);
                            break;
                        case RIGHT:
                            Set<VertInterval> rightSet = startingRightIntervalsMap.get(level);
                            if (rightSet == null) {
                                rightSet = new TreeSet<VertInterval>(startingRightComparator);
                            }
                            rightSet.add(interval);
                            startingRightIntervalsMap.put(level, rightSet);
                            break;
                    }

                } else if (interval.getNext() == null) {
                    // Ending: filed under its end level and the direction of the horizontal
                    // segment before it.
                    Level level = interval.getEnd();
                    levelSet.add(level);
                    switch (interval.getPrev().getDirection()) {
                        case LEFT:
                            Set<VertInterval> leftSet = endingLeftIntervalsMap.get(level);
                            if (leftSet == null) {
                                leftSet = new TreeSet<VertInterval>(endingLeftComparator);
                            }
                            leftSet.add(interval);
                            endingLeftIntervalsMap.put(level, leftSet);
                            break;
                        case RIGHT:
                            Set<VertInterval> rightSet = endingRightIntervalsMap.get(level);
                            if (rightSet == null) {
                                rightSet = new TreeSet<VertInterval>(endingRightComparator);
                            }
                            rightSet.add(interval);
                            endingRightIntervalsMap.put(level, rightSet);
                            break;
                    }

                } else {
                    // Free: horizontal segments on both sides; placed by the greedy pass at the
                    // end.
                    freeIntervals.add(interval);
                }
            }

            // Direct segments with one start level take consecutive lanes from -size/2 in
            // directComparator order: 3 segments take -1, 0 and 1, and 2 segments take -1 and 0.
            for (Set<VertInterval> intervals : directIntervalsMap.values()) {
                int index = -intervals.size() / 2;
                Set<VertInterval> set;
                for (VertInterval interval : intervals) {
                    set = this.lineSets.get(index);
                    if (set == null) {
                        set = new TreeSet<VertInterval>();
                        this.lineSets.put(index, set);
                    }
                    set.add(interval);
                    index += 1;
                }
            }

            // For each level, starting segments are placed first, then ending segments, around the
            // lanes of the direct segments at that level.
            for (Level level : levelSet) {
                if (outgoingCountMap.containsKey(level)) {
                    int outgoingCount = outgoingCountMap.get(level);
                    // low..high is the lane range of the direct segments starting here: a count of
                    // 3 gives -1..1, 2 gives -1..0 and 4 gives -2..1.
                    int low = -outgoingCount / 2;
                    int high = (outgoingCount - 1) / 2;

                    Set<VertInterval> set;
                    int index;
                    if (startingLeftIntervalsMap.containsKey(level)) {
                        Set<VertInterval> intervals = startingLeftIntervalsMap.get(level);
                        // Left-bound starting segments fill the lanes just below low: with low -1
                        // and 2 such segments, they take -3 and -2.
                        index = low - intervals.size();
                        for (VertInterval interval : intervals) {
                            set = this.lineSets.get(index);
                            if (set == null) {
                                set = new TreeSet<VertInterval>();
                                this.lineSets.put(index, set);
                            }
                            set.add(interval);
                            index += 1;
                        }
                    }

                    if (startingRightIntervalsMap.containsKey(level)) {
                        Set<VertInterval> intervals = startingRightIntervalsMap.get(level);
                        // Right-bound starting segments fill upward from high + 1.
                        index = high + 1;
                        for (VertInterval interval : intervals) {
                            set = this.lineSets.get(index);
                            if (set == null) {
                                set = new TreeSet<VertInterval>();
                                this.lineSets.put(index, set);
                            }
                            set.add(interval);
                            index += 1;
                        }
                    }

                } else {
                    // No direct segment starts here, so left-bound and right-bound starting
                    // segments share one centred run, left ones first: 1 left and 2 right give a
                    // total of 3, low -1, and lanes -1, 0 and 1.
                    int outgoingCount = 0;
                    if (startingLeftIntervalsMap.containsKey(level)) {
                        outgoingCount += startingLeftIntervalsMap.get(level).size();
                    }
                    if (startingRightIntervalsMap.containsKey(level)) {
                        outgoingCount += startingRightIntervalsMap.get(level).size();
                    }
                    int low = -outgoingCount / 2;

                    Set<VertInterval> set;
                    int index = low;
                    if (startingLeftIntervalsMap.containsKey(level)) {
                        Set<VertInterval> intervals = startingLeftIntervalsMap.get(level);
                        for (VertInterval interval : intervals) {
                            set = this.lineSets.get(index);
                            if (set == null) {
                                set = new TreeSet<VertInterval>();
                                this.lineSets.put(index, set);
                            }
                            set.add(interval);
                            index += 1;
                        }
                    }

                    if (startingRightIntervalsMap.containsKey(level)) {
                        Set<VertInterval> intervals = startingRightIntervalsMap.get(level);
                        for (VertInterval interval : intervals) {
                            set = this.lineSets.get(index);
                            if (set == null) {
                                set = new TreeSet<VertInterval>();
                                this.lineSets.put(index, set);
                            }
                            set.add(interval);
                            index += 1;
                        }
                    }
                }

                // Ending segments mirror the starting case, using the count of direct segments
                // that end here; RIGHT ones go below low and LEFT ones above high.
                if (ingoingCountMap.containsKey(level)) {
                    int ingoingCount = ingoingCountMap.get(level);
                    int low = -ingoingCount / 2;
                    int high = (ingoingCount - 1) / 2;

                    Set<VertInterval> set;
                    int index;
                    if (endingRightIntervalsMap.containsKey(level)) {
                        Set<VertInterval> intervals = endingRightIntervalsMap.get(level);
                        index = low - intervals.size();
                        for (VertInterval interval : intervals) {
                            set = this.lineSets.get(index);
                            if (set == null) {
                                set = new TreeSet<VertInterval>();
                                this.lineSets.put(index, set);
                            }
                            set.add(interval);
                            index += 1;
                        }
                    }

                    if (endingLeftIntervalsMap.containsKey(level)) {
                        Set<VertInterval> intervals = endingLeftIntervalsMap.get(level);
                        index = high + 1;
                        for (VertInterval interval : intervals) {
                            set = this.lineSets.get(index);
                            if (set == null) {
                                set = new TreeSet<VertInterval>();
                                this.lineSets.put(index, set);
                            }
                            set.add(interval);
                            index += 1;
                        }
                    }

                } else {
                    // No direct segment ends here, so RIGHT ones and then LEFT ones fill one
                    // centred run starting at -total/2.
                    int ingoingCount = 0;
                    if (endingRightIntervalsMap.containsKey(level)) {
                        ingoingCount += endingRightIntervalsMap.get(level).size();
                    }
                    if (endingLeftIntervalsMap.containsKey(level)) {
                        ingoingCount += endingLeftIntervalsMap.get(level).size();
                    }
                    int low = -ingoingCount / 2;

                    Set<VertInterval> set;
                    int index = low;
                    if (endingRightIntervalsMap.containsKey(level)) {
                        Set<VertInterval> intervals = endingRightIntervalsMap.get(level);
                        for (VertInterval interval : intervals) {
                            set = this.lineSets.get(index);
                            if (set == null) {
                                set = new TreeSet<VertInterval>();
                                this.lineSets.put(index, set);
                            }
                            set.add(interval);
                            index += 1;
                        }
                    }

                    if (endingLeftIntervalsMap.containsKey(level)) {
                        Set<VertInterval> intervals = endingLeftIntervalsMap.get(level);
                        for (VertInterval interval : intervals) {
                            set = this.lineSets.get(index);
                            if (set == null) {
                                set = new TreeSet<VertInterval>();
                                this.lineSets.put(index, set);
                            }
                            set.add(interval);
                            index += 1;
                        }
                    }
                }
            }

            // Free segments get the same greedy placement as HorzLine.calculateLines, but after
            // all other lanes exist, so they fit around lanes already taken. A new lane opens
            // outside all others on alternating sides; with lanes -3..1 it opens at 3.
            for (VertInterval interval : freeIntervals) {
                if (this.lineSets.isEmpty()) {
                    Set<VertInterval> set = new TreeSet<VertInterval>();
                    set.add(interval);
                    this.lineSets.put(0, set);
                } else {
                    int maxAbsOffset = 0;
                    int maxOffset = 0;
                    boolean found = false;

                    for (int offset : this.lineSets.keySet()) {
                        maxAbsOffset = Math.max(Math.abs(offset), maxAbsOffset);
                        maxOffset = Math.max(offset, maxOffset);

                        boolean canFit = true;
                        for (VertInterval in : this.lineSets.get(offset)) {
                            if (in.isOverlapping(interval)) {
                                canFit = false;
                                break;
                            }
                        }
                        if (canFit) {
                            this.lineSets.get(offset).add(interval);
                            found = true;
                            break;
                        }
                    }

                    if (!found) {
                        int offset = maxAbsOffset;
                        if (maxOffset == maxAbsOffset) {
                            offset = -(offset + 1);
                        }
                        Set<VertInterval> set = new TreeSet<VertInterval>();
                        set.add(interval);
                        this.lineSets.put(offset, set);
                    }
                }
            }
        }

        /**
         * Writes each lane offset into its segments through setPositionOffset; this does nothing
         * before calculateLines has run.
         */
        public void assignLines() {
            for (int offset : this.lineSets.keySet()) {
                for (VertInterval interval : this.lineSets.get(offset)) {
                    interval.setPositionOffset(offset);
                }
            }
        }

        /**
         * Even positions take the larger of gapWidth and (4 + lanes) * lineGap; odd positions take
         * the larger of nodeWidth and (1 + lanes) * lineGap. An odd position with 20 lanes is
         * max(200, 210) = 210 wide.
         */
        public double getWidth() {
            if (this.position.getValue() % 2 == 0) {
                return Math.max(gapWidth, (4 + this.lineSets.size()) * lineGap);
            } else {
                return Math.max(nodeWidth, (1 + this.lineSets.size()) * lineGap);
            }
        }
    }

    /**
     * A TreeMap keyed by level, filled on demand by getHorzLine.
     */
    private Map<Level, HorzLine> horzLineMap;

    private Map<Position, VertLine> vertLineMap;

    public Grid() {
        this.horzLineMap = new TreeMap<Level, HorzLine>();
        this.vertLineMap = new TreeMap<Position, VertLine>();
    }

    /**
     * Creates and stores an empty line on first request, so height queries and even rejected edges
     * leave lines behind for their levels.
     */
    private HorzLine getHorzLine(Level level) {
        HorzLine horzLine = this.horzLineMap.get(level);
        if (horzLine == null) {
            horzLine = new HorzLine(level);
            this.horzLineMap.put(level, horzLine);
        }
        return horzLine;
    }

    /**
     * Same lazy creation as getHorzLine; a null position fails the assert when assertions are
     * enabled.
     */
    private VertLine getVertLine(Position position) {
        assert position != null;
        VertLine vertLine = this.vertLineMap.get(position);
        if (vertLine == null) {
            vertLine = new VertLine(position);
            this.vertLineMap.put(position, vertLine);
        }
        return vertLine;
    }

    private void checkInterval(HorzInterval horzInterval) {
        Level level = horzInterval.getLevel();
        HorzLine horzLine = getHorzLine(level);
        horzLine.checkInterval(horzInterval);
    }

    private void addInterval(HorzInterval horzInterval) {
        Level level = horzInterval.getLevel();
        HorzLine horzLine = getHorzLine(level);
        horzLine.addInterval(horzInterval);
    }

    private void checkInterval(VertInterval vertInterval) {
        Position position = vertInterval.getPosition();
        VertLine vertLine = getVertLine(position);
        vertLine.checkInterval(vertInterval);
    }

    private void addInterval(VertInterval vertInterval) {
        Position position = vertInterval.getPosition();
        VertLine vertLine = getVertLine(position);
        vertLine.addInterval(vertInterval);
    }

    /**
     * Records the node on its level and its position so that later segments are checked against
     * it; it adds no lanes and changes no sizes.
     */
    public void insertNode(NodeInfo info) {
        HorzLine horzLine = getHorzLine(info.level);
        horzLine.addNodePosition(info.position);

        VertLine vertLine = getVertLine(info.position);
        vertLine.addNodeLevel(info.level);
    }

    /**
     * Checks every segment before adding any, so an edge rejected with IllegalArgumentException
     * adds no segments, though the lines looked up during the check remain. Only nodes inserted
     * before this call block a segment. Returns its argument.
     */
    public EdgeInfo insertEdge(EdgeInfo info) {
        for (HorzInterval horzInterval : info.getHorzIntervals()) {
            checkInterval(horzInterval);
        }
        for (VertInterval vertInterval : info.getVertIntervals()) {
            checkInterval(vertInterval);
        }
        for (HorzInterval horzInterval : info.getHorzIntervals()) {
            addInterval(horzInterval);
        }
        for (VertInterval vertInterval : info.getVertIntervals()) {
            addInterval(vertInterval);
        }
        return info;
    }

    /**
     * Run it after every node and edge is inserted and before any coordinate query. Lanes are
     * recomputed from scratch, so a later call lays out all segments again.
     */
    public void calculateGaps() {
        for (VertLine vertLine : this.vertLineMap.values()) {
            vertLine.calculateLines();
            vertLine.assignLines();
        }

        for (HorzLine horzLine : this.horzLineMap.values()) {
            horzLine.calculateLines();
            horzLine.assignLines();
        }
    }

    public double getArrowSize() {
        return arrowSize;
    }

    /**
     * Top of the level plus the lane shift; getLevelMidY and getLevelMaxY add half of the level
     * height and all of it.
     */
    public double getLevelMinY(Level level, int levelOffset) {
        double y = getLevelOffset(level);
        y += getLevelShift(levelOffset);
        return y;
    }

    public double getLevelMidY(Level level, int levelOffset) {
        double y = getLevelOffset(level);
        y += getLevelHeight(level) / 2;
        y += getLevelShift(levelOffset);
        return y;
    }

    public double getLevelMaxY(Level level, int levelOffset) {
        double y = getLevelOffset(level);
        y += getLevelHeight(level);
        y += getLevelShift(levelOffset);
        return y;
    }

    /**
     * Sums the heights of levels 0 through level - 1, with one height lookup per earlier level on
     * each call: with level 0 at 50 and level 1 at 30, level 2 starts at 80. Level 0 starts at 0.
     */
    public double getLevelOffset(Level level) {
        double offset = 0;
        for (int i = 0; i < level.getValue(); i++) {
            offset += getLevelHeight(new Level(i));
        }
        return offset;
    }

    public double getLevelHeight(Level level) {
        HorzLine horzLine = getHorzLine(level);
        return horzLine.getHeight();
    }

    /**
     * With lineGap 10, offset -2 gives -20.
     */
    public double getLevelShift(int levelOffset) {
        return levelOffset * lineGap;
    }

    /**
     * Centre of the position plus the lane shift: with position 0 at 50 wide and position 1 at 200
     * wide, position 1 with lane 1 gives 50 + 100 + 10 = 160.
     */
    public double getPositionX(Position position, int positionOffset) {
        double x = getPositionOffset(position);
        x += getPositionWidth(position) / 2;
        x += getPositionShift(positionOffset);
        return x;
    }

    /**
     * Sums the widths of earlier positions, as getLevelOffset does for levels.
     */
    public double getPositionOffset(Position position) {
        double offset = 0;
        for (int i = 0; i < position.getValue(); i++) {
            offset += getPositionWidth(new Position(i));
        }
        return offset;
    }

    public double getPositionWidth(Position position) {
        VertLine vertLine = getVertLine(position);
        return vertLine.getWidth();
    }

    public double getPositionShift(int positionOffset) {
        return positionOffset * lineGap;
    }
}
