/*
 * Stand-in for the dk.brics util library's math types, which no registry serves: an immutable int.
 */
package dk.brics.util.math;

public final class IntegerRing implements Group<IntegerRing> {

    private final int value;

    public IntegerRing(int value) {
        this.value = value;
    }

    @Override
    public IntegerRing add(IntegerRing o) {
        return new IntegerRing(value + o.value);
    }

    @Override
    public IntegerRing subtract(IntegerRing o) {
        return new IntegerRing(value - o.value);
    }

    @Override
    public int compareTo(IntegerRing o) {
        return Integer.compare(value, o.value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IntegerRing && ((IntegerRing) o).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return Integer.toString(value);
    }
}
