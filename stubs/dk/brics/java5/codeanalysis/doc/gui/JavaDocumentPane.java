/*
 * Stand-in for the dk.brics Java analysis library, which no registry serves: a read-only source
 * pane that shows a file, highlights a line (1-based) and puts the caret at a position (0-based)
 * in it.
 */
package dk.brics.java5.codeanalysis.doc.gui;

import dk.brics.util.file.FileLinePosition;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;

public class JavaDocumentPane extends JTextArea {

    private static final DefaultHighlighter.DefaultHighlightPainter LINE_PAINTER =
            new DefaultHighlighter.DefaultHighlightPainter(new Color(255, 255, 160));

    /**
     * Each file is read once.
     */
    private final Map<File, String> texts = new HashMap<File, String>();
    private File file;

    public JavaDocumentPane() {
        setEditable(false);
        setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
    }

    /**
     * Shows the position's file, or why it can't be read.
     */
    public void setFileLinePosition(FileLinePosition p) {
        if (!p.getFile().equals(file)) {
            file = p.getFile();
            String text = texts.get(file);
            if (text == null) {
                try {
                    text = new String(Files.readAllBytes(file.toPath()));
                    texts.put(file, text);
                } catch (IOException e) {
                    text = "Cannot read " + file + ": " + e;
                }
            }
            setText(text);
        }
        getHighlighter().removeAllHighlights();
        try {
            int line = Math.max(0, Math.min(p.getLine() - 1, getLineCount() - 1));
            int start = getLineStartOffset(line);
            int end = getLineEndOffset(line);
            getHighlighter().addHighlight(start, end, LINE_PAINTER);
            setCaretPosition(Math.min(start + Math.max(p.getPos(), 0), Math.max(start, end - 1)));
            Rectangle2D r = modelToView2D(start);
            if (r != null) {
                scrollRectToVisible(r.getBounds());
            }
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }
}
