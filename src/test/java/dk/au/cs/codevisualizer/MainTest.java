/*
 * Starts the program once for the whole class, with an unknown argument, a missing file and two
 * readable copies of the example, then checks its windows and its standard error. Standard error
 * is teed into an in-memory log so tests can search it while output still reaches the console. The
 * singleton port is set to one that was free at start, and one test runs a second JVM to see that
 * closing the window ends that process.
 */
package dk.au.cs.codevisualizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dk.au.cs.codevisualizer.graph.gui.MainFrame;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

import net.silentbeing.jnlp.SingletonService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The program started as from the command line: `bogus -open sample.cvcfg missing.cvcfg
 * second.cvcfg`.
 */
public class MainTest {

	/**
	 * Written by the tee in start and read by log(), both under this object's lock.
	 */
	private static final ByteArrayOutputStream log = new ByteArrayOutputStream();
	private static PrintStream err;
	private static Path folder;

	private static int freePort() throws Exception {
		// Port 0 lets the system pick a free port; the socket closes at once, so the port is only
		// known to be free at that moment.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	private static Path copyOfSample(String name) throws Exception {
		return Files.copy(new File("examples/sample.cvcfg").toPath(), folder.resolve(name));
	}

	@BeforeClass
	public static void start() throws Exception {
		System.setProperty("singleton.port", Integer.toString(freePort()));
		err = System.err;
		// Every byte goes first to the real stream, then to the log; autoflush is on.
		System.setErr(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				err.write(b);
				synchronized (log) {
					log.write(b);
				}
			}
		}, true));
		folder = Files.createTempDirectory("cvcfg");
		// The files open after this call, so the tests poll for their frames instead of checking
		// at once.
		Main.main(new String[] { "bogus", "-open", "examples/sample.cvcfg", folder.resolve("missing.cvcfg").toString(),
				copyOfSample("second.cvcfg").toString() });
	}

	@AfterClass
	public static void stop() {
		SingletonService.endService();
		// mainFrame gives null when no MainFrame exists, for example when start failed before the
		// window was made.
		MainFrame frame = mainFrame();
		if (frame != null) {
			frame.dispose();
		}
		System.setErr(err);
	}

	private static MainFrame mainFrame() {
		// Returns the first MainFrame among all frames of this JVM, or null.
		for (Frame frame : Frame.getFrames()) {
			if (frame instanceof MainFrame) {
				return (MainFrame) frame;
			}
		}
		return null;
	}

	private static List<String> openTitles() {
		List<String> titles = new ArrayList<String>();
		for (JInternalFrame frame : ((JDesktopPane) mainFrame().getContentPane()).getAllFrames()) {
			titles.add(frame.getTitle());
		}
		return titles;
	}

	private static void waitForTitle(String title) throws InterruptedException {
		// Polls up to 200 × 50 ms, about 10 s, then fails with the list of open titles as the
		// message.
		for (int i = 0; i < 200 && !openTitles().contains(title); i++) {
			Thread.sleep(50);
		}
		assertTrue(openTitles().toString(), openTitles().contains(title));
	}

	private static String log() {
		synchronized (log) {
			return log.toString();
		}
	}

	@Test
	public void startShowsTheMainWindow() throws Exception {
		for (int i = 0; i < 200 && !mainFrame().isShowing(); i++) {
			Thread.sleep(50);
		}
		assertTrue(mainFrame().isShowing());
	}

	@Test
	public void openArgumentsOpenEachFileInItsOwnFrame() throws Exception {
		waitForTitle("sample.cvcfg");
		waitForTitle("second.cvcfg");
		// The bad argument and the missing file are reported on standard error without stopping
		// the other files from opening.
		assertTrue(log(), log().contains("Unknown arg:bogus"));
		assertTrue(log(), log().contains("missing.cvcfg"));
		assertTrue(log(), log().contains("FileNotFoundException"));
		// sample.cvcfg is passed once, so exactly one frame may carry its title.
		assertEquals(1, openTitles().stream().filter("sample.cvcfg"::equals).count());
	}

	@Test
	public void laterLaunchOpensItsFilesInTheRunningWindow() throws Exception {
		// A second launch with -open is expected to reach the running instance, so its file shows
		// up in the existing main window.
		SingletonService.main(new String[] { "-open", copyOfSample("third.cvcfg").toString() });
		waitForTitle("third.cvcfg");
	}

	@Test
	public void closingTheMainWindowEndsTheProgram() throws Exception {
		// Surefire's class path when set, so the child JVM also sees the test classes; otherwise
		// this JVM's own.
		String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", classPath, "-Dsingleton.port=" + freePort(), CloseMainWindow.class.getName())
				.redirectErrorStream(true).redirectOutput(folder.resolve("close.log").toFile()).start();
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		// Exit value 0 means the child ended by itself; CloseMainWindow exits with 3 otherwise,
		// and the child's log is the failure message.
		assertEquals(Files.readString(folder.resolve("close.log")), 0, process.exitValue());
	}
}
