package nl.obvodex.brs.alttableimport.views;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

import nl.obvodex.brs.alttableimport.models.AttributesListModel;
import nl.obvodex.brs.alttableimport.models.InteractionComboboxModel;
import nl.obvodex.brs.alttableimport.models.ParserSettingsModel;
import nl.obvodex.brs.alttableimport.models.ParsingTableModel;

import org.jdesktop.swingx.renderer.DefaultTableRenderer;

/**
 * Gives the cells of a column chosen as source, edge or target interaction, or listed in that
 * role's additional attributes, the role's colour, the same as the borders of the interaction
 * panel. Selected cells keep the selection look. A SwingX renderer is used because the preview
 * table resets the colours of a DefaultTableCellRenderer after it has rendered.
 */
class ColoredTableCellRenderer extends DefaultTableRenderer {
	/**
	 * Pale tints leave the cell text readable; the header renderer uses these same colours.
	 */
	static final Color SOURCE_COLOR = new Color(255, 192, 192);
	static final Color EDGE_COLOR = new Color(192, 255, 192);
	static final Color TARGET_COLOR = new Color(192, 192, 255);

	private final ParsingTableModel tableModel;

	ColoredTableCellRenderer(ParsingTableModel tableModel) {
		this.tableModel = tableModel;
	}

	/**
	 * The colour of the first role, source, edge then target, that the model column has, or null
	 * for a column without a role.
	 */
	static Color roleColor(ParsingTableModel tableModel, int column) {
		ParserSettingsModel settings = tableModel.getSettings();
		// This order settles a column with several roles: source wins over edge, and edge wins
		// over target.
		if (hasRole(column, settings.getSourceInteraction(), settings.getSourceAttributes())) {
			return SOURCE_COLOR;
		} else if (hasRole(column, settings.getEdgeInteraction(), settings.getEdgeAttributes())) {
			return EDGE_COLOR;
		} else if (hasRole(column, settings.getTargetInteraction(), settings.getTargetAttributes())) {
			return TARGET_COLOR;
		}
		return null;
	}

	private static boolean hasRole(int column, InteractionComboboxModel interaction, AttributesListModel attributes) {
		// A null selection, or a negative alternate edge index, never equals a model column, so
		// only the attribute list can give the role then.
		return Integer.valueOf(column).equals(interaction.getSelectedItem()) || attributes.contains(column);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (!isSelected) {
			// Roles belong to model columns, so the view index is converted; otherwise a moved
			// column would take another column's colour.
			Color color = roleColor(tableModel, table.convertColumnIndexToModel(column));
			// The background is always set, because the renderer component is reused and would
			// otherwise keep the previous cell's role colour.
			component.setBackground(color != null ? color : table.getBackground());
		}
		return component;
	}
}
