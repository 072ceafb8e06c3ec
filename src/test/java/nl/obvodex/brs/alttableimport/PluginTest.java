/*
 * Drives the plug-in as the desktop would: loading it adds a menu item and registers its help set,
 * exit writes a profile that a later instance restores, a profile whose table is gone is ignored,
 * and Help opens the plug-in's page. Every Swing action runs on the event thread through
 * TestSupport, and user.home points at a new temporary directory before any test.
 */
package nl.obvodex.brs.alttableimport;

import static nl.obvodex.brs.alttableimport.TestSupport.onEdt;
import static nl.obvodex.brs.alttableimport.TestSupport.runOnEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cytoscape.Cytoscape;
import cytoscape.CytoscapeInit;
import cytoscape.dialogs.logger.LoggerDialog;
import cytoscape.layout.CyLayouts;
import cytoscape.view.CyHelpBroker;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import nl.obvodex.brs.alttableimport.models.AlternateEdgeInteractions;
import nl.obvodex.brs.alttableimport.models.ParserSettingsModel;
import nl.obvodex.brs.alttableimport.persistence.SaveableSettings;
import nl.obvodex.brs.alttableimport.persistence.SettingsPersistence;
import nl.obvodex.brs.alttableimport.views.TableImportDialog;

import org.junit.BeforeClass;
import org.junit.Test;

public class PluginTest {
	/**
	 * File name of the profile under Cytoscape's config files.
	 */
	private static final String PROFILE = "alternative-table-import-profile.json";

	@BeforeClass
	public static void newHome() throws Exception {
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
	}

	/**
	 * Loads the plug-in as the desktop does, and waits for its menu item.
	 */
	private static AlternativeTableImportPlugin load() throws Exception {
		AlternativeTableImportPlugin plugin = onEdt(() -> new AlternativeTableImportPlugin());
		// An empty task queued with invokeAndWait runs after anything the constructor queued, so
		// the menu item exists on return.
		runOnEdt(() -> { });
		return plugin;
	}

	private static JMenuItem newestMenuItem() {
		JMenu plugins = TestSupport.find(Cytoscape.getDesktop().getJMenuBar(), JMenu.class, "Plugins");
		// The last item of the Plugins menu is the one the most recent load added, since tests
		// load the plug-in several times.
		return plugins.getItem(plugins.getItemCount() - 1);
	}

	private static TableImportDialog open(AlternativeTableImportPlugin plugin, JMenuItem item) throws Exception {
		runOnEdt(item::doClick);
		assertTrue(plugin.tableImportDialog.isVisible());
		return plugin.tableImportDialog;
	}

	@Test
	public void loadingAddsTheMenuItemAndTheHelpAndShowsLoadErrors() throws Exception {
		load();
		assertEquals("Import network from table", newestMenuItem().getText());
		assertEquals("Alternative Table Import Help", AlternativeTableImportPlugin.getHelpTitle());
		assertEquals(AlternativeTableImportPlugin.getHelpTitle(), CyHelpBroker.getHelpBroker().getHelpSet().getTitle());

		// The host's help holds the help set once, so loading again logs an error.
		runOnEdt(() -> LoggerDialog.getLoggerDialog().setVisible(false));
		load();
		// One more flush, so the logger dialog queued by the failed registration is showing.
		runOnEdt(() -> { });
		assertTrue(LoggerDialog.getLoggerDialog().isVisible());
	}

	@Test
	public void exitSavesTheProfileThatTheNextSessionRestores() throws Exception {
		File table = TestSupport.table("friends.csv", "name,friend,since", "ann,bob,2001", "bob,cy,2005");
		AlternativeTableImportPlugin first = load();
		TableImportDialog dialog = open(first, newestMenuItem());
		ParserSettingsModel settings = dialog.getTableModel().getSettings();
		// Changes go through onEdt, whose Callable must return something, hence null.
		onEdt(() -> {
			settings.setTableFile(table);
			settings.getSourceInteraction().setSelectedItem(0);
			settings.getEdgeInteraction().setSelectedItem(AlternateEdgeInteractions.INCREMENTAL.getIndex());
			settings.getTargetInteraction().setSelectedItem(1);
			settings.getEdgeAttributes().addAll(Arrays.asList(2));
			settings.getNetworkName().setText("friends");
			settings.getLayout().setSelectedItem(CyLayouts.getLayout("circular"));
			return null;
		});

		// Exit is what writes the profile read back below.
		runOnEdt(first::onCytoscapeExit);

		SaveableSettings written = SettingsPersistence.loadSettings(CytoscapeInit.getConfigFile(PROFILE));
		assertEquals(new SaveableSettings(dialog.getTableModel()), written);
		// The alternate edge choice is saved by its display name, not its negative index.
		assertEquals("Incremental unique number", written.getEdgeInteraction());
		// Edge attribute column 2 is saved as its header name "since".
		assertEquals(Arrays.asList("since"), Arrays.asList(written.getEdgeAttributes().toArray()));

		// A second instance stands for the next session and reads that profile.
		AlternativeTableImportPlugin second = load();
		JMenuItem item = newestMenuItem();
		TableImportDialog restored = open(second, item);
		assertEquals(written, new SaveableSettings(restored.getTableModel()));

		// Reopening keeps the dialog's state rather than applying the profile again.
		runOnEdt(() -> {
			restored.getTableModel().getSettings().getNetworkName().setText("changed");
			restored.setVisible(false);
		});
		// The same dialog instance comes back on the second click.
		assertSame(restored, open(second, item));
		assertEquals("changed", restored.getTableModel().getSettings().getNetworkName().getText());
	}

	@Test
	public void aProfileWhoseTableIsGoneIsNotApplied() throws Exception {
		// The second name is also that of a resource inside a jar on the class path (junit's).
		for (String name : new String[] { "gone.csv", "LICENSE-junit.txt" }) {
			SaveableSettings saved = new SaveableSettings();
			// A fresh directory, so the named file does not exist.
			saved.setTableFile(new File(Files.createTempDirectory("gone").toFile(), name));
			saved.setNetworkName("gone");
			SettingsPersistence.saveSettings(CytoscapeInit.getConfigFile(PROFILE), saved);

			AlternativeTableImportPlugin plugin = load();
			TableImportDialog dialog = open(plugin, newestMenuItem());

			// Neither the file nor the network name is taken from the profile.
			assertNull(dialog.getTableModel().getSettings().getTableFile());
			assertEquals("", dialog.getTableModel().getSettings().getNetworkName().getText());
		}
	}

	@Test
	public void theHelpButtonShowsThePluginsPage() throws Exception {
		AlternativeTableImportPlugin plugin = load();
		TableImportDialog dialog = open(plugin, newestMenuItem());
		JButton help = TestSupport.button(dialog, "Help");
		// Enabled because loading registered the help set and gave a title.
		assertTrue(help.isEnabled());

		runOnEdt(help::doClick);

		HelpBroker broker = CyHelpBroker.getHelpBroker();
		assertTrue(broker.isDisplayed());
		assertEquals("ati.usage", broker.getCurrentID().getIDString());
		// Hides the help again so it does not stay open after the test.
		runOnEdt(() -> broker.setDisplayed(false));
		assertFalse(broker.isDisplayed());
	}
}
