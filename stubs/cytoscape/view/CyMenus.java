/*
 * Stand-in for the Cytoscape 2.x host desktop (not the real host): the desktop's menus, of which
 * only the Plugins menu is kept.
 */
package cytoscape.view;

import cytoscape.util.CytoscapeAction;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

public class CyMenus {
	private final JMenu pluginsMenu = new JMenu("Plugins");

	CyMenus(JMenuBar menuBar) {
		menuBar.add(pluginsMenu);
	}

	public void addCytoscapeAction(CytoscapeAction action) {
		pluginsMenu.add(action);
	}
}
