/*
 * Stand-in for the dk.brics Graphviz library, which no registry serves: a label written as a
 * quoted dot escString.
 */
package dk.brics.dot;

public class EscStringLabel {

    private final String text;

    public EscStringLabel(String text) {
        this.text = text;
    }

    /**
     * The text in double quotes, with backslashes, quotes and line breaks escaped.
     */
    @Override
    public String toString() {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }
}
