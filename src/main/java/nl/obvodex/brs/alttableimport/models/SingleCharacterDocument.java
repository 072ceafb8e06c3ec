package nl.obvodex.brs.alttableimport.models;

import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import javax.swing.text.SimpleAttributeSet;

/**
 * Extension of a plain text document that only allows the input of a single
 * character in the model.
 * 
 * Acceptable values should be entered as a string, but are then "normalized" by
 * only retaining the last character of the given string.
 */
public class SingleCharacterDocument extends PlainDocument {

	/**
	 * The filter is installed here, so every edit through the document is reduced to at most one
	 * character.
	 */
	SingleCharacterDocument() {
		setDocumentFilter(new SingleCharacterFilter());
	}

	public Character getCharacter() {
		try {
			String text = super.getText(0, getLength());
			// An empty document means no character is set, which callers such as the comment
			// setting treat as "none".
			if (text.isEmpty()) {
				return null;
			}
			return text.charAt(0);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Null clears the document. Any other value goes through the filter, which keeps it as one
	 * character.
	 */
	public void setCharacter(Character text) {
		try {
			if (text == null) {
				super.remove(0, getLength());
			} else {
				super.replace(0, getLength(), text.toString(), SimpleAttributeSet.EMPTY);
			}
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}
}
