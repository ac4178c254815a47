/*
 * Stand-in for the dk.brics util library's math types, which no registry serves: an immutable
 * BigInteger.
 */
package dk.brics.util.math;

import java.math.BigInteger;

public final class BigIntegerRing implements Ring<BigIntegerRing> {

    public static final BigIntegerRing ONE = new BigIntegerRing(BigInteger.ONE);

    private final BigInteger value;

    public BigIntegerRing(long value) {
        this(BigInteger.valueOf(value));
    }

    private BigIntegerRing(BigInteger value) {
        this.value = value;
    }

    @Override
    public BigIntegerRing add(BigIntegerRing o) {
        return new BigIntegerRing(value.add(o.value));
    }

    @Override
    public BigIntegerRing subtract(BigIntegerRing o) {
        return new BigIntegerRing(value.subtract(o.value));
    }

    @Override
    public BigIntegerRing multiply(BigIntegerRing o) {
        return new BigIntegerRing(value.multiply(o.value));
    }

    @Override
    public BigIntegerRing one() {
        return ONE;
    }

    @Override
    public BigIntegerRing gcd(BigIntegerRing o) {
        return new BigIntegerRing(value.gcd(o.value));
    }

    @Override
    public BigIntegerRing divide(BigIntegerRing o) {
        return new BigIntegerRing(value.divide(o.value));
    }

    @Override
    public int compareTo(BigIntegerRing o) {
        return value.compareTo(o.value);
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
