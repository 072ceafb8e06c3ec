/*
 * Stand-in for the Cytoscape 2.x host desktop (not the real host): an action for the host's menus.
 */
package cytoscape.util;

import javax.swing.AbstractAction;

public abstract class CytoscapeAction extends AbstractAction {

	public CytoscapeAction(String name) {
		super(name);
	}
}
