/*
 * Stand-in for the Cytoscape 2.x host desktop (not the real host): a network of shared nodes and
 * edges, shown in the desktop's list with its current counts.
 */
package cytoscape;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CyNetwork {
	private final String identifier;
	private final String title;
	private final Set<CyNode> nodes = new LinkedHashSet<CyNode>();
	private final Set<CyEdge> edges = new LinkedHashSet<CyEdge>();

	CyNetwork(String identifier, String title) {
		this.identifier = identifier;
		this.title = title;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getTitle() {
		return title;
	}

	public synchronized void addNode(CyNode node) {
		nodes.add(node);
	}

	public synchronized void addEdge(CyEdge edge) {
		edges.add(edge);
	}

	public synchronized List<CyNode> getNodeList() {
		return new ArrayList<CyNode>(nodes);
	}

	public synchronized int getNodeCount() {
		return nodes.size();
	}

	public synchronized int getEdgeCount() {
		return edges.size();
	}

	@Override
	public String toString() {
		return String.format("%1$s: %2$d nodes, %3$d edges", title, getNodeCount(), getEdgeCount());
	}
}
