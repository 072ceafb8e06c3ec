/*
 * Stand-in for the Cytoscape 2.x host desktop (not the real host): the base class of a plug-in,
 * constructed by the host when it loads the plug-in.
 */
package cytoscape.plugin;

public abstract class CytoscapePlugin {

	/**
	 * Called by the host when the desktop exits.
	 */
	public void onCytoscapeExit() {
	}
}
