package nl.obvodex.brs.alttableimport.views;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

import nl.obvodex.brs.alttableimport.models.ParsingTableModel;

/**
 * Shows the column name in the header, in the colour of the column's role as the cells below it
 * are; the header of a selected column keeps the selection look.
 */
class ColoredTableHeaderCellRenderer extends DefaultTableCellRenderer {
	private final ParsingTableModel tableModel;

	ColoredTableHeaderCellRenderer(ParsingTableModel tableModel) {
		this.tableModel = tableModel;
		setHorizontalAlignment(CENTER);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Selection and focus are passed as false because the header's selection look is taken
		// from the table's column selection below.
		super.getTableCellRendererComponent(table, value, false, false, row, column);
		JTableHeader header = table.getTableHeader();
		setFont(header.getFont());
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		// The header gets no useful selection flag, so the table's column selection decides.
		if (table.isColumnSelected(column)) {
			setBackground(table.getSelectionBackground());
			setForeground(table.getSelectionForeground());
		} else {
			// The view index is converted as in the cell renderer, so header and cells agree after
			// columns are moved.
			Color color = ColoredTableCellRenderer.roleColor(tableModel, table.convertColumnIndexToModel(column));
			setBackground(color != null ? color : header.getBackground());
			setForeground(header.getForeground());
		}
		// One component is returned for every header cell and is restyled on each call.
		return this;
	}
}
