/*
 * Builds the preview area of the import dialog: a label showing the chosen table file, a spinner
 * for how many lines to parse, and a scrollable table whose columns can be selected, all bound to
 * one shared ParsingTableModel. The table's column model uses the model's own selection model, so
 * column selections made here are the same state that other views read and change. One mouse
 * listener on both header and body opens an InterpretationPopupMenu for the column under the
 * pointer. A column-model listener gives each added column the shared colored renderers and packs
 * its width. Components are built first, then placed by a GroupLayout.
 */
package nl.obvodex.brs.alttableimport.views;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.TableColumn;

import nl.obvodex.brs.alttableimport.models.ParsingTableModel;

import org.jdesktop.swingx.JXTable;

/** 
 * The table preview and its related components are placed here.
 */
public class PreviewPanel extends JPanel {    
  ParsingTableModel tableModel;
  private SelectedFileLabel selectedFileLabel;
  private JLabel linesToParseLabel;
  private JSpinner linesToParseSpinner;
  private JScrollPane scrollPane;
  
  PreviewPanel(ParsingTableModel _tableModel) {
    super();
    tableModel = _tableModel;
    
    // The name doubles as the title of the border the dialog draws around this panel.
    setName("Table preview");
    
    // initComponents must run before layoutComponents, which adds the fields it creates; in the
    // other order the layout would receive null components.
    initComponents();
    layoutComponents();
  }

  private void initComponents() {
    // Labels 
    selectedFileLabel = new SelectedFileLabel("No file selected");
    // The label listens to the parser settings and rewrites its text whenever they fire a change,
    // so it follows the selected table file.
    tableModel.getSettings().addChangeListener(selectedFileLabel);
    linesToParseLabel = new JLabel("Number of lines to parse");   
    
    // Spinners
    linesToParseSpinner = new JSpinner(tableModel.getSettings().getLinesToParse());
    
    // JTable
    final JXTable table = new JXTable(tableModel);
    // Sharing the model's selection model means a column picked in this table is seen by anything
    // reading tableModel.getSelectionModel(), such as the up/down buttons, and changes made there
    // show up here.
    table.getColumnModel().setSelectionModel(tableModel.getSelectionModel());
    // Only columns are selectable and header reordering is off, so a column's view position stays
    // equal to its model index, which the popup relies on when it passes a view position to the
    // menu.
    table.setColumnSelectionAllowed(true);
    table.setRowSelectionAllowed(false);
    table.getTableHeader().setReorderingAllowed(false);
    // Auto-resize off keeps each column at its packed width and lets the scroll pane scroll
    // sideways for wide tables.
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    
    // ScrollPane
    scrollPane = new JScrollPane(table);
    
    // PopupMenu
    MouseAdapter interpretationPopupLaunchingMouseListener = new MouseAdapter() {
      // Checked on both press and release because platforms differ in which of the two events is
      // the popup trigger.
      public void mousePressed(MouseEvent msevt) {
        maybeShowPopup(msevt);
      }

      public void mouseReleased(MouseEvent msevt) {
        maybeShowPopup(msevt);
      }

      private void maybeShowPopup(MouseEvent msevt) {
        if (!msevt.isPopupTrigger())
          return;

        // Maps the click's x coordinate to a column position; this is -1 when the click falls to
        // the right of the last column.
        int indexAtX = table.getColumnModel().getColumnIndexAtX(msevt.getX());
        InterpretationPopupMenu interpretationPopup = new InterpretationPopupMenu(tableModel, indexAtX);
        interpretationPopup.show(msevt.getComponent(), msevt.getX(), msevt.getY());
      }
    };
    // One listener instance serves both header and body, so right-clicking either opens the same
    // menu.
    table.getTableHeader().addMouseListener(interpretationPopupLaunchingMouseListener);
    table.addMouseListener(interpretationPopupLaunchingMouseListener);
    
    // Renderers
    final ColoredTableHeaderCellRenderer headerRenderer = new ColoredTableHeaderCellRenderer(tableModel);
    // One renderer instance of each kind is shared by all columns.
    final ColoredTableCellRenderer cellRenderer = new ColoredTableCellRenderer(tableModel);
     
    // Listeners  
    // The listener below sets both the CellRenderer and the HeaderRenderer for 
    // every column added to the table.
    table.getColumnModel().addColumnModelListener(new TableColumnModelAdditionListener() {
      @Override
      public void columnAdded(TableColumnModelEvent event) {
        // The event's to-index is the position where the new column was inserted in the column
        // model.
        int toIndex = event.getToIndex();
        TableColumn column = table.getColumnModel().getColumn(toIndex);
        column.setHeaderRenderer(headerRenderer);
        column.setCellRenderer(cellRenderer);        
        // Fits the new column's width to its content plus a margin of 10 pixels.
        table.packColumn(toIndex, 10);
      } 
    });
  }
  
  private void layoutComponents() {    
    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);    
        
    GroupLayout.SequentialGroup horizontalSeqTopGrp = layout.createSequentialGroup();
    // The file label prefers 500 pixels and may grow without limit, while the flexible gap after
    // it pushes the lines-to-parse label and spinner to the right edge.
    horizontalSeqTopGrp.addComponent(selectedFileLabel, GroupLayout.PREFERRED_SIZE, 500, Short.MAX_VALUE);
    horizontalSeqTopGrp.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
    horizontalSeqTopGrp.addComponent(linesToParseLabel);
    horizontalSeqTopGrp.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
    // Minimum and maximum both equal the preferred size, here overridden to 50, so the spinner
    // stays exactly 50 pixels wide.
    horizontalSeqTopGrp.addComponent(linesToParseSpinner, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE);
    
    GroupLayout.ParallelGroup horizontalParGrp = layout.createParallelGroup();
    horizontalParGrp.addGroup(horizontalSeqTopGrp);
    horizontalParGrp.addComponent(scrollPane);
    
    layout.setHorizontalGroup(horizontalParGrp);
    
    // Baseline alignment puts the text of both labels and the spinner on one line.
    GroupLayout.ParallelGroup verticalParTopGrp = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);
    verticalParTopGrp.addComponent(selectedFileLabel);
    verticalParTopGrp.addComponent(linesToParseLabel);
    verticalParTopGrp.addComponent(linesToParseSpinner);

    GroupLayout.SequentialGroup verticalSeqGrp = layout.createSequentialGroup();
    verticalSeqGrp.addGroup(verticalParTopGrp);
    verticalSeqGrp.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
    // The table area is at least 50 and prefers 150 pixels high, and takes up any extra height.
    verticalSeqGrp.addComponent(scrollPane, 50, 150, Short.MAX_VALUE);
    
    layout.setVerticalGroup(verticalSeqGrp);
  }
}
