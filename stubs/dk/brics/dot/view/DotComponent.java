/*
 * Stand-in for the dk.brics Graphviz library, which no registry serves: a Swing component that
 * paints layers of elements at a scale, focuses the element of a selectable layer that is clicked
 * (firing the "focusedElement" property change) and shows tooltips.
 */
package dk.brics.dot.view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

public class DotComponent extends JComponent {

    private static final int MARGIN = 10;

    private final List<ComponentLayer> layers = new ArrayList<ComponentLayer>();
    private double scale = 1;
    /**
     * Set when scaleToFit is called before the component has a visible area.
     */
    private boolean fitPending;
    private Element focusedElement;
    private ToolTipStrategy toolTipStrategy;

    public DotComponent() {
        setBackground(Color.WHITE);
        setOpaque(true);
        setToolTipText("");
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                setFocusedElement(getElementAt(e.getPoint()));
            }
        });
    }

    public Element getFocusedElement() {
        return focusedElement;
    }

    private void setFocusedElement(Element element) {
        Element old = focusedElement;
        focusedElement = element;
        firePropertyChange("focusedElement", old, element);
        repaint();
    }

    public void setToolTipStrategy(ToolTipStrategy toolTipStrategy) {
        this.toolTipStrategy = toolTipStrategy;
    }

    public void addComponentLayers(ComponentLayer... add) {
        layers.addAll(Arrays.asList(add));
        revalidate();
        repaint();
    }

    public void removeComponentLayers(ComponentLayer... remove) {
        layers.removeAll(Arrays.asList(remove));
        revalidate();
        repaint();
    }

    /**
     * Sets the scale at which the layers fit the visible area, once there is one.
     */
    public void scaleToFit() {
        JViewport viewport = (JViewport) SwingUtilities.getAncestorOfClass(JViewport.class, this);
        Dimension visible = viewport != null ? viewport.getExtentSize() : getSize();
        Rectangle2D.Double bounds = getBounds2D();
        if (visible.width <= 2 * MARGIN || visible.height <= 2 * MARGIN) {
            fitPending = true;
            return;
        }
        fitPending = false;
        if (bounds.width > 0 && bounds.height > 0) {
            scale = Math.min((visible.width - 2 * MARGIN) / bounds.width, (visible.height - 2 * MARGIN) / bounds.height);
        }
        revalidate();
        repaint();
    }

    @Override
    public void addNotify() {
        super.addNotify();
        JViewport viewport = (JViewport) SwingUtilities.getAncestorOfClass(JViewport.class, this);
        if (viewport != null) {
            viewport.addComponentListener(new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent e) {
                    if (fitPending) {
                        scaleToFit();
                    }
                }
            });
        }
    }

    private Rectangle2D.Double getBounds2D() {
        Rectangle2D.Double bounds = null;
        for (ComponentLayer layer : layers) {
            Rectangle2D.Double b = layer.getBoundingBox();
            if (bounds == null) {
                bounds = new Rectangle2D.Double(b.x, b.y, b.width, b.height);
            } else {
                Rectangle2D.union(bounds, b, bounds);
            }
        }
        return bounds != null ? bounds : new Rectangle2D.Double();
    }

    /**
     * From the layers' coordinates to the component's.
     */
    private AffineTransform getTransform() {
        Rectangle2D.Double bounds = getBounds2D();
        AffineTransform transform = AffineTransform.getTranslateInstance(MARGIN, MARGIN);
        transform.scale(scale, scale);
        transform.translate(-bounds.x, -bounds.y);
        return transform;
    }

    @Override
    public Dimension getPreferredSize() {
        Rectangle2D.Double bounds = getBounds2D();
        return new Dimension((int) Math.ceil(bounds.width * scale) + 2 * MARGIN,
                (int) Math.ceil(bounds.height * scale) + 2 * MARGIN);
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        Graphics2D g = (Graphics2D) graphics.create();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        g.transform(getTransform());
        for (ComponentLayer layer : layers) {
            for (Element element : layer.getElements()) {
                element.paint(g);
            }
        }
        g.dispose();
    }

    /**
     * The topmost element of a selectable layer at the point, or null.
     */
    private Element getElementAt(java.awt.Point point) {
        Point2D p;
        try {
            p = getTransform().inverseTransform(point, null);
        } catch (NoninvertibleTransformException e) {
            return null;
        }
        for (int i = layers.size() - 1; i >= 0; i--) {
            if (layers.get(i).isSelectable()) {
                List<Element> elements = new ArrayList<Element>(layers.get(i).getElements());
                for (int k = elements.size() - 1; k >= 0; k--) {
                    if (elements.get(k).contains(p)) {
                        return elements.get(k);
                    }
                }
            }
        }
        return null;
    }

    @Override
    public String getToolTipText(MouseEvent e) {
        Element element = getElementAt(e.getPoint());
        return toolTipStrategy != null && element != null ? toolTipStrategy.getToolTip(element) : null;
    }
}
