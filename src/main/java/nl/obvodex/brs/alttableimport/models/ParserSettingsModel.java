/*
 * Holds the options for parsing a table file into a network, each as a Swing model that views can
 * bind to directly, and merges their changes into one ChangeEvent for its own listeners. The
 * constructor registers this object on the delimiter, comment, spinner and checkbox models, so an
 * edit to any of them calls fireSettingsChanged. Choosing a file re-reads the table through the
 * shared ParsingTableModel, then maps saved column names back to indices for the interaction,
 * attribute and type choices. While valueAdjusting is on, those events are held back, and
 * switching it off sends one.
 */
package nl.obvodex.brs.alttableimport.models;

import cytoscape.logger.CyLogger;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.ButtonModel;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nl.obvodex.brs.alttableimport.AlternativeTableImportPlugin;
import nl.obvodex.brs.alttableimport.persistence.SaveableSettings;

import org.apache.commons.lang.ArrayUtils;

/**
 * In this class all interesting data is found for the parsing process.
 * Like the delimiter, the amount of lines to parse, ec.
 * 
 * Because the instance data is shared with the start-up screen and a next parser-run, 
 * events are monitored for updates on the changed objects.
 * 
 * The SaveableSettings make a permanent storage of some of the options.
 */
public class ParserSettingsModel implements ChangeListener, ItemListener {
	/**
	 * Must be set through setParsingTableModel before setTableFile is called, since that method
	 * builds saved settings from it and parses with it.
	 */
	private ParsingTableModel parsingTableModel;
	
	public ParserSettingsModel() {
		// The defaults are set before listeners are added, so building the model sends no change
		// event.
		firstRowHeader.setSelected(true);
		guessDataTypes.setSelected(true);
		startFrom.addChangeListener(this);
		linesToParse.addChangeListener(this);
		comment.addDocumentListener(new DocumentListenerToChangableAdapter(this));
		firstRowHeader.addItemListener(this);
		guessDataTypes.addItemListener(this);
		delimiter.addItemListener(this);
	}
	
	public void itemStateChanged(ItemEvent e) {
		fireSettingsChanged();
	}

	public void stateChanged(ChangeEvent e) {
		fireSettingsChanged();
	}

	
	/**
	 * Listeners are called in the order they were added; a listener added twice is called twice.
	 */
	List<ChangeListener> listeners = new ArrayList<ChangeListener>();
	
	public void addChangeListener(ChangeListener listener) {
		listeners.add(listener);
	}
	
	public void removeChangeListener(ChangeListener listener) {
		listeners.remove(listener);
	}
	
	/**
	 * Volatile so a flag set on one thread is seen by fireSettingsChanged on another.
	 */
	private volatile boolean valueAdjusting = false;
	private void fireSettingsChanged() {
		if (valueAdjusting) return;
		
		ChangeEvent changeEvent = new ChangeEvent(this);
		for (ChangeListener listener : listeners) {
			listener.stateChanged(changeEvent);
		}
	}
	
	/**
	 * Returns true only when the flag really flips, which tells a caller whether it owns the
	 * adjusting phase; turning it off sends one change event covering everything held back
	 * meanwhile.
	 */
	protected synchronized boolean setValueAdjusting(boolean _valueAdjusting) {
		if (valueAdjusting == _valueAdjusting) return false;
		valueAdjusting = _valueAdjusting;
		if (!valueAdjusting) {
			fireSettingsChanged();
		}
		return true;
	}

	/**
	 * Sets a manual datatype interpretation for a specific column.
	 * 
	 * Used for guessing the datatypes.
	 * 
	 * @param columnIndex The index of the table-column that should be interpreted
	 * @param clazz The requested class to interpret it as.
	 * @throws IllegalArgumentException When a clazz isnt String, Double, Integer, or Boolean
	 */
	public void addInterpretation(Integer columnIndex, Class<?> clazz) {
		// The map therefore only ever holds non-default types, and an event fires only if an entry
		// was actually removed.
		if (clazz == String.class) { 
			/*
			 * Because String is interpreted as default, we can remove it.
			 */
			Class<?> removed = interpretation.remove(columnIndex);
			if (removed != null) {
				fireSettingsChanged();
			}
			return; 
		} 
		if (clazz != Double.class 
				&& clazz != Integer.class 
				&& clazz != Boolean.class) throw new IllegalArgumentException(clazz.getCanonicalName());
		
		Class<?> replaced = interpretation.put(columnIndex, clazz);
		// Compares by identity, so setting Integer on a column that already has Integer stays
		// silent, while a new entry or a change from Double to Integer fires once.
		if (replaced != clazz) {
			fireSettingsChanged();
		}
	}

	/**
	 * @param columnIndex The index of requested column
	 * @return The given type interpretation for a column, or String as a fallback.
	 */
	public Class<?> getInterpretation(int columnIndex) {
		Class<?> clazz = interpretation.get(columnIndex);
		return clazz != null? clazz: String.class;
	}
	
	/**
	 * Returns the live map, so writes through it skip the String rule, the type check and the
	 * change event.
	 */
	@Deprecated
	public Map<Integer, Class<?>> getInterpretation() {
		return interpretation;
	}
	

	public void setTableFile(File tableFile) throws IOException {
		// Only the very same File object is skipped; a new File for the same path parses again.
		if (this.tableFile == tableFile) return;
		this.tableFile = tableFile;
		
		boolean valueChanged = setValueAdjusting(true);
		try {
			// Created from the table model before it is parsed again, so choices can be restored
			// by column name afterward.
			SaveableSettings savedSettings = new SaveableSettings(parsingTableModel); 
			if (this.tableFile != null) {
				String filename = this.tableFile.getName();
				// Only a known extension sets the delimiter: data.csv gives a comma, data.tab or
				// data.tsv a tab, and any other name keeps the current delimiter.
				if (filename.endsWith(".csv")) {
					getDelimiter().setCharacter(',');
				} else if (filename.endsWith(".tsv") || filename.endsWith(".tab")) {
					getDelimiter().setCharacter('\t');
				}
				networkName.setText(filename);
			}
			// Runs even when the file is null, in which case the delimiter and network name stay
			// unchanged.
			parsingTableModel.parseTableFile(1);
			refindInteractionsAttributesAndInterpretation(savedSettings);
		} finally {
			// Only the call that turned adjusting on turns it off, which sends the single event,
			// also when reading the file failed.
			if (valueChanged) {
				setValueAdjusting(false);
			}
		}
		// Outside the try, so table listeners hear of new columns only when parsing and restoring
		// both succeeded.
		parsingTableModel.fireTableColumnsChanged();
	}

	protected void refindInteractionsAttributesAndInterpretation(SaveableSettings saveableSettings) {
		// Every earlier choice is cleared first, so only names found in the new columns survive;
		// the direct map clear sends no event of its own.
		sourceAttributes.clear();
		edgeAttributes.clear();
		targetAttributes.clear();
		interpretation.clear();
		
		CyLogger logger = CyLogger.getLogger(AlternativeTableImportPlugin.class);
	
		// check the source
		String sourceInteractionName = saveableSettings.getSourceInteraction();
		// A missing or renamed column gives -1 from indexOf, which becomes no selection.
		int sourceIntIndex = ArrayUtils.indexOf(parsingTableModel.columnNames, sourceInteractionName);
		sourceInteraction.setSelectedItem(sourceIntIndex == -1? null: sourceIntIndex);
		
		String edgeInteractionName = saveableSettings.getEdgeInteraction();
		// Boxed so it can hold null when the saved name is neither a column nor an alternate
		// option; a saved "Incremental unique number" becomes -1, the INCREMENTAL entry of the
		// edge combo box.
		Integer edgeIntIndex = ArrayUtils.indexOf(parsingTableModel.columnNames, edgeInteractionName);
		if (edgeIntIndex == -1) {
			AlternateEdgeInteractions alternateInteraction = AlternateEdgeInteractions.valueForName(edgeInteractionName);
			edgeIntIndex = alternateInteraction == null? null: alternateInteraction.getIndex();
		}
		edgeInteraction.setSelectedItem(edgeIntIndex);
		
		String targetInteractionName = saveableSettings.getTargetInteraction();
		int targetIntIndex = ArrayUtils.indexOf(parsingTableModel.columnNames, targetInteractionName);
		targetInteraction.setSelectedItem(targetIntIndex == -1? null: targetIntIndex);
		
		// Indices are gathered first and added in one call so each list fires at most one change
		// event; unknown names are logged and skipped.
		Collection<Integer> sourceAttributeIndices = new TreeSet<Integer>();
		for (String columnName: saveableSettings.getSourceAttributes()) {
			int columnIndex = ArrayUtils.indexOf(parsingTableModel.columnNames, columnName);
			if (columnIndex != -1) {
				sourceAttributeIndices.add(columnIndex);
			} else {
				logger.warn("Could not find Additional Source attribute " + columnName);
			}
		}
		sourceAttributes.addAll(sourceAttributeIndices);
		
		Collection<Integer> edgeAttributeIndices = new TreeSet<Integer>();
		for (String columnName: saveableSettings.getEdgeAttributes()) {
			int columnIndex = ArrayUtils.indexOf(parsingTableModel.columnNames, columnName);
			if (columnIndex != -1) {
				edgeAttributeIndices.add(columnIndex);
			} else {
				logger.warn("Could not find Additional Edge attribute " + columnName);
			}
		}
		edgeAttributes.addAll(edgeAttributeIndices);
		
		Collection<Integer> targetAttributeIndices = new TreeSet<Integer>();
		for (String columnName: saveableSettings.getTargetAttributes()) {
			int columnIndex = ArrayUtils.indexOf(parsingTableModel.columnNames, columnName);
			if (columnIndex != -1) {
				targetAttributeIndices.add(columnIndex);
			} else {
				logger.warn("Could not find Additional Target attribute " + columnName);
			}
		}
		targetAttributes.addAll(targetAttributeIndices);
		
		for (Map.Entry<String, Class<?>> entry: saveableSettings.getInterpretation().entrySet()) {
			String columnName = entry.getKey();
			int columnIndex = ArrayUtils.indexOf(parsingTableModel.columnNames, columnName);
			if (columnIndex != -1) {
				// Goes through addInterpretation, so a saved type other than String, Double,
				// Integer or Boolean throws IllegalArgumentException here.
				addInterpretation(columnIndex, entry.getValue());
			} else {
				logger.warn("Could not find Interpration column " + columnName);
			}
		}
	}
	
	public ParsingTableModel getParsingTableModel() {
		return parsingTableModel;
	}
	
	//////////////////// Non-life-model instance data /////////////////
	
    /////////////// start of file browse //////////////////////
	private File tableFile = null;
	private final SimplePlainDocument networkName = new SimplePlainDocument();
	
	///////////////// advanced options ///////////
	private final DelimiterModel delimiter = new DelimiterModel();
	private final SingleCharacterDocument comment = new SingleCharacterDocument();
	/**
	 * Both spinners have a minimum of zero, no upper bound and step one; start row begins at 0 and
	 * lines to parse at 30.
	 */
	private final SpinnerNumberModel startFrom = new SpinnerNumberModel(0, 0, null, 1);
	private final SpinnerNumberModel linesToParse = new SpinnerNumberModel(30, 0, null, 1);
	private final ButtonModel firstRowHeader = new JToggleButton.ToggleButtonModel();
	
	/**
	 * A subclass so switching guessing off also forgets per-column types.
	 */
	private final ButtonModel guessDataTypes = new GuessDatatypesModel();
	
	//////////////// start of layout choice ///////////////////////////
	private final LayoutComboBoxModel layout = new LayoutComboBoxModel();
	
	//////////////// start of interaction choice ///////////////
	private final InteractionComboboxModel sourceInteraction = new InteractionComboboxModel();
	/**
	 * Only the edge choice offers the alternate options such as blank or incremental.
	 */
	private final InteractionComboboxModel edgeInteraction = new InteractionComboboxModel.EdgeInteractionComboboxModel();
	private final InteractionComboboxModel targetInteraction = new InteractionComboboxModel();
	
	private final AttributesListModel sourceAttributes = new AttributesListModel();
	private final AttributesListModel edgeAttributes = new AttributesListModel();
	private final AttributesListModel targetAttributes = new AttributesListModel();
	
	
	// saved interpretations: Map<Integer (column number), Class<?> (interpretation)>
	Map<Integer, Class<?>> interpretation = new TreeMap<Integer, Class<?>>();
	class GuessDatatypesModel extends JToggleButton.ToggleButtonModel {
		@Override
		public void setSelected(boolean shouldGuess) {
			// The map is cleared before super.setSelected sends its item event, so settings
			// listeners already see no interpretations when told of the change.
			if (!shouldGuess) {
				interpretation.clear();
			}
			super.setSelected(shouldGuess);
		}
	}
	
	
	// GETTERS
	
	public File getTableFile() {
		return tableFile;
	}
	
	public SimplePlainDocument getNetworkName() {
		return networkName;
	}
	
	public DelimiterModel getDelimiter() {
		return delimiter;
	}
	public SingleCharacterDocument getComment() {
		return comment;
	}
	public SpinnerNumberModel getStartFrom() {
		return startFrom;
	}
	public SpinnerNumberModel getLinesToParse() {
		return linesToParse;
	}
	public ButtonModel getFirstRowHeader() {
		return firstRowHeader;
	}
	public ButtonModel getGuessDataTypes() {
		return guessDataTypes;
	}
	public LayoutComboBoxModel getLayout() {
		return layout;
	}

	public InteractionComboboxModel getSourceInteraction() {
		return sourceInteraction;
	}

	public InteractionComboboxModel getEdgeInteraction() {
		return edgeInteraction;
	}


	public InteractionComboboxModel getTargetInteraction() {
		return targetInteraction;
	}


	public AttributesListModel getSourceAttributes() {
		return sourceAttributes;
	}


	public AttributesListModel getEdgeAttributes() {
		return edgeAttributes;
	}


	public AttributesListModel getTargetAttributes() {
		return targetAttributes;
	}


	/**
	 * Returns the live list, so adding to it has the same effect as addChangeListener.
	 */
	public List<ChangeListener> getListeners() {
		return listeners;
	}


	public boolean isValueAdjusting() {
		return valueAdjusting;
	}
	
	/**
	 * Only stores the reference; it does not parse or register for table events.
	 */
	public void setParsingTableModel(ParsingTableModel parsingTableModel) {
		this.parsingTableModel = parsingTableModel;
	}
}
