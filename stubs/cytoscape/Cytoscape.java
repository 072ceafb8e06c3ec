/*
 * Stand-in for the Cytoscape 2.x host desktop (not the real host): the host's static API. Keeps
 * the networks, nodes, edges, attributes and views of this session in memory.
 */
package cytoscape;

import cytoscape.data.CyAttributes;
import cytoscape.view.CyNetworkView;
import cytoscape.view.CytoscapeDesktop;

import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.SwingUtilities;

public class Cytoscape {
	private static final DefaultListModel<CyNetwork> networks = new DefaultListModel<CyNetwork>();
	private static final Map<String, CyNode> nodes = new HashMap<String, CyNode>();
	private static final Map<String, CyEdge> edges = new HashMap<String, CyEdge>();
	private static final Map<String, CyNetworkView> views = new HashMap<String, CyNetworkView>();
	private static final CyNetworkView NULL_VIEW = new CyNetworkView(null);
	private static final CyAttributes nodeAttributes = new CyAttributes();
	private static final CyAttributes edgeAttributes = new CyAttributes();
	private static CytoscapeDesktop desktop;
	private static int networkCount = 0;

	public static synchronized CytoscapeDesktop getDesktop() {
		if (desktop == null) {
			desktop = new CytoscapeDesktop(networks);
		}
		return desktop;
	}

	public static synchronized CyNetwork createNetwork(String title, boolean createView) {
		final CyNetwork network = new CyNetwork(String.valueOf(++networkCount), title);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				networks.addElement(network);
			}
		});
		if (createView) {
			createNetworkView(network);
		}
		return network;
	}

	/**
	 * One node per identifier across all networks; null when absent and create is false.
	 */
	public static synchronized CyNode getCyNode(String identifier, boolean create) {
		CyNode node = nodes.get(identifier);
		if (node == null && create) {
			node = new CyNode(identifier);
			nodes.put(identifier, node);
		}
		return node;
	}

	/**
	 * One edge per source, target and attribute value, which is set on a new edge under the given
	 * attribute name; null when absent and create is false.
	 */
	public static synchronized CyEdge getCyEdge(CyNode source, CyNode target, String attributeName, String attributeValue, boolean create, boolean directed) {
		String identifier = source.getIdentifier() + " (" + attributeValue + ") " + target.getIdentifier();
		CyEdge edge = edges.get(identifier);
		if (edge == null && create) {
			edge = new CyEdge(identifier);
			edges.put(identifier, edge);
			edgeAttributes.setAttribute(identifier, attributeName, attributeValue);
		}
		return edge;
	}

	public static CyAttributes getNodeAttributes() {
		return nodeAttributes;
	}

	public static CyAttributes getEdgeAttributes() {
		return edgeAttributes;
	}

	/**
	 * The network's view, or a view of no network when it has none.
	 */
	public static synchronized CyNetworkView getNetworkView(String networkIdentifier) {
		CyNetworkView view = views.get(networkIdentifier);
		return view == null ? NULL_VIEW : view;
	}

	public static synchronized CyNetworkView createNetworkView(CyNetwork network) {
		CyNetworkView view = new CyNetworkView(network);
		views.put(network.getIdentifier(), view);
		return view;
	}
}
