/*
 * Stand-in for the Cytoscape 2.x host desktop (not the real host): the view of a network, holding
 * the node positions a layout sets; its network is null for the view of no network.
 */
package cytoscape.view;

import cytoscape.CyNetwork;
import cytoscape.CyNode;

import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Map;

public class CyNetworkView {
	private final CyNetwork network;
	private final Map<CyNode, Point2D> positions = new HashMap<CyNode, Point2D>();

	public CyNetworkView(CyNetwork network) {
		this.network = network;
	}

	public CyNetwork getNetwork() {
		return network;
	}

	public synchronized void setNodePosition(CyNode node, double x, double y) {
		positions.put(node, new Point2D.Double(x, y));
	}

	/**
	 * Null for a node that no layout has placed.
	 */
	public synchronized Point2D getNodePosition(CyNode node) {
		return positions.get(node);
	}
}
