package nl.obvodex.brs.alttableimport.views;

import java.io.File;

import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nl.obvodex.brs.alttableimport.models.ParserSettingsModel;

/**
 * The label that displays the path of the selected file for the table import.
 */
class SelectedFileLabel extends JLabel implements ChangeListener {

  public SelectedFileLabel(String text) {
    super(text);
  }
  
  @Override
  public void stateChanged(ChangeEvent e) {
    // The event source is assumed to be the parser settings model this label was registered on;
    // another source would fail the cast.
    File tableFile = ((ParserSettingsModel)e.getSource()).getTableFile();
    // A null file restores the initial placeholder text.
    if(tableFile==null) {
      setText("No file selected");
    } else {
      setText(tableFile.getPath());
    }
  }
}
