package nl.obvodex.brs.alttableimport.views;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import nl.obvodex.brs.alttableimport.models.AlternateEdgeInteractions;
import nl.obvodex.brs.alttableimport.models.ParsingTableModel;

/**
 * Shows a column index as the table's column name, a negative index as the display name of that
 * alternate edge interaction, and null as an empty entry. It keeps no per-component state, so one
 * instance serves several lists and combo boxes.
 */
class ColumnNameForIndexRenderer extends DefaultListCellRenderer {
	private final ParsingTableModel tableModel;

	ColumnNameForIndexRenderer(ParsingTableModel tableModel) {
		this.tableModel = tableModel;
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// A blank rather than an empty text keeps the entry one line high.
		String text = " ";
		if (value != null) {
			// The cast assumes that every non-null item is an Integer.
			int columnIndex = (Integer) value;
			// Negative indices stand for alternate edge interactions; zero and up are table
			// columns.
			text = columnIndex < 0 ? AlternateEdgeInteractions.valueForIndex(columnIndex).getBetterName() : tableModel.getColumnName(columnIndex);
		}
		return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
	}
}
