/*
 * Internal window showing one Graph, with a property table, the rendered graph and a source
 * document pane side by side. setGraph builds a GraphGenerator as the base layer, plus one overlay
 * layer per graph property that is kept aside until needed. Selecting table rows adds the matching
 * overlays to the graph panel, and deselecting removes them. Focusing an element makes its node or
 * edge the table's current element, so the value column shows its properties, and moves the
 * document pane to its source position when it has one.
 */
package dk.au.cs.codevisualizer.graph.gui;

import dk.au.cs.codevisualizer.graph.Edge;
import dk.au.cs.codevisualizer.graph.Graph;
import dk.au.cs.codevisualizer.graph.GraphGenerator;
import dk.au.cs.codevisualizer.graph.Node;
import dk.au.cs.codevisualizer.graph.NodeOrEdge;
import dk.au.cs.codevisualizer.graph.Property;
import dk.au.cs.codevisualizer.graph.PropertyValue;
import dk.brics.dot.view.ComponentLayer;
import dk.brics.dot.view.DotComponent;
import dk.brics.dot.view.Element;
import dk.brics.dot.view.ToolTipStrategy;
import dk.brics.java5.codeanalysis.doc.JavaDocument;
import dk.brics.java5.codeanalysis.doc.JavaDocumentRepository;
import dk.brics.java5.codeanalysis.doc.gui.JavaDocumentPane;
import dk.brics.util.collection.CollectionUtil;
import dk.brics.util.file.FileLinePosition;

import java.awt.Container;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * GUI frame for displaying graphs.
 */
public class ViewerFrame extends JInternalFrame {

	/**
	 * Counts frames created, not frames open, since nothing here decrements it; it sets both the
	 * title number and the cascade offset.
	 */
	static int openFrameCount = 0;
	static final int xOffset = 30, yOffset = 30;

	protected JavaDocumentRepository repository = new JavaDocumentRepository();
	protected Graph graph;
	protected GraphGenerator generator;
	/**
	 * The initial model has no graph and so no rows; setGraph replaces it.
	 */
	protected PropertyTableModel tableModel = new PropertyTableModel(null);
	/**
	 * Holds one layer per property of the current graph; a layer appears on the panel only while
	 * its property row is selected.
	 */
	protected Map<Property,ComponentLayer> propertyLayerMap = CollectionUtil.newMap();
	protected JTable table = new JTable();
	protected DotComponent graphPanel = new DotComponent();
	protected JavaDocument document;
	protected JavaDocumentPane documentPane = new JavaDocumentPane();

	public ViewerFrame() {
		// The counter is raised before use, so the first frame is titled "Document #1" and later
		// placed at (30,30).
		super("Document #" + (++openFrameCount), true, true, true, true);

		setLocation(xOffset * openFrameCount, yOffset * openFrameCount);

		JScrollPane tableScrollPane;
		JSplitPane graphSplit;
		JSplitPane mainSplit;
		Container contentPane = getContentPane();
		contentPane.add(mainSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tableScrollPane = new JScrollPane(table),
				graphSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(graphPanel), new JScrollPane(documentPane))));

		tableScrollPane.setMaximumSize(new Dimension(200,Integer.MAX_VALUE));
		// Weight 0 gives all extra width to the graph-and-document side, and weight 0.5 splits
		// that width evenly between the two.
		mainSplit.setResizeWeight(0);
		mainSplit.setOneTouchExpandable(true);
		graphSplit.setResizeWeight(0.5);
		graphSplit.setOneTouchExpandable(true);

		graphPanel.addPropertyChangeListener("focusedElement", new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				// The generator is null until a non-null graph is set, so focus events before then
				// are ignored.
				if (generator != null) {
					NodeOrEdge nodeOrEdge = generator.getNodeOrEdge(graphPanel.getFocusedElement());
					// An element not built by the generator maps to null, which leaves the table's
					// value column empty.
					tableModel.setElement(nodeOrEdge);
					if (nodeOrEdge != null) {
						FileLinePosition p = nodeOrEdge.getFileLinePosition();
						if (p != null) {
							documentPane.setFileLinePosition(p);	
						}
					}
				}
			}
		});

		graphPanel.setToolTipStrategy(new ToolTipStrategy() {
			public String getToolTip(Element el) {
				if (el != null && generator != null) {
					NodeOrEdge nodeOrEdge = generator.getNodeOrEdge(el);
					if (nodeOrEdge instanceof Node) {
						return ((Node)nodeOrEdge).getLabel();
					}
					if (nodeOrEdge instanceof Edge) {
						return ((Edge)nodeOrEdge).getLabel();
					}
				}
				return null;
			}
		});


		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				Set<Property> properties = CollectionUtil.newSet();
				for (int rowIndex : table.getSelectedRows()) {
					// column -1 yields the Property object itself
					Object o = table.getValueAt(rowIndex, -1);
					if (o instanceof Property) {
						properties.add((Property)o);
					}
				}
				setSelectedProperties(properties);
			}
		});

		setSize(600, 400);
	}

	/**
	 * The properties whose overlay layers are currently on the graph panel.
	 */
	private final Set<Property> selectedProperties = CollectionUtil.newSet();

	private void setSelectedProperties(Set<Property> properties) {
		// Both differences are taken before the set is replaced, so only changed layers are
		// touched; going from {A,B} to {B,C} removes A's layer and adds C's.
		if (!selectedProperties.equals(properties)) {
			Set<Property> remove = CollectionUtil.minus(selectedProperties, properties);
			Set<Property> add = CollectionUtil.minus(properties, selectedProperties);
			selectedProperties.clear();
			selectedProperties.addAll(properties);
			List<ComponentLayer> list = new LinkedList<>();
			for (Property property : remove) {
				ComponentLayer cl = propertyLayerMap.get(property);
				// Properties with no stored layer, such as after propertyLayerMap is cleared, are
				// skipped.
				if (cl != null) {
					list.add(cl);
				}
			}
			graphPanel.removeComponentLayers(list.toArray(new ComponentLayer[list.size()]));
			list = new LinkedList<>();
			for (Property property : add) {
				ComponentLayer cl = propertyLayerMap.get(property);
				if (cl != null) {
					list.add(cl);
				}
			}
			graphPanel.addComponentLayers(list.toArray(new ComponentLayer[list.size()]));
		}
	}

	public void setGraph(Graph graph) {
		// A null-safe equals test, so setting the same graph again keeps the current layers and
		// selection.
		if (this.graph == null ? graph != null : !this.graph.equals(graph)) {
			this.graph = graph;
			tableModel = new PropertyTableModel(graph);
			if (generator != null) {
				// The old base layer is removed here, because after this step only the new
				// generator is held in the field.
				graphPanel.removeComponentLayers(new ComponentLayer[]{generator});
			}
			if (graph != null) {
				setTitle(graph.getName());
				generator = new GraphGenerator(graph);
			} else {
				setTitle("");
				generator = null;
			}
			// The new model clears the selection, which removes the previous graph's shown
			// layers; then they are dropped. New layers are built only when a generator exists.
			table.setModel(tableModel);
			propertyLayerMap.clear();
			if (graph != null && generator != null) {
				graphPanel.addComponentLayers(new ComponentLayer[]{generator});
				// A layer is created for every property up front, but none is shown until its row
				// is selected.
				for (Property property : graph.getProperties()) {
					ComponentLayer componentLayer = property.createComponentLayer(generator);
					propertyLayerMap.put(property, componentLayer);
				}
				graphPanel.scaleToFit();
			}
		}
	}

	public Graph getGraph() {
		return graph;
	}

	protected class PropertyTableModel extends AbstractTableModel {

		protected final Graph graph;
		protected final List<? extends Property> propertyList;
		protected NodeOrEdge element;

		public PropertyTableModel(Graph graph) {
			this.graph = graph;
			if (graph != null) {
				propertyList = graph.getProperties();
			} else {
				propertyList = Collections.emptyList();
			}
		}

		public void setElement(NodeOrEdge element) {
			// The equals test avoids a table refresh when the same element is focused again.
			if (this.element == null ? element != null : !this.element.equals(element)) {
				this.element = element;
				fireTableRowsUpdated(0, propertyList.size());
			}
		}

		@Override
		public int getRowCount() {
			return propertyList.size();
		}

		@Override
		public int getColumnCount() {
			return 2;
		}

		@Override
		public String getColumnName(int columnIndex) {
			switch (columnIndex) {
			case 0:
				return "property";
			case 1:
				return "value";
			default:
				return "";
			}
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			// Reporting Object lets JTable show any value with its default toString rendering.
			return Object.class;
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return false;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			if (rowIndex >= 0 && rowIndex < propertyList.size()) {
				Property property = propertyList.get(rowIndex);
				switch (columnIndex) {
				// Column -1 never appears on screen, since getColumnCount reports 2; only the
				// selection listener asks for it.
				case -1:
					return property;
				case 0:
					return property.getTitle();
				case 1:
					// The value cell is the raw value of the focused element's property, or null
					// when nothing is focused or the element has no value for that property.
					if (element != null) {
						PropertyValue pv = element.getPropertyValue(property);
						if (pv != null) {
							return pv.getValue();
						}
					}
				}
			}
			return null;
		}
	}
}
