package nl.obvodex.brs.alttableimport.persistence;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

import nl.obvodex.brs.alttableimport.models.ParsingTableModel;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.ObjectReader;
import org.codehaus.jackson.map.ObjectWriter;

/**
 * Reads and writes SaveableSettings as pretty-printed JSON. The mapper, writer and reader are
 * shared static instances that every call uses.
 */
public class SettingsPersistence {

	private static ObjectMapper mapper = new ObjectMapper();

	private static ObjectWriter prettyWriter = SettingsPersistence.mapper.writerWithDefaultPrettyPrinter();

	private static ObjectReader settingsReader = SettingsPersistence.mapper.reader(SaveableSettings.class);

	public static void saveSettings(final File file, final ParsingTableModel parsingTableModel)
			throws JsonGenerationException, JsonMappingException, IOException {
		// Builds the snapshot first, so any column lookup failure happens before the file is
		// touched.
		SettingsPersistence.saveSettings(file, new SaveableSettings(parsingTableModel));
	}

	public static void saveSettings(final File file, final SaveableSettings saveableSettings)
			throws JsonGenerationException, JsonMappingException, IOException {
		SettingsPersistence.prettyWriter.writeValue(file, saveableSettings);
	}

	public static SaveableSettings loadSettings(final File file) throws JsonProcessingException, IOException {
		// Throws if the file cannot be read or does not map onto SaveableSettings. A missing file
		// is never turned into a default value.
		final SaveableSettings readValue = SettingsPersistence.settingsReader.readValue(file);

		final File tableFile = readValue.getTableFile();
		// a missing table file is looked up as a classpath resource with the same name
		if (tableFile != null && !tableFile.exists()) {
			try {
				final URL resource = SettingsPersistence.class.getClassLoader()
						.getResource(tableFile.getName());
				if (resource != null) {
					// Converting to a File only works for a resource on the file system. A
					// resource inside a jar throws here and is handled like a bad URI below.
					final File alternateTableFile = new File(resource.toURI());
					if (alternateTableFile.exists()) {
						readValue.setTableFile(alternateTableFile);
					}
				}
			}
			catch (final URISyntaxException | IllegalArgumentException e) {
				// A bad resource URI, or one inside a jar, is only printed. The settings are still
				// returned, with the saved table path left as it was.
				e.printStackTrace();
			}
		}
		return readValue;
	}
}
