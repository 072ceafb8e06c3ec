/*
 * Stand-in for the Cytoscape 2.x host desktop (not the real host): the attribute values of nodes
 * or edges, by identifier and attribute name.
 */
package cytoscape.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Stores any value per identifier and name unchecked; Cytoscape instead throws when one name gets
 * values of two types.
 */
public class CyAttributes {
	private final Map<String, Map<String, Object>> values = new HashMap<String, Map<String, Object>>();

	public synchronized boolean hasAttribute(String identifier, String attributeName) {
		return values.containsKey(identifier) && values.get(identifier).containsKey(attributeName);
	}

	public synchronized Object getAttribute(String identifier, String attributeName) {
		return hasAttribute(identifier, attributeName) ? values.get(identifier).get(attributeName) : null;
	}

	public void setAttribute(String identifier, String attributeName, String value) {
		set(identifier, attributeName, value);
	}

	public void setAttribute(String identifier, String attributeName, Boolean value) {
		set(identifier, attributeName, value);
	}

	public void setAttribute(String identifier, String attributeName, Integer value) {
		set(identifier, attributeName, value);
	}

	public void setAttribute(String identifier, String attributeName, Double value) {
		set(identifier, attributeName, value);
	}

	private synchronized void set(String identifier, String attributeName, Object value) {
		if (!values.containsKey(identifier)) {
			values.put(identifier, new HashMap<String, Object>());
		}
		values.get(identifier).put(attributeName, value);
	}
}
