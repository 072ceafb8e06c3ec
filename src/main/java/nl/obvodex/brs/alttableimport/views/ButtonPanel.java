package nl.obvodex.brs.alttableimport.views;

import cytoscape.dialogs.logger.LoggerDialog;
import cytoscape.view.CyHelpBroker;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.help.HelpBroker;
import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import nl.obvodex.brs.alttableimport.AlternativeTableImportPlugin;
import nl.obvodex.brs.alttableimport.NetworkCreator;
import nl.obvodex.brs.alttableimport.QueryableLogHandler;
import nl.obvodex.brs.alttableimport.models.ParsingTableModel;

/**
 * The dialog's bottom row: the layout choice on the left, the Help, Cancel and Import buttons on
 * the right.
 */
class ButtonPanel extends JPanel {
	/**
	 * The map ID of the plug-in's page in its help set.
	 */
	static final String HELP_ID = "ati.usage";

	ButtonPanel(final JDialog dialog, final ParsingTableModel tableModel) {
		super(new BorderLayout());

		JPanel layoutPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		layoutPanel.add(new JLabel("Layout"));
		// The combo box uses the settings' own layout model, so the chosen layout is part of the
		// settings that get imported and saved.
		layoutPanel.add(new JComboBox(tableModel.getSettings().getLayout()));

		JButton helpButton = new JButton(new AbstractAction("Help") {
			@Override
			public void actionPerformed(ActionEvent event) {
				HelpBroker helpBroker = CyHelpBroker.getHelpBroker();
				// HELP_ID has to be a map ID in the loaded help set; PluginTest checks that this
				// page is the one shown.
				helpBroker.setCurrentID(HELP_ID);
				helpBroker.setDisplayed(true);
			}
		});
		// Without a loaded help set there is nothing to show.
		helpButton.setEnabled(AlternativeTableImportPlugin.getHelpTitle() != null);

		JButton cancelButton = new JButton(new AbstractAction("Cancel") {
			@Override
			public void actionPerformed(ActionEvent event) {
				// The dialog is only hidden, so it keeps its settings when it is opened again.
				dialog.setVisible(false);
			}
		});

		JButton importButton = new JButton(new AbstractAction("Import") {
			@Override
			public void actionPerformed(ActionEvent event) {
				try {
					NetworkCreator.createNetwork(tableModel.getSettings(), true);
					dialog.setVisible(false);
				} catch (IllegalArgumentException | IOException e) {
					// The dialog stays open, so the settings can be corrected.
					JOptionPane.showMessageDialog(dialog, e.getMessage(), "Import failed", JOptionPane.ERROR_MESSAGE);
				}
				// This runs whether or not the import succeeded, so warnings logged during a
				// failed import also bring up the log dialog.
				if (QueryableLogHandler.getLogHandler().anyUnseenWarnings()) {
					LoggerDialog.getLoggerDialog().setVisible(true);
				}
			}
		});

		JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		buttonsPanel.add(helpButton);
		buttonsPanel.add(cancelButton);
		buttonsPanel.add(importButton);

		add(layoutPanel, BorderLayout.WEST);
		add(buttonsPanel, BorderLayout.EAST);
	}
}
