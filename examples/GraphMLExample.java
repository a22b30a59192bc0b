/*
 * Reads a GraphML file into a new graph, prints every node's id, label and layout box and every
 * edge's end-node ids and label, then writes the same graph back to standard output. One handler
 * object serves both directions: user data is read by the input handler, and written by the two
 * output handlers registered for the node and edge scopes.
 */
import com.callaria.mRavis.io.graphml.GraphMLConstants;
import com.callaria.mRavis.io.graphml.GraphMLIOHandler;
import com.callaria.mRavis.io.graphml.reader.UserDatumInputHandler;
import com.callaria.mRavis.io.graphml.writer.UserDatumOutputHandler;
import com.callaria.mRavis.model.DefaultGraph;
import com.callaria.mRavis.model.IEdge;
import com.callaria.mRavis.model.INode;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Reads a GraphML file, prints its nodes and edges, then writes the graph back as GraphML to
 * standard output. Run after the build: java -cp target/classes examples/GraphMLExample.java FILE
 */
public class GraphMLExample {
	public static void main(String[] args) throws Exception {
		DefaultGraph graph = new DefaultGraph();
		GraphMLIOHandler io = new GraphMLIOHandler();
		io.addInputHandler(new UserDatumInputHandler());
		// Each call registers for a single scope, so node and edge user data each need their own
		// call.
		io.addOutputHandler(new UserDatumOutputHandler(), GraphMLConstants.SCOPE_NODE);
		io.addOutputHandler(new UserDatumOutputHandler(), GraphMLConstants.SCOPE_EDGE);
		// With no argument, args[0] throws ArrayIndexOutOfBoundsException before any reading;
		// try-with-resources closes the file even if read throws.
		try (InputStream in = new FileInputStream(args[0])) {
			io.read(graph, in);
		}
		for (INode node : graph.getNodes()) {
			System.out.println("node " + node.getId() + " '" + node.getLabel() + "' at " + node.getLayoutX() + ","
					+ node.getLayoutY() + " size " + node.getLayoutW() + "x" + node.getLayoutH());
		}
		for (IEdge edge : graph.getEdges()) {
			System.out.println("edge " + edge.getSourcePort().getOwner().getId() + " -> "
					+ edge.getTargetPort().getOwner().getId() + " '" + edge.getLabel() + "'");
		}
		io.write(graph, System.out);
		// Ends the output line after the written document.
		System.out.println();
	}
}
