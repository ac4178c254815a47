/*
 * Stand-in for the JNLP preferences library, which no registry serves: whether the program is
 * associated with files of a MIME type and extensions. Telling the desktop is the host's part.
 */
package net.silentbeing.jnlp.preferences.property;

public class AssociationProperty extends Property<Boolean> {

    public AssociationProperty(String page, String group, String id, String title, String description,
            boolean defaultValue, String mimeType, String[] extensions) {
    }
}
