/*
 * Stand-in for the JNLP preferences library, which no registry serves: a preference, of values of
 * type T.
 */
package net.silentbeing.jnlp.preferences.property;

public abstract class Property<T> {
}
