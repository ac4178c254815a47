/*
 * Base for property types, holding a fixed id, title, value class and internal flag. By default
 * each property is shown through a StringPropertyLayer built for the given generator.
 */
package dk.au.cs.codevisualizer.graph;

import dk.au.cs.codevisualizer.graph.gui.StringPropertyLayer;
import dk.brics.dot.view.ComponentLayer;

public abstract class AbstractProperty implements Property {
    private final String id;
    private final String title;
    private final Class<?> valueClass;
    /**
     * True when a cvcfg attribute declares mode internal.
     */
    private final boolean internal;
    
    public AbstractProperty(String id, String title,
            Class<?> valueClass,
            boolean internal) {
        this.id = id;
        this.title = title;
        this.valueClass = valueClass;
        this.internal = internal;
    }

    public String getId() {
        return id;
    }
    
    public String getTitle() {
        return title;
    }
    
    public Class<?> getValueClass() {
        return valueClass;
    }
    
    public boolean isInternal() {
        return internal;
    }

    public ComponentLayer createComponentLayer(GraphGenerator generator) {
        return new StringPropertyLayer(generator,this);
    }

}
