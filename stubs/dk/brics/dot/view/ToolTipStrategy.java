/*
 * Stand-in for the dk.brics Graphviz library, which no registry serves: the tooltip text of an
 * element, or null for none.
 */
package dk.brics.dot.view;

public interface ToolTipStrategy {

    String getToolTip(Element element);
}
