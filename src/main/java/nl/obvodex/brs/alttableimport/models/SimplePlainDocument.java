package nl.obvodex.brs.alttableimport.models;

import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import javax.swing.text.SimpleAttributeSet;

/**
 * Convenience class to simplify getting and setting the contents of a Plain
 * Text Document.
 */
public class SimplePlainDocument extends PlainDocument {

	/**
	 * Returns null only if reading the full length fails, which the range 0 to getLength() should
	 * not cause.
	 */
	public String getText() {
		try {
			return super.getText(0, getLength());
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
		return null;
	}

	public void setText(String text) {
		try {
			// The whole content is replaced in one edit, so listeners see a single replace instead
			// of a remove followed by an insert.
			super.replace(0, getLength(), text, SimpleAttributeSet.EMPTY);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}
}
