/*
 * Starts the program, then polls every 100 ms, up to 200 times, for a showing MainFrame and posts
 * a window-closing event to it on the event thread.
 */
package dk.au.cs.codevisualizer;

import dk.au.cs.codevisualizer.graph.gui.MainFrame;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.WindowEvent;

/**
 * Test helper run as a program of its own: starts the program, closes its main window as a user
 * does, and exits with 3 if the program does not end by itself.
 */
public class CloseMainWindow {

	public static void main(String[] args) throws Exception {
		Main.main(args);
		for (int i = 0; i < 200; i++) {
			for (final Frame frame : Frame.getFrames()) {
				if (frame instanceof MainFrame && frame.isShowing()) {
					EventQueue.invokeLater(new Runnable() {
						public void run() {
							frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
						}
					});
					// A program that ends by itself exits the JVM during this sleep; only one
					// still alive after 20 s, or one whose window never showed, reaches exit code
					// 3.
					Thread.sleep(20000);
					System.exit(3);
				}
			}
			Thread.sleep(100);
		}
		System.exit(3);
	}
}
