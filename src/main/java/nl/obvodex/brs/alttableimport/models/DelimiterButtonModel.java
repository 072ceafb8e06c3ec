/*
 * A toggle-button model that carries the delimiter character it stands for, read back through
 * getDelimiter.
 */
package nl.obvodex.brs.alttableimport.models;

import javax.swing.JToggleButton;

class DelimiterButtonModel extends JToggleButton.ToggleButtonModel {
	private final Character delimiter;

	public DelimiterButtonModel(char delimiter) {
		this.delimiter = delimiter;
	}
	
	public Character getDelimiter() {
		return delimiter;
	}
	
}
