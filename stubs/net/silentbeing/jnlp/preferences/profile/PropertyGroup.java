/*
 * Stand-in for the JNLP preferences library, which no registry serves: a group of properties on a
 * preferences page.
 */
package net.silentbeing.jnlp.preferences.profile;

public class PropertyGroup {
}
