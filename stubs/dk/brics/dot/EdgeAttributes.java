/*
 * Stand-in for the dk.brics Graphviz library, which no registry serves: the attributes of an edge
 * statement.
 */
package dk.brics.dot;

public class EdgeAttributes {

    private Integer minLen;
    private String fontName;
    ArrowShape arrowHead;

    public void setMinLen(int minLen) {
        this.minLen = minLen;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public ArrowShape getArrowHead() {
        return arrowHead;
    }

    /**
     * The attributes that are set, in dot's attribute list form.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (minLen != null) {
            sb.append("minlen=").append(minLen);
        }
        if (fontName != null) {
            sb.append(sb.length() == 0 ? "" : ", ").append("fontname=").append(new EscStringLabel(fontName));
        }
        return sb.toString();
    }
}
