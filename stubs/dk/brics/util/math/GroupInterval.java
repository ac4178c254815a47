/*
 * Stand-in for the dk.brics util library's math types, which no registry serves: an immutable,
 * half-open interval [start, end) of a group.
 */
package dk.brics.util.math;

public final class GroupInterval<T extends Group<T>> implements Comparable<GroupInterval<T>> {

    private final T start;
    private final T end;

    public GroupInterval(T start, T end) {
        this.start = start;
        this.end = end;
    }

    /**
     * The interval [start, start + length).
     */
    public static <T extends Group<T>> GroupInterval<T> getInterval(T start, T length) {
        return new GroupInterval<T>(start, start.add(length));
    }

    public T getStart() {
        return start;
    }

    public T getLength() {
        return end.subtract(start);
    }

    /**
     * True when one interval ends where the other starts.
     */
    public boolean isAdjacent(GroupInterval<T> o) {
        return end.compareTo(o.start) == 0 || o.end.compareTo(start) == 0;
    }

    /**
     * True when the intervals share a point.
     */
    public boolean isOverlapping(GroupInterval<T> o) {
        return start.compareTo(o.end) < 0 && o.start.compareTo(end) < 0;
    }

    /**
     * The smallest interval that holds both.
     */
    public GroupInterval<T> merge(GroupInterval<T> o) {
        return new GroupInterval<T>(start.compareTo(o.start) <= 0 ? start : o.start,
                end.compareTo(o.end) >= 0 ? end : o.end);
    }

    @Override
    public int compareTo(GroupInterval<T> o) {
        int result = start.compareTo(o.start);
        return result != 0 ? result : end.compareTo(o.end);
    }

    @Override
    public String toString() {
        return "[" + start + "," + end + ")";
    }
}
