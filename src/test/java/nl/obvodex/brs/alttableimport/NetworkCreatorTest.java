/*
 * Checks that NetworkCreator.createNetwork turns a small CSV table into nodes, edges, an
 * interaction per edge and node and edge attributes, for each way of choosing the edge
 * interaction. It also checks that imports missing a source are refused, and that a saved profile
 * imports without the dialog. Each test gets its own node-name prefix from settings(prefix, ...),
 * because edge() and interaction() look nodes up by name through Cytoscape's static methods.
 */
package nl.obvodex.brs.alttableimport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cytoscape.CyEdge;
import cytoscape.CyNetwork;
import cytoscape.CyNode;
import cytoscape.Cytoscape;
import cytoscape.data.CyAttributes;
import cytoscape.logger.CyLogger;
import cytoscape.logger.LogLevel;
import cytoscape.view.CyNetworkView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.obvodex.brs.alttableimport.models.AlternateEdgeInteractions;
import nl.obvodex.brs.alttableimport.models.ParserSettingsModel;
import nl.obvodex.brs.alttableimport.models.ParsingTableModel;
import nl.obvodex.brs.alttableimport.persistence.SaveableSettings;
import nl.obvodex.brs.alttableimport.persistence.SettingsPersistence;

import org.junit.Test;

public class NetworkCreatorTest {
	/**
	 * Indices of the header "source,target,kind,weight,label" that settings() writes.
	 */
	private static final int SOURCE = 0, TARGET = 1, KIND = 2, WEIGHT = 3, LABEL = 4;

	/**
	 * Settings for a table of people, with the given source, edge and target column choices.
	 */
	private static ParserSettingsModel settings(String prefix, Integer source, Integer edge, Integer target) throws IOException {
		// Four data rows over three nodes: prefix+a to prefix+b twice with "likes", a to c with
		// "hates", and b to c with an empty weight.
		File table = TestSupport.table(prefix + ".csv",
				"source,target,kind,weight,label",
				prefix + "a," + prefix + "b,likes,5,x",
				prefix + "a," + prefix + "b,likes,6,y",
				prefix + "a," + prefix + "c,hates,7,z",
				prefix + "b," + prefix + "c,likes,,w");
		// Setting the file on a model's settings reloads the model's columns, as
		// ParsingTableModelTest checks, so the index choices below refer to this header.
		ParserSettingsModel settings = new ParsingTableModel().getSettings();
		settings.setTableFile(table);
		// Source may be null, which is the refused case, and edge may be a negative
		// AlternateEdgeInteractions index instead of a column.
		settings.getSourceInteraction().setSelectedItem(source);
		settings.getEdgeInteraction().setSelectedItem(edge);
		settings.getTargetInteraction().setSelectedItem(target);
		return settings;
	}

	/**
	 * The identifier of the edge with this source, interaction and target, which must exist.
	 */
	private static String edge(String source, String value, String target) {
		// Create is false for nodes and edge, so a missing edge gives null and fails here instead
		// of being made.
		CyEdge edge = Cytoscape.getCyEdge(Cytoscape.getCyNode(source, false), Cytoscape.getCyNode(target, false), "interaction", value, false, true);
		assertNotNull(edge);
		return edge.getIdentifier();
	}

	/**
	 * The lookup already matches the interaction value, so this mainly proves the edge exists and
	 * has that attribute.
	 */
	private static Object interaction(String source, String value, String target) {
		return Cytoscape.getEdgeAttributes().getAttribute(edge(source, value, target), "interaction");
	}

	@Test
	public void importsNodesEdgesAndAttributesFromTheColumns() throws IOException {
		ParserSettingsModel settings = settings("p", SOURCE, KIND, TARGET);
		settings.getSourceAttributes().addAll(Arrays.asList(LABEL));
		settings.getEdgeAttributes().addAll(Arrays.asList(WEIGHT));
		settings.getNetworkName().setText("people");
		List<String> warnings = new ArrayList<String>();
		CyLogger.getLogger(AlternativeTableImportPlugin.class).addLogHandler((level, message) -> warnings.add(message), LogLevel.LOG_WARN);

		// True also makes a view, which is checked at the end.
		CyNetwork network = NetworkCreator.createNetwork(settings, true);

		assertEquals("people", network.getTitle());
		assertEquals(3, network.getNodeCount());
		// Three edges, not four: both pa-likes-pb rows give the same edge.
		assertEquals(3, network.getEdgeCount());
		assertEquals("likes", interaction("pa", "likes", "pb"));
		assertEquals("hates", interaction("pa", "hates", "pc"));
		CyAttributes nodes = Cytoscape.getNodeAttributes();
		CyAttributes edges = Cytoscape.getEdgeAttributes();
		// Later rows overwrite, with a warning; an empty cell sets nothing.
		assertEquals("z", nodes.getAttribute("pa", "label"));
		// pc is never in the source column, so it never gets the source attribute label.
		assertFalse(nodes.hasAttribute("pc", "label"));
		// Weight 6 from the second row replaced 5 on the shared edge.
		assertEquals(6, edges.getAttribute(edge("pa", "likes", "pb"), "weight"));
		assertFalse(edges.hasAttribute(edge("pb", "likes", "pc"), "weight"));
		assertTrue(warnings.toString(), warnings.toString().contains("Old value \"5\" was overwritten by \"6\""));
		CyNetworkView view = Cytoscape.getNetworkView(network.getIdentifier());
		assertSame(network, view.getNetwork());
		for (CyNode node : network.getNodeList()) {
			assertNotNull(view.getNodePosition(node));
		}
	}

	@Test
	public void alternateEdgeOptionsGiveBlankComposedAndIncrementalInteractions() throws IOException {
		// BLANK gives every edge an empty interaction, so the two pa-pb rows still merge into one
		// of three edges.
		CyNetwork blank = NetworkCreator.createNetwork(settings("b", SOURCE, AlternateEdgeInteractions.BLANK.getIndex(), TARGET), false);
		assertEquals(3, blank.getEdgeCount());
		assertEquals("", interaction("ba", "", "bb"));

		ParserSettingsModel composedSettings = settings("c", SOURCE, AlternateEdgeInteractions.COMPOSED.getIndex(), TARGET);
		composedSettings.getEdgeAttributes().addAll(Arrays.asList(WEIGHT, LABEL));
		CyNetwork composed = NetworkCreator.createNetwork(composedSettings, false);
		// COMPOSED joins each row's weight and label with ";", giving "5;x", "6;y", "7;z" and
		// ";w": four distinct edges, and the empty weight leaves just the separator.
		assertEquals(4, composed.getEdgeCount());
		assertEquals("6;y", interaction("ca", "6;y", "cb"));
		assertEquals(";w", interaction("cb", ";w", "cc"));

		CyNetwork incremental = NetworkCreator.createNetwork(settings("i", SOURCE, AlternateEdgeInteractions.INCREMENTAL.getIndex(), TARGET), false);
		// INCREMENTAL numbers the rows, so no edges merge; the second row, ca-to-cb's counterpart
		// ia-to-ib, gets "incremental-2".
		assertEquals(4, incremental.getEdgeCount());
		assertEquals("incremental-2", interaction("ia", "incremental-2", "ib"));
	}

	@Test
	public void missingSourceOrFileIsRefusedAndComposingNothingIsLogged() throws IOException {
		// The second settings have no table file, so no columns at all.
		for (ParserSettingsModel refused : Arrays.asList(settings("n", null, KIND, TARGET), new ParsingTableModel().getSettings())) {
			try {
				// Both settings must fail with IllegalArgumentException before any network is
				// made.
				NetworkCreator.createNetwork(refused, false);
				fail("no source column was chosen");
			} catch (IllegalArgumentException expected) {
			}
		}

		List<String> errors = new ArrayList<String>();
		CyLogger.getLogger(AlternativeTableImportPlugin.class).addLogHandler((level, message) -> errors.add(message), LogLevel.LOG_ERROR);
		// COMPOSED with no edge attributes falls back to a blank interaction.
		CyNetwork network = NetworkCreator.createNetwork(settings("e", SOURCE, AlternateEdgeInteractions.COMPOSED.getIndex(), TARGET), false);
		assertEquals(3, network.getEdgeCount());
		assertEquals("", interaction("ea", "", "eb"));
		// One error for the whole import, not one for each of the four rows.
		assertEquals(1, errors.size());
	}

	@Test
	public void anEmptyCellSkipsOnlyItsOwnAttribute() throws IOException {
		ParserSettingsModel settings = settings("s", SOURCE, KIND, TARGET);
		settings.getSourceAttributes().addAll(Arrays.asList(WEIGHT, LABEL));

		NetworkCreator.createNetwork(settings, false);

		// sb's only row has an empty weight but label "w".
		assertFalse(Cytoscape.getNodeAttributes().hasAttribute("sb", "weight"));
		assertEquals("w", Cytoscape.getNodeAttributes().getAttribute("sb", "label"));
	}

	@Test
	public void importsFromASavedProfileWithoutTheDialog() throws IOException {
		// Tab-separated, with a comment line before the header "from" and "to".
		File table = TestSupport.table("saved.tsv", "# a comment", "from\tto", "x1\tx2", "x2\tx3", "x3\tx1");
		SaveableSettings saved = new SaveableSettings();
		saved.setTableFile(table);
		saved.setDelimiter('\t');
		saved.setComment('#');
		saved.setFirstRowHeader(true);
		// The profile names the columns by header text, and this preview limit does not cut the
		// import.
		saved.setLinesToParse(1);
		saved.setLayout("circular");
		saved.setSourceInteraction("from");
		saved.setTargetInteraction("to");
		File profile = File.createTempFile("profile", ".json");
		SettingsPersistence.saveSettings(profile, saved);

		CyNetwork network = NetworkCreator.createNetwork(SettingsPersistence.loadSettings(profile), true);

		// Every row is imported, whatever the preview's number of lines, under the file's name.
		assertEquals("saved.tsv", network.getTitle());
		// x1, x2 and x3 form a three-edge cycle.
		assertEquals(3, network.getNodeCount());
		assertEquals(3, network.getEdgeCount());
		CyNetworkView view = Cytoscape.getNetworkView(network.getIdentifier());
		// The circular layout is checked by every node lying at the same distance from the origin
		// as the first.
		double radius = view.getNodePosition(network.getNodeList().get(0)).distance(0, 0);
		for (CyNode node : network.getNodeList()) {
			assertEquals(radius, view.getNodePosition(node).distance(0, 0), 1e-9);
		}
	}
}
