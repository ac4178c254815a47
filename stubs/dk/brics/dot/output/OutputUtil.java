/*
 * Stand-in for the dk.brics Graphviz library, which no registry serves: runs a Graphviz program of
 * Debian's graphviz package on a DotGraph and reads the layout back from its JSON output. The
 * system property graphviz.dir names the folder of the programs; by default they are looked up on
 * the PATH.
 */
package dk.brics.dot.output;

import dk.brics.dot.DotEdge;
import dk.brics.dot.DotGraph;
import dk.brics.dot.DotNode;
import dk.brics.dot.Engine;
import dk.brics.dot.Point;
import dk.brics.dot.Rect;
import dk.brics.dot.Spline;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OutputUtil {

    private OutputUtil() {
    }

    /**
     * A new graph with the same nodes (by name) and edges (with their comments), holding the
     * bounding box, node positions and sizes, edge splines and label points that the engine gave.
     */
    public static DotGraph doLayout(DotGraph graph, Engine engine) throws IOException {
        String program = engine.name().toLowerCase();
        String dir = System.getProperty("graphviz.dir");
        if (dir != null) {
            program = new File(dir, program).getPath();
        }
        Process process;
        try {
            process = new ProcessBuilder(program, "-Tjson").start();
        } catch (IOException e) {
            throw new IOException("The Graphviz program '" + program + "' could not be run (is graphviz installed?): " + e.getMessage(), e);
        }
        try (OutputStream in = process.getOutputStream()) {
            in.write(graph.toString().getBytes(StandardCharsets.UTF_8));
        }
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        String errors = new String(process.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (process.waitFor() != 0) {
                throw new IOException("The Graphviz program '" + program + "' failed: " + errors.trim());
            }
        } catch (InterruptedException e) {
            throw new IOException("Interrupted while waiting for '" + program + "'", e);
        }
        try {
            return read(new JSONObject(output));
        } catch (JSONException e) {
            throw new IOException("Unreadable output of '" + program + "': " + e.getMessage(), e);
        }
    }

    private static DotGraph read(JSONObject json) {
        DotGraph result = new DotGraph(json.getString("name"), json.getBoolean("directed"));
        result.setBoundingBox(new Rect(json.getString("bb")));
        Map<Integer, DotNode> nodes = new HashMap<Integer, DotNode>();
        JSONArray objects = json.optJSONArray("objects", new JSONArray());
        for (int i = 0; i < objects.length(); i++) {
            JSONObject object = objects.getJSONObject(i);
            DotNode node = result.createNode(object.getString("name"));
            node.setPosition(new Point(object.getString("pos")));
            node.setWidth(Double.valueOf(object.getString("width")));
            node.setHeight(Double.valueOf(object.getString("height")));
            nodes.put(object.getInt("_gvid"), node);
        }
        JSONArray edges = json.optJSONArray("edges", new JSONArray());
        for (int i = 0; i < edges.length(); i++) {
            JSONObject object = edges.getJSONObject(i);
            DotEdge edge = result.createEdge(nodes.get(object.getInt("tail")), nodes.get(object.getInt("head")));
            edge.setComment(object.optString("comment", null));
            edge.setPosition(new Spline(object.getString("pos")));
            if (object.has("lp")) {
                edge.setLabelPoint(new Point(object.getString("lp")));
            }
        }
        return result;
    }
}
