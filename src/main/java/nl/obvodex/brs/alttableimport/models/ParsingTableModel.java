/*
 * Reads a delimited text file into a Swing table model according to the parser settings it is
 * built with, and re-reads the file whenever those settings report a change. The constructor
 * registers this model with the settings. One shared handler relays changes in the three
 * interaction models and the three attribute models as table structure changes. Those same six
 * models are told through fireTableColumnsChanged when a reparse yields different column names.
 * Each parse builds new column names and rows, may guess column types from the first data row, and
 * converts every cell with instantiate through a String constructor.
 */
package nl.obvodex.brs.alttableimport.models;

import au.com.bytecode.opencsv.CSVParser;
import au.com.bytecode.opencsv.CSVReader;

import cytoscape.Cytoscape;
import cytoscape.dialogs.logger.LoggerDialog;
import cytoscape.layout.CyLayoutAlgorithm;
import cytoscape.layout.CyLayouts;
import cytoscape.logger.CyLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;

import nl.obvodex.brs.alttableimport.AlternativeTableImportPlugin;
import nl.obvodex.brs.alttableimport.QueryableLogHandler;
import nl.obvodex.brs.alttableimport.persistence.SaveableSettings;

public class ParsingTableModel extends AbstractTableModel implements ChangeListener {

	private final ParserSettingsModel settings;
	
	public ParsingTableModel() {
		this(new ParserSettingsModel());
	}
	
	public ParsingTableModel(ParserSettingsModel _settings) {
		settings = _settings;
		settings.setParsingTableModel(this);
		settings.addChangeListener(this);
		// Any selection change in the interaction models and any list change in the attribute
		// models fires a structure change, so table listeners rebuild their columns.
		PassAlongEventHandler passAlongHandler = new PassAlongEventHandler() {
			@Override
			void handleEvent() {
				fireTableStructureChanged();
			}
		};
		settings.getSourceInteraction().addItemListener(passAlongHandler);
		settings.getEdgeInteraction().addItemListener(passAlongHandler);
		settings.getTargetInteraction().addItemListener(passAlongHandler);
		settings.getSourceAttributes().addListDataListener(passAlongHandler);
		settings.getEdgeAttributes().addListDataListener(passAlongHandler);
		settings.getTargetAttributes().addListDataListener(passAlongHandler);
		// These six models are also notified through fireTableColumnsChanged, but only when a
		// reparse produces different column names.
		changeListeners.add(settings.getSourceInteraction());
		changeListeners.add(settings.getEdgeInteraction());
		changeListeners.add(settings.getTargetInteraction());
		changeListeners.add(settings.getSourceAttributes());
		changeListeners.add(settings.getEdgeAttributes());
		changeListeners.add(settings.getTargetAttributes());
	}

	/**
	 * Null while no file is set or no record has been read; getColumnCount then reports 0 and
	 * getColumnName returns null.
	 */
	String[] columnNames = null;
	/**
	 * Each array holds one converted record, and arrays can differ in length because records can
	 * have different field counts.
	 */
	private List<Object[]> rows = new ArrayList<Object[]>();
	private final List<ChangeListener> changeListeners = new ArrayList<ChangeListener>();

	/**
	 * Cause the attached list models to react to column change. This indicates
	 * the models that the interaction / attributes list models might have to
	 * select different columns.
	 */
	void fireTableColumnsChanged() {
		for (ChangeListener listener : changeListeners) {
			listener.stateChanged(new ChangeEvent(this));
		}
	}

	/**
	 * Copy the settings into this instance.
	 */
	public void assimilate(SaveableSettings saveableSettings) throws IOException {
		// A null table file is accepted and later parses to an empty table, while an unreadable
		// one aborts before any setting is changed.
		File tableFile = saveableSettings.getTableFile();
		if (tableFile != null && !tableFile.canRead()) {
			throw new FileNotFoundException(tableFile.getAbsolutePath());
		}
		// Value adjusting is held on while all fields are copied, so the individual setters don't
		// trigger a reparse for each field; it is switched off only after the interpretations are
		// restored, or when copying fails.
		settings.setValueAdjusting(true);
		try {
			settings.getDelimiter().setCharacter(saveableSettings.getDelimiter());
			settings.getComment().setCharacter(saveableSettings.getComment());
			settings.getStartFrom().setValue(saveableSettings.getStartFrom());
			settings.getLinesToParse().setValue(saveableSettings.getLinesToParse());
			settings.getFirstRowHeader().setSelected(saveableSettings.isFirstRowHeader());
			settings.getGuessDataTypes().setSelected(saveableSettings.isGuessDataTypes());
			// A layout name unknown to CyLayouts leaves the current layout selection unchanged.
			CyLayoutAlgorithm layoutAlgorithm = CyLayouts.getLayout(saveableSettings.getLayout());
			if (layoutAlgorithm != null) {
				settings.getLayout().setSelectedItem(layoutAlgorithm);
			}
			settings.setTableFile(tableFile);
			settings.getNetworkName().setText(saveableSettings.getNetworkName());
			settings.refindInteractionsAttributesAndInterpretation(saveableSettings);
		} finally {
			settings.setValueAdjusting(false);
		}
	}

	/*
	 * Reload the table when the parse settings change.
	 */

	@Override
	public void stateChanged(ChangeEvent e) {
		// A read failure is shown in an error dialog over the desktop instead of being passed on
		// to the caller.
		try {
			parseTableFile();
		} catch (IOException ioe) {
			ioe.printStackTrace();
			String title = "Failed to correctly parse " + settings.getTableFile();
			JOptionPane.showMessageDialog(Cytoscape.getDesktop(), ioe, title, JOptionPane.ERROR_MESSAGE);
		}
		// Checked after every reparse attempt, whether it succeeded or failed.
		if (QueryableLogHandler.getLogHandler().anyUnseenWarnings()) {
			LoggerDialog.getLoggerDialog().setVisible(true);
		}
	}

	/**
	 * Clear the table model and read the new table file
	 */
	private void parseTableFile() throws IOException {
		int linesToParse = settings.getLinesToParse().getNumber().intValue();
		// Arrays.equals compares element by element and treats two nulls as equal, so changing the
		// header from a,b to a,b,c fires the column events, while re-reading the same header fires
		// only a data change.
		String[] previousColumnNames = columnNames;
		parseTableFile(linesToParse);	

		if (! Arrays.equals(previousColumnNames, columnNames)) {
			fireTableColumnsChanged();
			fireTableStructureChanged();
		} else {
			fireTableDataChanged();
		}
	}
	
	/**
	 * linesToParse limits data rows only, so skipped, comment and header records do not count
	 * toward it.
	 */
	public void parseTableFile(int linesToParse) throws IOException {
		// Cleared first so that a null file or a thrown exception leaves the model empty rather
		// than holding the previous table.
		columnNames = null;
		rows = new ArrayList<Object[]>();

		File tableFile = settings.getTableFile();
		if (tableFile == null) {
			return;
		}

		CSVReader reader = null;
		try {
			// Results are collected locally and are copied to the fields only after the whole read
			// succeeds.
			String[] _columnNames = null;
			List<Object[]> _rows = new ArrayList<Object[]>();

			/*
			 * Default values divert to null if equal  to delimiter
			 */
			char quote = '"';
			char escape = '\\';
			char delimiter = settings.getDelimiter().getCharacter();
			// A quote or escape character equal to the delimiter is replaced by
			// CSVParser.NULL_CHARACTER, so that character is read only as a separator; for
			// example, a delimiter of '"' turns quoting off.
			if (delimiter == quote) {
				quote = CSVParser.NULL_CHARACTER;
			}
			if (delimiter == escape) {
				escape = CSVParser.NULL_CHARACTER;
			}

			reader = new CSVReader(new FileReader(tableFile), delimiter, quote, escape);
			String[] nextLine;
			CyLogger logger = CyLogger.getLogger(AlternativeTableImportPlugin.class);
			int startCountdown = settings.getStartFrom().getNumber().intValue();
			// readNext runs before the size check, so with linesToParse 0 one record is read, the
			// loop ends, and both rows and column names stay empty.
			while ((nextLine = reader.readNext()) != null && _rows.size() < linesToParse) {
				// With start-from set to 2, the first two records are dropped before the comment
				// and header checks are applied.
				if (startCountdown-- > 0) {
					continue;
				}
				Character commentChar = settings.getComment().getCharacter();
				// Only the first character of the first field is tested, so a record whose first
				// field is empty is never treated as a comment.
				if (commentChar != null && !nextLine[0].isEmpty() && (nextLine[0].charAt(0) == commentChar)) {
					continue;
				}

				// The first record that survives becomes the header when that option is selected;
				// otherwise it yields the names Column 1 to Column n, with n taken from that
				// record's length.
				if (_columnNames == null) {
					if (settings.getFirstRowHeader().isSelected()) {
						_columnNames = nextLine;
						continue;
					} else {
						_columnNames = new String[nextLine.length];
						for (int i = 0; i < nextLine.length; i++) {
							_columnNames[i] = "Column " + (i + 1);
						}
					}
				}

				Map<Integer, Class<?>> interpretation = settings.getInterpretation();
				// Guessing runs only on the first data row, and only when no interpretation exists
				// yet, and it writes into the map returned by getInterpretation.
				if (_rows.isEmpty() && interpretation.isEmpty() && settings.getGuessDataTypes().isSelected()) {
					Pattern integerPattern = Pattern.compile("-?[0-9]+");
					Pattern doublePattern = Pattern.compile("-?[0-9]+(\\.[0-9]+)?");
					Pattern booleanPattern = Pattern.compile("true|false|t|f|yes|no|y|n", Pattern.CASE_INSENSITIVE);
					// Integer is tested before Double and Boolean, so 12 and -3 become Integer,
					// 1.5 becomes Double, yes becomes Boolean, and 1 becomes Integer. Values like
					// .5 or 1e5 match no pattern and get no entry.
					for (int i = 0; i < nextLine.length; i++) {
						String value = nextLine[i];
						Class<?> clazz = null;
						if (integerPattern.matcher(value).matches()) {
							clazz = Integer.class;
						} else if (doublePattern.matcher(value).matches()) {
							clazz = Double.class;
						} else if (booleanPattern.matcher(value).matches()) {
							clazz = Boolean.class;
						}
						if (clazz != null) {
							interpretation.put(i, clazz);
						}
					}
				}

				Object[] objects = new Object[nextLine.length];
				for (int i = 0; i < nextLine.length; i++) {
					String value = nextLine[i];
					Class<?> clazz = settings.getInterpretation(i);
					Object object = instantiate(value, clazz);
					objects[i] = object;
					// An empty value yields null without a warning. If a record is longer than the
					// header, the warning falls back to the synthesized column name.
					if (object == null && !value.isEmpty()) {
						logger.warn(String.format("Could not create %1$s instance from \"%2$s\" for %3$s. Value will be null.", clazz.getSimpleName(), value, i < _columnNames.length ? _columnNames[i] : "Column " + (i + 1)));
					}
				}
				_rows.add(objects);
			}
			columnNames = _columnNames;
			rows = _rows;
		} finally {
			// A failure while closing is printed rather than thrown, so it cannot replace an
			// exception raised during reading.
			if (reader != null) { 
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public int getColumnCount() {
		if (columnNames == null) {
			return 0;
		}
		return columnNames.length;
	}

	@Override
	public String getColumnName(int column) {
		if (columnNames == null) {
			return null;
		}
		return columnNames[column];
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Uses the same interpretation that was used to convert the cells.
		return settings.getInterpretation(columnIndex);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object[] rowValues = rows.get(rowIndex);
		// Records shorter than the column count report null for their missing cells.
		if (columnIndex >= rowValues.length) {
			return null;
		}
		return rowValues[columnIndex];
	}

	/**
	 * Attempt to create an object of type <tt>clazz</tt> using a string
	 * representation as constructor argument. In case of reflection errors
	 * <tt>null</tt> is returned and the stack trace printed to stderr.
	 * 
	 * @return a clazz instance or null if construction failed
	 */
	private static Object instantiate(String value, Class<?> clazz) {
		// Empty text gives null for every class except Boolean, where it reaches the constructor
		// and yields false.
		if (clazz == String.class) {
			return value;
		}
		if (value.isEmpty() && clazz != Boolean.class) {
			return null;
		}
		String constructorArgument;
		// Integer text is cut at the first dot, so 3.7 becomes 3 and -0.5 becomes -0, which gives
		// 0.
		if (clazz == Integer.class && value.contains(".")) {
			constructorArgument = value.substring(0, value.indexOf('.'));
		} else if (clazz == Boolean.class && value.toLowerCase().matches("yes|y|t|1")) {
			constructorArgument = "true";
		} else {
			constructorArgument = value;
		}
		// Text that the constructor rejects, such as abc for Integer, throws inside newInstance
		// and ends up as null through the InvocationTargetException branch.
		try {
			Constructor<?> constructor = clazz.getConstructor(String.class);
			return constructor.newInstance(constructorArgument);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return null;
	}

	public ParserSettingsModel getSettings() {
		return settings;
	}

	private final TableColumnSelectionModel selectionModel = new TableColumnSelectionModel();

	public TableColumnSelectionModel getSelectionModel() {
		return selectionModel;
	}
}
