/*
 * Supplies the application's preference definitions as a single enum instance, which Main
 * registers. It defines one file-association property for cvcfg files and no dependencies, hidden
 * properties or groups. Its store and finalise hooks do nothing, and initPreferences always
 * reports success.
 */
package dk.au.cs.codevisualizer;

import net.silentbeing.jnlp.preferences.PreferenceSettings;
import net.silentbeing.jnlp.preferences.profile.PropertyGroup;
import net.silentbeing.jnlp.preferences.property.AssociationProperty;
import net.silentbeing.jnlp.preferences.property.Property;

public enum MainSettings implements PreferenceSettings {
    INSTANCE;

    private static final String _PAGE_SYSTEM = "System";
    private static final String _ASSOCIATE_GROUP = "File Associations";

    public static final String ASSOCIATE_CVCFG = "associateCVCFG";

    private Property<?>[] properties;

    private final String[] hiddenProperties = new String[0];
    private final PreferenceSettings[] dependencies = new PreferenceSettings[0];
    
    public PreferenceSettings[] getDependencies() { return dependencies; }
    public String[] getHiddenProperties() { return hiddenProperties; }
    
    /**
     * Builds the property array on the first call and returns that same array afterwards. The
     * association sits on the System page under File Associations, is keyed by ASSOCIATE_CVCFG and
     * defaults to on. It covers the application/cvcfg type with the cvcfg extension.
     */
    public Property<?>[] getProperties() {
        if (properties == null) {
            properties = new Property<?>[] {
                    // default to associated
                    new AssociationProperty(
                            _PAGE_SYSTEM, _ASSOCIATE_GROUP, 
                            ASSOCIATE_CVCFG, "associate with cvcfg", "If checked, the program is associated with cvcfg files", true, 
                            "application/cvcfg", new String[] { "cvcfg" }
                    ) 
            };
        }
        return properties;        
    }

    public PropertyGroup[] getGroups() { 
        return new PropertyGroup[0]; 
    }

    public boolean initPreferences() {
        return true;
    }
    
    public void storePreferences() {
    }
    public void finalisePreferences() {
    }

}
