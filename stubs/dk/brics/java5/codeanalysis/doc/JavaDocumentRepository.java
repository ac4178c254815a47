/*
 * Stand-in for the dk.brics Java analysis library, which no registry serves: the store of analysed
 * Java source files. The code visualizer only creates one; the source pane reads the files itself.
 */
package dk.brics.java5.codeanalysis.doc;

public class JavaDocumentRepository {
}
