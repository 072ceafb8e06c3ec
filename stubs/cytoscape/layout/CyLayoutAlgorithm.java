/*
 * Stand-in for the Cytoscape 2.x host desktop (not the real host): a layout that places the nodes
 * of a view.
 */
package cytoscape.layout;

import cytoscape.view.CyNetworkView;

public abstract class CyLayoutAlgorithm {
	private final String name;
	private final String displayName;

	CyLayoutAlgorithm(String name, String displayName) {
		this.name = name;
		this.displayName = displayName;
	}

	public String getName() {
		return name;
	}

	public abstract void doLayout(CyNetworkView view);

	@Override
	public String toString() {
		return displayName;
	}
}
