/*
 * Names the XML elements, attributes and type values of the cvcfg format that GraphBuilder reads,
 * plus reserved property ids and titles.
 */
package dk.au.cs.codevisualizer.cvcfg;

public interface Constants {
    /**
     * A graph child of the document root holds the files, nodes, edges and attributes sections.
     */
    public static final String CVCFG = "cvcfg";
    public static final String GRAPH = "graph";
    
    public static final String NODES = "nodes";
    public static final String NODE = "node";
    public static final String EDGES = "edges";
    public static final String EDGE = "edge";
    
    /**
     * Each file entry maps a numeric id to a path, and nodes refer to files by that id.
     */
    public static final String FILES = "files";
    public static final String FILE = "file";
    public static final String PATH = "path";
    
    /**
     * An attributes section declares properties by id, title, type and mode. Mode internal marks a
     * property internal; any other mode, or none, leaves it external. Each attvalue assigns a
     * value to the node or edge with the given id.
     */
    public static final String ATTRIBUTES = "attributes";
    public static final String ATTRIBUTE = "attribute";
    public static final String ATTVALUES = "attvalues";
    public static final String ATTVALUE = "attvalue";
    public static final String ID = "id";
    public static final String TITLE = "title";
    public static final String LABEL = "label";
    public static final String SOURCE = "source";
    public static final String TARGET = "target";
    public static final String MODE = "mode";
    public static final String INTERNAL = "internal";
    public static final String EXTERNAL = "external";
    /**
     * Accepted values of an attribute's type are string, integer and nodeSet; any other value is
     * rejected when loading.
     */
    public static final String TYPE = "type";
    public static final String STRING = "string";
    public static final String INT = "integer";
    public static final String NODE_SET = "nodeSet";

    public static final String COMMAND_PROPERTY_ID = "$cmd$";
    public static final String INFO_PROPERTY_ID = "$info$";
    public static final String LINK_NAME_DESCRIPTOR_ID = "$link$";
    public static final String LINK_NAME_DESCRIPTOR_TITLE = "Link";
    public static final String POINT_TYPE_ID = "$point-type$";
    public static final String POINT_TYPE_TITLE = "Point Type";

    public static final String LINE = "line";
    public static final String POS = "pos";
    public static final String CLASS = "class";
    public static final String FOR = "for";
    public static final String VALUE = "value";
}
