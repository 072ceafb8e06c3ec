/*
 * Turns every document insert, remove or attribute change into a stateChanged call on one
 * ChangeListener, so document edits reach models that only listen for changes.
 */
package nl.obvodex.brs.alttableimport.models;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentListenerToChangableAdapter implements DocumentListener {

	private final ChangeListener listener;
	
	public DocumentListenerToChangableAdapter(ChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * A fresh event with the adapter as source, so the listener learns nothing about which edit
	 * happened.
	 */
	private void fireChangeEvents() {
		ChangeEvent event = new ChangeEvent(this);
		listener.stateChanged(event);
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		fireChangeEvents();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		fireChangeEvents();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		fireChangeEvents();
	}
	
}
