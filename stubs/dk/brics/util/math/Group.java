/*
 * Stand-in for the dk.brics util library's math types, which no registry serves: values that can
 * be added, subtracted and ordered, as GroupInterval and InfiniteDecimal need.
 */
package dk.brics.util.math;

public interface Group<T extends Group<T>> extends Comparable<T> {

    T add(T o);

    T subtract(T o);
}
