/*
 * Combo-box models for picking a table column by index, with the column count taken from the table
 * model whose change events they receive. The base model lists a null empty choice followed by
 * indices 0 to columnCount-1. The edge subclass instead lists the negative indices of the
 * alternate edge interactions before the columns. Every selection change is passed on to its own
 * listeners as a SELECTED item event, even when the new selection is null.
 */
package nl.obvodex.brs.alttableimport.models;

import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableModel;

public class InteractionComboboxModel extends DefaultComboBoxModel implements ChangeListener, ItemSelectable {
	
	protected int columnCount;
	
	public void stateChanged(ChangeEvent event) {
		columnCount = ((TableModel) event.getSource()).getColumnCount();
		Integer interaction = getSelectedItem(); 
		// A selection past the new last column is cleared; negative alternate indices are kept
		// because they are never at or above the count.
		if (interaction != null && columnCount <= interaction) {
			setSelectedItem(null);
		}
		fireContentsChanged(this, 0, getSize()-1);
	}

	@Override
	public int getSize() {
		// +1 for the empty option
		return columnCount + 1;
	}

	@Override
	public Integer getElementAt(int index) {
		// zeroth is empty option
		if (index == 0) return null;
		return index-1;
	}
	
	@Override
	public Integer getSelectedItem() {
		return (Integer) super.getSelectedItem();
	}

	@Override
	public Integer[] getSelectedObjects() {
		return new Integer[] { getSelectedItem() };
	}
	
	@Override
	public void setSelectedItem(Object anObject) {
		super.setSelectedItem(anObject);
		ItemEvent itemEvent = new ItemEvent(this, 0, getSelectedItem(), ItemEvent.SELECTED);
		for (ItemListener listener : listeners) {
			listener.itemStateChanged(itemEvent);
		}
	}
	
	private final List<ItemListener> listeners = new ArrayList<ItemListener>();

	@Override
	public void addItemListener(ItemListener l) {
		listeners.add(l);
	}

	@Override
	public void removeItemListener(ItemListener l) {
		listeners.remove(l);
		
	}
	
	public static final class EdgeInteractionComboboxModel extends InteractionComboboxModel {
		private final int NUMBER_OF_EXTRA_OPTIONS = AlternateEdgeInteractions.values().length;
		
		@Override
		public int getSize() {
			// +x for the extra options for non-edge modelling
			return columnCount + NUMBER_OF_EXTRA_OPTIONS;
		}

		/**
		 * With three alternate options, index 0 gives -3, index 2 gives -1 and index 3 gives
		 * column 0; with 5 columns the size is 8.
		 */
		@Override
		public Integer getElementAt(int index) {
			// the first elements are the negative indices of the alternate edge interactions
			return index - NUMBER_OF_EXTRA_OPTIONS;
		}
		
		
	}
}
