/*
 * Adapter that funnels every list data event (interval added, interval removed, contents changed)
 * and every item state change into a single abstract handleEvent call, discarding the event
 * object.
 */
package nl.obvodex.brs.alttableimport.models;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

abstract class PassAlongEventHandler implements ItemListener, ListDataListener {

	abstract void handleEvent();

	@Override
	public void intervalAdded(ListDataEvent e) {
		handleEvent();
	}

	@Override
	public void intervalRemoved(ListDataEvent e) {
		handleEvent();
	}

	@Override
	public void contentsChanged(ListDataEvent e) {
		handleEvent();
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		handleEvent();
	}

}
