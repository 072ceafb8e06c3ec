/*
 * Drives the import dialog's bottom row through TestSupport's event-thread helpers. Import is
 * clicked first with no source or target column chosen, which must show an error and leave the
 * dialog open. It is clicked again after the columns, name and circular layout are chosen, which
 * must close the dialog and add one network to the desktop's list. The Help test runs without
 * constructing the plug-in, so no help set exists.
 */
package nl.obvodex.brs.alttableimport.views;

import static nl.obvodex.brs.alttableimport.TestSupport.button;
import static nl.obvodex.brs.alttableimport.TestSupport.onEdt;
import static nl.obvodex.brs.alttableimport.TestSupport.runOnEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cytoscape.CyNetwork;
import cytoscape.Cytoscape;
import cytoscape.layout.CyLayouts;
import cytoscape.view.CyNetworkView;

import java.io.File;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.ListModel;

import nl.obvodex.brs.alttableimport.TestSupport;
import nl.obvodex.brs.alttableimport.models.ParserSettingsModel;

import org.junit.Test;

/**
 * The dialog's bottom row, in a session where the plug-in's help set was never loaded.
 */
public class ButtonPanelTest {

	@Test
	public void importCreatesTheNetworkOrShowsWhatIsMissing() throws Exception {
		// The fourth row repeats the first, so three distinct pairs remain and the test expects 3
		// edges, not 4.
		File table = TestSupport.table("ring.csv", "from,to", "r1,r2", "r2,r3", "r3,r1", "r1,r2");
		TableImportDialog dialog = onEdt(() -> new TableImportDialog(Cytoscape.getDesktop()));
		ParserSettingsModel settings = dialog.getTableModel().getSettings();
		onEdt(() -> {
			dialog.setVisible(true);
			settings.setTableFile(table);
			return null;
		});
		JButton importButton = button(dialog, "Import");
		// The network list is read through its model, so counting networks needs no painting.
		ListModel<?> networks = TestSupport.find(Cytoscape.getDesktop(), JList.class, null).getModel();

		// The click is queued rather than run and awaited, because the modal error pane would
		// block this thread until it closed.
		TestSupport.later(importButton::doClick);
		JOptionPane error = TestSupport.waitForShowing(JOptionPane.class);
		assertEquals("Neither Source nor Target ID Attribute can be null.", error.getMessage());
		TestSupport.close(error);
		// An empty event-thread task returns only after the events queued before it have run,
		// including the dialog's reaction to the closed pane.
		runOnEdt(() -> { });
		assertTrue(dialog.isVisible());
		assertEquals(0, networks.getSize());

		runOnEdt(() -> {
			settings.getSourceInteraction().setSelectedItem(0);
			settings.getTargetInteraction().setSelectedItem(1);
			settings.getNetworkName().setText("ring");
			settings.getLayout().setSelectedItem(CyLayouts.getLayout("circular"));
		});
		runOnEdt(importButton::doClick);
		// Created networks are added to the desktop's list with invokeLater, so this empty task
		// lets that addition land before the count is read.
		runOnEdt(() -> { });

		assertFalse(dialog.isVisible());
		assertEquals(1, networks.getSize());
		CyNetwork network = (CyNetwork) networks.getElementAt(0);
		assertEquals("ring: 3 nodes, 3 edges", network.toString());
		CyNetworkView view = Cytoscape.getNetworkView(network.getIdentifier());
		// A circle puts r1 and r3 at one distance from the origin. The grid layout would put r1 at
		// (0,0) and r3, index 2 with 2 columns, at (0,80).
		double radius = view.getNodePosition(Cytoscape.getCyNode("r1", false)).distance(0, 0);
		assertEquals(radius, view.getNodePosition(Cytoscape.getCyNode("r3", false)).distance(0, 0), 1e-9);
	}

	@Test
	public void helpIsDisabledWithoutAHelpSet() throws Exception {
		TableImportDialog dialog = onEdt(() -> new TableImportDialog(Cytoscape.getDesktop()));
		// This class never constructs the plug-in, so no help set has been added and the button
		// must be disabled.
		assertFalse(button(dialog, "Help").isEnabled());
	}
}
