/*
 * Stand-in for the dk.brics Java analysis library, which no registry serves: an analysed Java
 * source file. The code visualizer only declares one; the source pane reads the file itself.
 */
package dk.brics.java5.codeanalysis.doc;

public class JavaDocument {
}
