/*
 * Provides an icon-only button that either adds the columns selected in the preview table to an
 * attributes list or removes the entries selected in that list. The add action takes column
 * indices from the table model's selection model, while the remove action takes Integer values
 * from the JList. Both change the list's AttributesListModel. Which action a button gets is fixed
 * once in the constructor.
 */
package nl.obvodex.brs.alttableimport.views;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JList;

import nl.obvodex.brs.alttableimport.AlternativeTableImportPlugin;
import nl.obvodex.brs.alttableimport.models.AttributesListModel;
import nl.obvodex.brs.alttableimport.models.ParsingTableModel;

import org.apache.commons.lang.ArrayUtils;

/**
 * Implementation of the abstraction of the "add below selected columns to attributes" and
 * "remove above selected columns from attributes" arrow buttons in the panel for attribute
 * assignment.
 */
class UpDownButton extends JButton {
  /**
   * Icons load once for the class from the plugin's classpath resources and are shared by every
   * button.
   */
  final static ImageIcon upIcon = new ImageIcon(AlternativeTableImportPlugin.class.getResource("/images/up24.png"));
  final static ImageIcon downIcon = new ImageIcon(AlternativeTableImportPlugin.class.getResource("/images/down24.png"));
  final ParsingTableModel tableModel;
  final JList attributesList;
  
  public UpDownButton(ParsingTableModel _tableModel, final JList _attributesList, String collectionName, boolean addNotRemove) {
    tableModel = _tableModel;
    attributesList = _attributesList;
    
    // setAction runs before setToolTipText because installing an action copies its short
    // description, unset here, into the tooltip, which would wipe a tooltip set earlier.
    if(addNotRemove) {
      setAction(new AddAction());
      setToolTipText(String.format("Add below selected columns to %1$s Attributes", collectionName));
    } else {
      setAction(new RemoveAction());
      setToolTipText(String.format("Remove above selected columns from %1$s Attributes", collectionName));
    }
  }
  
  final class AddAction extends AbstractAction {
    AddAction(){
      // Empty text leaves the button showing only the icon.
      super("", upIcon);
    }
    @Override
    public void actionPerformed(ActionEvent e) {
      // Add indices of selected columns to the attributes
      AttributesListModel attributesModel = (AttributesListModel)attributesList.getModel();
      int[] selectedColumns = tableModel.getSelectionModel().getSelectedColumns();  
      // Example: columns 1 and 3 selected give int[]{1, 3}, boxed to the list [1, 3] for the list
      // model.
      List<Integer> asList = Arrays.asList(ArrayUtils.toObject(selectedColumns));
      attributesModel.addAll(asList);
      
      // Reselect columns after the new elements have been added
      for(int column: selectedColumns) {
        // Each index is re-added as its own one-column interval, restoring the selection in case
        // adding the attributes cleared it.
        tableModel.getSelectionModel().addSelectionInterval(column, column);
      }
    }    
  }
  
  final class RemoveAction extends AbstractAction {
    RemoveAction() {
      super("", downIcon);
    }
    @Override
    public void actionPerformed(ActionEvent e) {
      AttributesListModel attributesModel = (AttributesListModel)attributesList.getModel();
      List<Integer> selectedColumnIndices = new ArrayList<>();
      // The list's values are column indices stored as Integer, so each is cast back before
      // removal.
      for(Object selectedValue: attributesList.getSelectedValues()) {
        selectedColumnIndices.add((Integer)selectedValue);
      }
      
      attributesModel.removeAll(selectedColumnIndices);
      // The selected entries have just been removed, so the list selection is reset rather than
      // left pointing at other entries.
      attributesList.clearSelection();
    }
    
  }
}
