/*
 * Holds a name-based snapshot of the table import settings that can be written to a file and read
 * back. The model constructor reads the parser settings and turns each selected column index into
 * that column's name, so the snapshot refers to columns by name rather than by position. The
 * no-argument constructor and the setters let an instance be rebuilt field by field, with Jackson
 * annotations on the file and interpretation fields. equals, hashCode and toString all cover the
 * same sixteen fields, so two snapshots of identical settings compare equal and hash alike.
 */
package nl.obvodex.brs.alttableimport.persistence;

import java.io.File;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import nl.obvodex.brs.alttableimport.models.AlternateEdgeInteractions;
import nl.obvodex.brs.alttableimport.models.ParserSettingsModel;
import nl.obvodex.brs.alttableimport.models.ParsingTableModel;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Mutable bean: every field has a getter, and every field except interpretation also has a setter.
 */
public class SaveableSettings {

	/**
	 * Path of the table the settings were made for; it may be null, and equals, hashCode and
	 * toString all accept null here.
	 */
	@JsonSerialize(as = File.class)
	private File tableFile;

	private String networkName;

	/**
	 * Kept as a primitive, so it is never null and holds the zero character until the constructor
	 * or a setter assigns it.
	 */
	private char delimiter;

	/**
	 * Boxed, so unlike delimiter it can hold null, and equals and hashCode check it for null
	 * first.
	 */
	private Character comment;

	/**
	 * Copied from a Number with intValue(), so any fractional part is dropped; linesToParse below
	 * is set the same way.
	 */
	private int startFrom;

	private int linesToParse;

	private boolean firstRowHeader;

	private boolean guessDataTypes;

	/**
	 * Stores the chosen layout's name, not the layout object itself.
	 */
	private String layout;

	/**
	 * From the model constructor this is either null or a column name; the setter accepts any
	 * string.
	 */
	private String sourceInteraction;

	/**
	 * Holds either a column name or, when the selected index was negative, the name of an
	 * alternate edge interaction, so code reading it back must tell the two apart by name alone.
	 */
	private String edgeInteraction;

	private String targetInteraction;

	/**
	 * A TreeSet keeps the names sorted and drops duplicates, so the order in which columns were
	 * selected is not kept.
	 */
	private SortedSet<String> sourceAttributes = new TreeSet<>();

	private SortedSet<String> edgeAttributes = new TreeSet<>();

	private SortedSet<String> targetAttributes = new TreeSet<>();

	/**
	 * Maps each column name to the Class chosen for it. It is final and has no setter, so this
	 * class fills it only in the model constructor, and other code can change it only through the
	 * map returned by getInterpretation.
	 */
	@JsonSerialize
	private final Map<String, Class<?>> interpretation = new TreeMap<>();

	public SaveableSettings() {
	}

	/**
	 * Copies the current settings out of the parsing model. Every selected column index is turned
	 * into its column name here, so the selected indices must be valid for this table's columns.
	 */
	public SaveableSettings(final ParsingTableModel parsingTableModel) {
		// Every value below comes from this one settings object, and only the column names are
		// looked up on the table model.
		final ParserSettingsModel settings = parsingTableModel.getSettings();
		this.tableFile = settings.getTableFile();
		this.networkName = settings.getNetworkName().getText();
		this.delimiter = settings.getDelimiter().getCharacter();
		this.comment = settings.getComment().getCharacter();
		this.startFrom = settings.getStartFrom().getNumber().intValue();
		this.linesToParse = settings.getLinesToParse().getNumber().intValue();
		this.firstRowHeader = settings.getFirstRowHeader().isSelected();
		this.guessDataTypes = settings.getGuessDataTypes().isSelected();
		this.layout = settings.getLayout().getSelectedItem().getName();
		final Integer sourceIntIndex = settings.getSourceInteraction().getSelectedItem();
		// Example: a selected index of 2 stores getColumnName(2), the name of the third column,
		// while a null selection stays null.
		this.sourceInteraction = sourceIntIndex == null ? null
				: parsingTableModel.getColumnName(sourceIntIndex);
		final Integer edgeIntIndex = settings.getEdgeInteraction().getSelectedItem();
		if (edgeIntIndex == null) {
			this.edgeInteraction = null;
		}
		else {
			// negative indices denote alternate edge interactions rather than columns
			if (edgeIntIndex < 0) {
				// Example: an index of -1 is passed to valueForIndex and stored as that value's
				// getBetterName() text, never as a column name.
				this.edgeInteraction = AlternateEdgeInteractions.valueForIndex(edgeIntIndex).getBetterName();
			}
			else {
				this.edgeInteraction = parsingTableModel.getColumnName(edgeIntIndex);
			}
		}
		final Integer targetIntIndex = settings.getTargetInteraction().getSelectedItem();
		this.targetInteraction = targetIntIndex == null ? null
				: parsingTableModel.getColumnName(targetIntIndex);
		// Each loop adds to the field's initially empty TreeSet, so two indices that give the same
		// column name leave a single entry.
		for (final int columnIndex : settings.getSourceAttributes().getIndices()) {
			this.sourceAttributes.add(parsingTableModel.getColumnName(columnIndex));
		}
		for (final int columnIndex : settings.getEdgeAttributes().getIndices()) {
			this.edgeAttributes.add(parsingTableModel.getColumnName(columnIndex));
		}
		for (final int columnIndex : settings.getTargetAttributes().getIndices()) {
			this.targetAttributes.add(parsingTableModel.getColumnName(columnIndex));
		}
		// If two indices give the same column name, the later entry replaces the earlier one. A
		// type kept for a cell past the named columns, or for columns now gone, has no name and is
		// left out.
		for (final Map.Entry<Integer, Class<?>> entry : settings.getInterpretation().entrySet()) {
			if (entry.getKey() < parsingTableModel.getColumnCount()) {
				final String columnName = parsingTableModel.getColumnName(entry.getKey());
				this.interpretation.put(columnName, entry.getValue());
			}
		}
	}

	/**
	 * @return the tableFile
	 */
	public File getTableFile() {
		return this.tableFile;
	}

	/**
	 * @return the networkName
	 */
	public String getNetworkName() {
		return this.networkName;
	}

	/**
	 * @return the delimiter
	 */
	public char getDelimiter() {
		return this.delimiter;
	}

	/**
	 * @return the comment
	 */
	public Character getComment() {
		return this.comment;
	}

	/**
	 * @return the startFrom
	 */
	public int getStartFrom() {
		return this.startFrom;
	}

	/**
	 * @return the linesToParse
	 */
	public int getLinesToParse() {
		return this.linesToParse;
	}

	/**
	 * @return the firstRowHeader
	 */
	public boolean isFirstRowHeader() {
		return this.firstRowHeader;
	}

	/**
	 * @return the guessDataTypes
	 */
	public boolean isGuessDataTypes() {
		return this.guessDataTypes;
	}

	/**
	 * @return the layout
	 */
	public String getLayout() {
		return this.layout;
	}

	/**
	 * @return the sourceInteraction
	 */
	public String getSourceInteraction() {
		return this.sourceInteraction;
	}

	/**
	 * @return the edgeInteraction
	 */
	public String getEdgeInteraction() {
		return this.edgeInteraction;
	}

	/**
	 * @return the targetInteraction
	 */
	public String getTargetInteraction() {
		return this.targetInteraction;
	}

	/**
	 * @return the sourceAttributes
	 */
	public SortedSet<String> getSourceAttributes() {
		// Returns the live set, so changes made through it also change this object's equals and
		// hashCode results.
		return this.sourceAttributes;
	}

	/**
	 * @return the edgeAttributes
	 */
	public SortedSet<String> getEdgeAttributes() {
		return this.edgeAttributes;
	}

	/**
	 * @return the targetAttributes
	 */
	public SortedSet<String> getTargetAttributes() {
		return this.targetAttributes;
	}

	/**
	 * @return the interpretation
	 */
	public Map<String, Class<?>> getInterpretation() {
		// The only way to reach the interpretation map from outside, and callers fill or change it
		// through the returned map.
		return this.interpretation;
	}

	/**
	 * @param tableFile
	 *            the tableFile to set
	 */
	public void setTableFile(final File tableFile) {
		this.tableFile = tableFile;
	}

	/**
	 * @param networkName
	 *            the networkName to set
	 */
	public void setNetworkName(final String networkName) {
		this.networkName = networkName;
	}

	/**
	 * @param delimiter
	 *            the delimiter to set
	 */
	public void setDelimiter(final char delimiter) {
		this.delimiter = delimiter;
	}

	/**
	 * @param comment
	 *            the comment to set
	 */
	public void setComment(final Character comment) {
		this.comment = comment;
	}

	/**
	 * @param startFrom
	 *            the startFrom to set
	 */
	public void setStartFrom(final int startFrom) {
		this.startFrom = startFrom;
	}

	/**
	 * @param linesToParse
	 *            the linesToParse to set
	 */
	public void setLinesToParse(final int linesToParse) {
		this.linesToParse = linesToParse;
	}

	/**
	 * @param firstRowHeader
	 *            the firstRowHeader to set
	 */
	public void setFirstRowHeader(final boolean firstRowHeader) {
		this.firstRowHeader = firstRowHeader;
	}

	/**
	 * @param guessDataTypes
	 *            the guessDataTypes to set
	 */
	public void setGuessDataTypes(final boolean guessDataTypes) {
		this.guessDataTypes = guessDataTypes;
	}

	/**
	 * @param layout
	 *            the layout to set
	 */
	public void setLayout(final String layout) {
		this.layout = layout;
	}

	/**
	 * @param sourceInteraction
	 *            the sourceInteraction to set
	 */
	public void setSourceInteraction(final String sourceInteraction) {
		this.sourceInteraction = sourceInteraction;
	}

	/**
	 * @param edgeInteraction
	 *            the edgeInteraction to set
	 */
	public void setEdgeInteraction(final String edgeInteraction) {
		this.edgeInteraction = edgeInteraction;
	}

	/**
	 * @param targetInteraction
	 *            the targetInteraction to set
	 */
	public void setTargetInteraction(final String targetInteraction) {
		this.targetInteraction = targetInteraction;
	}

	/**
	 * @param sourceAttributes
	 *            the sourceAttributes to set
	 */
	public void setSourceAttributes(final SortedSet<String> sourceAttributes) {
		// Stores the given set itself, so later changes to that set show up here. A null set is
		// accepted, and equals, hashCode and toString handle it.
		this.sourceAttributes = sourceAttributes;
	}

	/**
	 * @param edgeAttributes
	 *            the edgeAttributes to set
	 */
	public void setEdgeAttributes(final SortedSet<String> edgeAttributes) {
		this.edgeAttributes = edgeAttributes;
	}

	/**
	 * @param targetAttributes
	 *            the targetAttributes to set
	 */
	public void setTargetAttributes(final SortedSet<String> targetAttributes) {
		this.targetAttributes = targetAttributes;
	}

	/**
	 * Compares the sixteen fields in declaration order and returns false at the first difference.
	 * Reference fields use a null-safe equals, and primitives use !=.
	 */
	@Override
	public boolean equals(final Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof SaveableSettings)) {
			return false;
		}
		final SaveableSettings other = (SaveableSettings) o;
		// The check is made on the other object, so a subclass that overrides canEqual can refuse
		// equality with a plain SaveableSettings and keep equals symmetric.
		if (!other.canEqual(this)) {
			return false;
		}
		final Object thisTableFile = this.getTableFile();
		final Object otherTableFile = other.getTableFile();
		if (thisTableFile == null ? otherTableFile != null : !thisTableFile.equals(otherTableFile)) {
			return false;
		}
		final Object thisNetworkName = this.getNetworkName();
		final Object otherNetworkName = other.getNetworkName();
		if (thisNetworkName == null ? otherNetworkName != null : !thisNetworkName.equals(otherNetworkName)) {
			return false;
		}
		if (this.getDelimiter() != other.getDelimiter()) {
			return false;
		}
		final Object thisComment = this.getComment();
		final Object otherComment = other.getComment();
		if (thisComment == null ? otherComment != null : !thisComment.equals(otherComment)) {
			return false;
		}
		if (this.getStartFrom() != other.getStartFrom()) {
			return false;
		}
		if (this.getLinesToParse() != other.getLinesToParse()) {
			return false;
		}
		if (this.isFirstRowHeader() != other.isFirstRowHeader()) {
			return false;
		}
		if (this.isGuessDataTypes() != other.isGuessDataTypes()) {
			return false;
		}
		final Object thisLayout = this.getLayout();
		final Object otherLayout = other.getLayout();
		if (thisLayout == null ? otherLayout != null : !thisLayout.equals(otherLayout)) {
			return false;
		}
		final Object thisSourceInteraction = this.getSourceInteraction();
		final Object otherSourceInteraction = other.getSourceInteraction();
		if (thisSourceInteraction == null ? otherSourceInteraction != null
				: !thisSourceInteraction.equals(otherSourceInteraction)) {
			return false;
		}
		final Object thisEdgeInteraction = this.getEdgeInteraction();
		final Object otherEdgeInteraction = other.getEdgeInteraction();
		if (thisEdgeInteraction == null ? otherEdgeInteraction != null
				: !thisEdgeInteraction.equals(otherEdgeInteraction)) {
			return false;
		}
		final Object thisTargetInteraction = this.getTargetInteraction();
		final Object otherTargetInteraction = other.getTargetInteraction();
		if (thisTargetInteraction == null ? otherTargetInteraction != null
				: !thisTargetInteraction.equals(otherTargetInteraction)) {
			return false;
		}
		// Set equality depends only on the elements, so two sets holding the same names are equal
		// whatever their insertion order.
		final Object thisSourceAttributes = this.getSourceAttributes();
		final Object otherSourceAttributes = other.getSourceAttributes();
		if (thisSourceAttributes == null ? otherSourceAttributes != null
				: !thisSourceAttributes.equals(otherSourceAttributes)) {
			return false;
		}
		final Object thisEdgeAttributes = this.getEdgeAttributes();
		final Object otherEdgeAttributes = other.getEdgeAttributes();
		if (thisEdgeAttributes == null ? otherEdgeAttributes != null
				: !thisEdgeAttributes.equals(otherEdgeAttributes)) {
			return false;
		}
		final Object thisTargetAttributes = this.getTargetAttributes();
		final Object otherTargetAttributes = other.getTargetAttributes();
		if (thisTargetAttributes == null ? otherTargetAttributes != null
				: !thisTargetAttributes.equals(otherTargetAttributes)) {
			return false;
		}
		// Map equality compares keys and then each Class value with equals, which for Class is
		// identity.
		final Object thisInterpretation = this.getInterpretation();
		final Object otherInterpretation = other.getInterpretation();
		if (thisInterpretation == null ? otherInterpretation != null
				: !thisInterpretation.equals(otherInterpretation)) {
			return false;
		}
		return true;
	}

	/**
	 * Returns true for this class and any subclass. A subclass that adds fields would override it
	 * to reject instances of this class.
	 */
	public boolean canEqual(final Object other) {
		return other instanceof SaveableSettings;
	}

	/**
	 * Folds in the same sixteen fields that equals compares, multiplying the running result by 31
	 * before adding each one, so equal objects get equal hashes. Int overflow wraps silently,
	 * which a hash allows. Example: a null tableFile gives 1*31+0 = 31 after the first step.
	 */
	@Override
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		final Object tableFileValue = this.getTableFile();
		result = result * PRIME + (tableFileValue == null ? 0 : tableFileValue.hashCode());
		final Object networkNameValue = this.getNetworkName();
		result = result * PRIME + (networkNameValue == null ? 0 : networkNameValue.hashCode());
		// The char widens to its int code, so a comma delimiter adds 44.
		result = result * PRIME + this.getDelimiter();
		final Object commentValue = this.getComment();
		result = result * PRIME + (commentValue == null ? 0 : commentValue.hashCode());
		result = result * PRIME + this.getStartFrom();
		result = result * PRIME + this.getLinesToParse();
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false.
		result = result * PRIME + (this.isFirstRowHeader() ? 1231 : 1237);
		result = result * PRIME + (this.isGuessDataTypes() ? 1231 : 1237);
		final Object layoutValue = this.getLayout();
		result = result * PRIME + (layoutValue == null ? 0 : layoutValue.hashCode());
		final Object sourceInteractionValue = this.getSourceInteraction();
		result = result * PRIME + (sourceInteractionValue == null ? 0 : sourceInteractionValue.hashCode());
		final Object edgeInteractionValue = this.getEdgeInteraction();
		result = result * PRIME + (edgeInteractionValue == null ? 0 : edgeInteractionValue.hashCode());
		final Object targetInteractionValue = this.getTargetInteraction();
		result = result * PRIME + (targetInteractionValue == null ? 0 : targetInteractionValue.hashCode());
		final Object sourceAttributesValue = this.getSourceAttributes();
		result = result * PRIME + (sourceAttributesValue == null ? 0 : sourceAttributesValue.hashCode());
		final Object edgeAttributesValue = this.getEdgeAttributes();
		result = result * PRIME + (edgeAttributesValue == null ? 0 : edgeAttributesValue.hashCode());
		final Object targetAttributesValue = this.getTargetAttributes();
		result = result * PRIME + (targetAttributesValue == null ? 0 : targetAttributesValue.hashCode());
		final Object interpretationValue = this.getInterpretation();
		result = result * PRIME + (interpretationValue == null ? 0 : interpretationValue.hashCode());
		return result;
	}

	/**
	 * Prints every field by name. The sets and the interpretation map use their own toString, so
	 * the output grows with the number of selected columns.
	 */
	@Override
	public String toString() {
		return "SaveableSettings(tableFile=" + this.getTableFile() + ", networkName=" + this.getNetworkName()
				+ ", delimiter=" + this.getDelimiter() + ", comment=" + this.getComment() + ", startFrom="
				+ this.getStartFrom() + ", linesToParse=" + this.getLinesToParse() + ", firstRowHeader="
				+ this.isFirstRowHeader() + ", guessDataTypes=" + this.isGuessDataTypes() + ", layout="
				+ this.getLayout() + ", sourceInteraction=" + this.getSourceInteraction() + ", edgeInteraction="
				+ this.getEdgeInteraction() + ", targetInteraction=" + this.getTargetInteraction()
				+ ", sourceAttributes=" + this.getSourceAttributes() + ", edgeAttributes=" + this.getEdgeAttributes()
				+ ", targetAttributes=" + this.getTargetAttributes() + ", interpretation=" + this.getInterpretation()
				+ ")";
	}
}
