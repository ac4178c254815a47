/*
 * Stand-in for the JNLP preferences library, which no registry serves: a group of settings that
 * Preferences initialises, stores and finalises.
 */
package net.silentbeing.jnlp.preferences;

import net.silentbeing.jnlp.preferences.profile.PropertyGroup;
import net.silentbeing.jnlp.preferences.property.Property;

public interface PreferenceSettings {

    /**
     * Settings that must be initialised before these.
     */
    PreferenceSettings[] getDependencies();

    String[] getHiddenProperties();

    Property<?>[] getProperties();

    PropertyGroup[] getGroups();

    boolean initPreferences();

    void storePreferences();

    void finalisePreferences();
}
