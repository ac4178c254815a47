/*
 * Stand-in for the dk.brics util library's math types, which no registry serves: an exact,
 * immutable fraction, kept in lowest terms with a positive denominator.
 */
package dk.brics.util.math;

public final class Rational<T extends Ring<T>> implements Group<Rational<T>> {

    private final T numerator;
    private final T denominator;

    public Rational(T value) {
        this(value, value.one());
    }

    /**
     * The denominator must be positive.
     */
    private Rational(T numerator, T denominator) {
        T gcd = numerator.gcd(denominator);
        this.numerator = numerator.divide(gcd);
        this.denominator = denominator.divide(gcd);
    }

    @Override
    public Rational<T> add(Rational<T> o) {
        return new Rational<T>(numerator.multiply(o.denominator).add(o.numerator.multiply(denominator)),
                denominator.multiply(o.denominator));
    }

    @Override
    public Rational<T> subtract(Rational<T> o) {
        return new Rational<T>(numerator.multiply(o.denominator).subtract(o.numerator.multiply(denominator)),
                denominator.multiply(o.denominator));
    }

    /**
     * The divisor must be positive.
     */
    public Rational<T> div(T divisor) {
        return new Rational<T>(numerator, denominator.multiply(divisor));
    }

    @Override
    public int compareTo(Rational<T> o) {
        return numerator.multiply(o.denominator).compareTo(o.numerator.multiply(denominator));
    }

    @Override
    public String toString() {
        return numerator + "/" + denominator;
    }
}
