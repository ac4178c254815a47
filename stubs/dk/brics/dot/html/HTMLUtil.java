/*
 * Stand-in for the dk.brics Graphviz library, which no registry serves: label text measured in a
 * font, one part a line.
 */
package dk.brics.dot.html;

import dk.brics.dot.FontAttributes;
import dk.brics.dot.view.LabelElement;

import java.util.ArrayList;
import java.util.List;

public final class HTMLUtil {

    private HTMLUtil() {
    }

    public static List<LabelElement> getTextParts(FontAttributes font, String text) {
        List<LabelElement> parts = new ArrayList<LabelElement>();
        for (String line : text.split("\n", -1)) {
            parts.add(new LabelElement(font.getFont(), List.of(line)));
        }
        return parts;
    }

    /**
     * The parts as one label, each part a line of it.
     */
    public static LabelElement getTextParagraph(List<LabelElement> parts) {
        List<String> lines = new ArrayList<String>();
        for (LabelElement part : parts) {
            lines.addAll(part.getLines());
        }
        return new LabelElement(parts.get(0).getFont(), lines);
    }
}
