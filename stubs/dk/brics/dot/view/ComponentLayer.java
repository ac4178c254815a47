/*
 * Stand-in for the dk.brics Graphviz library, which no registry serves: a layer of elements that a
 * DotComponent paints.
 */
package dk.brics.dot.view;

import java.awt.geom.Rectangle2D;
import java.util.Collection;

public interface ComponentLayer {

    Rectangle2D.Double getBoundingBox();

    Collection<? extends Element> getElements();

    /**
     * Only the elements of selectable layers take the focus when clicked.
     */
    boolean isSelectable();
}
