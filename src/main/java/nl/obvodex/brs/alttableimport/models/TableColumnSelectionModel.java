package nl.obvodex.brs.alttableimport.models;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListSelectionModel;

import org.apache.commons.lang.ArrayUtils;

/**
 * Selection model of the preview's columns, shared by the preview table and the buttons that add
 * the selected columns to an attribute list.
 */
public class TableColumnSelectionModel extends DefaultListSelectionModel {

	/**
	 * The selected column indices in ascending order, empty when nothing is selected.
	 */
	public int[] getSelectedColumns() {
		List<Integer> selectedColumns = new ArrayList<Integer>();
		// The minimum is -1 when nothing is selected, so the loop does not run.
		for (int column = getMinSelectionIndex(); 0 <= column && column <= getMaxSelectionIndex(); column++) {
			// Between the lowest and highest selected index the selection can have gaps, so every
			// index is checked on its own.
			if (isSelectedIndex(column)) {
				selectedColumns.add(column);
			}
		}
		// ArrayUtils unboxes the list into an int array; an empty list gives an empty array, never
		// null.
		return ArrayUtils.toPrimitive(selectedColumns.toArray(new Integer[selectedColumns.size()]));
	}
}
