/*
 * Stand-in for the JNLP preferences library, which no registry serves: a preference with its place
 * (page, group), id, title, description and value.
 */
package net.silentbeing.jnlp.preferences.property;

public abstract class Property<T> {

    private final String page;
    private final String group;
    private final String id;
    private final String title;
    private final String description;
    private final T value;

    protected Property(String page, String group, String id, String title, String description, T value) {
        this.page = page;
        this.group = group;
        this.id = id;
        this.title = title;
        this.description = description;
        this.value = value;
    }
}
