package nl.obvodex.brs.alttableimport.views;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

/**
 * Column model listener for subclasses that only handle columnAdded; the other events are ignored.
 */
abstract class TableColumnModelAdditionListener implements TableColumnModelListener {

	/**
	 * The empty bodies let a subclass, even an anonymous one, implement columnAdded alone.
	 */
	@Override
	public void columnRemoved(TableColumnModelEvent e) {
	}

	@Override
	public void columnMoved(TableColumnModelEvent e) {
	}

	@Override
	public void columnMarginChanged(ChangeEvent e) {
	}

	@Override
	public void columnSelectionChanged(ListSelectionEvent e) {
	}
}
