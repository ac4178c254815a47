/*
 * Common view of graph nodes and edges: an id, property values keyed by Property, layout bounds
 * and a source position. The viewer fills its property table through getPropertyValue and moves
 * the document pane to getFileLinePosition.
 */
package dk.au.cs.codevisualizer.graph;

import dk.brics.util.file.FileLinePosition;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.Collection;

public interface NodeOrEdge {

	public String getId();
	
	public Collection<? extends Property> getProperties();
	
	public void addProperty(PropertyValue value);
	
	public PropertyValue getPropertyValue(Property property);

	public Rectangle2D.Double getBounds();

	public FileLinePosition getFileLinePosition();
	
	public File getFile();
	
	public int getLine();
	
	public int getPos();
}
