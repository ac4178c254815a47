/*
 * Main window of the program: a Swing frame whose content is a desktop pane holding one internal
 * ViewerFrame per loaded file. Closing the window does not dispose it but hands control to
 * Main.endApplication. openFile parses the graph on the caller's thread and only then builds and
 * adds the viewer on the event thread, waiting until that is done.
 */
package dk.au.cs.codevisualizer.graph.gui;

import dk.au.cs.codevisualizer.Main;
import dk.au.cs.codevisualizer.graph.Graph;
import dk.au.cs.codevisualizer.graph.GraphBuilder;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The main window: a desktop pane holding one ViewerFrame per opened file.
 */
public class MainFrame extends JFrame {

	private final JDesktopPane desktopPane = new JDesktopPane();

	public MainFrame() {
		super("Code Visualizer");
		setContentPane(desktopPane);
		setSize(1024, 768);
		// Closing the window ends the program through Main, which finalises the preferences and
		// ends the singleton service first.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				Main.endApplication();
			}
		});
	}

	/**
	 * Loads the file on the calling thread, which must not be the event thread, then shows it in
	 * a new ViewerFrame. A load failure is thrown to the caller.
	 */
	public void openFile(File file) throws Exception {
		// graph is final so the anonymous Runnable can capture it; a parse failure leaves before
		// any frame is made.
		final Graph graph = GraphBuilder.loadCVCFG(file);
		// invokeAndWait blocks until the viewer is added and shown, and it throws an Error when
		// called from the event thread itself, which is why openFile must run elsewhere.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ViewerFrame viewerFrame = new ViewerFrame();
				viewerFrame.setGraph(graph);
				desktopPane.add(viewerFrame);
				viewerFrame.setVisible(true);
			}
		});
	}
}
