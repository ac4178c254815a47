/*
 * Stand-in for the dk.brics Graphviz library, which no registry serves: the attributes of a node
 * statement.
 */
package dk.brics.dot;

public class NodeAttributes {

    DotShape shape;
    private String fontName;

    public void setShape(DotShape shape) {
        this.shape = shape;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    /**
     * The attributes that are set, in dot's attribute list form.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (shape != null) {
            sb.append("shape=").append(shape.name());
        }
        if (fontName != null) {
            sb.append(sb.length() == 0 ? "" : ", ").append("fontname=").append(new EscStringLabel(fontName));
        }
        return sb.toString();
    }
}
