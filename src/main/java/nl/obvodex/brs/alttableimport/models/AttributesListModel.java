/*
 * Keeps a sorted, duplicate-free set of column indices chosen as extra attributes and shows it as
 * a Swing list model. When the table it listens to changes its column count, indices that no
 * longer exist are dropped and list listeners are told. The addAll and removeAll methods fire an
 * event only when the set really changed, and clear fires one only when the set was not already
 * empty.
 */
package nl.obvodex.brs.alttableimport.models;

import java.util.Collection;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.AbstractListModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableModel;

import org.apache.commons.lang.ArrayUtils;

public class AttributesListModel extends AbstractListModel implements ChangeListener {
	
	private final SortedSet<Integer> additionalAttributes = new TreeSet<Integer>();
	
	public void stateChanged(ChangeEvent event) {
		int columnCount = ((TableModel) event.getSource()).getColumnCount();
		int lastIndex = getSize()-1;
		for (Iterator<Integer> attributes = additionalAttributes.iterator(); attributes.hasNext(); ) {
			// Drops every index at or past the new column count: with 4 columns, index 4 and above
			// are removed.
			if (columnCount <= attributes.next()) {
				attributes.remove();
			}
		}
		if (0 < columnCount || 0 <= lastIndex) {
			fireContentsChanged(this, 0, lastIndex);
		}
	}

	@Override
	public int getSize() {
		return additionalAttributes.size();
	}

	@Override
	public Integer getElementAt(int index) {
		// Copies the set into an array on each call, so list position follows ascending column
		// index.
		return additionalAttributes.toArray(new Integer[additionalAttributes.size()])[index];
	}
	
	public int[] getIndices() {
		return ArrayUtils.toPrimitive(additionalAttributes.toArray(new Integer[additionalAttributes.size()]));
	}

	public boolean contains(Integer element) {
		return additionalAttributes.contains(element);
	}
	
	public boolean addAll(Collection<Integer> elements) {
		boolean changed = additionalAttributes.addAll(elements);
		if (changed) {
			fireContentsChanged(this, 0, getSize()-1);
		}
		return changed;
	}
	
	public boolean removeAll(Collection<Integer> elements) {
		int lastIndex = getSize()-1;
		boolean changed = additionalAttributes.removeAll(elements);
		if (changed) {
			fireContentsChanged(this, 0, lastIndex);
		}
		return changed;
	}
	
	public void clear() {
		if (additionalAttributes.isEmpty()) return;
		int lastIndex = getSize()-1;
		additionalAttributes.clear();
		fireIntervalRemoved(this, 0, lastIndex);
	}
}
