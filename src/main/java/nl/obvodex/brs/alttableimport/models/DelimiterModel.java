package nl.obvodex.brs.alttableimport.models;

import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DelimiterModel implements ItemSelectable, ChangeListener, ItemListener {
	
	ButtonGroup delimiterButtonGroup = new ButtonGroup();
	DelimiterButtonModel commaButtonModel = new DelimiterButtonModel(',');
	DelimiterButtonModel semicolonButtonModel = new DelimiterButtonModel(';');
	DelimiterButtonModel tabButtonModel = new DelimiterButtonModel('\t');
	DelimiterButtonModel spaceButtonModel = new DelimiterButtonModel(' ');
	SingleCharacterDocument otherDocument = new SingleCharacterDocument();
	DelimiterButtonModel otherButtonModel = new DelimiterButtonModel('\u0000') {
		public Character getDelimiter() {
			return otherDocument.getCharacter();
		};
	};

	DelimiterModel() {
		commaButtonModel.setGroup(delimiterButtonGroup);
		semicolonButtonModel.setGroup(delimiterButtonGroup);
		tabButtonModel.setGroup(delimiterButtonGroup);
		spaceButtonModel.setGroup(delimiterButtonGroup);
		otherButtonModel.setGroup(delimiterButtonGroup);
		otherButtonModel.setEnabled(false);
		
		commaButtonModel.setSelected(true);
		
		otherDocument.addDocumentListener(new DocumentListenerToChangableAdapter(this));
		commaButtonModel.addItemListener(this);
		semicolonButtonModel.addItemListener(this);
		tabButtonModel.addItemListener(this);
		spaceButtonModel.addItemListener(this);
	}
	
	void selectCorrectOption(char delimiterChar) {
		otherButtonModel.setSelected(true);
		commaButtonModel.setSelected(commaButtonModel.getDelimiter() == delimiterChar);
		semicolonButtonModel.setSelected(semicolonButtonModel.getDelimiter() == delimiterChar);
		tabButtonModel.setSelected(tabButtonModel.getDelimiter() == delimiterChar);
		spaceButtonModel.setSelected(spaceButtonModel.getDelimiter() == delimiterChar);
	}

	public void stateChanged(ChangeEvent e) {
		Character character = otherDocument.getCharacter();
		if (character == null) return;
		selectCorrectOption(character);
		if (otherButtonModel.isSelected()) {
			fireItemEvents();
		}
	}
	
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() != ItemEvent.SELECTED) return;
		fireItemEvents();
	}
	
	public char getCharacter() {
		DelimiterButtonModel selection = (DelimiterButtonModel) delimiterButtonGroup.getSelection();
		Character delimiter = selection.getDelimiter();
		return delimiter == null? ',': delimiter;
	}
	
	public void setCharacter(char delimiterChar) {
		selectCorrectOption(delimiterChar);
		if (otherButtonModel.isSelected()) {
			otherDocument.setCharacter(delimiterChar);
		}
	}

	@Override
	public Character[] getSelectedObjects() {
		return new Character[] { getCharacter() };
	}
	
	private final List<ItemListener> listeners = new ArrayList<ItemListener>();
	
	private void fireItemEvents() {
		ItemEvent itemEvent = new ItemEvent(this, 0, getCharacter(), 0);
		for (ItemListener listener : listeners) {
			listener.itemStateChanged(itemEvent);
		}
	}

	@Override
	public void addItemListener(ItemListener l) {
		listeners.add(l);
	}

	@Override
	public void removeItemListener(ItemListener l) {
		listeners.remove(l);
		
	}

	public DelimiterButtonModel getCommaButtonModel() {
		return commaButtonModel;
	}

	public DelimiterButtonModel getSemicolonButtonModel() {
		return semicolonButtonModel;
	}

	public DelimiterButtonModel getTabButtonModel() {
		return tabButtonModel;
	}

	public DelimiterButtonModel getSpaceButtonModel() {
		return spaceButtonModel;
	}

	public SingleCharacterDocument getOtherDocument() {
		return otherDocument;
	}

	public DelimiterButtonModel getOtherButtonModel() {
		return otherButtonModel;
	}
	
}
