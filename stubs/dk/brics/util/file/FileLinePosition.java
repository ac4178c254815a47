/*
 * Stand-in for the dk.brics util library's source position, which no registry serves: a file
 * with a line (1-based) and a position in that line.
 */
package dk.brics.util.file;

import java.io.File;

public class FileLinePosition {

    private final File file;
    private final int line;
    private final int pos;

    public FileLinePosition(File file, int line, int pos) {
        this.file = file;
        this.line = line;
        this.pos = pos;
    }

    public File getFile() {
        return file;
    }

    public int getLine() {
        return line;
    }

    public int getPos() {
        return pos;
    }
}
