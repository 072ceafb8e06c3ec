/*
 * Stand-in for the Cytoscape 2.x host desktop (not the real host): the host's layouts, a grid (the
 * default) and a circle, each placing every node of a view.
 */
package cytoscape.layout;

import cytoscape.CyNode;
import cytoscape.view.CyNetworkView;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class CyLayouts {
	private static final double SPACING = 80;

	private static final CyLayoutAlgorithm GRID = new CyLayoutAlgorithm("grid", "Grid Layout") {
		@Override
		public void doLayout(CyNetworkView view) {
			List<CyNode> nodes = view.getNetwork().getNodeList();
			int columns = (int) Math.ceil(Math.sqrt(nodes.size()));
			for (int i = 0; i < nodes.size(); i++) {
				view.setNodePosition(nodes.get(i), (i % columns) * SPACING, (i / columns) * SPACING);
			}
		}
	};

	private static final CyLayoutAlgorithm CIRCLE = new CyLayoutAlgorithm("circular", "Circular Layout") {
		@Override
		public void doLayout(CyNetworkView view) {
			List<CyNode> nodes = view.getNetwork().getNodeList();
			double radius = SPACING * nodes.size() / (2 * Math.PI);
			for (int i = 0; i < nodes.size(); i++) {
				double angle = 2 * Math.PI * i / nodes.size();
				view.setNodePosition(nodes.get(i), radius * Math.cos(angle), radius * Math.sin(angle));
			}
		}
	};

	private static final List<CyLayoutAlgorithm> LAYOUTS = Arrays.asList(GRID, CIRCLE);

	public static Collection<CyLayoutAlgorithm> getAllLayouts() {
		return LAYOUTS;
	}

	public static CyLayoutAlgorithm getDefaultLayout() {
		return GRID;
	}

	/**
	 * Null when no layout has this name.
	 */
	public static CyLayoutAlgorithm getLayout(String name) {
		for (CyLayoutAlgorithm layout : LAYOUTS) {
			if (layout.getName().equals(name)) {
				return layout;
			}
		}
		return null;
	}
}
