/*
 * Stand-in for the Cytoscape 2.x host desktop (not the real host): a node, known by its identifier.
 */
package cytoscape;

public class CyNode {
	private final String identifier;

	CyNode(String identifier) {
		this.identifier = identifier;
	}

	public String getIdentifier() {
		return identifier;
	}
}
