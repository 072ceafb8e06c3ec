/*
 * Stand-in for the Cytoscape 2.x host desktop (not the real host): its start. Shows the desktop
 * and loads each plug-in whose class name is given; closing the desktop tells every plug-in
 * through onCytoscapeExit() and then exits.
 */
package cytoscape;

import cytoscape.plugin.CytoscapePlugin;
import cytoscape.view.CytoscapeDesktop;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class CyMain {

	public static void main(final String[] args) throws Exception {
		final List<CytoscapePlugin> plugins = new ArrayList<CytoscapePlugin>();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				CytoscapeDesktop desktop = Cytoscape.getDesktop();
				desktop.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
				desktop.addWindowListener(new WindowAdapter() {
					@Override
					public void windowClosing(WindowEvent event) {
						for (CytoscapePlugin plugin : plugins) {
							plugin.onCytoscapeExit();
						}
						System.exit(0);
					}
				});
				desktop.setVisible(true);
				for (String className : args) {
					try {
						plugins.add((CytoscapePlugin) Class.forName(className).newInstance());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
}
