/*
 * Stand-in for the dk.brics util library's collection helpers, which no registry serves: the
 * members the code visualizer calls, over java.util.
 */
package dk.brics.util.collection;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class CollectionUtil {

    private CollectionUtil() {
    }

    public static <K, V> Map<K, V> newMap() {
        return new HashMap<K, V>();
    }

    public static <K, V> Map<K, V> newInsertOrderMap() {
        return new LinkedHashMap<K, V>();
    }

    public static <E> Set<E> newSet() {
        return new HashSet<E>();
    }

    public static <E> Set<E> newSet(Collection<? extends E> c) {
        return new HashSet<E>(c);
    }

    public static <E> Set<E> newInsertOrderSet() {
        return new LinkedHashSet<E>();
    }

    /**
     * A new set of the elements of a that are not in b.
     */
    public static <E> Set<E> minus(Collection<? extends E> a, Collection<?> b) {
        Set<E> result = newSet(a);
        result.removeAll(b);
        return result;
    }

    public static <E> Set<E> union(Collection<? extends E> a, Collection<? extends E> b) {
        Set<E> result = newSet(a);
        result.addAll(b);
        return result;
    }

    public static int compare(int a, int b) {
        return Integer.compare(a, b);
    }

    /**
     * The least element of c, or ifEmpty when c is empty.
     */
    public static <T extends Comparable<? super T>> T min(Collection<? extends T> c, T ifEmpty) {
        T result = null;
        for (T t : c) {
            if (result == null || t.compareTo(result) < 0) {
                result = t;
            }
        }
        return result == null ? ifEmpty : result;
    }

    /**
     * The greatest element of c, or ifEmpty when c is empty.
     */
    public static <T extends Comparable<? super T>> T max(Collection<? extends T> c, T ifEmpty) {
        T result = null;
        for (T t : c) {
            if (result == null || t.compareTo(result) > 0) {
                result = t;
            }
        }
        return result == null ? ifEmpty : result;
    }
}
