/*
 * Stand-in for the Cytoscape 2.x host desktop (not the real host): an edge, known by its identifier.
 */
package cytoscape;

public class CyEdge {
	private final String identifier;

	CyEdge(String identifier) {
		this.identifier = identifier;
	}

	public String getIdentifier() {
		return identifier;
	}
}
