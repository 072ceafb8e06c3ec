/*
 * Stand-in for the Cytoscape 2.x host desktop (not the real host): the main window, with a Plugins
 * menu and a list of the networks created, each with its current node and edge counts.
 */
package cytoscape.view;

import cytoscape.CyNetwork;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.Timer;

public class CytoscapeDesktop extends JFrame {
	private final CyMenus cyMenus;

	public CytoscapeDesktop(ListModel<CyNetwork> networks) {
		super("Cytoscape desktop (stand-in)");
		JMenuBar menuBar = new JMenuBar();
		cyMenus = new CyMenus(menuBar);
		setJMenuBar(menuBar);
		final JList<CyNetwork> networkList = new JList<CyNetwork>(networks);
		add(new JScrollPane(networkList));
		// The counts grow while a network is filled, so the list is redrawn now and then.
		new Timer(500, new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				networkList.repaint();
			}
		}).start();
		setSize(640, 480);
	}

	public CyMenus getCyMenus() {
		return cyMenus;
	}
}
