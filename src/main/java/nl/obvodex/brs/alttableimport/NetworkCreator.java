/*
 * Builds a Cytoscape network from a table file. Either public entry point wraps its settings in a
 * ParsingTableModel and hands it to the private createNetwork, which parses the whole table and
 * turns each row into a source node, a target node and an edge between them. Chosen columns are
 * copied into node and edge attributes. A view is created and laid out with the selected layout
 * only on request. Nodes and edges are looked up with create set, so a row that repeats an ID
 * reuses the existing node, and its attribute values are merged in, with a warning when an earlier
 * value is replaced.
 */
package nl.obvodex.brs.alttableimport;

import cytoscape.CyEdge;
import cytoscape.CyNetwork;
import cytoscape.CyNode;
import cytoscape.Cytoscape;
import cytoscape.data.CyAttributes;
import cytoscape.layout.CyLayoutAlgorithm;
import cytoscape.logger.CyLogger;
import cytoscape.view.CyNetworkView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import nl.obvodex.brs.alttableimport.models.AlternateEdgeInteractions;
import nl.obvodex.brs.alttableimport.models.ParserSettingsModel;
import nl.obvodex.brs.alttableimport.models.ParsingTableModel;
import nl.obvodex.brs.alttableimport.persistence.SaveableSettings;

import org.apache.commons.lang.StringUtils;

public class NetworkCreator {
	/**
	 * Creates a network based on the loaded settings
	 * 
	 * @param loadedSettings
	 *            the loaded settings
	 * @param createView
	 *            whether a laid out view should be created for the network
	 * @return the network
	 * @throws IOException
	 *             if the table file could not be parsed
	 */
	public static CyNetwork createNetwork(SaveableSettings loadedSettings, boolean createView) throws IOException {
		ParsingTableModel parsingTableModel = new ParsingTableModel();
		parsingTableModel.assimilate(loadedSettings);
		return createNetwork(parsingTableModel, createView);
	}

	/**
	 * Creates a network based on the attached settings
	 * 
	 * @param settings
	 *            the settings
	 * @param createView
	 *            whether a laid out view should be created for the network
	 * @return the network
	 * @throws IOException
	 *             if the table file could not be parsed
	 */
	public static CyNetwork createNetwork(ParserSettingsModel settings, boolean createView) throws IOException {
		return createNetwork(new ParsingTableModel(settings), createView);
	}

	private static CyNetwork createNetwork(ParsingTableModel tableModel, boolean createView) throws IOException {
		// The table must be parsed before the row count and cell values below are read.
		tableModel.parseTableFile(Integer.MAX_VALUE);
		ParserSettingsModel settings = tableModel.getSettings();
		
		// Source and target hold column indices; the edge selection is either a column index or
		// one of the AlternateEdgeInteractions indices handled in the row loop.
		Integer sourceIDAttr = settings.getSourceInteraction().getSelectedItem();
		Integer targetIDAttr = settings.getTargetInteraction().getSelectedItem();
		Integer edgeIDAttr = settings.getEdgeInteraction().getSelectedItem();

		if(sourceIDAttr == null || targetIDAttr == null) {
			throw new IllegalArgumentException("Neither Source nor Target ID Attribute can be null.");
		}

		String networkName = settings.getNetworkName().getText();
		// With no network name entered, the table file name is used.
		if (networkName == null || networkName.isEmpty()) {
			networkName = settings.getTableFile().getName();
		}
		
		CyNetwork network = Cytoscape.createNetwork(networkName, false);
		
		int[] addiSourceAttr = settings.getSourceAttributes().getIndices();
		int[] addiTargetAttr = settings.getTargetAttributes().getIndices();
		int[] addiEdgeAttr = settings.getEdgeAttributes().getIndices();

		// This case only logs an error and the import continues, giving every edge an empty
		// interaction.
		if (edgeIDAttr != null && edgeIDAttr == AlternateEdgeInteractions.COMPOSED.getIndex() && addiEdgeAttr.length == 0) {
			String error = "Composed Edge Interaction was selected, but no additional edge attributes where provided to compose, leading to a blank edge interaction!";
			CyLogger.getLogger(AlternativeTableImportPlugin.class).error(error);
		}

		CyAttributes nodeAttributes = Cytoscape.getNodeAttributes();
		CyAttributes edgeAttributes = Cytoscape.getEdgeAttributes();

		for (int row = 0, rowCount = tableModel.getRowCount(); row < rowCount; row++) {

			// String.valueOf turns a null cell into the text "null", so such rows share a node
			// with that name.
			String sourceValue = String.valueOf(tableModel.getValueAt(row, sourceIDAttr));
			CyNode sourceNode = Cytoscape.getCyNode(sourceValue, true);
			addAdditionalAttributes(tableModel, nodeAttributes, addiSourceAttr, sourceNode.getIdentifier(), row);
			network.addNode(sourceNode);
			
			String targetValue = String.valueOf(tableModel.getValueAt(row, targetIDAttr));
			CyNode targetNode = Cytoscape.getCyNode(targetValue, true);
			addAdditionalAttributes(tableModel, nodeAttributes, addiTargetAttr, targetNode.getIdentifier(), row);
			network.addNode(targetNode);
			
			String edgeAttrValue;
			// Example: in composed mode, edge columns holding "a" and 3 give "a;3" (commons-lang
			// join writes null cells as empty); in incremental mode, row 0 gives "incremental-1".
			if (edgeIDAttr != null && edgeIDAttr != AlternateEdgeInteractions.BLANK.getIndex()) {
				if(edgeIDAttr == AlternateEdgeInteractions.COMPOSED.getIndex()) {
					List<Object> edgeAttrValues = new ArrayList<Object>();
					for (int addiIdx : addiEdgeAttr) {
						edgeAttrValues.add(tableModel.getValueAt(row, addiIdx));
					}
					edgeAttrValue = StringUtils.join(edgeAttrValues.toArray(), ';');
				} else if(edgeIDAttr == AlternateEdgeInteractions.INCREMENTAL.getIndex()) {
					edgeAttrValue = String.format("incremental-%1$s", row + 1);
				} else {
					// Only checked when assertions are enabled; any other selection is used
					// directly as a column index.
					assert 0 <= edgeIDAttr;
					edgeAttrValue = String.valueOf(tableModel.getValueAt(row, edgeIDAttr));
				}
			} else {
				// A null or BLANK selection gives an empty interaction value.
				edgeAttrValue = "";
			}
			// With create set, a matching existing edge is returned instead of a duplicate, and
			// its attributes are updated by the next call.
			CyEdge edge = Cytoscape.getCyEdge(sourceNode, targetNode, "interaction", edgeAttrValue, true, true);
			addAdditionalAttributes(tableModel, edgeAttributes, addiEdgeAttr, edge.getIdentifier(), row);
			network.addEdge(edge);
		}

		if(createView) {
			CyNetworkView networkView = Cytoscape.getNetworkView(network.getIdentifier());
			// When the returned view is not one for this network, a new view is created, because
			// the network was created without one above.
			if(networkView.getNetwork() != network) {
				networkView = Cytoscape.createNetworkView(network);
			}
			CyLayoutAlgorithm layout = settings.getLayout().getSelectedItem();
			layout.doLayout(networkView);
		}
		
		return network;
	}

	/**
	 * Copies each listed column's cell in the given row into the attribute named after that
	 * column's header for the node or edge identifier. Null cells are skipped. Only String,
	 * Boolean, Integer and Double values are stored; other types are ignored without notice.
	 * Example: if node "A" gets score 1 from one row and 2 from a later row, a collision warning
	 * is logged and the attribute ends as 2.
	 */
	private static void addAdditionalAttributes(ParsingTableModel tableModel, CyAttributes cyAttributes, int[] addiAttr, String identifier, final int row) {
		final CyLogger logger = CyLogger.getLogger(AlternativeTableImportPlugin.class);
		for (int addiIdx : addiAttr) {
			String attrName = tableModel.getColumnName(addiIdx);
			Object value = tableModel.getValueAt(row, addiIdx);
			if(value == null) continue;
			if(cyAttributes.hasAttribute(identifier, attrName)) {
				Object oldValue = cyAttributes.getAttribute(identifier, attrName);
				// A warning needs a differing old value and a new value that is not an empty
				// string.
				if(oldValue != null && ! value.equals(oldValue) && ! "".equals(value)) {
					logger.warn(String.format("Attribute assignment collision in \"%1$s\" for \"%2$s\": Old value \"%3$s\" was overwritten by \"%4$s\"", identifier, attrName, oldValue, value));
				}
			}
			// Empty strings are never stored, so they cannot overwrite a value set by an earlier
			// row.
			if(value instanceof String && ! ((String) value).isEmpty()) {
				cyAttributes.setAttribute(identifier, attrName, (String) value);
			} else if (value instanceof Boolean) {
				cyAttributes.setAttribute(identifier, attrName, (Boolean) value);
			} else if(value instanceof Integer) {
				cyAttributes.setAttribute(identifier, attrName, (Integer) value);
			} else if(value instanceof Double) {
				cyAttributes.setAttribute(identifier, attrName, (Double) value);
			}

		}
	}
}
