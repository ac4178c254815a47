/*
 * Stand-in for the dk.brics util library's math types, which no registry serves: an immutable
 * list of digits, compared digit by digit, where a digit past the end counts as zero.
 */
package dk.brics.util.math;

import java.util.Arrays;

public final class InfiniteDecimal<T extends Group<T>> implements Comparable<InfiniteDecimal<T>> {

    private final T[] digits;

    /**
     * digits must hold at least one digit.
     */
    public InfiniteDecimal(T[] digits) {
        this.digits = digits.clone();
    }

    /**
     * A copy with the digit at index set to value, extended with zeros when it is shorter.
     */
    public InfiniteDecimal<T> setValue(int index, T value) {
        T[] copy = Arrays.copyOf(digits, Math.max(digits.length, index + 1));
        for (int i = digits.length; i < copy.length; i++) {
            copy[i] = zero();
        }
        copy[index] = value;
        return new InfiniteDecimal<T>(copy);
    }

    private T zero() {
        return digits[0].subtract(digits[0]);
    }

    private T digit(int index) {
        return index < digits.length ? digits[index] : zero();
    }

    @Override
    public int compareTo(InfiniteDecimal<T> o) {
        for (int i = 0; i < Math.max(digits.length, o.digits.length); i++) {
            int result = digit(i).compareTo(o.digit(i));
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof InfiniteDecimal)) {
            return false;
        }
        @SuppressWarnings("unchecked")
        InfiniteDecimal<T> d = (InfiniteDecimal<T>) o;
        return compareTo(d) == 0;
    }

    /**
     * Trailing zero digits do not count, so equal values hash alike.
     */
    @Override
    public int hashCode() {
        int length = digits.length;
        while (length > 1 && digits[length - 1].compareTo(zero()) == 0) {
            length--;
        }
        return Arrays.hashCode(Arrays.copyOf(digits, length));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length; i++) {
            sb.append(i == 0 ? "" : ".").append(digits[i]);
        }
        return sb.toString();
    }
}
