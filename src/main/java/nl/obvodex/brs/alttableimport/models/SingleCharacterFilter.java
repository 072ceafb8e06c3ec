/*
 * Document filter that keeps a document to at most one character. Every insert or replace,
 * wherever it is aimed, swaps the whole content for the last character of the incoming text, and
 * null or empty text clears the document.
 */
package nl.obvodex.brs.alttableimport.models;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.SimpleAttributeSet;

class SingleCharacterFilter extends DocumentFilter {

	@Override
	public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException {
		retainLast(fb, text);
	}

	@Override
	public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
		retainLast(fb, text);
	}

	public static void retainLast(FilterBypass fb, String text) throws BadLocationException {
		int docLength = fb.getDocument().getLength();
		// The edit's offset and length are ignored; for example, inserting xyz into a document
		// holding a leaves only z.
		if (text == null || text.isEmpty()) {
			fb.remove(0, docLength);
		} else {
			// Replace content
			fb.replace(0, docLength, text.substring(text.length() - 1), SimpleAttributeSet.EMPTY);
		}
	}
}
