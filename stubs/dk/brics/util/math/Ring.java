/*
 * Stand-in for the dk.brics util library's math types, which no registry serves: a group with the
 * multiplication, one, greatest common divisor and exact division that Rational needs.
 */
package dk.brics.util.math;

public interface Ring<T extends Ring<T>> extends Group<T> {

    T multiply(T o);

    T one();

    T gcd(T o);

    /**
     * Exact division; o divides this.
     */
    T divide(T o);
}
