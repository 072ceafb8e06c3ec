/*
 * Adds an "Import network from table" action to the Cytoscape menus that lazily creates one
 * TableImportDialog, seeds its table model from a saved profile in the Cytoscape config directory
 * on first opening, and writes the model back to that profile when Cytoscape exits. The
 * constructor also routes this class's logger into the shared QueryableLogHandler and registers
 * the JavaHelp set, and it shows the logger dialog when warnings or errors have been logged since
 * the handler was last asked.
 */
package nl.obvodex.brs.alttableimport;

import cytoscape.Cytoscape;
import cytoscape.CytoscapeInit;
import cytoscape.dialogs.logger.LoggerDialog;
import cytoscape.logger.CyLogger;
import cytoscape.logger.LogLevel;
import cytoscape.plugin.CytoscapePlugin;
import cytoscape.util.CytoscapeAction;
import cytoscape.view.CyHelpBroker;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.SwingUtilities;

import nl.obvodex.brs.alttableimport.models.ParsingTableModel;
import nl.obvodex.brs.alttableimport.persistence.SaveableSettings;
import nl.obvodex.brs.alttableimport.persistence.SettingsPersistence;
import nl.obvodex.brs.alttableimport.views.TableImportDialog;

public class AlternativeTableImportPlugin extends CytoscapePlugin {
	private final static String SETTINGS_PROFILE = "alternative-table-import-profile.json";
	private static String helpTitle;

	TableImportDialog tableImportDialog;

	public AlternativeTableImportPlugin() {
		final CyLogger logger = CyLogger.getLogger(AlternativeTableImportPlugin.class);
		final QueryableLogHandler queryableLogHandler = QueryableLogHandler.getLogHandler();
		// Messages logged through this class's logger, here and in NetworkCreator, set the handler
		// flags that decide whether the logger dialog is shown.
		logger.addLogHandler(queryableLogHandler, LogLevel.LOG_INFO);

		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				Cytoscape.getDesktop().getCyMenus().addCytoscapeAction(new CytoscapeAction("Import network from table") {
					public void actionPerformed(ActionEvent event) {
						// The dialog is built once and reused, so the profile is applied only on
						// first opening and later openings keep the user's edits.
						if (tableImportDialog == null) {
							tableImportDialog = new TableImportDialog(Cytoscape.getDesktop());
							File profile = CytoscapeInit.getConfigFile(SETTINGS_PROFILE);
							if (profile != null && profile.canRead() && 0 < profile.length()) {
								try {
									SaveableSettings loadedSettings = SettingsPersistence.loadSettings(profile);
									// Settings whose table file can no longer be read are dropped,
									// and the dialog opens with its defaults.
									if(loadedSettings.getTableFile() != null && loadedSettings.getTableFile().canRead()) {
										tableImportDialog.getTableModel().assimilate(loadedSettings);
										// The query also clears the warning and error flags, so
										// the dialog pops up only for messages logged since the
										// last check.
										if (queryableLogHandler.anyUnseenWarnings()) LoggerDialog.getLoggerDialog().setVisible(true);
									}
								} catch (IOException ioe) {
									ioe.printStackTrace();
								}
							}
						}
						tableImportDialog.setVisible(true);
					}
				});
			}
		});
		
		try {
			URL helpResource = AlternativeTableImportPlugin.class.getResource("/help/ati-jhelpset.hs");
			HelpSet helpSet = new HelpSet(null, helpResource);
			helpTitle = helpSet.getTitle();
			if(!CyHelpBroker.addHelpSet(helpSet)) {
				logger.error("Failed to add help set! Help will be unavailable.");
			}
		} catch (HelpSetException hse) {
			logger.error("Could not find help set! Help will be unavailable.", hse);
		}

		// Shows messages logged during construction, such as help set failures, once the desktop
		// has been set up.
		if (queryableLogHandler.anyUnseenWarnings()) {
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					LoggerDialog.getLoggerDialog().setVisible(true);
				}
			});
		}
	}

	public void onCytoscapeExit() {
		// The dialog only exists once the import action has been used
		if (tableImportDialog == null) {
			return;
		}
		File profile = CytoscapeInit.getConfigFile(SETTINGS_PROFILE);
		ParsingTableModel tableModel = tableImportDialog.getTableModel();

		try {
			SettingsPersistence.saveSettings(profile, tableModel);
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}
	
	/**
	 * Null if the help set could not be constructed.
	 */
	public static String getHelpTitle() {
		return helpTitle;
	}
}
