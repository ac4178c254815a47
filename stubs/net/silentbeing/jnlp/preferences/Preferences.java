/*
 * Stand-in for the JNLP preferences library, which no registry serves: keeps the registered
 * settings, initialises them (their dependencies first) and has them store and finalise their
 * preferences.
 */
package net.silentbeing.jnlp.preferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Preferences {

    private static final List<PreferenceSettings> settings = new ArrayList<PreferenceSettings>();

    private Preferences() {
    }

    public static synchronized void registerSettings(PreferenceSettings s) {
        if (!settings.contains(s)) {
            settings.add(s);
        }
    }

    /**
     * False when one of the settings fails to initialise.
     */
    public static synchronized boolean initPreferences() {
        Set<PreferenceSettings> done = new HashSet<PreferenceSettings>();
        for (PreferenceSettings s : settings) {
            if (!initPreferences(s, done)) {
                return false;
            }
        }
        return true;
    }

    private static boolean initPreferences(PreferenceSettings s, Set<PreferenceSettings> done) {
        if (!done.add(s)) {
            return true;
        }
        for (PreferenceSettings dependency : s.getDependencies()) {
            if (!initPreferences(dependency, done)) {
                return false;
            }
        }
        return s.initPreferences();
    }

    public static synchronized void finalise() {
        for (PreferenceSettings s : settings) {
            s.storePreferences();
            s.finalisePreferences();
        }
    }
}
