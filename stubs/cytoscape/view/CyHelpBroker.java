/*
 * Stand-in for the Cytoscape 2.x host desktop (not the real host): the host's help. The first help
 * set added becomes the host's help, later ones are merged into it; JavaHelp shows it.
 */
package cytoscape.view;

import java.util.Enumeration;

import javax.help.HelpBroker;
import javax.help.HelpSet;

public class CyHelpBroker {
	private static HelpSet hostHelpSet;
	private static HelpBroker helpBroker;

	/**
	 * False when a help set of the same title is already part of the host's help.
	 */
	public static synchronized boolean addHelpSet(HelpSet helpSet) {
		if (hostHelpSet == null) {
			hostHelpSet = helpSet;
			helpBroker = helpSet.createHelpBroker();
			return true;
		}
		if (hostHelpSet.getTitle().equals(helpSet.getTitle())) {
			return false;
		}
		for (Enumeration<?> added = hostHelpSet.getHelpSets(); added.hasMoreElements();) {
			if (((HelpSet) added.nextElement()).getTitle().equals(helpSet.getTitle())) {
				return false;
			}
		}
		hostHelpSet.add(helpSet);
		return true;
	}

	/**
	 * Null until a help set is added.
	 */
	public static synchronized HelpBroker getHelpBroker() {
		return helpBroker;
	}
}
