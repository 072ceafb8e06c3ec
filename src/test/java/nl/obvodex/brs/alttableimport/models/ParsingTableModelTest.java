/*
 * Tests ParsingTableModel with its settings: converting cells by each column's interpretation,
 * staying usable after a failed load and a refused assimilate, finding saved choices by column
 * name, and dropping choices when a new delimiter gives fewer columns.
 */
package nl.obvodex.brs.alttableimport.models;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cytoscape.logger.CyLogger;
import cytoscape.logger.LogLevel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JOptionPane;

import nl.obvodex.brs.alttableimport.AlternativeTableImportPlugin;
import nl.obvodex.brs.alttableimport.TestSupport;
import nl.obvodex.brs.alttableimport.persistence.SaveableSettings;

import org.junit.Test;

public class ParsingTableModelTest {

	@Test
	public void cellsAreConvertedToTheColumnsTypes() throws Exception {
		ParsingTableModel model = new ParsingTableModel();
		// The last cells have no column name; the first is guessed Integer and the second fails.
		model.getSettings().setTableFile(TestSupport.table("types.csv", "i,d,b,s", "3.7,2.5,yes,x,5", "-2.9,1,N,y,z", ",,"));
		model.getSettings().addInterpretation(0, Integer.class);
		model.getSettings().addInterpretation(1, Double.class);
		model.getSettings().addInterpretation(2, Boolean.class);
		// Up to ten lines, more than the file has, so all three rows are read.
		model.parseTableFile(10);

		// Integer cuts 3.7 to 3 and -2.9 to -2; "yes" and "N" read as true and false.
		assertArrayEquals(new Object[] { 3, 2.5, true, "x" }, row(model, 0));
		assertArrayEquals(new Object[] { -2, 1.0, false, "y" }, row(model, 1));
		// An empty cell is null, except for Boolean; a row shorter than the header gives null.
		assertArrayEquals(new Object[] { null, null, false, null }, row(model, 2));

		// The guess for the unnamed cell does not stop the next table from being chosen.
		model.getSettings().setTableFile(TestSupport.table("next.csv", "n", "1"));
		// Only the single column of the new header remains.
		assertEquals(1, model.getColumnCount());
	}

	private static Object[] row(ParsingTableModel model, int row) {
		Object[] values = new Object[model.getColumnCount()];
		for (int column = 0; column < values.length; column++) {
			values[column] = model.getValueAt(row, column);
		}
		return values;
	}

	@Test
	public void aFailedLoadLeavesLaterChangesWorking() throws Exception {
		ParsingTableModel model = new ParsingTableModel();
		ParserSettingsModel settings = model.getSettings();
		File table = TestSupport.table("later.csv", "a,b", "1,2", "3,4");
		AtomicReference<Exception> failure = new AtomicReference<>();
		// The missing file opens a modal message on the event thread, so the load runs without
		// waiting and this thread closes the message.
		TestSupport.later(() -> {
			try {
				settings.setTableFile(new File(table.getParentFile(), "missing.csv"));
			} catch (IOException e) {
				failure.set(e);
			}
		});
		// The preview reports the missing file too; the user closes that message.
		TestSupport.close(TestSupport.waitForShowing(JOptionPane.class));
		// Waits until the load has thrown and stored its exception.
		TestSupport.runOnEdt(() -> { });
		assertTrue(failure.get() instanceof FileNotFoundException);
		settings.setTableFile(table);
		assertEquals(2, model.getRowCount());

		SaveableSettings saved = new SaveableSettings(model);
		// Long is given as column a's type, which assimilate refuses.
		saved.getInterpretation().put("a", Long.class);
		try {
			model.assimilate(saved);
			fail();
		} catch (IllegalArgumentException expected) {
		}
		// A later change still reparses, now to one row.
		settings.getLinesToParse().setValue(1);
		assertEquals(1, model.getRowCount());
	}

	@Test
	public void savedSettingsFindTheirColumnsByName() throws Exception {
		ParsingTableModel first = new ParsingTableModel();
		ParserSettingsModel settings = first.getSettings();
		settings.setTableFile(TestSupport.table("first.csv", "a,b,c", "1,2,3"));
		// Source b, target a, source attributes a and c, all by index in "a,b,c".
		settings.getSourceInteraction().setSelectedItem(1);
		settings.getTargetInteraction().setSelectedItem(0);
		settings.getSourceAttributes().addAll(Arrays.asList(0, 2));
		SaveableSettings saved = new SaveableSettings(first);
		// In "c,x,b" b moves to index 2, c to 0, and a is gone.
		saved.setTableFile(TestSupport.table("second.csv", "c,x,b", "3,9,2"));
		List<String> warnings = new ArrayList<String>();
		CyLogger.getLogger(AlternativeTableImportPlugin.class).addLogHandler((level, message) -> warnings.add(message), LogLevel.LOG_WARN);

		ParsingTableModel second = new ParsingTableModel();
		second.assimilate(saved);

		ParserSettingsModel restored = second.getSettings();
		// Source b is found at its new index 2; target a has no column, so it is cleared.
		assertEquals(Integer.valueOf(2), restored.getSourceInteraction().getSelectedItem());
		assertNull(restored.getTargetInteraction().getSelectedItem());
		// Only c survives, at index 0, and the missing a is logged as a warning.
		assertArrayEquals(new int[] { 0 }, restored.getSourceAttributes().getIndices());
		assertEquals(Integer.class, restored.getInterpretation(0));
		assertTrue(warnings.toString(), warnings.contains("Could not find Additional Source attribute a"));
	}

	@Test
	public void fewerColumnsDropTheChoicesThatNoLongerFit() throws Exception {
		ParsingTableModel model = new ParsingTableModel();
		ParserSettingsModel settings = model.getSettings();
		// With commas the header "a;b,c,d" gives three columns, so target 2 is valid.
		settings.setTableFile(TestSupport.table("wide.csv", "a;b,c,d", "1;2,3,4"));
		settings.getSourceInteraction().setSelectedItem(0);
		settings.getTargetInteraction().setSelectedItem(2);
		settings.getEdgeInteraction().setSelectedItem(AlternateEdgeInteractions.BLANK.getIndex());
		settings.getTargetAttributes().addAll(Arrays.asList(0, 1, 2));

		// With ";" the header splits into "a" and "b,c,d", two columns.
		settings.getDelimiter().setCharacter(';');

		assertEquals(2, model.getColumnCount());
		assertEquals(Integer.valueOf(0), settings.getSourceInteraction().getSelectedItem());
		// Target 2 is out of range and cleared, while the negative BLANK choice is kept.
		assertNull(settings.getTargetInteraction().getSelectedItem());
		assertEquals(Integer.valueOf(AlternateEdgeInteractions.BLANK.getIndex()), settings.getEdgeInteraction().getSelectedItem());
		// Attribute 2 is dropped and 0 and 1 stay.
		assertArrayEquals(new int[] { 0, 1 }, settings.getTargetAttributes().getIndices());
	}
}
