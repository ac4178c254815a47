/*
 * Stand-in for the dk.brics Graphviz library, which no registry serves: a label font, by name and
 * size in points (Graphviz's default is Times-Roman at 14).
 */
package dk.brics.dot;

import java.awt.Font;

public class FontAttributes {

    private String fontName = "Times-Roman";
    private int fontSize = 14;

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public Font getFont() {
        return new Font(fontName, Font.PLAIN, fontSize);
    }
}
