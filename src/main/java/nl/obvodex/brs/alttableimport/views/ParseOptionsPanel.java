/*
 * Builds the panel for choosing a table file and setting how it is parsed: network name,
 * delimiter, first line to read, header and type-guessing flags, and comment marker. Each input is
 * bound to a model or document taken from the ParsingTableModel settings, so edits go straight
 * into those settings with no listener code here. The file button runs selectFile, which loops
 * until a readable file is chosen or the dialog is dismissed. It then hands the chosen file to the
 * settings and opens the logger dialog if the log handler reports unseen warnings.
 */
package nl.obvodex.brs.alttableimport.views;

import cytoscape.dialogs.logger.LoggerDialog;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import nl.obvodex.brs.alttableimport.AlternativeTableImportPlugin;
import nl.obvodex.brs.alttableimport.QueryableLogHandler;
import nl.obvodex.brs.alttableimport.models.ParsingTableModel;

public class ParseOptionsPanel extends JPanel {

    ParsingTableModel tableModel;
    /**
     * A single chooser is kept for the panel's lifetime, so it remembers its current directory
     * between openings; selectFile clears only its selected file.
     */
    private final JFileChooser fileChooser = new JFileChooser();

    // settings
    private JButton selectFileButton;
    private JLabel networkNameLabel;
    JTextField networkNameField;
    private JTextField delimiterTextField;
    private JPanel delimiterPanel;
    private JLabel startFromLabel;
    private JSpinner startFromSpinner;
    private JCheckBox firstRowHeaderCheckbox;
    private JCheckBox guessDataTypesCheckbox;
    private JLabel commentLabel;    
    JTextField commentTextField;


    ParseOptionsPanel(ParsingTableModel tableModel) {

        this.tableModel = tableModel;
        this.setName("Parse options");

        initComponents();
        layoutComponents();
    }

    private void initComponents() {

        // These suffix filters are added next to the chooser's default accept-all filter, which
        // stays available.
        fileChooser.addChoosableFileFilter(
                new FileSuffixFilter("Comma-separated values (*.csv)", ".csv"));
        fileChooser.addChoosableFileFilter(
                new FileSuffixFilter("Tab-separated values(*.tsv)", ".tsv"));

        ImageIcon sheetIcon = new ImageIcon(
                AlternativeTableImportPlugin.class.getResource("/images/sheet48.png"));
        selectFileButton = new JButton(new AbstractAction("", sheetIcon) {
            @Override
            public void actionPerformed(ActionEvent evt) {
                File selectedFile = selectFile();
                if (selectedFile != null) {
                    try {
                        tableModel.getSettings().setTableFile(selectedFile);
                    }
                    catch (IOException ioe) {
                        // The exception's message becomes the dialog text; with a null parent
                        // JOptionPane uses its default frame.
                        ioe.printStackTrace();
                        String title = "Error reading table file";
                        JOptionPane.showMessageDialog(null, ioe.getMessage(), title, JOptionPane.ERROR_MESSAGE);
                        // TODO What has to be reset if the file cannot be read?
                    }
                }
                // Checked after every click, including a cancelled selection or a failed read, so
                // unseen warnings are shown even when no file was loaded.
                if (QueryableLogHandler.getLogHandler().anyUnseenWarnings()) {
                    LoggerDialog.getLoggerDialog().setVisible(true);
                }
            }
        });
        selectFileButton.setToolTipText("Open table file");

        // Parse Options
        networkNameLabel = new JLabel("Network name");
        networkNameField = new JTextField();
        // Sharing the settings' Document means the typed text is the network name value itself,
        // with no copy step.
        networkNameField.setDocument(tableModel.getSettings().getNetworkName());

        // delimiter selection radio buttons
        JRadioButton tabButton = new JRadioButton("Tab");
        JRadioButton commaButton = new JRadioButton("Comma");
        JRadioButton semicolonButton = new JRadioButton("Semicolon");
        JRadioButton spaceButton = new JRadioButton("Space");
        JRadioButton otherButton = new JRadioButton("Other:");
        // Each radio button takes its ButtonModel from the delimiter settings, so the chosen
        // delimiter is held there and not in this panel.
        tabButton.setModel(tableModel.getSettings().getDelimiter().getTabButtonModel());
        commaButton.setModel(tableModel.getSettings().getDelimiter().getCommaButtonModel());
        semicolonButton.setModel(tableModel.getSettings().getDelimiter().getSemicolonButtonModel());
        spaceButton.setModel(tableModel.getSettings().getDelimiter().getSpaceButtonModel());
        otherButton.setModel(tableModel.getSettings().getDelimiter().getOtherButtonModel());
        delimiterTextField = new JTextField(2);
        delimiterTextField.setDocument(tableModel.getSettings().getDelimiter().getOtherDocument());
        // The 2x3 grid fills row by row in add order, giving Tab, Comma, Space on the first row
        // and Semicolon, Other and the text field on the second, so the free-text field sits
        // beside its Other button.
        delimiterPanel = new JPanel(new GridLayout(2, 3));
        delimiterPanel.setBorder(BorderFactory.createTitledBorder("Delimiter"));
        delimiterPanel.add(tabButton);
        delimiterPanel.add(commaButton);
        delimiterPanel.add(spaceButton);
        delimiterPanel.add(semicolonButton);
        delimiterPanel.add(otherButton);
        delimiterPanel.add(delimiterTextField);

        startFromLabel = new JLabel("Start from line");
        // JSpinner uses the settings' SpinnerModel directly, so its value, range and step come
        // from there.
        startFromSpinner = new JSpinner(tableModel.getSettings().getStartFrom());
        firstRowHeaderCheckbox = new JCheckBox("Column names on first line");
        firstRowHeaderCheckbox.setModel(tableModel.getSettings().getFirstRowHeader());
        guessDataTypesCheckbox = new JCheckBox("Guess datatypes");
        guessDataTypesCheckbox.setModel(tableModel.getSettings().getGuessDataTypes());
        guessDataTypesCheckbox.setToolTipText("Will also clear any previously " +
                                              "set data type interpretations!");
        commentLabel = new JLabel("Comment line");
        commentTextField = new JTextField(2);
        commentTextField.setDocument(tableModel.getSettings().getComment());
        commentTextField.setToolTipText("Ignores any lines starting with this character");
    }

    /**
     * Horizontally this places the icon button, a label column, the name field spanning an input
     * column plus the checkbox column, then the delimiter panel, with container gaps at both ends.
     */
    private void layoutComponents() {

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);

        // Horizontal dimension

        GroupLayout.ParallelGroup horizontalFirstColumn = layout.createParallelGroup();
        horizontalFirstColumn.addComponent(selectFileButton);

        GroupLayout.ParallelGroup horizontalSecondColumn = layout.createParallelGroup();
        horizontalSecondColumn.addComponent(networkNameLabel);
        horizontalSecondColumn.addComponent(commentLabel);
        horizontalSecondColumn.addComponent(startFromLabel);

        GroupLayout.ParallelGroup horizontalThirdColumn = layout.createParallelGroup();
        // With minimum and maximum both PREFERRED_SIZE and a preferred width of 40, the field is
        // pinned to exactly 40 pixels wide.
        horizontalThirdColumn.addComponent(commentTextField,
                GroupLayout.PREFERRED_SIZE, 40,
                GroupLayout.PREFERRED_SIZE);
        horizontalThirdColumn.addComponent(startFromSpinner,
                GroupLayout.PREFERRED_SIZE, 40,
                GroupLayout.PREFERRED_SIZE);

        GroupLayout.ParallelGroup horizontalFourthColumn = layout.createParallelGroup();
        horizontalFourthColumn.addComponent(firstRowHeaderCheckbox);
        horizontalFourthColumn.addComponent(guessDataTypesCheckbox);

        // Putting the name field and the input-plus-checkbox sequence in one parallel group makes
        // the field stretch across the combined width of both columns.
        GroupLayout.ParallelGroup horizontalThirdFourthSpan = layout.createParallelGroup();
        horizontalThirdFourthSpan.addComponent(networkNameField);
        horizontalThirdFourthSpan.addGroup(layout.createSequentialGroup()
                .addGroup(horizontalThirdColumn)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(horizontalFourthColumn));

        GroupLayout.SequentialGroup horizontalSequentialGroup = layout.createSequentialGroup();
        horizontalSequentialGroup.addContainerGap();
        horizontalSequentialGroup.addGroup(horizontalFirstColumn);
        horizontalSequentialGroup.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED);
        horizontalSequentialGroup.addGroup(horizontalSecondColumn);
        horizontalSequentialGroup.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
        horizontalSequentialGroup.addGroup(horizontalThirdFourthSpan);
        horizontalSequentialGroup.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED);
        // Minimum and maximum at preferred size fix the delimiter grid at its preferred width.
        horizontalSequentialGroup.addComponent(delimiterPanel,
                GroupLayout.PREFERRED_SIZE,
                GroupLayout.DEFAULT_SIZE,
                GroupLayout.PREFERRED_SIZE);
        horizontalSequentialGroup.addContainerGap();

        layout.setHorizontalGroup(horizontalSequentialGroup);

        // Vertical Dimension

        GroupLayout.SequentialGroup verticalSecondColumn = layout.createSequentialGroup();
        // Center alignment puts the label, the narrow field and the checkbox of each row on one
        // midline even though their heights differ.
        verticalSecondColumn.addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(commentLabel)
                .addComponent(commentTextField,
                GroupLayout.PREFERRED_SIZE,
                GroupLayout.DEFAULT_SIZE,
                GroupLayout.PREFERRED_SIZE)
                .addComponent(firstRowHeaderCheckbox));
        verticalSecondColumn.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED);
        verticalSecondColumn.addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(startFromLabel)
                .addComponent(startFromSpinner,
                GroupLayout.PREFERRED_SIZE,
                GroupLayout.DEFAULT_SIZE,
                GroupLayout.PREFERRED_SIZE)
                .addComponent(guessDataTypesCheckbox));

        GroupLayout.SequentialGroup verticalSpan = layout.createSequentialGroup();
        verticalSpan.addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(networkNameLabel)
                .addComponent(networkNameField,
                GroupLayout.PREFERRED_SIZE,
                GroupLayout.DEFAULT_SIZE,
                GroupLayout.PREFERRED_SIZE));
        verticalSpan.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED);
        verticalSpan.addGroup(verticalSecondColumn);

        // The icon button, the three-row stack and the delimiter panel all start at the top in
        // parallel, so the panel is as tall as the tallest of them.
        GroupLayout.ParallelGroup verticalParallelGroup = layout.createParallelGroup();
        verticalParallelGroup.addComponent(selectFileButton);
        verticalParallelGroup.addGroup(verticalSpan);
        verticalParallelGroup.addComponent(delimiterPanel,
                GroupLayout.PREFERRED_SIZE,
                GroupLayout.DEFAULT_SIZE,
                GroupLayout.PREFERRED_SIZE);
        layout.setVerticalGroup(verticalParallelGroup);
    }

    /**
     * Returns the chosen readable file, or null when the dialog is cancelled or closes with an
     * error. Example: picking an unreadable file shows the error and clears the selection, the
     * loop reopens the dialog, and pressing Cancel then returns null.
     */
    File selectFile() {

        // Clearing first makes the loop condition true on entry, so the dialog always opens even
        // if an earlier call left a file selected.
        fileChooser.setSelectedFile(null);

        while (fileChooser.getSelectedFile() == null) {

            int dialogExitStatus = fileChooser.showOpenDialog(getParent());

            if (dialogExitStatus != JFileChooser.APPROVE_OPTION) {
                return null;
            }
            // File.canRead also returns false for a file that does not exist, so a typed name that
            // does not exist is rejected the same way.
            if (!fileChooser.getSelectedFile().canRead()) {
                String title = "File not readable";
                String msg = "Can not read from file. Please select a different file.";
                JOptionPane.showMessageDialog(getParent(), msg, title, JOptionPane.ERROR_MESSAGE);
                // Resetting the selection to null is what keeps the loop going for another
                // attempt.
                fileChooser.setSelectedFile(null);
            }
        }

        return fileChooser.getSelectedFile();
    }
}
