/*
 * Common state for nodes and edges: an id, an optional source location, and a lazily created
 * property map keyed by Property.
 */
package dk.au.cs.codevisualizer.graph;

import dk.brics.util.file.FileLinePosition;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AbstractGraphElement implements NodeOrEdge{
    
    private String id;
    private Map<Property,PropertyValue> propertyMap;
    private File file;
    private int line;
    private int pos;

    public AbstractGraphElement(String id) {
        this.id = id;
    }
    
    public String getId() {
        return id;
    }

    /**
     * A second value for the same property replaces the first but keeps its original place, since
     * LinkedHashMap keeps the first insertion order when a key is put again.
     */
    public void addProperty(PropertyValue pv) {
        if (propertyMap == null) {
            propertyMap = new LinkedHashMap<Property, PropertyValue>();
        }
        propertyMap.put(pv.getProperty(), pv);
    }
    
    /**
     * Returns the live key view, so properties added later appear in it; returns an empty list
     * when none were ever added.
     */
    public Collection<? extends Property> getProperties() {
        if (propertyMap == null) {
            return Collections.emptyList();
        } else {
            return propertyMap.keySet();
        }
    }

    public PropertyValue getPropertyValue(Property p) {
        if (propertyMap == null) {
            return null;
        } else {
            return propertyMap.get(p);
        }
    }

    public File getFile() {
        return file;
    }
    
    public void setFile(File file) {
        this.file = file;
    }
    
    public int getLine() {
        return line;
    }
    
    public void setLine(int line) {
        this.line = line;
    }
    
    public int getPos() {
        return pos;
    }
    
    public void setPos(int pos) {
        this.pos = pos;
    }
    
    /**
     * Null when no file is set; line and pos default to 0 if never set.
     */
    @Override
    public FileLinePosition getFileLinePosition() {
        return file != null
                ? new FileLinePosition(file, line, pos)
                : null;
    }
    
    public String toString() {
        return id;
    }

}
