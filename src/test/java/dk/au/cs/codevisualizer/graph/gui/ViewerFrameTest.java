/*
 * Drives one ViewerFrame on the example without showing it: mouse events are dispatched straight
 * to its graph panel, and painting goes into an off-screen image whose pixels are counted by
 * colour. Graph coordinates become panel coordinates by adding MARGIN, which holds only at scale
 * 1. It reads the frame's package-visible fields graphPanel, table, generator, documentPane and
 * propertyLayerMap, so it must stay in the same package.
 */
package dk.au.cs.codevisualizer.graph.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dk.au.cs.codevisualizer.graph.Cvcfg;
import dk.au.cs.codevisualizer.graph.Graph;
import dk.au.cs.codevisualizer.graph.GraphBuilder;
import dk.au.cs.codevisualizer.graph.Node;
import dk.au.cs.codevisualizer.graph.Property;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import org.junit.Before;
import org.junit.Test;

/**
 * A ViewerFrame showing the example, driven as a user drives it: clicks on the graph, row
 * selections in the table.
 */
public class ViewerFrameTest {

	/**
	 * Where the DotComponent draws the graph's origin at scale 1.
	 */
	private static final int MARGIN = 10;

	/**
	 * A new graph and frame for every test, made in setUp.
	 */
	private Graph graph;
	private ViewerFrame frame;

	@Before
	public void setUp() throws Exception {
		graph = GraphBuilder.loadCVCFG(Cvcfg.SAMPLE);
		frame = new ViewerFrame();
		frame.setGraph(graph);
	}

	private MouseEvent mouseAt(int id, Point2D.Double p) {
		// Truncates the graph point to ints and shifts it by MARGIN; click count 1, no popup, left
		// button. A point at (50.7, 120.2) lands at (60, 130).
		return new MouseEvent(frame.graphPanel, id, 0, 0, (int) p.x + MARGIN, (int) p.y + MARGIN, 1, false, MouseEvent.BUTTON1);
	}

	private void click(Point2D.Double p) {
		frame.graphPanel.dispatchEvent(mouseAt(MouseEvent.MOUSE_CLICKED, p));
	}

	private static Point2D.Double centre(Node node) {
		return new Point2D.Double(node.getBounds().getCenterX(), node.getBounds().getCenterY());
	}

	private int rowOf(String title) {
		// Finds the row whose first column holds the property title; a missing title fails the
		// test with that title.
		for (int row = 0; row < frame.table.getRowCount(); row++) {
			if (title.equals(frame.table.getValueAt(row, 0))) {
				return row;
			}
		}
		throw new AssertionError(title);
	}

	private BufferedImage paint() {
		Dimension size = frame.graphPanel.getPreferredSize();
		// The panel is never laid out in a window, so it is sized to its preferred size before
		// painting.
		frame.graphPanel.setSize(size);
		BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		frame.graphPanel.paint(g);
		g.dispose();
		return image;
	}

	private static int count(BufferedImage image, Color color) {
		// The whole image in graph coordinates: a 300×200 image gives (-10,-10,300,200), which the
		// other count shifts back to pixels 0 through 299 and 0 through 199.
		return count(image, new Rectangle(-MARGIN, -MARGIN, image.getWidth(), image.getHeight()), color);
	}

	/**
	 * Pixels of the colour within the rectangle of the graph.
	 */
	private static int count(BufferedImage image, Rectangle2D r, Color color) {
		int count = 0;
		// The minimum is truncated and the maximum compared as a double, so from 2.5 to 5.2 covers
		// pixels 12 to 15; r must lie inside the image once shifted, as getRGB throws outside it.
		for (int x = (int) r.getMinX() + MARGIN; x < r.getMaxX() + MARGIN; x++) {
			for (int y = (int) r.getMinY() + MARGIN; y < r.getMaxY() + MARGIN; y++) {
				if (image.getRGB(x, y) == color.getRGB()) {
					count++;
				}
			}
		}
		return count;
	}

	@Test
	public void showsTheGraphAndATableRowPerProperty() {
		assertEquals("sample.cvcfg", frame.getTitle());
		assertEquals(graph.getProperties().size(), frame.table.getRowCount());
		assertEquals("Label", frame.table.getValueAt(0, 0));
		// 15 elements: the example's 7 nodes and 8 edges.
		assertEquals(15, frame.generator.getElements().size());

		BufferedImage image = paint();
		// the graph fills the component: node outlines and edges in black on white
		Node n1 = graph.getNode("n1");
		// n1's left edge at its middle height is on its black outline, while (5,5) lies in the
		// margin and stays white.
		assertEquals(Color.BLACK.getRGB(), image.getRGB((int) n1.getBounds().x + MARGIN, (int) n1.getBounds().getCenterY() + MARGIN));
		assertEquals(Color.WHITE.getRGB(), image.getRGB(MARGIN / 2, MARGIN / 2));
		assertTrue(count(image, Color.BLACK) > 1000);
		// No overlay fill while no table row is selected.
		assertEquals(0, count(image, StringPropertyLayer.FILL_COLOR));
	}

	@Test
	public void clickingANodeFocusesIt() {
		Node n4 = graph.getNode("n4");
		click(centre(n4));
		assertEquals(n4, frame.generator.getNodeOrEdge(frame.graphPanel.getFocusedElement()));
		assertEquals("i % 2 == 0", frame.table.getValueAt(rowOf("Label"), 1));
		assertEquals("condition", frame.table.getValueAt(rowOf("Statement Kind"), 1));
		assertEquals(Integer.valueOf(1), frame.table.getValueAt(rowOf("Loop Depth"), 1));
		assertTrue(frame.documentPane.getText().contains("sumOfEvens"));
		// Node lines count from 1, the text area's lines from 0.
		int line = n4.getLine() - 1;
		// The caret is moved to the node's line without selecting text.
		assertTrue(frame.documentPane.getSelectedText() == null);
		try {
			assertEquals(line, frame.documentPane.getLineOfOffset(frame.documentPane.getCaretPosition()));
		} catch (javax.swing.text.BadLocationException e) {
			throw new AssertionError(e);
		}
		// The tooltip over a node is its label.
		assertEquals("i % 2 == 0", frame.graphPanel.getToolTipText(mouseAt(MouseEvent.MOUSE_MOVED, centre(n4))));

		// a click on an edge's label focuses the edge, a click on nothing clears the focus
		click(graph.getEdge("e3").getLabelPosition());
		assertEquals(graph.getEdge("e3"), frame.generator.getNodeOrEdge(frame.graphPanel.getFocusedElement()));
		assertEquals("true", frame.table.getValueAt(rowOf("Label"), 1));
		// (-5,-5) in graph coordinates is panel point (5,5), inside the margin where no element
		// lies.
		click(new Point2D.Double(-MARGIN / 2, -MARGIN / 2));
		assertNull(frame.graphPanel.getFocusedElement());
		// With nothing focused the value column is null.
		assertNull(frame.table.getValueAt(rowOf("Label"), 1));
	}

	@Test
	public void selectedRowsDrawTheirOverlays() {
		// Selecting the Label row fills a box on each labelled element; n1 alone holds more than
		// 100 such pixels.
		frame.table.setRowSelectionInterval(rowOf("Label"), rowOf("Label"));
		BufferedImage image = paint();
		Node n1 = graph.getNode("n1");
		assertTrue(count(image, n1.getBounds(), StringPropertyLayer.FILL_COLOR) > 100);
		int labelBoxes = count(image, StringPropertyLayer.FILL_COLOR);

		int defs = rowOf("Reaching Definitions of sum");
		// addRowSelectionInterval keeps the Label row selected.
		frame.table.addRowSelectionInterval(defs, defs);
		Property defsProperty = graph.getProperty("defs");
		// n7 and n5 point at n1 and n5: four arrows, one of no length
		assertEquals(4, frame.propertyLayerMap.get(defsProperty).getElements().size());
		// Both overlays draw in the same red, so the arrows add more than 30 pixels to the label
		// boxes' count.
		assertTrue(count(paint(), NodeComponentLayer.FILL_COLOR) > labelBoxes + 30);

		frame.table.removeRowSelectionInterval(rowOf("Label"), rowOf("Label"));
		// Without the Label row only the arrows remain: some red, but fewer pixels than the label
		// boxes had.
		int arrows = count(paint(), NodeComponentLayer.FILL_COLOR);
		assertTrue(arrows > 0 && arrows < labelBoxes);
		frame.table.clearSelection();
		// With no row selected no overlay is drawn.
		assertEquals(0, count(paint(), NodeComponentLayer.FILL_COLOR));
	}

	@Test
	public void anotherGraphReplacesTheShownOneAndItsOverlays() throws Exception {
		// Selects every row from Label down to the defs row before the graph is swapped.
		frame.table.setRowSelectionInterval(rowOf("Label"), rowOf("Reaching Definitions of sum"));
		frame.setGraph(Cvcfg.load("A B", "A>B"));
		// the previous graph's overlays go with it (both overlays draw in the same red)
		assertEquals(0, count(paint(), StringPropertyLayer.FILL_COLOR));

		// without a graph nothing is drawn, the previous graph neither
		frame.setGraph(null);
		// Without a graph not even black pixels remain.
		assertEquals(0, count(paint(), Color.BLACK));
	}
}
