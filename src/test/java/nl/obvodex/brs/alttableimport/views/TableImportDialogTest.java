/*
 * Checks the import dialog's preview against what its controls set. The plug-in is loaded once per
 * class, with user.home pointed at a fresh temporary folder. Before each test a new visible dialog
 * is opened, and it is disposed after. Each test feeds a table through the file chooser or the
 * settings model, changes parse options, column types or column roles, and then reads the preview
 * table's names, rows, classes and colours. All Swing access goes through onEdt or runOnEdt, and
 * dialogs that block are opened with later.
 */
package nl.obvodex.brs.alttableimport.views;

import static nl.obvodex.brs.alttableimport.TestSupport.button;
import static nl.obvodex.brs.alttableimport.TestSupport.find;
import static nl.obvodex.brs.alttableimport.TestSupport.onEdt;
import static nl.obvodex.brs.alttableimport.TestSupport.runOnEdt;
import static nl.obvodex.brs.alttableimport.TestSupport.waitForShowing;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cytoscape.Cytoscape;
import cytoscape.dialogs.logger.LoggerDialog;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.JTableHeader;

import nl.obvodex.brs.alttableimport.AlternativeTableImportPlugin;
import nl.obvodex.brs.alttableimport.TestSupport;
import nl.obvodex.brs.alttableimport.models.ParserSettingsModel;

import org.jdesktop.swingx.JXTable;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class TableImportDialogTest {
	private TableImportDialog dialog;
	private ParserSettingsModel settings;
	/**
	 * This is the dialog's JXTable, found by type alone; every assertion about parsing reads this
	 * table.
	 */
	private JXTable preview;

	@BeforeClass
	public static void loadPlugin() throws Exception {
		// Any configuration the host keeps under the home folder is then written to a throwaway
		// folder.
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
		// Constructing the plug-in is how the host loads it; this happens once for all tests of
		// the class.
		onEdt(() -> new AlternativeTableImportPlugin());
	}

	@Before
	public void openDialog() throws Exception {
		dialog = onEdt(() -> new TableImportDialog(Cytoscape.getDesktop()));
		runOnEdt(() -> dialog.setVisible(true));
		settings = dialog.getTableModel().getSettings();
		preview = find(dialog, JXTable.class, null);
	}

	@After
	public void closeDialog() throws Exception {
		runOnEdt(dialog::dispose);
	}

	/**
	 * This sets the file through the settings model instead of the chooser, so the preview is
	 * parsed with no dialog opening.
	 */
	private void load(File table) throws Exception {
		onEdt(() -> {
			settings.setTableFile(table);
			return null;
		});
	}

	private List<String> columnNames() {
		List<String> names = new ArrayList<String>();
		for (int column = 0; column < preview.getColumnCount(); column++) {
			names.add(preview.getColumnName(column));
		}
		return names;
	}

	@Test
	public void theSheetButtonChoosesTheTableFile() throws Exception {
		// The name ends in .tsv and the fields are tab-separated. Choosing this file must set the
		// tab delimiter, use the file name as the network name, and parse 2001 as a number.
		File table = TestSupport.table("friends.tsv", "name\tfriend\tsince", "ann\tbob\t2001", "bob\tcy\t2005");
		// The chooser is modal, so the click is queued and this thread waits for it to show.
		TestSupport.later(button(dialog, "Open table file")::doClick);
		JFileChooser chooser = waitForShowing(JFileChooser.class);
		List<String> filters = new ArrayList<String>();
		for (FileFilter filter : chooser.getChoosableFileFilters()) {
			filters.add(filter.getDescription());
		}
		assertTrue(filters.toString(), filters.contains("Comma-separated values (*.csv)"));
		assertTrue(filters.toString(), filters.contains("Tab-separated values(*.tsv)"));

		// An unreadable file is refused and the chooser opens again.
		runOnEdt(() -> {
			// No such file exists in the folder, so it can't be read.
			chooser.setSelectedFile(new File(table.getParentFile(), "missing.tsv"));
			chooser.approveSelection();
		});
		JOptionPane refusal = waitForShowing(JOptionPane.class);
		assertEquals("Can not read from file. Please select a different file.", refusal.getMessage());
		TestSupport.close(refusal);
		// The lines below act on the same chooser object, so this also checks that the chooser
		// reopened rather than being replaced.
		waitForShowing(JFileChooser.class);
		runOnEdt(() -> {
			chooser.setSelectedFile(table);
			chooser.approveSelection();
		});
		runOnEdt(() -> { });

		assertEquals(table, settings.getTableFile());
		assertEquals('\t', settings.getDelimiter().getCharacter());
		assertEquals("friends.tsv", settings.getNetworkName().getText());
		assertEquals(table.getPath(), find(dialog, SelectedFileLabel.class, null).getText());
		assertEquals("[name, friend, since]", columnNames().toString());
		assertEquals(2, preview.getRowCount());
		// Here 2001 boxes to Integer, so a String or Long cell would fail this check.
		assertEquals(2001, preview.getValueAt(0, 2));
	}

	@Test
	public void parseOptionsReparseThePreview() throws Exception {
		// The lines are junk, #c|1, h1;h2|h3, 1;2|x, 3;4|y and 5;6|z. No line holds the delimiter,
		// so "junk" is the only header and the five lines after it are rows.
		load(TestSupport.table("options.txt", "junk", "#c|1", "h1;h2|h3", "1;2|x", "3;4|y", "5;6|z"));
		assertEquals("[junk]", columnNames().toString());
		assertEquals(5, preview.getRowCount());

		// With # as the comment character "#c|1" is dropped, leaving 4 rows.
		runOnEdt(() -> settings.getComment().setCharacter('#'));
		assertEquals(4, preview.getRowCount());
		runOnEdt(() -> settings.getStartFrom().setValue(2));
		assertEquals("[h1;h2|h3]", columnNames().toString());
		assertEquals(3, preview.getRowCount());

		// Splitting on ";" gives h1 and h2|h3; column 0 then holds 1, 3 and 5, so it is guessed as
		// Integer.
		runOnEdt(find(dialog, JRadioButton.class, "Semicolon")::doClick);
		assertEquals("[h1, h2|h3]", columnNames().toString());
		assertEquals(Integer.class, preview.getColumnClass(0));
		runOnEdt(() -> settings.getGuessDataTypes().setSelected(false));
		assertEquals(String.class, preview.getColumnClass(0));

		// A character typed in the other field replaces the previous one; a listed one selects
		// its button.
		onEdt(() -> {
			// Inserting two characters at once keeps only the pipe, as the columns h1;h2 and h3
			// show.
			settings.getDelimiter().getOtherDocument().insertString(0, ";|", null);
			return null;
		});
		assertTrue(find(dialog, JRadioButton.class, "Other:").isSelected());
		assertEquals("[h1;h2, h3]", columnNames().toString());
		runOnEdt(() -> settings.getDelimiter().getOtherDocument().setCharacter(','));
		assertTrue(find(dialog, JRadioButton.class, "Comma").isSelected());
		// The pipe is set back so that the steps below still split on it.
		runOnEdt(() -> settings.getDelimiter().getOtherDocument().setCharacter('|'));

		// Without a header row the names are generated, and "h1;h2|h3" becomes a fourth row.
		runOnEdt(() -> settings.getFirstRowHeader().setSelected(false));
		assertEquals("[Column 1, Column 2]", columnNames().toString());
		assertEquals(4, preview.getRowCount());
		runOnEdt(() -> settings.getLinesToParse().setValue(2));
		assertEquals(2, preview.getRowCount());
	}

	@Test
	public void interpretAsConvertsAColumnAndLogsWhatFails() throws Exception {
		// Column 1 holds x, 1 and 2.5; after conversion to Integer these must read null, 1 and 2,
		// and the failure on x must be logged.
		load(TestSupport.table("values.csv", "name,value", "a,x", "b,1", "c,2.5"));
		assertEquals("x", preview.getValueAt(0, 1));

		JTableHeader header = preview.getTableHeader();
		Rectangle column = header.getHeaderRect(1);
		// A right-button press 5 pixels inside column 1's header, with popupTrigger true, opens
		// the header's context menu.
		runOnEdt(() -> header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				InputEvent.BUTTON3_DOWN_MASK, column.x + 5, column.y + 5, 1, true, MouseEvent.BUTTON3)));
		// The first showing JMenu found is taken as the Interpret-as submenu; each of its
		// components is cast to JMenuItem below.
		JMenu interpretAs = waitForShowing(JMenu.class);
		JMenuItem integer = null;
		for (java.awt.Component item : interpretAs.getMenuComponents()) {
			if ("Integer".equals(((JMenuItem) item).getText())) integer = (JMenuItem) item;
		}
		runOnEdt(integer::doClick);

		assertEquals(null, preview.getValueAt(0, 1));
		assertEquals(1, preview.getValueAt(1, 1));
		assertEquals(2, preview.getValueAt(2, 1));
		// Log entries are listed with invokeLater, so this empty task lets them land before the
		// log dialog is checked.
		runOnEdt(() -> { });
		assertTrue(LoggerDialog.getLoggerDialog().isVisible());
	}

	@Test
	public void columnsAreAssignedWithTheBoxesAndTheArrows() throws Exception {
		load(TestSupport.table("roles.csv", "from,to,kind,weight", "a,b,likes,1"));
		// The boxes are picked by their order in the dialog, with index 1 taken as the edge box;
		// reordering the layout changes which box this is.
		JComboBox edgeBox = TestSupport.all(dialog, JComboBox.class).get(1);
		List<String> entries = onEdt(() -> {
			List<String> texts = new ArrayList<String>();
			for (int index = 0; index < edgeBox.getModel().getSize(); index++) {
				Object entry = edgeBox.getModel().getElementAt(index);
				texts.add(((JLabel) edgeBox.getRenderer().getListCellRendererComponent(new JList(), entry, index, false, false)).getText());
			}
			return texts;
		});
		// Three fixed choices come before the four column names, in file order.
		assertEquals("[Blank value, Composed from attributes, Incremental unique number, from, to, kind, weight]", entries.toString());

		runOnEdt(() -> {
			settings.getSourceInteraction().setSelectedItem(0);
			preview.setColumnSelectionInterval(2, 3);
		});
		runOnEdt(button(dialog, "Add below selected columns to Edge Attributes")::doClick);
		assertArrayEquals(new int[] { 2, 3 }, settings.getEdgeAttributes().getIndices());
		// Adding the columns keeps columns 2 and 3 selected in the preview.
		assertArrayEquals(new int[] { 2, 3 }, dialog.getTableModel().getSelectionModel().getSelectedColumns());

		JList edgeAttributes = TestSupport.all(dialog, JList.class).get(1);
		runOnEdt(() -> edgeAttributes.setSelectedIndex(0));
		runOnEdt(button(dialog, "Remove above selected columns from Edge Attributes")::doClick);
		// Removing list entry 0, "kind", leaves only column 3, "weight".
		assertArrayEquals(new int[] { 3 }, settings.getEdgeAttributes().getIndices());

		// The preview shows each role by colour, in the header and in the cells.
		assertEquals(ColoredTableCellRenderer.SOURCE_COLOR, onEdt(() -> headerColor(0)));
		assertEquals(ColoredTableCellRenderer.SOURCE_COLOR, onEdt(() -> cellColor(0)));
		assertEquals(ColoredTableCellRenderer.EDGE_COLOR, onEdt(() -> cellColor(3)));
		// Column 1 has no role in this test, so its cell keeps the table's plain background.
		assertEquals(preview.getBackground(), onEdt(() -> cellColor(1)));
	}

	/**
	 * Row -1 is what JTable passes for header cells. This needs the dialog to give every column
	 * its own header renderer, because a TableColumn gives null when none is set.
	 */
	private Color headerColor(int column) {
		return preview.getColumnModel().getColumn(column).getHeaderRenderer()
				.getTableCellRendererComponent(preview, preview.getColumnName(column), false, false, -1, column).getBackground();
	}

	/**
	 * prepareRenderer applies the table's highlighters and selection state, so this is the colour
	 * actually painted in row 0.
	 */
	private Color cellColor(int column) {
		return preview.prepareRenderer(preview.getCellRenderer(0, column), 0, column).getBackground();
	}
}
