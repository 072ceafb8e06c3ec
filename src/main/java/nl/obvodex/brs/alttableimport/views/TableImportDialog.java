/*
 * Assembles the table import dialog from four stacked panels that all share one ParsingTableModel,
 * so choices made in one panel reach the others through that model. The constructor gives three of
 * the panels a titled border taken from their own names, then lays them out and fixes the packed
 * size as the minimum size.
 */
package nl.obvodex.brs.alttableimport.views;

import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JDialog;

import nl.obvodex.brs.alttableimport.models.ParsingTableModel;

public class TableImportDialog extends JDialog {
  /**
   * Field initializers run top to bottom, so the model must stay declared first; moved lower, the
   * panels below would be built with a null model.
   */
  private ParsingTableModel tableModel = new ParsingTableModel();
  private ParseOptionsPanel parseOptionsPanel = new ParseOptionsPanel(tableModel);
  private InteractionPanel attributeAssignmentPanel = new InteractionPanel(tableModel);
  private PreviewPanel previewPanel = new PreviewPanel(tableModel);
  private ButtonPanel buttonPanel = new ButtonPanel(this, tableModel);

  public TableImportDialog(Frame parent) {
    super(parent, "Alternative Table Import");
    
    parseOptionsPanel.setBorder(BorderFactory.createTitledBorder(parseOptionsPanel.getName()));
    attributeAssignmentPanel.setBorder(BorderFactory.createTitledBorder(attributeAssignmentPanel.getName()));
    previewPanel.setBorder(BorderFactory.createTitledBorder(previewPanel.getName()));
    
    this.layoutComponents();
  }

  private void layoutComponents() {
    GroupLayout layout = new GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    
    GroupLayout.ParallelGroup horizontalPanelsGroup = layout.createParallelGroup();
    // A maximum of Short.MAX_VALUE lets each panel stretch across the full width of the dialog.
    horizontalPanelsGroup.addComponent(parseOptionsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
    horizontalPanelsGroup.addComponent(attributeAssignmentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
    horizontalPanelsGroup.addComponent(previewPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
    horizontalPanelsGroup.addComponent(buttonPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
    
    GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
    horizontalGroup.addContainerGap();
    horizontalGroup.addGroup(horizontalPanelsGroup);
    horizontalGroup.addContainerGap();
    
    layout.setHorizontalGroup(horizontalGroup);
    
    GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
    verticalGroup.addContainerGap();
    verticalGroup.addComponent(parseOptionsPanel);
    verticalGroup.addComponent(attributeAssignmentPanel);
    verticalGroup.addComponent(previewPanel);
    verticalGroup.addComponent(buttonPanel);
    verticalGroup.addContainerGap();
    
    layout.setVerticalGroup(verticalGroup);
    // Packing first sizes the dialog to the panels' preferred sizes; that size then becomes the
    // minimum, so the dialog cannot be shrunk below it.
    this.pack();
    this.setMinimumSize(getSize());
  }
  
  /**
   * Returns the shared model, letting callers read what the panels have set on it.
   */
  public ParsingTableModel getTableModel(){
    return tableModel;
  }
}
