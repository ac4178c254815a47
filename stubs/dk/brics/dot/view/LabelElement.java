/*
 * Stand-in for the dk.brics Graphviz library, which no registry serves: lines of text in a font,
 * measured and painted centred on a point.
 */
package dk.brics.dot.view;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

public class LabelElement {

    private static final FontRenderContext CONTEXT = new FontRenderContext(null, true, true);

    private final Font font;
    private final List<String> lines;

    public LabelElement(Font font, List<String> lines) {
        this.font = font;
        this.lines = lines;
    }

    public Font getFont() {
        return font;
    }

    public List<String> getLines() {
        return lines;
    }

    private double getLineHeight() {
        return font.getLineMetrics("Xg", CONTEXT).getHeight();
    }

    /**
     * The size of the text, at the origin.
     */
    public Rectangle2D.Double getBounds() {
        double width = 0;
        for (String line : lines) {
            width = Math.max(width, font.getStringBounds(line, CONTEXT).getWidth());
        }
        return new Rectangle2D.Double(0, 0, width, lines.size() * getLineHeight());
    }

    void paint(Graphics2D g, Point2D centre) {
        g.setFont(font);
        LineMetrics metrics = font.getLineMetrics("Xg", CONTEXT);
        double y = centre.getY() - getBounds().height / 2 + metrics.getAscent();
        for (String line : lines) {
            double width = font.getStringBounds(line, CONTEXT).getWidth();
            g.drawString(line, (float) (centre.getX() - width / 2), (float) y);
            y += getLineHeight();
        }
    }
}
