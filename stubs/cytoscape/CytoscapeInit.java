/*
 * Stand-in for the Cytoscape 2.x host desktop (not the real host): where the host keeps its
 * configuration files, the folder .cytoscape in the user's home.
 */
package cytoscape;

import java.io.File;

public class CytoscapeInit {

	public static File getConfigFile(String fileName) {
		File configFolder = new File(System.getProperty("user.home"), ".cytoscape");
		configFolder.mkdirs();
		return new File(configFolder, fileName);
	}
}
